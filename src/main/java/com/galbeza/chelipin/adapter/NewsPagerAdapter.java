/*
 * Pages news banners in a ViewPager. A NewsBanner's content value supplies the image path loaded
 * from the server, and its link value supplies the page opened in DetailWebView when the image is
 * tapped. Each image is tagged with its position so that onClick can find its banner. getCount
 * returns 0 for a null or empty list.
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
import com.galbeza.chelipin.model.NewsBanner;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<NewsBanner> banners;
	private Context context;
	private LayoutInflater mInflater;
	public NewsPagerAdapter(Context context, List<NewsBanner> banners){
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
				// onClick reads this tag back as an Integer to index banners. The adapter is the
				// single click listener shared by all pages.
				imageView.setTag(position);
				imageView.setOnClickListener(this);
				// Here the content value is used as the image path. A null content leaves the
				// image empty.
				if (banners != null && banners.size() > 0 && banners.get(position).getContent() != null) {
					MApplication.getInstance().getImageLoader().displayImage("http://api.carsite.example/" + banners.get(position).getContent(), imageView);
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
		NewsBanner banner = banners.get(position);
		Intent intent = new Intent();
		// A banner without a link creates an unused Intent and starts nothing.
		if(banner.getLink() != null){
			intent.setClass(context, DetailWebView.class);
			intent.putExtra("url", banner.getLink());
			// After the start, context is cast to Activity to apply the slide transition, so the
			// adapter must be built with an Activity.
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

}
