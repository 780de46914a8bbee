/*
 * Shows the profile of the store run by the logged-in manager. onCreate sets up the title bar and
 * the phone row's click handler, then requests the store record by manager_id and fills five text
 * fields from it. Tapping the phone number opens ChangePhoneActivity.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.ResultShopsInfo;
import com.galbeza.chelipin.model.Store;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺资料
 * 
 */
public class ShopsInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsinfo_layout);
		initView();
		requsetShopsInfo();
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("店铺资料");
		titleBar.getLeftBtn().setOnClickListener(this);
		findViewById(R.id.tv_store_phone).setOnClickListener(this);
	}

	private void requsetShopsInfo() {
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		// The request is keyed only on the manager id held by the application object.
		params.put("manager_id", getMApplication().getManager_id());
		request.get("http://backend.example/index.php?m=app&c=store&a=store&",
				params, ResultShopsInfo.class,
				new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultShopsInfo resultShopsInfo=(ResultShopsInfo)result;
						// The text views are looked up only once data arrives. A null payload
						// shows a toast and leaves the layout's own text.
						if(resultShopsInfo.getData()!=null){
							Store store=resultShopsInfo.getData().getStore();
							TextView tv_store_name=(TextView)findViewById(R.id.tv_store_name);;//店铺名称
							TextView tv_store_manage_name=(TextView)findViewById(R.id.tv_store_manage_name);//店长姓名
							TextView tv_store_points=(TextView)findViewById(R.id.tv_store_points);//积累积分
							TextView tv_store_phone=(TextView)findViewById(R.id.tv_store_phone);//联系电话
							TextView tv_shops_content=(TextView)findViewById(R.id.tv_shops_content);//店铺简介
							tv_store_name.setText(store.getName());
							tv_store_manage_name.setText(store.getManager());
							// Points are formatted through the R.string.fen resource, with the
							// integral value as its argument.
							tv_store_points.setText(getString(R.string.fen, store.getIntegral()));
							tv_store_phone.setText(store.getMobile_phone());
							tv_shops_content.setText(store.getContent());
						}else{
							showToast("数据为空");
						}
					}

					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the phone row is handled here; other ids, such as the title bar's left button, are
		// left to the super call above.
		case R.id.tv_store_phone:
			startActivity(new Intent(ShopsInfoActivity.this,
					ChangePhoneActivity.class));
			break;

		}
	}

}
