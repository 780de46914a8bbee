/*
 * Shows one item's HTML description in a web view. onCreate reads the id from the intent and
 * initData posts it; this activity is its own callback, so onSuccess gets the answer. onSuccess
 * widens every image tag and loads the markup, and failures are only logged.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.CarDetail;
import com.galbeza.chelipin.response.GetCarDetail;
import com.galbeza.chelipin.response.ResultCarDetail;
import com.galbeza.chelipin.view.MyWebView;
import com.galbeza.chelipin.view.TitleBarView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CarDetailActivity extends BaseActivity implements RequestCallBack {

	private TitleBarView barView;
	private MyWebView webView;
	private GetCarDetail getCarDetail;
	private CarDetail carDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		barView = (TitleBarView) findViewById(R.id.title_bar);
		barView.setTitleText("详情");
		barView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		barView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (MyWebView) findViewById(R.id.car_details_webview);
		initWebView();
		// The launching intent must carry the id as a string extra; it is posted unchanged.
		String id=getIntent().getExtras().getString("id");
		initData(id);
	}

	private void initData(String id) {
		AsyncRequest request = new AsyncRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// The type argument of both callbacks is not read, since this is the only request the
		// activity sends.
		request.post("http://api.example/index.php?m=app&c=car&a=info", params,
				ResultCarDetail.class, this);
		addRequest(request);
	}

	@Override
	public void onSuccess(Object result, int type) {
		// A missing data block or info object leaves the page blank.
		ResultCarDetail resultCars = (ResultCarDetail) result;
		if (resultCars != null) {
			getCarDetail = resultCars.getData();
			if (getCarDetail != null) {
				carDetail = getCarDetail.getInfo();
				String picDescript = carDetail != null ? carDetail.getContent() : null;
				if (picDescript != null) {
					// Example: <img src=a.png> becomes <img style="width:100%;height:auto"
					// src=a.png>, so each image fills the view width and keeps its ratio.
					picDescript = picDescript.replace("<img",
							"<img style=\"width:100%;height:auto\"");
					// The base URL lets relative image paths in the markup resolve against the API
					// server.
					webView.loadDataWithBaseURL("http://api.example/",
							picDescript, "text/html", "utf-8", null);
				}
			}
		}
	}

	private void initWebView() {
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(false); // 不启用内置缩放装置
		/* 获得焦点时通过反射把默认缩放比例设为1.0 */
		webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// If the field does not exist on the running platform, the exception is
					// printed and the scale is left unchanged.
					try {
						Field defaultScale = WebView.class
								.getDeclaredField("mDefaultScale");
						defaultScale.setAccessible(true);
						defaultScale.setFloat(CarDetailActivity.this.webView, 1f);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		});
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// SINGLE_COLUMN lays the content out in one column that fits the view width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public void onFailure(String errMsg, int type) {
		Log.i("Pin", errMsg);
	}
}
