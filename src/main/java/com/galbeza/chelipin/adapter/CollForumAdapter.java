/*
 * Lists collected posts as text cells. A tap colors the tapped cell with the title color, returns
 * the previously tapped cell to black, and opens DetailWebView on a forum page built from the
 * item's tid. tempTv holds the single highlighted cell between taps.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.model.Tiezi;

import java.util.List;

public class CollForumAdapter extends CommonAdapter<Tiezi> {
	private TextView tempTv;
	public CollForumAdapter(Context context, List<Tiezi> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_news_gridview;
	}
@Override
	public void bindView(ViewHolder viewHolder, int position, final Tiezi item) {
		final TextView textTv = (TextView) viewHolder.findViewById(R.id.grid_item_tv);
		textTv.setText(item.getTitle());
	
		textTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tempTv is null before the first tap, so no cell is reset then. context here is
				// the parent's field, because this class keeps none of its own.
				if(tempTv != null){
					tempTv.setTextColor(context.getResources().getColor(R.color.common_textcolor_black));
				}
				textTv.setTextColor(context.getResources().getColor(R.color.title_bg));
				tempTv = textTv;
				String url = "http://api.carsite.example/bbs/forum.php?mod=forumdisplay&fid=" + item.getTid();
				// Only a non-empty tid opens the page. A tap on an item with an empty tid still
				// moves the highlight.
				if(!TextUtils.isEmpty(item.getTid())){
					Intent intent = new Intent(context, DetailWebView.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		});
		
	}

}
