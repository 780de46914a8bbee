/*
 * Loads and saves the logged-in user's profile: name, QQ, birthday, sex and region. onCreate binds
 * the views, attaches listeners, sets the title bar and then posts a GETDATA request. Its reply
 * fills the form and is kept in userTemp. The mobile number and region are edited in other
 * activities started for a result, and the chosen region is kept in areas. Saving posts
 * UPDATEDATA. On success it writes the edited values into the application's user object and
 * finishes. Three checkboxes act as one choice for sex.
 */
package com.galbeza.chelipin.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Area;
import com.galbeza.chelipin.model.User;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.response.ResultUser;
import com.galbeza.chelipin.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity implements RequestCallBack,CompoundButton.OnCheckedChangeListener{

	/**
	 * 传过去的Tag
	 */
	public static final String PERSONINFO = "personinfo";
	/**
	 * GETDATA and UPDATEDATA are passed to AsyncRequest, and onSuccess switches on them to tell a
	 * profile load from a save.
	 */
	private static final int GETDATA = 1;
	private static final int UPDATEDATA = 2;
    private TitleBarView titleBar;
	EditText personNickEt;
	EditText qqEt;
	TextView mobileTv;
	TextView birthTv;
	TextView placeTv;
	CheckBox manBox;
	CheckBox womanBox;
	CheckBox keepPriBox;
	/**
	 * The object returned by getUser_2. It supplies the id for both requests and is updated in
	 * place after a successful save.
	 */
	private User user;
    /**
     * The profile returned by the server. When no new region was picked, its province, city and
     * area are sent again on save.
     */
    private User userTemp;
    /**
     * Holds the picked birthday. It starts at the current time, and the picker opens on its
     * current value.
     */
    private Calendar cal = Calendar.getInstance();
	/**
	 * Stays null until AddressActivity returns exactly three areas, ordered province, city, area.
	 */
	private List<Area> areas = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		initView();
		initLis();
		initData();
	}
	
	/**
	 * Sex is sent as "2" for woman and "1" for man. Anything else, including keep-private or
	 * nothing checked, sends "0". Woman is tested first.
	 */
	private void saveData(){
		if (user!=null) {
			String sex = "0";
			if (womanBox.isChecked()) {
				sex = "2";
			}else if (manBox.isChecked()) {
				sex = "1";
			}
			AsyncRequest request = new AsyncRequest(UPDATEDATA,this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", user.getId());
			params.put("true_name",personNickEt.getText().toString().trim());
			params.put("sex", sex);
			String birthday = birthTv.getText().toString();
			// An empty birthday is left out of the request, so the server does not receive a blank
			// value.
			if (!TextUtils.isEmpty(birthday)) {
				params.put("birthday", birthTv.getText().toString());
			}
			
			params.put("qq", qqEt.getText().toString());
			// A newly picked region wins. Otherwise the loaded profile's non-empty fields are sent
			// one by one, and with neither source no region is sent.
			if (areas!=null&&areas.size()==3) {
				params.put("province", areas.get(0).getArea_id());
				params.put("city", areas.get(1).getArea_id());
				params.put("area", areas.get(2).getArea_id());
			} else if(userTemp != null) {
				//没有重新选择区域时，传入原先的区域。
				if (!TextUtils.isEmpty(userTemp.getProvince())) {
					params.put("province", userTemp.getProvince());
				}
				if (!TextUtils.isEmpty(userTemp.getCity())) {
					params.put("city", userTemp.getCity());
				}
				if (!TextUtils.isEmpty(userTemp.getArea())) {
					params.put("area", userTemp.getArea());
				}
			}
			request.post("http://shop.example/index.php?m=app&c=member&a=update", params, BaseResponse.class, this);
			addRequest(request);
			
		}
	}
	

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.mobile_tv:
			Intent it = new Intent(this,RegisterActivity.class);
			it.putExtra("type", PERSONINFO);
			it.putExtra("moblieOld",mobileTv.getText().toString());
			// onActivityResult ignores the request codes 4 and 5 and dispatches on result codes 13
			// and 78 instead.
			startActivityForResult(it, 4);
			break;
		case R.id.birth_tv:
			showDatePick();
			break;
		case R.id.place_tv:
			Intent addressIntent = new Intent(this,AddressActivity.class);
			startActivityForResult(addressIntent, 5);
			break;
		case R.id.btn_right:
			saveData();
			break;
		default:
			break;
		}
	}
	
	private void showDatePick() {
		new DatePickerDialog(this, listener, cal
				.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * 选择完后进行的调用方法
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int day) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, day);
			updateDate();
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	private void updateDate() {
		// Yields the yyyy-MM-dd text that saveData sends as birthday.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		birthTv.setText(df.format(cal.getTime()));
    }
	
	private void initLis() {
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getRightBtn().setOnClickListener(this);
		mobileTv.setOnClickListener(this);
		birthTv.setOnClickListener(this);
		placeTv.setOnClickListener(this);
		manBox.setOnCheckedChangeListener(this);
		womanBox.setOnCheckedChangeListener(this);
		keepPriBox.setOnCheckedChangeListener(this);
	}
	
	private void initData() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBar.getCenterTitle().setText("个人资料");
		titleBar.getRightBtn().setText("保存");
		getData();
	}
	
	
	/**
	 * Without a user no request is made and user stays null, so saveData does nothing.
	 */
	private void getData() {
		user = getMApplication().getUser_2();
		if (user!=null) {
			AsyncRequest request = new AsyncRequest(GETDATA,this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", user.getId());
			request.post("http://shop.example/index.php?m=app&c=member&a=show", params, ResultUser.class, this);
		}
	}

	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		personNickEt = (EditText) findViewById(R.id.nickname_et);
		qqEt = (EditText) findViewById(R.id.qq_et);
		mobileTv = (TextView) findViewById(R.id.mobile_tv);
		birthTv = (TextView) findViewById(R.id.birth_tv);
		placeTv = (TextView) findViewById(R.id.place_tv);
		manBox = (CheckBox) findViewById(R.id.cb_man);
		womanBox = (CheckBox) findViewById(R.id.cb_woman);
		keepPriBox = (CheckBox) findViewById(R.id.cb_keep_pri);
	}

	@Override
	public void onSuccess(Object result, int type) {
		switch (type) {
		case GETDATA:
			ResultUser mResultUser = (ResultUser) result;
			userTemp = mResultUser.getData();
			if (userTemp!=null) {
				personNickEt.setText(userTemp.getTrue_name());
				qqEt.setText(userTemp.getQq());
				mobileTv.setText(userTemp.getMobile_phone());
				birthTv.setText(userTemp.getBirthday());
				placeTv.setText(userTemp.getAddressinfo());
				// The server gives sex as text. "女" checks woman, "男" checks man, and any other
				// value, null included, checks keep-private.
				if ("女".equals(userTemp.getSex())) {
					womanBox.setChecked(true);
				}else if ("男".equals(userTemp.getSex())) {
					manBox.setChecked(true);
				}else {
					keepPriBox.setChecked(true);
				}
			}
			break;
		case UPDATEDATA:
			showToast("保存成功");
			// 需要区域的话，则需要更改user
			if (areas!=null&&areas.size()==3) {
				user.setProvince(areas.get(0).getArea_id());
				user.setCity(areas.get(1).getArea_id());
				user.setDistrict_id(areas.get(2).getArea_id());
			}
			user.setBirthday(birthTv.getText().toString());
			user.setTrue_name(personNickEt.getText().toString().trim());
			user.setQq(qqEt.getText().toString());
			// The activity closes only after a successful save. A failed save leaves the form open
			// with a toast.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		showToast(errMsg);
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
		switch (btn.getId()) {
		case R.id.cb_man:
			if (isCheck) {
				womanBox.setChecked(false);
				keepPriBox.setChecked(false);
			}
			break;
		case R.id.cb_woman:
			if (isCheck) {
				manBox.setChecked(false);
				keepPriBox.setChecked(false);
			}
			break;
		case R.id.cb_keep_pri:
			if (isCheck) {
				womanBox.setChecked(false);
				manBox.setChecked(false);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 78 carries the region list under "regins". It is taken only with exactly three
		// entries and shown as "province-city-area" names.
		if (resultCode==78) {
			if (data!=null) {
				List<Area> regions = (List<Area>) data.getSerializableExtra("regins");
				if (regions!=null&&regions.size()==3) {
					areas = regions;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(regions.get(0).getArea_name())
					.append("-").append(regions.get(1).getArea_name())
					.append("-").append(regions.get(2).getArea_name());
					placeTv.setText(stringBuilder.toString());
				}
			}
		}else if(resultCode == 13){
			if(data != null){
				String mobileNew = data.getStringExtra("moblieNew");
				mobileTv.setText(mobileNew);
			}
		}
	}
}
