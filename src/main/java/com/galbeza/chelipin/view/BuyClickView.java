/*
 * Shows a full-screen purchase sheet for one GoodsInfo, with a picture, name, price, quantity
 * counter and confirm button. The caller passes the goods to setInfo, which fills the views at
 * once, so setInfo must be called after onCreate has looked them up. Confirming hands the goods id
 * and the chosen quantity to ConfirmOrderActivity and closes the sheet.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.ConfirmOrderActivity;
import com.galbeza.chelipin.model.GoodsInfo;

public class BuyClickView extends FullScreenDialog implements View.OnClickListener {
	Context mContext;
	GoodsInfo info;
	/**
	 * Chosen quantity. It starts at 1, and setInfo does not reset it, so it carries over when the
	 * goods change.
	 */
	int num =1;
	
	public BuyClickView(Context context) {
		super(context, R.style.ActionSheetDialogStyle);
		mContext = context;
	}
	
	
	ImageView goodsPic;
	ImageView closeImg;
	TextView goodsNameTv;
	TextView goodsPriceTv;
	TextView goodsNumTv;
	
	TextView addTv;
	TextView subTv;
	TextView sureBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_click_pop);
		
		goodsPic = (ImageView) findViewById(R.id.goods_pic);
		goodsNameTv=(TextView) findViewById(R.id.goods_name_tv); 
		goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
		addTv = (TextView) findViewById(R.id.add_tv);
		subTv = (TextView) findViewById(R.id.sub_tv);
		sureBtn = (TextView) findViewById(R.id.surebtn);
		closeImg = (ImageView) findViewById(R.id.close_img);
		goodsNumTv = (TextView) findViewById(R.id.num_tv);
	
		closeImg.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		addTv.setOnClickListener(this);
		subTv.setOnClickListener(this);
	}
	
	/**
	 * Shows only the first entry of the comma-separated image list, loaded from the shop host. A
	 * null price leaves the price text as it was; otherwise the price gets a yuan sign prefix.
	 */
	private void iniData(){
		if(info!=null){
			String imgList = info.getList_img();
			if(imgList!=null){
				String [] imgLists=imgList.split(",");
				if(imgLists.length>0){
					MApplication.getInstance().getImageLoader().displayImage("http://shop.example/"+imgLists[0], goodsPic);
				}
				
			}
			goodsNameTv.setText(info.getName());
			if(info.getShop_price()!=null){
				goodsPriceTv.setText("￥"+info.getShop_price());
			}
			
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_img:
				this.dismiss();
			break;
		case R.id.sub_tv:
				// The counter never drops below 1, and adding has no upper limit.
				if (num>1) {
					num--;
					goodsNumTv.setText(String.valueOf(num));
				}
			break;
		case R.id.add_tv:
				num ++;
				goodsNumTv.setText(String.valueOf(num));
			break;
			
		case R.id.surebtn:
				// Without goods or an id, the button does nothing and the sheet stays open.
				if (info!=null&&info.getId()!=null) {
					Intent intent = new Intent(mContext,ConfirmOrderActivity.class);
					intent.putExtra("id", info.getId());
					
					intent.putExtra("num", num);
					mContext.startActivity(intent);
					this.dismiss();
				}
			break;
		default:
			break;
		}
	}


	public void setInfo(GoodsInfo info) {
		this.info = info;
		iniData();
	}


	 
	
	
}
