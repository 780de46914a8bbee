/*
 * Binds goods category names into rows and reports a tapped row to the GridViewClickCallBack set
 * through setClickCallBack. The report carries the category id parsed as an int and the row's text
 * view. The last tapped text view is also kept in tempView.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.interfaces.GridViewClickCallBack;
import com.galbeza.chelipin.model.CarGoodsCate;

import java.util.List;

public class CarBuyClassifyListAdapter extends CommonAdapter<CarGoodsCate> {
	private TextView tempView;
	private GridViewClickCallBack callBack;
	private Context context;
	public CarBuyClassifyListAdapter(Context context, List<CarGoodsCate> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_carybuyclassify;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final CarGoodsCate item) {
		final TextView classifyTv = (TextView) viewHolder.findViewById(R.id.classify_tv);
		classifyTv.setText(item.getName());
		// The listener is replaced on every bind, so a recycled row reports its current item.
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempView = classifyTv;
				if(callBack != null){
					// Integer.parseInt throws NumberFormatException unless the id is a decimal
					// integer. With no callback set, a tap only records tempView.
					callBack.clickItem(Integer.parseInt(item.getId()), classifyTv);
				}
			}
		});
	}
	
	
	public void setClickCallBack(GridViewClickCallBack callBack){
		this.callBack = callBack;
	}

}
