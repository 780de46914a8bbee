/*
 * Binds an order row: order_sn, payable amount prefixed with ￥, create time formatted by
 * Utils.timeTransition, goods name and one goods picture. Every value comes from the Order item.
 * The picture loads through the parent's image loader, built from a path relative to the shop
 * host.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.Order;
import com.galbeza.chelipin.util.Utils;

import java.util.List;

public class OrderAdapter extends CommonAdapter<Order> {

	public OrderAdapter(Context context, List<Order> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_order_list;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, Order item) {

		TextView orderSnTv = viewHolder.findViewById(R.id.order_sn_tv);
		TextView orderMoneyTv = viewHolder.findViewById(R.id.order_money_tv);
		TextView orderTimeTv = viewHolder.findViewById(R.id.order_time_tv);
		TextView goodsNameTv = viewHolder.findViewById(R.id.goods_name_tv);
		ImageView goodsPic = viewHolder.findViewById(R.id.goods_pic);

		orderSnTv.setText(item.getOrder_sn());
		// Amount and time are cleared when absent, so a recycled row does not keep the previous
		// order's text.
		if (item.getPayable_amount() != null)
			orderMoneyTv.setText("￥" + item.getPayable_amount());
		else
			orderMoneyTv.setText("");
		if (item.getCreate_time() != null)
			orderTimeTv.setText(Utils.timeTransition(item.getCreate_time()));
		else
			orderTimeTv.setText("");
		goodsNameTv.setText(item.getGoods_name());

		// list_img holds comma-separated paths and only the first is shown. For example
		// "a.jpg,b.jpg" loads the host plus "a.jpg". With no order goods or no list_img, no load
		// is started.
		if (item.getOrder_goods() != null
				&& item.getOrder_goods().getList_img() != null) {
			String[] imgs = item.getOrder_goods().getList_img().split(",");
			if (imgs != null && imgs.length > 0) {
				getImageLoader().displayImage(
						"http://www.carshop.example/" + imgs[0], goodsPic);
			}
		}
	}
}
