/*
 * Shows one goods item fetched from the backend and lets the user buy it. onCreate sets up the
 * title bar and views, then sends a GET that carries the id extra. onSuccess stores the GoodsInfo
 * in info and fills in the picture, name and price. onClick opens the buy dialog only once info is
 * set. A failed request shows its message as a toast.
 */
package com.galbeza.chelipin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.GoodsInfo;
import com.galbeza.chelipin.response.ResultGoodsInfo;
import com.galbeza.chelipin.util.Statics;
import com.galbeza.chelipin.view.BuyClickView;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * One goods item (extra "id"): its first picture, name and price; the buy button opens BuyClickView.
 */
public class GoodsDetailActivity extends BaseActivity implements RequestCallBack {
	private ImageView goodsImg;
	private TextView goodsNameTv;
	private TextView goodsPriceTv;
	/**
	 * Set by onSuccess and handed to BuyClickView; null before the answer arrives.
	 */
	private GoodsInfo info;

	/**
	 * Launch helper: the id becomes the String extra that onCreate sends as the request's id
	 * parameter.
	 */
	public static void startGoodsDetailActivity(Context context, String id) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("商品详情");
		// The left button also goes to onClick, which first hands every click to the base class.
		titleBar.getLeftBtn().setOnClickListener(this);
		goodsImg = (ImageView) findViewById(R.id.goods_img);
		goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
		goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
		findViewById(R.id.buy_btn).setOnClickListener(this);

		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", getIntent().getStringExtra("id"));
		request.get(Statics.URL_Goods_Detail, params, ResultGoodsInfo.class, this);
		addRequest(request);
	}

	@Override
	public void onSuccess(Object result, int type) {
		info = ((ResultGoodsInfo) result).getData().getInfo();
		// Only the first comma-separated path is shown, joined to the picture host; for example,
		// "a.jpg,b.jpg" loads URL_PICHOST + "a.jpg".
		getImageLoader().displayImage(Statics.URL_PICHOST + info.getList_img().split(",")[0], goodsImg);
		goodsNameTv.setText(info.getName());
		// The price text is shown as the server sent it, with a ￥ sign in front.
		goodsPriceTv.setText("￥" + info.getShop_price());
	}

	@Override
	public void onFailure(String errMsg, int type) {
		// The views keep their layout defaults, so the page stays empty apart from the toast.
		showToast(errMsg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the goods has loaded there is nothing to buy.
		if (v.getId() == R.id.buy_btn && info != null) {
			// BuyClickView fills its views in onCreate, so setInfo comes after show.
			BuyClickView buyView = new BuyClickView(this);
			buyView.show();
			buyView.setInfo(info);
		}
	}
}
