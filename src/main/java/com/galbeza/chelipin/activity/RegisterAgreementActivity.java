/*
 * Shows the registration agreement, which it fetches from the server as HTML. onCreate calls init,
 * which sets up the title bar and then calls getData. getData posts a request with no parameters.
 * Its callback renders the returned HTML into the TextView or shows the error message.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.ResultRegisterAgreement;
import com.galbeza.chelipin.view.TitleBarView;

/*
 * 用户注册协议
 */
public class RegisterAgreementActivity extends BaseActivity {

	/**
	 * A TextView, even though its layout id names a webview, so the text is shown through
	 * Html.fromHtml.
	 */
	private TextView agreementTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_agreement_layout);
		init();
	}

	private void init() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.getLeftBtn().setOnClickListener(this);
		titleBar.getCenterTitle().setText("注册协议");
		agreementTv = (TextView) findViewById(R.id.agreement_webview);
		getData();
	}

	private void getData() {
		// Built without a request tag, because the anonymous callback below handles only this one
		// request.
		AsyncRequest request = new AsyncRequest(this);
		request.post("http://app-server.example/index.php?m=app&c=member&a=agreement",
				ResultRegisterAgreement.class, new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultRegisterAgreement resultAgreement = (ResultRegisterAgreement) result;
						// Turns the server's HTML markup into styled text for display.
						agreementTv.setText(Html.fromHtml(resultAgreement.getData()));
					}

					@Override
					public void onFailure(String errMsg, int type) {
						showToast(errMsg);
					}
				});
	};

}
