package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;

import java.util.List;

/**
 * Spinner rows showing plain strings.
 */
public class PlateListAdapter extends CommonAdapter<String> {

	private List<String> datas;

	public PlateListAdapter(Context context, List<String> datas) {
		super(context, datas);
		this.datas = datas;
	}

	@Override
	public int getLayoutId() {
		return R.layout.spiner_item_layout;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, String item) {
		TextView mTextView = viewHolder.findViewById(R.id.textView);
		mTextView.setText(item);
	}

	/**
	 * Swaps the held list, also in the parent, and redraws; clamps selIndex into 0..size-1; an
	 * empty list leaves it at -1. The clamped value is not stored.
	 */
	public void refreshData(List<String> objects, int selIndex) {
		datas = objects;
		super.datas = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		if (selIndex >= datas.size()) {
			selIndex = datas.size() - 1;
		}
		notifyDataSetChanged();
	}
}
