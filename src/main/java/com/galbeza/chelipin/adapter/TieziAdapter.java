/*
 * Binds forum thread rows in two modes chosen by setType. "collect_tiezi" shows a favourite's
 * title, description and date with a delete icon. Any other type shows name, subject and dateline
 * with the icon hidden. Deleting asks for confirmation and sends the favourite id to the server;
 * on success it removes the item from the held list by position and redraws. Tapping a row with a
 * tid opens the thread page in DetailWebView.
 */
package com.galbeza.chelipin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.DetailWebView;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.Tiezi;
import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.util.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TieziAdapter extends CommonAdapter<Tiezi> {
	private String type;
	private Context context;
	/**
	 * The list passed to the constructor; a confirmed delete removes from this reference.
	 */
	private List<Tiezi> datas;

	public TieziAdapter(Context context, List<Tiezi> datas) {
		super(context, datas);
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_tiezi;
	}

	/**
	 * position is final because the delete callback removes by it; it is the position at bind
	 * time.
	 */
	@Override
	public void bindView(ViewHolder viewHolder, final int position,
			final Tiezi item) {
		TextView nameTv = viewHolder.findViewById(R.id.tv_name);
		TextView tv_time = viewHolder.findViewById(R.id.tv_time);
		TextView tv_content = viewHolder.findViewById(R.id.tv_content);
		TextView comment_tv = viewHolder.findViewById(R.id.comment_tv);
		TextView click_tv = viewHolder.findViewById(R.id.click_tv);
		ImageView del_img = viewHolder.findViewById(R.id.del_img);
		if ("collect_tiezi".equals(type)) {
			nameTv.setText(item.getTitle());
			tv_content.setText(item.getDescription());
			tv_time.setText(item.getDate());
		} else {
			nameTv.setText(item.getName());
			tv_content.setText(item.getSubject());
			tv_time.setText(item.getDateline());
			// Outside collect mode the icon is hidden here, and the click handler checks the type
			// again, so a tap would do nothing.
			del_img.setVisibility(View.GONE);
		}

		comment_tv.setText(item.getReplies());
		click_tv.setText(item.getViews());
		del_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// type is read when the icon is tapped, not when the row was bound.
				if ("collect_tiezi".equals(type)) {
					new AlertDialog.Builder(context)
							.setTitle(R.string.hint).setMessage("确定要删除吗")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The request carries favid, the favourite's id, not the
									// thread's tid.
									AsyncRequest request = new AsyncRequest(
											context);
									Map<String, String> params = new HashMap<String, String>();
									params.put("id", item.getFavid());
									request.get("http://www.carshop.example/index.php?m=app&c=collection&a=delthread",
											params, BaseResponse.class,
											new RequestCallBack() {

												@Override
												public void onSuccess(
														Object result, int type) {
													// The result is cast to BaseResponse, the class
													// passed to get. Its message is toasted, and the row
													// is removed whatever that message says.
													BaseResponse response = (BaseResponse) result;
													MyToast.showToast(context,
															response.getMsg());
													// Removes by the bound index; for example,
													// confirming on the third row removes index 2, then
													// the list redraws.
													datas.remove(position);
													notifyDataSetChanged();
												}

												@Override
												public void onFailure(
														String errMsg, int type) {
													// On failure only the error text is shown and the
													// list stays as it is.
													MyToast.showToast(context,
															errMsg);
												}
											});
								}
							}).show();
				}
			}
		});

		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty tid makes the tap do nothing.
				if (!TextUtils.isEmpty(item.getTid())) {
					String url = "http://www.carshop.example/bbs/forum.php?mod=viewthread&tid="
							+ item.getTid();
					Intent intent = new Intent(context, DetailWebView.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Only rows bound after this call use the new type, since this does not redraw the list.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
