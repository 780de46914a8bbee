/*
 * A Scroller that makes every scroll last mDuration, 250 ms unless changed, whichever startScroll
 * overload is called.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the duration set by setmDuration.
 */
public class SpeedScroller extends Scroller {

	private int mDuration = 250;

	public SpeedScroller(Context context) {
		super(context);
	}

	public SpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration passed in is dropped, so a caller that works out its own duration, such as
		// a ViewPager settling, still gets mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
