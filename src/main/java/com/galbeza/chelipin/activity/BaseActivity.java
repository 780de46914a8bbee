/*
 * Base class for screens. On create it registers the activity with ActivityManage, and when
 * content is set it looks up the title views and takes the shared image loader from MApplication.
 * It offers toast and progress-dialog helpers and keeps AsyncRequests so that onDestroy cancels
 * them. getMApplication and getImageLoader return null until setContentView has run. The title
 * helpers need a layout that contains the matching title ids.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.util.ActivityManage;
import com.galbeza.chelipin.util.MyToast;
import com.galbeza.chelipin.util.NetWorkManager;
import com.galbeza.chelipin.view.ProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	private TextView mBackView;
	private TextView mTvTitleRight;
	private TextView mTitleView;
	private MApplication mApplication;
	private ImageLoader imageLoader;
	private ProgressView progressView;
	/**
	 * Filled through addRequest, and every entry is cancelled in onDestroy.
	 */
	private List<AsyncRequest> requestList = new ArrayList<AsyncRequest>();

	public void addRequest(AsyncRequest request) {
		requestList.add(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManage.getInstance().addActivity(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// findViewById returns null for any id missing from the layout, and the title setters then
		// dereference null.
		mTitleView = (TextView) findViewById(R.id.tv_title_view);
		mBackView = (TextView) findViewById(R.id.tv_title_back);
		mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		mApplication = (MApplication) getApplication();
		imageLoader = mApplication.getImageLoader();

	}

    public ImageLoader getImageLoader(){
    	return imageLoader;
    }
	public MApplication getMApplication() {
		return mApplication;
	}

	public void showNotContentLayout(View goneView) {
		if (goneView != null)
			goneView.setVisibility(View.GONE);
	}

	public void hideNotContentLayout(View visibleView) {
		if (visibleView != null)
			visibleView.setVisibility(View.VISIBLE);
	}

	public void setTitleRightText(String titlerightText) {
		mTvTitleRight.setText(titlerightText);
		mTvTitleRight.setOnClickListener(this);
	}

	public void setTitleRightVisibility(int visibility) {
		mTvTitleRight.setVisibility(visibility);

	}

	/**
	 * Resolves the string resource and delegates to the String overload, which already sets the
	 * click listener.
	 */
	public void setTitleRightText(int strId) {
		String titlerightText = getString(strId);
		setTitleRightText(titlerightText);
		mTvTitleRight.setOnClickListener(this);
	}

	public void setTitleText(String name) {
		mTitleView.setText(name);
	}

	public void setTitleText(int strId) {
		setTitleText(getString(strId));
	}

	public void setBackView() {
		mBackView.setVisibility(View.VISIBLE);
		mBackView.setOnClickListener(this);
	}

	public void showToast(int messResId) {
		showToast(getString(messResId));
	}

	public void showToast(String message) {
		MyToast.showToast(this, message);
	}

	/**
	 * 如果当前网络不可用提示不可用；显示dialog.
	 */
	public boolean toHttpPrepare() {
		boolean isCan;
		if (!NetWorkManager.isNetworkAvailable(this)) {
			MyToast.showToast(this, R.string.net_closed);
			isCan = false;
		} else {
			showDialog();
			isCan = true;
		}
		return isCan;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		// Dismisses a showing dialog as the activity closes.
		release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs release again for activities destroyed without going through finish, then cancels
		// tracked requests.
		release();
		for (AsyncRequest request : requestList) {
			request.cancelHttp();
		}
	}

	private void release() {
		// Only when the dialog is showing does this dismiss it and clear the image loader's disk
		// and memory caches.
		if (progressView != null && progressView.isShowing()) {
			progressView.dismiss();
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
		}
	}

	public void showDialog(String title, String msg) {
		// Creates the dialog once, on first use, and reuses it afterwards; only msg is shown.
		if (progressView == null) {
			progressView = new ProgressView(this, R.style.DialogStyle);
		}
		progressView.setLoadingHint(msg);
		progressView.show();
	}

	public void showDialog() {
		String title = getString(R.string.loading_title);
		String content = getString(R.string.loading_content);
		showDialog(title, content);
	}

	public void dismiss() {
		if (progressView != null && progressView.isShowing()) {
			progressView.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles only the back view; subclasses call super and then match their own ids.
		switch (v.getId()) {
		case R.id.tv_title_back:

			finish();
			break;
		}
	}
}
