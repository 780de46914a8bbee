/*
 * Draws one dot per page of the bound ViewPager and highlights the current page. setViewPager
 * makes this view the pager's page-change listener, so an outside listener must be given to
 * setOnPageChangeListener, and every pager event is passed on to it. onPageSelected and
 * setCurrentItem update currentPage and redraw. Call notifyDataSetChanged after the adapter's
 * count changes so that the width is measured again.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of the bound ViewPager; the current page's circle is filled with
 * the fill colour, the others with the page colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The dot radius is 4 dp, converted to pixels once in the constructor.
	 */
	private final float radius;
	private int fillColor = 0xFF333333;
	private int pageColor = 0xFFCCCCCC;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		invalidate();
	}

	public void setPageColor(int pageColor) {
		this.pageColor = pageColor;
		invalidate();
	}

	/**
	 * Returns zero while no pager or adapter is bound, which makes onDraw return early.
	 */
	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// count dots of diameter 2r plus count-1 gaps of 2r, so centres are 4r apart as in onDraw.
		// For 3 pages at r = 8 px this is 48 + 32 = 80 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * 2 * radius);
		// One diameter plus one pixel, plus vertical padding; resolveSize lets the parent's spec
		// cap or override both sizes.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// 圆心间距为 4 倍半径，整排居中
		float step = 4 * radius;
		float rowWidth = (count - 1) * step;
		// left is the first dot's centre: the content width minus the span between the outer
		// centres, halved. For a width of 100, no padding and 3 dots at r = 8, rowWidth is 64 and
		// left is 18, so the centres fall at 18, 50 and 82.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? fillColor : pageColor);
			canvas.drawCircle(left + i * step, cy, radius, paint);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Takes over the pager's listener slot; a listener given to setOnPageChangeListener is fed
		// from the callbacks below.
		viewPager.setOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager first, because viewPager is null until then.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updated here before forwarding, so the highlight moves even when there is no outside
		// listener.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
