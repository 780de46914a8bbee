/*
 * Shows a nearby-services screen. Once the activity is created, it binds the title bar, a looping
 * banner pager and its indicator, and registers this fragment as the click listener for four
 * service tiles and the title's left button. It then requests banner data over HTTP. On success,
 * if the fragment is still added and the advert list is non-null, any earlier ViewPagerSlideUtil
 * is destroyed and a new one is built from an adapter and the list size, then started. The
 * slideUtil field is shared between that callback and release(), which onDestroy calls to stop the
 * slider. onClick maps each tile to an activity with its extras.
 */
package com.galbeza.chelipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.ClearCarServiceActivity;
import com.galbeza.chelipin.activity.GasStationActivity;
import com.galbeza.chelipin.activity.ShopChooseActivity;
import com.galbeza.chelipin.adapter.NewsPagerAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.NewsBanner;
import com.galbeza.chelipin.response.BackCarServiceBanner;
import com.galbeza.chelipin.response.ResultCarService;
import com.galbeza.chelipin.util.ViewPagerSlideUtil;
import com.galbeza.chelipin.view.CirclePageIndicator;
import com.galbeza.chelipin.view.LoopViewPager;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.List;

/**
 * 周边服务
 *
 */
public class PinPaiFragment extends BaseFragment {
	private TitleBarView titleBar;
	private LoopViewPager mBannerPager;
	private CirclePageIndicator mIndicator;
	
	/**
	 * The banner slider currently running; it is replaced on each banner response and destroyed in
	 * release().
	 */
	protected ViewPagerSlideUtil slideUtil;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_carservice, container, false);
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	
	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		
		mBannerPager = (LoopViewPager) findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		
		// initLis ends by calling initData, so the banner request is sent only after every click
		// listener is in place.
		initLis();
	}

	private void initLis() {
		titleBar.getLeftBtn().setOnClickListener(this);
		findViewById(R.id.near_4s_layout).setOnClickListener(this);
		findViewById(R.id.near_mem_shop_layout).setOnClickListener(this);
		findViewById(R.id.near_gas_layout).setOnClickListener(this);
		findViewById(R.id.cleaning_car_layout).setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		titleBar.getCenterTitle().setText("周边服务");
		AsyncRequest request = new AsyncRequest(getActivity());
		request.get("http://api.example/index.php?m=app&c=carservice&a=index",
				ResultCarService.class, new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultCarService mResultCarService = (ResultCarService) result;
						BackCarServiceBanner backBanner = mResultCarService.getData();
						// Once the fragment is gone (after onDestroy) no slider is started.
						if(backBanner != null && isAdded()){
							List<NewsBanner> adv_list = backBanner.getAdv();
							if (adv_list != null) {
								NewsPagerAdapter imageAdapter = new NewsPagerAdapter(getActivity(), adv_list);
								// Destroying the previous slider before creating a new one means
								// two sliders never drive the same pager if the callback fires
								// again.
								if (slideUtil != null) {
									slideUtil.destroy();
								}
								slideUtil = new ViewPagerSlideUtil(getActivity(),
										mBannerPager, mIndicator, imageAdapter, adv_list.size());
								slideUtil.initViewPagerStartSlide();
							}
						}
					}

					@Override
					public void onFailure(String errMsg, int type) {
					}
				});
	}

	protected void release() {
		if (slideUtil != null) {
			slideUtil.destroy();
		}
		System.gc();
	}
	
	@Override
	public void onDestroy() {
		// The slider is stopped before the base class finishes destruction.
		release();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The base handler runs first for every click, including the title's left button, which
		// matches no case below and so starts no activity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.near_4s_layout:
			intent = new Intent(getActivity(), GasStationActivity.class);
			// The 4S tile and the gas tile both open GasStationActivity; only the "store_flag"
			// extra ("_4S" or "GAS") tells them apart.
			intent.putExtra("store_flag", "_4S");
			break;

		case R.id.near_mem_shop_layout: 
			intent = new Intent(getActivity(), ShopChooseActivity.class);
			intent.putExtra("type", "mem_shop");
			break;
			
		case R.id.near_gas_layout:
			intent = new Intent(getActivity(), GasStationActivity.class);
			intent.putExtra("store_flag", "GAS");
			break;
			
		case R.id.cleaning_car_layout:
			intent =new Intent(getActivity(), ClearCarServiceActivity.class);
			break;
		}
		// The intent stays null for any view id without a case, so nothing is started for it.
		if(intent != null){
			startActivity(intent);
		}
	}
}
