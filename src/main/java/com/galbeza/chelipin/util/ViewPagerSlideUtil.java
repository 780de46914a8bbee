/*
 * Auto-advances a looping ViewPager every 4000 ms and pauses while the user touches it. The
 * constructor registers the touch listener, initViewPagerStartSlide wires the adapter and
 * indicator and starts a self-reposting Runnable, and destroy stops it. Touches cancel the pending
 * advance and reschedule it on release, sharing isSlide and mHandler with the Runnable.
 */
package com.galbeza.chelipin.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.view.CirclePageIndicator;
import com.galbeza.chelipin.view.LoopViewPager;
import com.galbeza.chelipin.view.SpeedScroller;

import java.lang.reflect.Field;

public class ViewPagerSlideUtil implements View.OnTouchListener{


	LoopViewPager viewpager;
	CirclePageIndicator indicator;
	PagerAdapter adapter;
	int length;
	Context context;

	/**
	 * Set from touch-down or move until up or cancel; while set, the Runnable skips advancing but
	 * still reposts.
	 */
	private boolean isSlide = false;

	private Handler mHandler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {


			if (!isSlide) {
				int currentItem = viewpager.getCurrentItem();
				// Past index length it jumps to 1 without animation; otherwise it scrolls one page
				// with animation.
				if (currentItem + 1 > length) {
					viewpager.setCurrentItem(1, false);
				} else {
					viewpager.setCurrentItem(currentItem + 1, true);
				}
			}

			// Reposting keeps the loop alive until removeCallbacks or destroy clears the queue.
			mHandler.postDelayed(runnable, 4000);
		}
	};


	public ViewPagerSlideUtil(Context context, LoopViewPager viewpager, CirclePageIndicator indicator, PagerAdapter adapter, int length){
		this.viewpager = viewpager;

		this.indicator = indicator;
		this.adapter = adapter;
		this.length = length;
		this.context = context;

		viewpager.setOnTouchListener(this);
	}

	public void initViewPagerStartSlide() {

		viewpager.setAdapter(this.adapter);
		viewpager.setOffscreenPageLimit(this.length);
		indicator.setViewPager(viewpager);
		indicator.setFillColor(context.getResources().getColor(R.color.title_bg));
		indicator.setPageColor(Color.WHITE);
		indicator.setCurrentItem(0);

		if(length > 1) {
			/** 设置图片滑动动画时长 */
			controlViewPagerSpeed(viewpager);
			mHandler.postDelayed(runnable, 4000);
		}
	}


	/** 控制viewpager滑动动画时长 */
	private void controlViewPagerSpeed(ViewPager viewpager) {
		try {
			// Swaps ViewPager's private mScroller by reflection for a 300 ms SpeedScroller; on
			// failure the default speed stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			SpeedScroller mScroller = new SpeedScroller(context, new LinearInterpolator());
			mScroller.setmDuration(300);
			mField.set(viewpager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// onTouch and the Runnable both dereference mHandler, so nothing may reach them after this
		// call.
		mHandler = null;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			// 用户按下
			case MotionEvent.ACTION_DOWN:
				isSlide = true;
				mHandler.removeCallbacks(runnable);
				break;
			// 用户滑动
			case MotionEvent.ACTION_MOVE:
				isSlide = true;
				mHandler.removeCallbacks(runnable);
				break;
			// 用户滑动结束
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSlide = false;
				mHandler.postDelayed(runnable, 4000);
				break;
		}
		// Returning false leaves the touch unconsumed, so the pager still handles the swipe.
		return false;
	}
}
