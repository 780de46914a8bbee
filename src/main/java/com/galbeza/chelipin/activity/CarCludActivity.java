package com.galbeza.chelipin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.util.Statics;
import com.galbeza.chelipin.view.TitleBarView;

/**
 * The car-club forum page (Statics.URL_CAR_CLUD) in a WebView, set up as DetailWebView does.
 */
public class CarCludActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_clud);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("用车俱乐部");
		titleBar.getLeftBtn().setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.car_clud_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Links stay inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Statics.URL_CAR_CLUD);
	}
}
