/*
 * Collects a shop's name, region, street address, contact and mobile number and posts them as a
 * store application. The region label opens a CityDialog, and this activity, as its listener,
 * receives the display string plus province, city and district Area objects, which it keeps in
 * fields. submitReg validates the inputs in order, then sends each Area's id with the other values
 * through AsyncRequest. Success finishes the activity, and failure shows the message passed back
 * to the callback.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.CityDialog;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class CooperationActivity extends BaseActivity implements
		CityDialog.onAreaClickListeren {

	private EditText et_shopsname;
	private TextView tv_shopsaddress;
	private EditText et_shopsaddressdes;
	private EditText et_shopscontact;
	private EditText et_shopsphone;
	private CityDialog cityDialog;
	/**
	 * District-level choice; this and the two fields below are assigned only in the dialog
	 * callback.
	 */
	protected Area area;
	protected Area cityArea;
	protected Area proviceArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_layout);
		initView();
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);

		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText(R.string.cooperation);
		titleBar.getLeftBtn().setOnClickListener(this);

		et_shopsname = (EditText) findViewById(R.id.et_shopsname);
		tv_shopsaddress = (TextView) findViewById(R.id.tv_shopsaddress);
		et_shopsaddressdes = (EditText) findViewById(R.id.et_shopsaddressdes);
		et_shopscontact = (EditText) findViewById(R.id.et_shopscontact);
		et_shopsphone = (EditText) findViewById(R.id.et_shopsphone);

		findViewById(R.id.btn_submit).setOnClickListener(this);
		tv_shopsaddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitReg();
			break;
		case R.id.tv_shopsaddress:
			// A new dialog is built on each tap; the last selection made through any of them is
			// what gets submitted.
			cityDialog = new CityDialog(this);
			cityDialog.setClickListeren(this);
			cityDialog.show();
			break;
		default:
			break;
		}
	}

	private void submitReg() {
		String name = et_shopsname.getText().toString().trim();
		String ssq_str = tv_shopsaddress.getText().toString().trim();
		String address = et_shopsaddressdes.getText().toString().trim();
		String contact = et_shopscontact.getText().toString().trim();
		String phone = et_shopsphone.getText().toString().trim();

		// Checks run top to bottom and the first failure shows its toast and stops, so an empty
		// name and an empty phone show only the name message.
		if (TextUtils.isEmpty(name)) {
			showToast("店铺名称不能为空");
		} else if (TextUtils.isEmpty(address)) {
			showToast("店铺地址不能为空");
		} else if (TextUtils.isEmpty(contact)) {
			showToast("联系人不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
		} else if (!Utils.matchMobile(phone)) {
			showToast("手机号码不正确");
		} else if (TextUtils.isEmpty(ssq_str)) {
			showToast("请选择省市区");
		} else {
			AsyncRequest asyncRequest = new AsyncRequest(this);
			// The region is sent as the three Area ids, not as the displayed names.
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			params.put("province", proviceArea.getArea_id());
			params.put("city", cityArea.getArea_id());
			params.put("district", area.getArea_id());
			params.put("address", address);
			params.put("manager", contact);
			params.put("mobile_phone", phone);

			asyncRequest.post(
					"http://api.example/index.php?m=app&c=store&a=apply",
					params, BaseResponse.class, new RequestCallBack() {

						@Override
						public void onFailure(String errMsg, int type) {
							showToast(errMsg);
						}

						@Override
						public void onSuccess(Object result, int type) {
							// Any success reply closes the screen, then the notice that the
							// application was submitted is shown.
							finish();
							showToast("已提交申请，请等候通知");
						}
					});

		}
	}

	/**
	 * CityDialog callback: areastr is displayed as given, and the three Areas are kept for
	 * submitReg.
	 */
	@Override
	public void onClick(String areastr, Area proviceArea, Area cityArea,
			Area area) {
		tv_shopsaddress.setText(areastr);
		this.area = area;
		this.cityArea = cityArea;
		this.proviceArea = proviceArea;
	}
}
