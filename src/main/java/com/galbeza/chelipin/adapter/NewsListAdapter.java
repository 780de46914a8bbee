/*
 * Lists articles with a picture, a title and a comment count. Tapping a row opens
 * NewsDetailActivity with the article id in the "id" extra. The adapter keeps its own Context for
 * starting that activity.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.NewsDetailActivity;
import com.galbeza.chelipin.model.Artical;

import java.util.List;

public class NewsListAdapter extends CommonAdapter<Artical> {
	private Context context;
	public NewsListAdapter(Context context, List<Artical> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_news_list;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final Artical item) {
		ImageView artPic = (ImageView) viewHolder.findViewById(R.id.item_pic);
		TextView artTitle = (TextView) viewHolder.findViewById(R.id.item_art_title);
		TextView artComNum = (TextView) viewHolder.findViewById(R.id.item_comment_num);
		// A null pic loads nothing, so the placeholder shows.
		getImageLoader().displayImage(item.getPic() == null ? null : "http://api.carsite.example/" + item.getPic(), artPic);
		artTitle.setText(item.getTitle());
		artComNum.setText(item.getNumber());
		// The listener sits on the row's root view, so the whole row responds to a tap. It is
		// replaced on every bind, so a recycled row opens the article it currently shows.
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row whose id is null does nothing when tapped.
				if(item.getId() != null){
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("id", item.getId());
					context.startActivity(intent);
				}
				
			}
		});
	}

}
