/*
 * Logs a user in with an account and password, and links out to registration or password recovery.
 * onClick either calls submit or builds an Intent for RegisterActivity with a type extra of
 * "register" or "forget". submit checks lengths and posts the credentials. When a user comes back,
 * it saves both values in preferences, stores the user on the application and finishes.
 * MainActivity's automatic login reads those saved values on its next start.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.User;
import com.galbeza.chelipin.response.ResultUser;
import com.galbeza.chelipin.util.PreferencesTools;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	TextView loginBtn, forgetTv;
	EditText accountEdit, passEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();

	}

	private void initView() {

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBar.getCenterTitle().setText("登陆");
		titleBar.getRightBtn().setText("注册");

		accountEdit = (EditText) findViewById(R.id.account_edt);
		passEdit = (EditText) findViewById(R.id.pass_edt);
		loginBtn = (TextView) findViewById(R.id.login_btn);
		forgetTv = (TextView) findViewById(R.id.forget_tv);

		loginBtn.setOnClickListener(this);
		forgetTv.setOnClickListener(this);
		titleBar.getRightBtn().setOnClickListener(this);
		titleBar.getLeftBtn().setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first. The left title button has no case here, so any handling of it
		// comes only from that call.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_right:
			intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "register");
			break;
		case R.id.login_btn:
			submit();
			break;
		case R.id.forget_tv:
			intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "forget");
			break;
		default:
			break;
		}

		// Only the two navigation cases set an Intent. Login and unknown ids leave it null, so
		// nothing starts.
		if (intent != null) {
			startActivity(intent);
		}

	}

	private void submit() {
		// Declared final so the anonymous callback can read them when saving to preferences.
		final String account = accountEdit.getText().toString().trim();
		final String password = passEdit.getText().toString().trim();

		// Both trimmed values need at least six characters: "abc12" (5) fails and "abc123" (6)
		// passes. One toast covers all four conditions.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)
				|| (account.length() < 6) || (password.length() < 6)) {
			showToast("请输入6位以上账号或密码");
			return;
		}

		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", account);
		params.put("password", password);
		request.post("https://app.example/index.php?m=app&c=member&a=login", params, ResultUser.class,
				new RequestCallBack() {

					@Override
					public void onSuccess(Object result, int type) {
						ResultUser resultUser = (ResultUser) result;
						User user = resultUser.getData();
						Log.e("tg", String.valueOf(user));
						// A response with no user data leaves the screen open and shows nothing.
						if (user != null) {
							// The keys user_account and user_password must match the ones read in
							// MainActivity.automaticLogin.
							PreferencesTools.setPrefString(
									getApplicationContext(), "user_account",
									account);
							PreferencesTools.setPrefString(
									getApplicationContext(), "user_password",
									password);

							getMApplication().setUser(user);
							finish();
						}
					}

					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}
				});

	}
}
