package com.galbeza.chelipin.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.model.Comment;
import com.galbeza.chelipin.util.Utils;

import java.util.List;

public class CommentAdapter extends CommonAdapter<Comment> {
	public CommentAdapter(Context context, List<Comment> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_comment_list;
	}

	@Override
	public void bindView(ViewHolder viewHolder, int position, Comment item) {
		ImageView memPic = (ImageView) viewHolder.findViewById(R.id.mem_pic);
		TextView memNameTv = (TextView) viewHolder.findViewById(R.id.mem_name_tv);
		TextView commContentTv = (TextView) viewHolder.findViewById(R.id.mem_comm_tv);
		TextView commTimeTv = (TextView) viewHolder.findViewById(R.id.comm_time_tv);
		// The image is loaded only for a non-blank icon path. Otherwise the row shows the
		// placeholder, not a recycled row's old picture.
		if(item.getIco() != null && item.getIco().trim().length() > 0){
			getImageLoader().displayImage("http://api.carsite.example/" + item.getIco(), memPic);
		}else{
			getImageLoader().displayImage(null, memPic);
		}
		
		memNameTv.setText(item.getUser_name());
		commContentTv.setText(item.getContent());
		// A null time clears the previous row's text.
		if(item.getTime() != null){
			commTimeTv.setText(Utils.timeTransitions(item.getTime()));
		}else{
			commTimeTv.setText("");
		}
	}
}
