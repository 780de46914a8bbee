package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one list row and the views already looked up in it.
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag lets get() recover this holder from a recycled row.
		convertView.setTag(this);
	}

	/** Returns the holder of convertView, or inflates a new row when there is none to reuse. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A reused row must have been made by this class, or its tag is not a ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(int id) {
		// Each id is searched in the row once, and later calls return the cached view.
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails at the caller's
		// assignment.
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
