/*
 * Shows one Order passed in the intent extra "order": order number, consignee name, phone and
 * address, store name, payable amount and one goods row. onCreate binds the views first and then
 * fills them, because initData writes to the fields that initView sets. The goods row is inflated
 * and added to goodsLayout. Tapping it opens GoodsDetailActivity with the goods id.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.GoodsInfo;
import com.galbeza.chelipin.model.Order;
import com.galbeza.chelipin.view.TitleBarView;

/***
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity {

	TitleBarView titleBar;

	TextView orderSnTv;

	TextView consineeTv;

	TextView ConsineeAddrTv;

	TextView goodsNumTv;

	TextView goodsCountTv;

	TextView shopNameTv;

	LinearLayout goodsLayout;

	LinearLayout shopLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_order_detail);
		initView();
		initData();
	}

	private void initData() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("订单详情");
		titleBar.getLeftBtn().setOnClickListener(this);
		Order order = (Order) getIntent().getSerializableExtra("order");
		if (order != null) {
			orderSnTv.setText("订单号   " + order.getOrder_sn());
		}
		consineeTv.setText(order.getAccept_name() + "  " + order.getMobile());
		ConsineeAddrTv.setText(order.getClientAddress());
		
		// The shop section is made visible only for a non-empty store name. Otherwise it keeps the
		// visibility set in the layout.
		if (!TextUtils.isEmpty(order.getStorename())) {
			shopLayout.setVisibility(View.VISIBLE);
			shopNameTv.setText(order.getStorename());
		}
		goodsCountTv.setText("￥"+order.getPayable_amount());
		
		final GoodsInfo goodsInfo = order.getOrder_goods();
		if (goodsInfo!=null) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_order_goods_layout, null);
			TextView goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
			TextView goodsNumliTv = (TextView) view.findViewById(R.id.goods_num_tv);
			ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_pic);
			
			String listImg = goodsInfo.getList_img();
			if (listImg!=null) {
				String[] imgs = listImg.split(",");
				if (imgs!=null&&imgs.length>0) {
					getImageLoader().displayImage("http://shop.example/"+imgs[0], goodsImg);
				}
			}
			goodsNameTv.setText(goodsInfo.getName());
			// A count of 3 puts "3件" on the row and "共3件" in the summary. A null count leaves both
			// untouched.
			if(goodsInfo.getGoods_num()!=null){
			 goodsNumliTv.setText(goodsInfo.getGoods_num()+"件");
			 goodsNumTv.setText("共"+goodsInfo.getGoods_num()+"件");
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click does nothing when the goods id is null.
					if (goodsInfo.getId()!=null) {
						GoodsDetailActivity.startGoodsDetailActivity(OrderDetailActivity.this, goodsInfo.getId());
					}
				}
			});
			
			goodsLayout.addView(view);
		}
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		orderSnTv = (TextView) findViewById(R.id.order_sn_tv);
		consineeTv = (TextView) findViewById(R.id.consinee_tv);
		ConsineeAddrTv = (TextView) findViewById(R.id.consinee_add_tv);
		goodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
		goodsCountTv = (TextView) findViewById(R.id.goods_count_tv);
		shopNameTv = (TextView) findViewById(R.id.shop_name_tv);
		goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
		shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
	}

}
