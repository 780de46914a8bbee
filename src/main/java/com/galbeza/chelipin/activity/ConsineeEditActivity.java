/*
 * Lets the user enter or edit a consignee's name, phone, street address and three-level region,
 * then hands the result back to the caller. onCreate binds the views, wires the clicks and
 * pre-fills the fields from the "consinee" and "sendTypeId" extras. Tapping the region label opens
 * AddressActivity, and its reply fills the label and the shared areas and consinee fields. The
 * confirm button runs checkData, which on success calls setResultData to return the Consinee under
 * result code 11 and finish.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.model.Consinee;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.List;

public class ConsineeEditActivity extends BaseActivity {
	TitleBarView titleBar;
	EditText consineeNameEt, consineePhoneEt, consineeAddrEt;
	TextView consineeChooseTv;
	Button sureBtn;
	/**
	 * Object being edited, taken from the launching intent, or created on demand in setResultData
	 * or onActivityResult when no extra was passed.
	 */
	Consinee consinee;
	/**
	 * Delivery mode from the caller; only 1 makes the address and region mandatory, and 0 is used
	 * when the extra is absent.
	 */
	int sendTypeId;
	/**
	 * Province, city and district from the picker, in that order; assigned only from a list of
	 * exactly three, and null until the picker replies.
	 */
	List<Area> areas;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_addr);
		// initView must run first, since initLis and initData both use the view fields it fills.
		initView();
		initLis();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sure_btn:

			checkData();
			break;
		case R.id.consinee_choose_tv:
			Intent intent = new Intent(this, AddressActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	private void checkData() {
		String name = consineeNameEt.getText().toString().trim();
		String phone = consineePhoneEt.getText().toString().trim();
		String addr = consineeAddrEt.getText().toString().trim();
		// Holds either the label's unchanged text or a "province-city-district" string built from
		// a picker reply or the incoming consinee.
		String choos = consineeChooseTv.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("收货人姓名不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("收货人电话号码不能为空");
		} else if (!Utils.matchMobile(phone)) {
			showToast("输入电话号码不合法");
		} else {
			// Runs only after name and phone pass; e.g. sendTypeId 0 with an empty address still
			// returns a result, while 1 needs both an address and a chosen region.
			if (sendTypeId == 1) {
				if (TextUtils.isEmpty(addr)) {
					showToast("输入地址不能为空");
				} else if (choos.equals("请选择地区")) {
					showToast("请选择地区");
				} else {
					setResultData(name, phone, addr, choos);
				}
			} else {
				setResultData(name, phone, addr, choos);
			}
		}
	}

	private void setResultData(String name, String phone, String addr,
			String choos) {
		if (consinee == null) {
			consinee = new Consinee();
		}
		consinee.setConsineeName(name);
		consinee.setConsineeAddr(addr);
		consinee.setConsineePhone(phone);
		// areas stays null unless the picker replied on this screen, so a region pre-filled from
		// the intent stays on consinee unchanged.
		if (areas != null) {
			consinee.setProvice(areas.get(0));
			consinee.setCity(areas.get(1));
			consinee.setDistrict(areas.get(2));
		}
		Intent intent = new Intent();
		intent.putExtra("consinee", consinee);
		// The caller reads back result code 11 and the "consinee" extra.
		setResult(11, intent);
		finish();
	}

	private void initData() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("配送信息");
		consinee = (Consinee) getIntent().getSerializableExtra("consinee");
		sendTypeId = getIntent().getIntExtra("sendTypeId", 0);
		if (consinee != null) {
			consineeNameEt.setText(consinee.getConsineeName());
			consineePhoneEt.setText(consinee.getConsineePhone());
			consineeAddrEt.setText(consinee.getConsineeAddr());
			// All three parts must be present to build the label; otherwise it keeps whatever text
			// the layout gave it.
			if (consinee.getCity() != null && consinee.getProvice() != null
					&& consinee.getDistrict() != null) {
				consineeChooseTv.setText(consinee.getProvice().getArea_name()
						+ "-" + consinee.getCity().getArea_name() + "-"
						+ consinee.getDistrict().getArea_name());
			}
		}
	}

	private void initLis() {
		sureBtn.setOnClickListener(this);
		titleBar.getLeftBtn().setOnClickListener(this);
		consineeChooseTv.setOnClickListener(this);
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		consineeNameEt = (EditText) findViewById(R.id.consinee_name_et);
		consineePhoneEt = (EditText) findViewById(R.id.consinee_phone_et);
		consineeAddrEt = (EditText) findViewById(R.id.consinee_addr_et);
		consineeChooseTv = (TextView) findViewById(R.id.consinee_choose_tv);
		sureBtn = (Button) findViewById(R.id.sure_btn);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 78: result code returned by the region picker
		if (resultCode == 78) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<Area> regions = (List<Area>) data
						.getSerializableExtra("regins");
				// Exactly three entries are required so indexes 0 to 2 map to province, city and
				// district; any other size is ignored and the previous choice stays.
				if (regions != null && regions.size() == 3) {
					areas = regions;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(regions.get(0).getArea_name())
							.append("-").append(regions.get(1).getArea_name())
							.append("-").append(regions.get(2).getArea_name());
					consineeChooseTv.setText(stringBuilder.toString());
					if (consinee == null) {
						consinee = new Consinee();

					}
					// Copies the choice onto consinee at once, creating it if needed;
					// setResultData later sets the same three again from areas.
					consinee.setProvice(regions.get(0));
					consinee.setCity(regions.get(1));
					consinee.setDistrict(regions.get(2));
				}
			}
		}
	};
}
