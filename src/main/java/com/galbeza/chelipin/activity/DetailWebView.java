/*
 * Shows the page named by the "url" extra in a WebView with zoom controls and JavaScript enabled,
 * under a fixed title. The title bar's back button finishes the activity with a slide animation.
 */
package com.galbeza.chelipin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;

public class DetailWebView extends BaseActivity {
	TitleBarView book_detail;

	WebView book_webview;
	String url;

	private WebView contentWebView = null;
	ArrayList<String> list = new ArrayList<String>();

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.book_detail);
		book_detail = (TitleBarView) findViewById(R.id.book_detail);
		book_detail.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		book_detail.getLeftBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});
		book_detail.getCenterTitle().setText("详情");
		contentWebView = (WebView) findViewById(R.id.book_webview);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		contentWebView.setWebViewClient(new WebViewClient());

		url = getIntent().getStringExtra("url");
		// With no extra, nothing is loaded and the view stays blank.
		if (url != null) {
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			contentWebView.loadUrl(url);
		}
	}
}
