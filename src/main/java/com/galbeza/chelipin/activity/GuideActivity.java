/*
 * Shows a three-page swipeable introduction. The pages are inflated once into a list, handed to
 * the in-class pager adapter, and paired with a circle indicator bound to the same ViewPager.
 * Tapping the third page starts MainActivity and finishes this activity, so back does not return
 * to the guide.
 */
package com.galbeza.chelipin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	/**
	 * The inflated guide pages in display order; the adapter reads this same list, so list order
	 * is page order.
	 */
	private List<View> mDatas;
	private CirclePageIndicator mIndicator;
	private ViewPager mViewPager;
	private ViewPagerAdapter mPagerAdapter;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);

		mDatas = new ArrayList<View>();

		mInflater = LayoutInflater.from(this);
		mDatas.add(mInflater.inflate(R.layout.splash_layout_1, null));
		mDatas.add(mInflater.inflate(R.layout.splash_layout_2, null));
		// Kept in a local so the click listener can be attached after the list is built.
		View lastPage = mInflater.inflate(R.layout.splash_layout_3, null);
		mDatas.add(lastPage);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerAdapter = new ViewPagerAdapter(mDatas);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setCurrentItem(0);

		// Tapping the last guide page opens the main screen
		lastPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				// finish removes the guide from the back stack once the main screen is started.
				finish(); 
			}
		});

	}

	/**
	 * Serves pre-built views instead of creating them: each position maps to the view at that
	 * index of the shared list.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> mDatas;

		public ViewPagerAdapter(List<View> datas) {
			this.mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mDatas.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mDatas.get(position), 0);
			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			return mDatas.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
