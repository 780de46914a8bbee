/*
 * Binds news category names into grid cells and forwards a tapped cell to the
 * GridViewCallBackAndView set with setCallBack. The call passes the category id as an int and the
 * cell's text view.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.interfaces.GridViewCallBackAndView;
import com.galbeza.chelipin.model.NewsCate;

import java.util.List;

public class NewsHomeGridViewAdapter extends CommonAdapter<NewsCate> {
	private GridViewCallBackAndView callBack;
	public NewsHomeGridViewAdapter(Context context, List<NewsCate> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_news_gridview;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final NewsCate item) {
		final TextView textTv = (TextView) viewHolder.findViewById(R.id.grid_item_tv);
		textTv.setText(item.getName());
	
		textTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null){
					// parseInt throws unless the id is a decimal integer. Taps made before
					// setCallBack is called do nothing.
					callBack.itemClick(Integer.parseInt(item.getId()), textTv);
				}
			}
		});
		
	}
	
	public void setCallBack(GridViewCallBackAndView callBack){
		this.callBack = callBack;
	}

}
