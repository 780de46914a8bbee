/*
 * Lets a manager move the account to a new mobile number in two server round trips. Tapping the
 * get-code view sends an SMS code to the old number typed in. The submit button posts the old
 * number, new number, code and stored manager id. Both taps arrive through the one onClick switch.
 * A successful SMS request starts a TimeCount, which disables the get-code view while showing the
 * seconds left, then re-enables it; the timer is kept in a field so a new request or onDestroy can
 * cancel it.
 */
package com.galbeza.chelipin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.Utils;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {
	private EditText oldphone_edt, nowphone_edt, verifycode_edt;
	private TextView get_verify_tv;
	/**
	 * Current resend countdown; null until the first SMS request succeeds, then replaced on each
	 * later success.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changephone_layout);
		initView();
	}

	private void initView() {
		TitleBarView titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getCenterTitle().setText("更换手机号码");
		// The back button is routed to this activity's onClick along with the get-code view and
		// the submit button.
		titleBar.getLeftBtn().setOnClickListener(this);
		oldphone_edt = (EditText) this.findViewById(R.id.oldpass_edt);
		nowphone_edt = (EditText) this.findViewById(R.id.nowpass_edt);
		verifycode_edt = (EditText) this.findViewById(R.id.verfy_edit);
		get_verify_tv = (TextView) this.findViewById(R.id.tv_get_verify);
		get_verify_tv.setOnClickListener(this);
		this.findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_verify:
			// The code is always sent to the old number; empty input or a number failing
			// Utils.matchMobile each stops here with a toast and no request.
			String phone = oldphone_edt.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("电话号码不能为空");
				return;
			}
			if (!Utils.matchMobile(oldphone_edt.getText().toString().trim())) {
				showToast("电话号码不合法");
				return;
			}
			AsyncRequest requst = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile_phone", phone);
			requst.get("https://app-server.example/index.php?m=app&c=store&a=sendSms", params, BaseResponse.class,
					new RequestCallBack() {

						@Override
						public void onSuccess(Object result, int type) {
							BaseResponse codeResponse = (BaseResponse) result;
							showToast(codeResponse.getMsg());
							// Cancel any countdown still running before starting a fresh 60-second
							// one, so two timers never write to the same view.
							if (time != null) {
								time.cancel();
							}
							time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
							time.start();
						}

						@Override
						public void onFailure(String errMsg, int type) {
							showToast(errMsg);
						}
					});
			break;

		case R.id.btn_submit:
			submit();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no onTick or onFinish touches the views after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
	}

	// 服务器交互提交数据
	private void submit() {
		String oldPhone = oldphone_edt.getText().toString().trim();
		String nowPhone = nowphone_edt.getText().toString().trim();
		String conCode = verifycode_edt.getText().toString().trim();
		// Checks run in order: all three fields filled, both numbers pass Utils.matchMobile, then
		// the numbers differ; only the first failing check is toasted and nothing is sent.
		if (TextUtils.isEmpty(oldPhone) || TextUtils.isEmpty(nowPhone)
				|| TextUtils.isEmpty(conCode)) {
			showToast("输入不能有空");
		} else {
			if (!(Utils.matchMobile(oldPhone))
					|| !(Utils.matchMobile(nowPhone))) {
				showToast("输入手机号有误");
			} else {
				if (oldPhone.equals(nowPhone)) {
					showToast("新旧手机号不能相同");
				} else {
					AsyncRequest asyncRequest = new AsyncRequest(this);
					Map<String, String> params = new HashMap<String, String>();
					// The manager id comes from the application object, not from the form.
					params.put("manager_id", getMApplication().getManager_id());
					
					params.put("old_phone", oldPhone);
					params.put("new_phone", nowPhone);
					params.put("code", conCode);
					asyncRequest.post("https://app-server.example/index.php?m=app&c=store&a=eidtMobilePhone", params,
							BaseResponse.class, new RequestCallBack() {

								@Override
								public void onSuccess(Object result, int type) {
									showToast("修改手机号成功");
									// The screen closes only after the server reports success; a
									// failure toasts the message and leaves the inputs for another
									// try.
									finish();
								}

								@Override
								public void onFailure(String errMsg, int type) {
									showToast(errMsg);
								}
							});
				}
			}
		}

	}

	// 定义定时器类
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// When the countdown runs out, restore the clickable look and re-enable the view so
			// another code can be requested.
			get_verify_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_corner));
			get_verify_tv.setTextColor(Color.parseColor("#C7C7C7"));
			get_verify_tv.setText("重发验证码");
			get_verify_tv.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick, about once per second, keeps the view disabled and shows whole seconds
			// left, e.g. 42800 ms remaining gives 42 through the format string.
			get_verify_tv.setBackgroundColor(getResources().getColor(
					R.color.divider_list));
			get_verify_tv.setTextColor(getResources().getColor(R.color.white));
			get_verify_tv.setEnabled(false);
			get_verify_tv.setText(String.format(getString(R.string.find_back_get_autcode),
					(millisUntilFinished / 1000)));
		}
	}
}
