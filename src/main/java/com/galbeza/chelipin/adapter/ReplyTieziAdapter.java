/*
 * Each row shows the reply's author after 回复, its dateline, its message and the thread subject
 * after 主贴. The subject listener captures the bound item, so a tap uses that reply's tid to build
 * the forum viewthread address. The address is handed to DetailWebView as the "url" extra.
 */
package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.model.ReplayTiezi;

import java.util.List;

/**
 * List row for a reply; tapping the main-post title opens that thread in DetailWebView.
 */
public class ReplyTieziAdapter extends CommonAdapter<ReplayTiezi> {

	public ReplyTieziAdapter(Context context, List<ReplayTiezi> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_reply_tiezi;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position,
			final ReplayTiezi item) {
		TextView nameTv = viewHolder.findViewById(R.id.tv_name);
		TextView tv_time = viewHolder.findViewById(R.id.tv_time);
		TextView tv_content = viewHolder.findViewById(R.id.tv_content);
		TextView tv_main_tiezi = viewHolder.findViewById(R.id.tv_main_tiezi);
		nameTv.setText("回复:  " + item.getAuthor());
		tv_time.setText(item.getDateline());
		tv_content.setText(item.getMessage());
		tv_main_tiezi.setText("主贴:  " + item.getSubject());
		// Only the subject line gets a listener, so taps elsewhere on the row do nothing here.
		tv_main_tiezi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tid is appended as returned; string concatenation turns a null tid into
				// "tid=null".
				String url = "http://www.carshop.example/bbs/forum.php?mod=viewthread&tid="
						+ item.getTid();
				Intent intent = new Intent(context, DetailWebView.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});

	}

}
