/*
 * Car-service hub with an auto-sliding ad banner loaded from the server and four tiles that each
 * open another screen. onCreate calls initView, which finds views and calls initLis. initLis sets
 * click listeners and calls initData, so the banner request starts during onCreate. On success,
 * the returned ads feed a new pager adapter and slider; failures leave the banner empty. onClick
 * maps each tile to its target activity and extra, and onDestroy stops the slider through release.
 */
package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbeza.chelipin.R;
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
 * 汽车服务Activity 
 */
public class CarServiceActivity extends BaseActivity{
	
    protected ViewPagerSlideUtil slideUtil;
    private LoopViewPager mBannerPager;
    private CirclePageIndicator mIndicator;
    private TitleBarView titleBar;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carservice);
		initView();
	}
	
	  private void initView() {
		    titleBar = (TitleBarView) findViewById(R.id.title_bar);
		    titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		    
	        mBannerPager = (LoopViewPager) findViewById(R.id.viewpager);
	        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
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
		titleBar.getCenterTitle().setText("汽车服务");
		
		 AsyncRequest asynrequest = new AsyncRequest(this);
		 
	        asynrequest.get("http://api.example/index.php?m=app&c=carservice&a=index",ResultCarService.class,new RequestCallBack() {
	            
	            @Override
	            public void onSuccess(Object result, int type) {
	            	ResultCarService mResultCarService = (ResultCarService) result;
	            	BackCarServiceBanner backBanner;
	            	List<NewsBanner> adv_list;
	            	backBanner = mResultCarService.getData();
	            	// The banner is skipped when the activity is already finishing, so no slider
	            	// starts on a closing screen.
	            	if(backBanner != null && !isFinishing()){
	            		adv_list = backBanner.getAdv();
	                    // A non-null ad list is enough to build the slider; its size sets the page
	                    // count.
	                    if (null != adv_list) {
	                        NewsPagerAdapter imageAdapter = new NewsPagerAdapter(CarServiceActivity.this,
	                                adv_list);
	    					// Any earlier slider is destroyed before replacement so only one keeps
	    					// running.
	    					if (slideUtil != null) {
	    						slideUtil.destroy();
	    					}
	    					slideUtil = new ViewPagerSlideUtil(CarServiceActivity.this, mBannerPager,
	    							mIndicator, imageAdapter, adv_list.size());
	    					slideUtil.initViewPagerStartSlide();
	    				}
	            	}
	            }
	            
	            @Override
	            public void onFailure(String errMsg, int type) {
	            }
	        });
	    }
	
	/**
     * 释放资源使用
     */
    protected void release() {
    	if (slideUtil != null) {
    		slideUtil.destroy();
    	}
    	System.gc();
    };

    @Override
    protected void onDestroy() {
    	release();
    	super.onDestroy();
    };
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks not matched below, such as the title bar's left button, leave intent null, so
		// nothing is started here.
		Intent intent = null;
		switch (v.getId()){
	    // Two tiles open GasStationActivity with different store_flag values ("_4S" and "GAS").
	    // The member-shop tile opens ShopChooseActivity with a "type" extra, and car cleaning
	    // opens ClearCarServiceActivity.
	    case R.id.near_4s_layout:
	    	intent = new Intent(this,GasStationActivity.class);
	    	intent.putExtra("store_flag", "_4S");
	    	break;
			
		case R.id.near_mem_shop_layout:
	    	intent = new Intent(this,ShopChooseActivity.class);
	    	intent.putExtra("type", "mem_shop");
			break;
		case R.id.near_gas_layout: 
	    	intent = new Intent(this,GasStationActivity.class);
	    	intent.putExtra("store_flag", "GAS");
			break;
		case R.id.cleaning_car_layout:
			intent = new Intent(this,ClearCarServiceActivity.class);
			intent.putExtra("store_flag", "GAS_STORE");
			break;
		}
		if (intent != null){
			startActivity(intent);
		}

	}

}
