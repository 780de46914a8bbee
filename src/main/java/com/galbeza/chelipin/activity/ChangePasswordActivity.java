/*
 * Lets a manager change their password using three fields: old, new and confirmed new password.
 * The fields are checked locally, then a POST sends the manager id with the old and new passwords.
 * On success it shows a toast and closes; on failure it shows the server's message and stays open.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码类
 */
public class ChangePasswordActivity extends BaseActivity{
	
	private EditText oldpass_edt;
	private EditText nowpass_edt;
	private EditText conpass_edt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword_layout);
		initView();
	}
	
	  private void initView() {
		    TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		    titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		    titleBar.getCenterTitle().setText("修改密码");

		    titleBar.getLeftBtn().setOnClickListener(this);
		    findViewById(R.id.btn_submit).setOnClickListener(this);
	        
		    oldpass_edt = (EditText) findViewById(R.id.oldpass_edt);
		    nowpass_edt = (EditText) findViewById(R.id.nowpass_edt);
		    conpass_edt = (EditText) findViewById(R.id.conpass_edt);
	    }
	  @Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the submit button is handled here; other clicks, such as the left title button, go
		// through super.onClick.
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
			default:break;
		}
	}
	  /**
	   * Trims all inputs, then checks in order: none empty, new password at least 6 characters,
	   * new differs from old, confirmation matches. The first failed check shows its toast and
	   * returns. For example, old "abc123" with new "abc12" fails on length before the equality
	   * checks run.
	   */
	  private void submit(){
		  
		 String oldPass = oldpass_edt.getText().toString().trim();
		 String nowPass = nowpass_edt.getText().toString().trim();
		 String conPass = conpass_edt.getText().toString().trim();
		if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(nowPass) || TextUtils.isEmpty(conPass)) {
			showToast("输入不能有空");
			return;
		}
		if (nowPass.length() < 6){
			showToast("请输入6位以上密码");
			return;
		}
		if (oldPass.equals(nowPass)){
			showToast("新旧密码不能相同");
			return;
		}
		if (!nowPass.equals(conPass)){
			showToast("两次输入的新密码不同");
			return;
		}
		AsyncRequest asyncRequest = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		// The manager id comes from the application object; the confirmation is only checked
		// locally and is not sent.
		params.put("manager_id", getMApplication().getManager_id());
		params.put("old_pwd", oldPass);
		params.put("new_pwd", nowPass);
		asyncRequest.post("https://api.example/index.php?m=app&c=store&a=eidtPassWord", params, BaseResponse.class, new RequestCallBack() {
			@Override
			public void onSuccess(Object result, int type ) {
				showToast("修改密码成功");
				finish();
			}

			@Override
			public void onFailure(String errMsg, int type ) {
				showToast(errMsg);
			}
		});
		
	  }

}
