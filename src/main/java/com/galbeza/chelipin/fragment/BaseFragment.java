/*
 * Base class for the app's fragments that links them to the application object and to shared
 * helpers once the activity exists. onActivityCreated caches MApplication, its ImageLoader and the
 * title bar views, so subclasses call super.onActivityCreated before using getMApplication,
 * getImageLoader or the title setters. findViewById searches the fragment's root view, so it works
 * only after onCreateView has returned one. A single Toast is reused by showToast, and showDialog
 * and dismiss manage a ProgressView. The class registers itself as click listener and leaves
 * onClick empty for subclasses to override.
 */
package com.galbeza.chelipin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.view.ProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基础类
 * 
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	// 应用全局对象
	private MApplication mApplication;

	private ImageLoader imageLoader;

	// 操作按钮
	private ImageView mOperationView;

	// 标题
	private TextView mTitleView, mTitleRight;

	/**
	 * Created by the first showToast and only given new text afterwards, so a new message replaces
	 * the one on screen instead of queueing behind it.
	 */
	private Toast toast;

	
	/**
	 * Last dialog made by showDialog; dismiss closes it only if it is still showing.
	 */
	private ProgressView progressView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mApplication = (MApplication) getActivity().getApplication();
		imageLoader = mApplication.getImageLoader();
		// 标题栏(TitleBarView)的标题和右侧按钮；没有标题栏时为null
		mTitleView = (TextView) findViewById(R.id.tv_center);
		mTitleRight = (TextView) findViewById(R.id.btn_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View findViewById(int id) {
		// getView() returns null before onCreateView and after onDestroyView, so calling this then
		// throws a NullPointerException.
		return getView().findViewById(id);
	}

	public MApplication getMApplication() {
		return mApplication;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 设置无内容布局的点击监听
	 */
	public void setNoContentLis() {
		// Clicks on the no-content layout are sent to onClick, which subclasses override.
		findViewById(R.id.not_content_layout).setOnClickListener(this);
	}

	/**
	 * 显示没有数据布局 不显示内容布局
	 */
	public void showNotContentLayout(View goneView) {
		findViewById(R.id.not_content_layout).setVisibility(View.VISIBLE);
		// goneView may be null when only the empty layout should be shown.
		if (goneView != null) {
			goneView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示内容布局 不显示无数据布局
	 */
	public void hideNotContentLayout(View visibleView) {
		findViewById(R.id.not_content_layout).setVisibility(View.GONE);
		if (visibleView != null) {
			visibleView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 设置右边操作按钮
	 */
	public void setOperationResource(int drawableId) {
		mOperationView.setImageResource(drawableId);
		mOperationView.setVisibility(View.VISIBLE);
		mOperationView.setOnClickListener(this);
	}

	/**
	 * 设置标题内容
	 */
	public void setTitleText(String text) {
		mTitleView.setText(text);
	}

	public void setTitleText(int resId) {
		setTitleText(getString(resId));
	}

	/**
	 * 设置标题右侧内容
	 */
	public void setTitleRightText(String text) {
		mTitleRight.setText(text);
		mTitleRight.setOnClickListener(this);
	}

	public void setTitleRightText(int resId) {
		setTitleRightText(getString(resId));
	}

	/**
	 * Toast 提示
	 */
	public void showToast(int resId) {
		showToast(getString(resId));
	}

	/**
	 * Toast 提示
	 */
	public void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialog(String content) {
		// Each call creates a new dialog and overwrites the reference, so dismiss acts on the most
		// recent one.
		progressView = new ProgressView(getActivity(), R.style.DialogStyle);
		progressView.setLoadingHint(content);
		progressView.show();
	}

	public void showDialog(int resId) {
		showDialog(getString(resId));
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialog() {
		showDialog(R.string.loading_content);
	}

	/**
	 * 关闭等待对话框
	 */
	public void dismiss() {
		if (progressView != null) {
			if (progressView.isShowing()) {
				progressView.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

}
