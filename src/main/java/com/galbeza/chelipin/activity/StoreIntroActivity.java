/*
 * Shows the details of one shop opened from ShopChooseActivity. The "id" and "type" extras pick
 * the record and the endpoint, and the response fills the image, name, address, phone and intro
 * views. The navigate button forwards the "lat" and "lng" extras, which ShopChooseActivity put in
 * the intent, to CarServiceNavigationActivity.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Shop;
import com.galbeza.chelipin.response.BackShopItem;
import com.galbeza.chelipin.response.ResultShop;
import com.galbeza.chelipin.util.PhotoUtils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class StoreIntroActivity extends BaseActivity {
	TitleBarView titleBar;
	ImageView storImg;
	TextView shopNameTv;
	TextView shopPhoneTv;
	TextView shopAddrTv;
	TextView shopIntroTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		initView();
	}
	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		storImg = (ImageView) findViewById(R.id.store_img);
		shopNameTv = (TextView) findViewById(R.id.store_name_tv);
		shopAddrTv = (TextView) findViewById(R.id.store_addr_tv);
		shopPhoneTv = (TextView) findViewById(R.id.store_phone_tv);
		shopIntroTv = (TextView) findViewById(R.id.store_intro_tv);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("店铺介绍");
		titleBar.getLeftBtn().setOnClickListener(this);
		findViewById(R.id.navigate_btn).setOnClickListener(this);
		// initData runs only after every view is bound, because its callback writes into them.
		initData();
	}
	private void initData() {
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		// Without an id nothing is requested and the views keep their layout contents.
		if(!TextUtils.isEmpty(id)) {
			String URL = "";
			if(ShopChooseActivity.FOUR_S_SHOP.equals(type)) {
				URL = "http://backend.example/index.php?m=app&c=carservice&a=stroe4sinfo";
			} else if (ShopChooseActivity.MEM_SHOP.equals(type)) {
				URL = "http://backend.example/index.php?m=app&c=carservice&a=stroeinfo";
			} else if (ShopChooseActivity.NEAR_SHOP.equals(type)) {
				// The nearby-store type returns here without sending any request.
				return;
			}
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			request.get(URL, params, ResultShop.class, new RequestCallBack() {
				@Override
				public void onSuccess(Object result, int type) {
					ResultShop mResultShop = (ResultShop) result;
					BackShopItem shopItem = mResultShop.getData();
					if(shopItem != null) {
						Shop shop = shopItem.getStore();
						if(shop != null) {
							if(!TextUtils.isEmpty(shop.getThumb())) {
								// The thumb is a path on the backend host, so it is prefixed
								// before loading. An empty thumb leaves the image view unchanged.
								PhotoUtils.displayImg("http://backend.example/" + shop.getThumb(), storImg, PhotoUtils.getAllWidth(StoreIntroActivity.this, 10, 0, 0));
							}
							shopNameTv.setText(shop.getName());
							shopAddrTv.setText(shop.getAddress());
							shopPhoneTv.setText(shop.getTel());
							shopIntroTv.setText(shop.getContent());
						}
					}
				}
				// Failures are ignored, so the views stay as laid out.
				@Override
				public void onFailure(String errMsg, int type) {
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.navigate_btn:
			Intent intent = new Intent(this, CarServiceNavigationActivity.class);
			// The coordinates are read back as strings, matching the String lat and lng that
			// ShopChooseActivity copied from the Shop.
			intent.putExtra("lat", getIntent().getExtras().getString("lat"));
			intent.putExtra("lng", getIntent().getExtras().getString("lng"));
			startActivity(intent);
			break;
		}
	}
	
}
