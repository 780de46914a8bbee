/*
 * Binds one violation notice per row (index, date, area, fen, money, act and handled state) and
 * lets the user mark it handled. The row button opens a confirm dialog. Confirming posts the
 * constructor's user id and the item id to the server. On success the item and the row's status
 * label change, and the button stops taking clicks. The label is read from the item's handled
 * field, so it stays correct when the row is bound again.
 */
package com.galbeza.chelipin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galbeza.chelipin.MApplication;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.model.NotificationMessage;
import com.galbeza.chelipin.view.CustomDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NotificationAdapter extends CommonAdapter<NotificationMessage>{

	private MApplication application;
	private String userId;
	private List<NotificationMessage> datas;
	public Context context;
	/**
	 * id is kept as userId and sent as user_id with each mark-handled request.
	 */
	public NotificationAdapter(Context context, List<NotificationMessage> datas,String id) {
		super(context, datas);
		this.datas = datas;
		this.context=context;
		this.userId=id;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_notification;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void bindView(ViewHolder viewHolder, int position,
			final NotificationMessage item) {
		// mIndex, mHandled and btn are final because the click and response callbacks below
		// capture them and update this row view directly.
		final TextView mIndex = viewHolder.findViewById(R.id.tv_inf_index);
		TextView mDate=viewHolder.findViewById(R.id.tv_inf_date);
		TextView mArea=viewHolder.findViewById(R.id.tv_inf_area);
		TextView mFen=viewHolder.findViewById(R.id.tv_inf_fen);
		TextView mMoney=viewHolder.findViewById(R.id.tv_inf_money);
		final TextView mHandled=viewHolder.findViewById(R.id.tv_inf_handled);
		TextView mAct=viewHolder.findViewById(R.id.tv_inf_act);
		final TextView btn = viewHolder.findViewById(R.id.btn_chuli);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder=new CustomDialog.Builder(context);
				// The message warns that confirming only hides this notice and does not settle the
				// violation itself.
				builder.setMessage("处理违章信息？点击确认只会不显示本条消息，实际并不会处理您的违章记录！");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes before the request is sent, and nothing signals that
						// the request is running.
						dialog.dismiss();
						application=new MApplication();
						new AsyncRequest(context);
						AjaxParams params=new AjaxParams();
						params.put("user_id", userId);
						// item is the object bound to this row, so its id names the notice the
						// server should mark.
						params.put("id", item.getId());
						FinalHttp request_end=new FinalHttp();
						request_end.post("http://www.carshop.example/index.php?m=app&c=Member&a=editSystem",params, new AjaxCallBack<String>(){

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Failure only runs the base handler, so the item, label and
								// button keep their state and the user can confirm again.
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								// The item is marked too, so a rebound row still shows it handled.
								item.setHandled("1");
								mHandled.setText("已处理");
								btn.setClickable(false);
							}
							
						});
					}
				});
				// Cancel only closes the dialog and sends nothing.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		// The index is 1-based: position 0 shows 序号：1.
		mIndex.setText("序号："+(position+1));
		// Each getter result goes through toString, so a null field throws here rather than
		// showing empty text.
		mDate.setText(item.getDate().toString());
		mAct.setText(item.getAct().toString());
		mArea.setText(item.getArea().toString());
		mFen.setText(item.getFen().toString());
		mMoney.setText(item.getMoney().toString());
		// Only the exact string "1" counts as handled, the same value onSuccess stores; null or
		// any other value shows 未处理.
		if("1".equals(item.getHandled())){
			mHandled.setText("已处理");
		}else{
			mHandled.setText("未处理");
		}
	}

}
