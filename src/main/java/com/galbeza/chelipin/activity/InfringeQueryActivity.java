/*
 * Collects a vehicle's details for a lookup and hands them to InfringeQueryResult. Tapping the
 * place field opens CityActivity for a result, and the returned values are kept in fields. The
 * query button then prefixes the typed plate with the stored prefix, checks each input in turn,
 * and sends everything as Intent extras. The user id extra holds the logged-in user's id, or "0"
 * when nobody is logged in.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.City;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfringeQueryActivity extends BaseActivity {
	private TitleBarView titleBar;
	private TextView mQuery,mCity,mAddr;
	private EditText mPhone,mEngineno,mHphm,mClassno;
	private List<City> cityList;
	private String[] cityData; 
	/**
	 * Set from the city picker result: hphm holds the plate prefix and cityCode the city's code,
	 * and both stay null until a city is picked.
	 */
	private String engineno,classno,phone,hphm,cityCode;
	private ArrayList<Map<String, String>> parms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infringe_query);
		initView();
	}

	private void initView() {
		mPhone = (EditText) findViewById(R.id.et_phone);
		mCity = (TextView) findViewById(R.id.tv_infringe_place);
		mHphm = (EditText) findViewById(R.id.et_hphm);
		mAddr = (TextView) findViewById(R.id.tv_infringe_adrr);
		mEngineno = (EditText) findViewById(R.id.et_engineno);
		mClassno = (EditText) findViewById(R.id.et_classno);
		titleBar=(TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("违章查询");
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfringeQueryActivity.this.finish();
			}
		});
		mQuery = (TextView) findViewById(R.id.tv_query);
		// Both listeners route to onClick below; the title bar's back button has its own listener.
		mQuery.setOnClickListener(this);
		mCity.setOnClickListener(this); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_query:
			// Plate prefix from the chosen city followed by the typed number
			String num = hphm + mHphm.getText().toString().trim();
			engineno = mEngineno.getText().toString().trim();
			classno = mClassno.getText().toString().trim();
			phone = mPhone.getText().toString().trim();
			// The checks run in a fixed order and return at the first failure, so only one toast
			// shows. The city is checked first.
			if (TextUtils.isEmpty(cityCode)) {
				showToast("请选择城市");
				return;
			}
			if (TextUtils.isEmpty(engineno)) {
				showToast("发动机号不能为空");
				return;
			}
			if (TextUtils.isEmpty(classno)) {
				showToast("车架号不能为空");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				showToast("手机号码不能为空");
				return;
			}
			// Utils.matchMobile decides the phone format; an empty number never reaches it.
			if (!Utils.matchMobile(phone)) {
				showToast("手机号码不正确");
				return;
			}
			Intent intent = new Intent(InfringeQueryActivity.this,
					InfringeQueryResult.class);
			intent.putExtra("hphm", num);
			intent.putExtra("engineno", engineno);
			intent.putExtra("classno", classno);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("mobile_phone", phone);
			// Guests send "0" as user_id, and InfringeQueryResult leaves user_id out of its
			// request when it sees that value.
			if (getMApplication().getUser_2() == null) {
				intent.putExtra("user_id", "0");
			} else {
				intent.putExtra("user_id", getMApplication().getUser_2().getId());
			}
			startActivity(intent);;
			break;
		case R.id.tv_infringe_place:
			intent = new Intent(this, CityActivity.class);
			// Request code 4; the reply is handled in onActivityResult.
			startActivityForResult(intent, 4);
			break;
		default:
			break;
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on the result code, not the request code. A result code of 4 fills the
		// fields, and any other code leaves them unchanged.
		switch (resultCode) {
		case 4:
			mCity.setText(data.getSerializableExtra("pro").toString());
			mAddr.setText(data.getSerializableExtra("addr").toString());
			// The same addr value shown in mAddr becomes the plate prefix used when building the
			// query.
			hphm = data.getSerializableExtra("addr").toString();
			cityCode = data.getSerializableExtra("code").toString();
			break;

		default:
			break;
		}
	}

}
