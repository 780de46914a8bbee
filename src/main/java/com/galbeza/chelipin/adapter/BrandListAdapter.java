package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.BrandList;

import java.util.List;

/**
 * Binds each brand's name into a single text row of the spinner item layout.
 */
public class BrandListAdapter extends CommonAdapter<BrandList> {
	private List<BrandList> datas;

	public BrandListAdapter(Context context, List<BrandList> datas) {
		super(context, datas);
		this.datas = datas;
	}

	@Override
	public int getLayoutId() {
		return R.layout.spiner_item_layout;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, BrandList item) {
		TextView mTextView = (TextView) viewHolder.findViewById(R.id.textView);
		mTextView.setText(item.getName());
	}
	
	/**
	 * Swaps the held list, also in the parent, and redraws; clamps selIndex to 0..size-1. On an
	 * empty list selIndex ends at -1. The clamped index is not stored or used.
	 */
	public void refreshData(List<BrandList> objects, int selIndex){
        this.datas = objects;
        super.datas = objects;
        if (selIndex < 0){
        	selIndex = 0;
        }
        if (selIndex >= datas.size()){
        	selIndex = datas.size() - 1;
        }		
        notifyDataSetChanged();
    }

}
