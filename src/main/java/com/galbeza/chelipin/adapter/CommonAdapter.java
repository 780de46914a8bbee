/*
 * Base adapter for lists. Subclasses give a row layout and a bindView. getView gets a reused or a
 * new ViewHolder, passes it with the item at that position to bindView, and returns the holder's
 * row.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galbeza.chelipin.MApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Base list adapter: each row is inflated once from getLayoutId() and filled by bindView through
 * the row's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * May be null, and getCount then reports 0. The caller's list is kept by reference, so changes
	 * to it show after notifyDataSetChanged.
	 */
	protected List<T> datas;

	public CommonAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	public abstract int getLayoutId();

	public abstract void bindView(ViewHolder viewHolder, int position, T item);

	public ImageLoader getImageLoader() {
		return MApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		// No bounds check: position must be below getCount.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, getLayoutId());
		bindView(viewHolder, position, getItem(position));
		return viewHolder.getConvertView();
	}
}
