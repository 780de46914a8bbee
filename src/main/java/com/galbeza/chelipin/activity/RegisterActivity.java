/*
 * Runs one screen in three modes, chosen by the "type" intent extra: "forget" resets a password,
 * "personinfo" changes the account phone number, and any other value, including none, registers a
 * new account. onCreate shows or hides fields and sets labels for the mode. The get-code button
 * sends an SMS request tagged GET_VERIFY_CODE, and the submit button runs regit, which checks
 * input and posts a request tagged REGISTER_CODE. onSuccess and onFailure branch on that tag. A
 * successful SMS request starts a TimeCount that locks the get-code button until the countdown
 * ends.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements RequestCallBack {
	/**
	 * phoneNumEdit holds the account number, which is the old number in personinfo mode;
	 * phoneEditNew is shown only in that mode.
	 */
	private EditText phoneNumEdit, passEdit, editAutCodeEdit, phoneEditNew,
			passNewEdit;
	private TextView regisBtn, mTvGetCode;
	/**
	 * Current countdown; it is replaced after each successful SMS request and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	private CheckBox checkBox;
	private LinearLayout agreementLayout;
	private MApplication application;

	/**
	 * Request tags given to AsyncRequest and passed back as the int argument of onSuccess and
	 * onFailure.
	 */
	private static final int GET_VERIFY_CODE = 1;
	private static final int REGISTER_CODE = 2;
	private static final int LOGIN_CODE = 3;
	/**
	 * Mode from the intent extra; the field is read again in onClick, regit and onSuccess.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		application = (MApplication) getApplication();
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		phoneNumEdit = (EditText) findViewById(R.id.account_edit);
		passEdit = (EditText) findViewById(R.id.pass_edit);
		passNewEdit = (EditText) findViewById(R.id.pass_edit_new);
		editAutCodeEdit = (EditText) findViewById(R.id.verfy_edit);

		phoneEditNew = (EditText) findViewById(R.id.account_edit_new);

		agreementLayout = (LinearLayout) findViewById(R.id.agree_layout);
		mTvGetCode = (TextView) findViewById(R.id.get_verify_tv);
		regisBtn = (TextView) findViewById(R.id.register_btn);
		TextView agreementTv = (TextView) findViewById(R.id.register_agreement);
		checkBox = (CheckBox) findViewById(R.id.agree_checkbox);
		mTvGetCode.setOnClickListener(this);
		agreementTv.setOnClickListener(this);
		regisBtn.setOnClickListener(this);
		// A missing extra gives null, and "forget".equals(null) is false, so that case falls
		// through to registration.
		type = getIntent().getStringExtra("type");
		if ("forget".equals(type)) {
			passEdit.setVisibility(View.GONE);
			passNewEdit.setVisibility(View.VISIBLE);
			agreementLayout.setVisibility(View.GONE);
			titleBar.getCenterTitle().setText("忘记密码");
			regisBtn.setText("提交");
		} else if ("personinfo".equals(type)) {

			passEdit.setVisibility(View.GONE);
			passNewEdit.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
			phoneEditNew.setVisibility(View.VISIBLE);
			phoneNumEdit.setHint("原手机号码");
			titleBar.getCenterTitle().setText("更改手机号码");
			regisBtn.setText("提交");
			phoneNumEdit.setText(getIntent().getStringExtra("moblieOld"));
		} else {
			passEdit.setVisibility(View.VISIBLE);
			passNewEdit.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.VISIBLE);
			titleBar.getCenterTitle().setText("注册");
			regisBtn.setText("注册");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_verify_tv:
			String phone = phoneNumEdit.getText().toString().trim();
			// In personinfo mode the code goes to the new number, not the old one.
			if ("personinfo".equals(type)) {
				phone = phoneEditNew.getText().toString().trim();
			}
			// Checks for empty input first, so blank input gets its own message before the format
			// check.
			if (TextUtils.isEmpty(phone)) {
				showToast("电话号码不能为空");
				break;
			}
			if (!Utils.matchMobile(phone)) {
				showToast("电话号码不合法");
				break;
			}
			AsyncRequest requst = new AsyncRequest(GET_VERIFY_CODE, this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", phone);
			requst.post("https://app-server.example/index.php?m=app&c=member&a=sendSms", params,
					BaseResponse.class, this);
			addRequest(requst);
			break;
		case R.id.register_agreement:
			Intent intent = new Intent(this, RegisterAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.register_btn:
			regit();
			break;
		default:
			break;
		}
	}

	/**
	 * Set by regit in personinfo mode and read again in onSuccess to hand the new number back to
	 * the caller.
	 */
	private String moblieNew;

	/**
	 * Runs the mode's own checks first, then the shared phone and code checks, and posts only if
	 * all pass. The password must have at least 6 characters: "abc12" (5) is rejected and "abc123"
	 * (6) passes.
	 */
	private void regit() {
		String password = "";
		String URL = "";
		if ("forget".equals(type)) {
			password = passNewEdit.getText().toString().trim();
			URL = "https://app-server.example/index.php?m=app&c=member&a=find_password";
			if (password.length() < 6) {
				showToast("密码长度大于六位");
				return;
			}
		} else if ("personinfo".equals(type)) {
			URL = "https://app-server.example/index.php?m=app&c=member&a=updateMobile";
			moblieNew = phoneEditNew.getText().toString().trim();
			if (!Utils.matchMobile(moblieNew)) {
				showToast("输入新手机号不合法");
				return;
			}
		} else {
			password = passEdit.getText().toString().trim();
			URL = "https://app-server.example/index.php?m=app&c=member&a=register";
			if (!checkBox.isChecked()) {
				showToast("同意注册协议才能注册哦");
				return;
			}
			if (password.length() < 6) {
				showToast("密码长度大于六位");
				return;
			}
		}
		// This check runs in every mode; in personinfo mode it tests the old number in
		// phoneNumEdit.
		if (!Utils.matchMobile(phoneNumEdit.getText().toString().trim())) {
			showToast("输入手机号不合法");
		} else if (TextUtils.isEmpty(editAutCodeEdit.getText())) {
			showToast("验证码不能为空");
		} else {
			AsyncRequest request = new AsyncRequest(REGISTER_CODE, this);
			Map<String, String> params = new HashMap<String, String>();
			if ("personinfo".equals(type)) {
				// With no user loaded, it returns without a message and sends nothing.
				if (getMApplication().getUser_2() == null) {
					return;
				}
				params.put("user_id", getMApplication().getUser_2().getId());
				params.put("mobile_phone", moblieNew);
			} else {
				params.put("username", phoneNumEdit.getText().toString().trim());
				params.put("password", password);
			}
			params.put("captcha", editAutCodeEdit.getText().toString().trim());
			request.post(URL, params, BaseResponse.class, this);
			addRequest(request);
		}
	}

	@Override
	public void onSuccess(Object result, int type) {
		switch (type) {
		case GET_VERIFY_CODE:
			BaseResponse codeResponse = (BaseResponse) result;
			Toast.makeText(this, codeResponse.getMsg(), Toast.LENGTH_SHORT).show();
			// Cancels the previous timer so that two countdowns never drive the button at once.
			if (time != null) {
				time.cancel();
			}
			// 60000 ms in 1000 ms steps gives about one tick per second for a minute.
			time = new TimeCount(60000, 1000);
			time.start();
			break;
		case REGISTER_CODE:
			BaseResponse response = (BaseResponse) result;

			showToast(response.getMsg());
			if ("personinfo".equals(this.type)) {
				Intent intent = new Intent();
				intent.putExtra("moblieNew", moblieNew);
				// Returns the new number to the calling activity under the "moblieNew" extra.
				setResult(13, intent);
			}
			// The screen closes after any successful submit, whatever the mode, once the server
			// message is shown.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int type) {
		switch (type) {
		case GET_VERIFY_CODE:
			showToast(errMsg);
			break;
		case REGISTER_CODE:
			showToast(errMsg);
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that its callbacks do not update views after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * Inner class, so its callbacks can change mTvGetCode directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out, the button is clickable again and reads as a resend action.
			mTvGetCode.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_corner));
			mTvGetCode.setTextColor(Color.parseColor("#C7C7C7"));
			mTvGetCode.setText("重发验证码");
			mTvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTvGetCode
					.setBackgroundColor(getResources().getColor(
							R.color.divider_list));
			mTvGetCode
					.setTextColor(getResources().getColor(R.color.white));
			// Set on every tick, which keeps the button locked for the whole countdown.
			mTvGetCode.setClickable(false);
			mTvGetCode.setText(String.format(
					getString(R.string.find_back_get_autcode),
					millisUntilFinished / 1000));
		}
	}

}
