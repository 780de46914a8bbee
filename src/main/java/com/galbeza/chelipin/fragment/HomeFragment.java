/*
 * Home screen with a looping banner carousel loaded from the server and a set of entry buttons
 * that open other screens. onActivityCreated runs initView, which binds the pager, the indicator
 * and the search button. It then registers this fragment as click listener for six entries and
 * starts the banner request. When the response arrives, its focus list feeds a HomePagerAdapter
 * and a ViewPagerSlideUtil that starts the automatic slide. onDestroy calls release, which stops
 * the slider and cancels the request; both are kept in fields for that purpose.
 */
package com.galbeza.chelipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.CarBuyHomeActivity;
import com.galbeza.chelipin.activity.CarCludActivity;
import com.galbeza.chelipin.activity.CarNewsActivity;
import com.galbeza.chelipin.activity.CarServiceActivity;
import com.galbeza.chelipin.activity.InfringeQueryActivity;
import com.galbeza.chelipin.activity.MemberShopsActivity;
import com.galbeza.chelipin.activity.SearchActivity;
import com.galbeza.chelipin.adapter.HomePagerAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.BannerItem;
import com.galbeza.chelipin.response.HomeGetData;
import com.galbeza.chelipin.response.ResultBanner;
import com.galbeza.chelipin.util.ViewPagerSlideUtil;
import com.galbeza.chelipin.view.CirclePageIndicator;
import com.galbeza.chelipin.view.LoopViewPager;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

	public static final String ACTIVITY_TYPE = "activity_type";// 类型
	public static final String TYPE = "type";// 消息类型

	private FragmentManager fragmentManager;

	private LoopViewPager mBannerPager;

	protected ViewPagerSlideUtil slideUtil;

	private CirclePageIndicator mIndicator;

	private AsyncRequest request;

	private List<BannerItem> mBanners;

	private Button mSearchBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fra_home_layout, container, false);
		fragmentManager = getFragmentManager();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each entry id opens one activity as listed here, e.g. company_show opens CarNewsActivity
		// and offline_merchant opens InfringeQueryActivity.
		switch (v.getId()) {
		case R.id.company_show:// 资讯
			intent = new Intent(getActivity(), CarNewsActivity.class);
			break;
		case R.id.web_merchant:// 车俱部
			intent = new Intent(getActivity(), CarCludActivity.class);
			break;
		case R.id.offline_merchant:
			intent = new Intent(getActivity(), InfringeQueryActivity.class);
			break;
		case R.id.collect_money:// 购车助手
			intent = new Intent(getActivity(), CarBuyHomeActivity.class);
			break;
		case R.id.war_combine:// 会员专区
			intent = new Intent(getActivity(), MemberShopsActivity.class);
			break;
		case R.id.war_cooperate:// 服务中心
			intent = new Intent(getActivity(), CarServiceActivity.class);
			break;
		default:
			break;
		}
		// Only a matched id starts an activity and plays the slide-in-from-right transition. Any
		// other click leaves intent null and does nothing.
		if (intent != null) {
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	private void initView() {
		mBannerPager = (LoopViewPager) findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Uses the btn_right id, the same view BaseFragment already looked up as its right title
		// button.
		mSearchBtn = (Button) findViewById(R.id.btn_right);
		initLis();
		initBanner();
		// The search button gets its own listener instead of going through onClick, and opens
		// SearchActivity without the slide transition.
		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * 初始化点击监听
	 */
	private void initLis() {
		findViewById(R.id.company_show).setOnClickListener(this);
		findViewById(R.id.web_merchant).setOnClickListener(this);
		findViewById(R.id.offline_merchant).setOnClickListener(this);
		findViewById(R.id.collect_money).setOnClickListener(this);
		findViewById(R.id.war_combine).setOnClickListener(this);
		findViewById(R.id.war_cooperate).setOnClickListener(this);
	}

	/**
	 * 获取图片轮播
	 */
	private void initBanner() {
		// Kept in a field so release can cancel it if the fragment is destroyed before the
		// response arrives.
		request = new AsyncRequest(getActivity());
		request.get("http://api.backend.example/index.php?m=app&c=index&a=index", ResultBanner.class, new RequestCallBack() {

			@Override
			public void onSuccess(Object result, int type) {
				ResultBanner banner = (ResultBanner) result;
				// Each level of the response may be null, and a missing level leaves the carousel
				// empty with no message.
				if (banner != null) {
					HomeGetData mData = banner.getData();
					if (mData != null) {
						mBanners = mData.getFocus();
						// Once the fragment is gone (after onDestroy) no slider is started.
						if (mBanners != null && isAdded()) {
							HomePagerAdapter imageAdapter = new HomePagerAdapter(getActivity(), mBanners);
							// The banner count is passed to the slider along with the adapter that
							// holds the same list.
							slideUtil = new ViewPagerSlideUtil(getActivity(), mBannerPager, mIndicator, imageAdapter, mBanners.size());
							slideUtil.initViewPagerStartSlide();
						}
					}
				}
			}

			// A failed banner request is ignored, and the entry buttons still work.
			@Override
			public void onFailure(String errMsg, int type) {
			}
		});
	}

	protected void release() {
		// slideUtil stays null if no banners arrived, so the check avoids stopping a slider that
		// never started.
		if (slideUtil != null) {
			slideUtil.destroy();
		}
		if (request != null) {
			request.cancelHttp();
		}
		// Asks the VM to collect garbage once the slider and request are dropped; the VM is free
		// to ignore this.
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
	}
}
