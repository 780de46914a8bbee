/*
 * Binds goods items into grid cells showing a picture, a name and a price. The picture is loaded
 * from the server as a square whose side is half of the width that PhotoUtils.getAllWidth returns.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.CarGoodsItem;
import com.galbeza.chelipin.util.PhotoUtils;

import java.util.List;

public class CarGoodsGridAdapter extends CommonAdapter<CarGoodsItem> {
	private Context context;
	public CarGoodsGridAdapter(Context context, List<CarGoodsItem> items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_cargoods;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final CarGoodsItem item) {
		ImageView picImage = (ImageView) viewHolder.findViewById(R.id.cargoods_pic);
		TextView cargoodsNameTv = (TextView) viewHolder.findViewById(R.id.cargoods_name_tv);
		TextView cargoodsPriceTv = (TextView) viewHolder.findViewById(R.id.cargoods_price_tv);
		// The same value is used for both sides, so the picture is square. For example, a
		// getAllWidth result of 1000 gives a 500 by 500 image.
		int width = PhotoUtils.getAllWidth(context, 10, 10, 1)/2;
		PhotoUtils.displayImg("http://api.carsite.example/" + item.getList_img(), picImage, width, width);
		cargoodsNameTv.setText(item.getName());
		// With no price the text is cleared, so a recycled row does not show an earlier item's
		// price.
		if(item.getShop_price() != null){
			// The price is shown after a yen sign, for example 88 becomes ￥88.
			cargoodsPriceTv.setText("￥" + item.getShop_price());
		}else{
			cargoodsPriceTv.setText("");
		}
	}

}
