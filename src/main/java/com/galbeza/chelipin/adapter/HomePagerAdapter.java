/*
 * Pages home banners in a ViewPager. Each page inflates a banner image, loads the banner's picture
 * from the server, and tags the image with its position. A tap looks the banner up by that tag
 * and, if the banner has a URL, opens DetailWebView with a slide transition. getCount returns 0
 * for a null or empty list, so the pager then shows nothing.
 */
package com.galbeza.chelipin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.model.BannerItem;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<BannerItem> banners;
	private Context context;
	private LayoutInflater mInflater;
	public HomePagerAdapter(Context context, List<BannerItem> banners){
		this.context = context;
		this.banners = banners;
		mInflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners == null || banners.isEmpty() ? 0 : banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// The layout is inflated without attaching it to the container, so that addView below can
		// insert it at index 0.
		View imageLayout = mInflater.inflate(R.layout.common_item_banner, view, false);
				ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
				// onClick finds the banner through this position tag. The adapter is the single
				// click listener shared by all pages.
				imageView.setTag(position);
				imageView.setOnClickListener(this);
				// If the banner has no picture, the image is left empty.
				if (banners != null && banners.size() > 0 && banners.get(position).getPic() != null) {
					MApplication.getInstance().getImageLoader().displayImage("http://api.carsite.example/" + banners.get(position).getPic(), imageView);
				}
				view.addView(imageLayout, 0);
		return imageLayout;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is identified by its root view, which instantiateItem returns as the key object.
		return view.equals(object);
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer)v.getTag()).intValue();
		BannerItem banner = banners.get(position);
		Intent intent = new Intent();
		if(banner.getUrl() != null){
			intent.setClass(context, DetailWebView.class);
			intent.putExtra("url", banner.getUrl());
			// After the start, context is cast to Activity to apply the slide transition, so the
			// adapter must be built with an Activity.
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

}
