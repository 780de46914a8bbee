package com.galbeza.chelipin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that goes back to the first page when asked for the page after the last one, as
 * ViewPagerSlideUtil's auto-advance does.
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Indices at or past the count wrap to 0: with 3 pages, 3 becomes 0. Negative indices and
		// a missing adapter pass through.
		if (getAdapter() != null && item >= getAdapter().getCount()) {
			item = 0;
		}
		super.setCurrentItem(item, smoothScroll);
	}
}
