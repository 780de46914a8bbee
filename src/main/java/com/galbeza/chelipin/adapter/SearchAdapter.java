/*
 * Binds search results as news rows: title, picture loaded from the shop host by relative path,
 * and a number shown as text. Tapping the whole row opens NewsDetailActivity with the result id
 * under the "id" extra.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.NewsDetailActivity;
import com.galbeza.chelipin.model.SearchData;

import java.util.List;

public class SearchAdapter extends CommonAdapter<SearchData> {

	private Context context;
	private List<SearchData> list;
	
	public SearchAdapter(Context context, List<SearchData> datas) {
		super(context, datas);
		this.context=context;
		this.list=datas;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_news_list;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, final SearchData item) {
		TextView tv =  viewHolder.findViewById(R.id.item_art_title);
		TextView num = viewHolder.findViewById(R.id.item_comment_num);
		ImageView iv =  viewHolder.findViewById(R.id.item_pic);
		tv.setText(item.getTitle().toString());
		getImageLoader().displayImage("http://www.carshop.example/" + item.getPic(), iv);
		// A null number shows "0". Any other value is turned into text by concatenation with an
		// empty string.
		if(item.getNumber()==null){
			num.setText("0");
		}else{
			num.setText(""+item.getNumber());
		}
		// The listener covers the whole row view. A result with a null id ignores the tap and
		// opens nothing.
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.getId() != null) {
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("id", item.getId());
					context.startActivity(intent);
				}
			}
		});
	}

}
