/*
 * Shows a full-screen share menu that posts the content held in a ShareModel to several ShareSDK
 * platforms and reports progress in the status bar. Each platform button set up in onCreate builds
 * Platform.ShareParams from the model, registers this dialog as the platform's action listener and
 * starts the share. The Tencent Weibo button goes through showOnekeyshare instead. The listener
 * callbacks wrap each outcome in a Message and pass it through UIHandler to handleMessage, which
 * turns it into a notification via showNotification. setShareModel must be called before any share
 * button is pressed, because every share path reads shareModel.
 */
package com.galbeza.chelipin.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.share.OnekeyShare;
import com.galbeza.chelipin.util.MyToast;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.HashMap;

public class ShareMenuDialog extends FullScreenDialog implements
		PlatformActionListener, Handler.Callback,IWeiboHandler.Response {
	/**
	 * MSG_* values go in msg.what for handleMessage; CALLBACK_* values go in msg.arg1 of an
	 * MSG_ACTION_CCALLBACK message and record which listener method fired.
	 */
	private static final int MSG_ACTION_CCALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int CALLBACK_DONE = 10;
	private static final int CALLBACK_ERROR = 11;
	private static final int CALLBACK_CANCEL = 12;

	private Context mContext;
	/**
	 * Content to share. It is null until setShareModel is called, and every share click
	 * dereferences it.
	 */
	private ShareModel shareModel;

	public ShareMenuDialog(Context context) {
		super(context, R.style.ActionSheetDialogStyle);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout_dialog);
		// ShareSDK is initialised each time the dialog is created, before any platform lookup in
		// the click handlers below.
		ShareSDK.initSDK(mContext);
		// 设置通信链接的最大超时时间
		ShareSDK.setConnTimeout(5000);
		// 设置数据读取的最大超时时间
		ShareSDK.setReadTimeout(10000);
		findViewById(R.id.btn_cancel_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}

				});
		findViewById(R.id.sina_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each direct-share handler closes the menu first, then starts the share
						// and posts a "sharing" notification that is cancelled after 2000 ms. The
						// outcome replaces it later through the listener callbacks.
						dismiss();
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setText(shareModel.getText());
						sp.setImageUrl(shareModel.getImage());
						Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
						sina.setPlatformActionListener(ShareMenuDialog.this);
						sina.share(sp);
						showNotification(2000,
								mContext.getString(R.string.sharing));
					}
				});
		findViewById(R.id.qq_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareModel.getTitle());
						sp.setTitleUrl(shareModel.getTitleUrl());
						sp.setText(shareModel.getText());
						sp.setImageUrl(shareModel.getImage());
						Platform qq = ShareSDK.getPlatform(QQ.NAME);
						qq.setPlatformActionListener(ShareMenuDialog.this);
						qq.share(sp);
						showNotification(2000,
								mContext.getString(R.string.sharing));
					}
				});

		findViewById(R.id.qzone_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareModel.getTitle());
						sp.setTitleUrl(shareModel.getTitleUrl());
						sp.setText(shareModel.getText());
						sp.setImageUrl(shareModel.getImage());
						// QZone also needs a site name and site URL, which are filled from the
						// model's title and title URL.
						sp.setSite(shareModel.getTitle());
						sp.setSiteUrl(shareModel.getTitleUrl());
						Platform qzone = ShareSDK.getPlatform(QZone.NAME);
						qzone.setPlatformActionListener(ShareMenuDialog.this);
						qzone.share(sp);
						showNotification(2000,
								mContext.getString(R.string.sharing));
					}
				});

		findViewById(R.id.wechat_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Platform.ShareParams wechat = new Platform.ShareParams();
						wechat.setTitle(shareModel.getTitle());
						wechat.setText(shareModel.getText());
						wechat.setImageUrl(shareModel.getImage());
						// WeChat shares a webpage whose link is the app_url string resource rather
						// than the model's title URL; the Moments handler below does the same.
						wechat.setUrl(mContext.getString(R.string.app_url));
						wechat.setShareType(Platform.SHARE_WEBPAGE);
						wechat.setSiteUrl(mContext.getString(R.string.app_url));

						Platform weixin = ShareSDK.getPlatform(mContext,
								Wechat.NAME);
						weixin.setPlatformActionListener(ShareMenuDialog.this);
						weixin.share(wechat);
						showNotification(2000,
								mContext.getString(R.string.sharing));
					}
				});
		findViewById(R.id.moments_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Platform.ShareParams wechatMoments = new Platform.ShareParams();
						wechatMoments.setTitle(shareModel.getTitle());
						wechatMoments.setText(shareModel.getText());
						wechatMoments.setImageUrl(shareModel.getImage());
						wechatMoments.setUrl(mContext.getString(R.string.app_url));
						wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
						wechatMoments.setSiteUrl(mContext.getString(R.string.app_url));

						Platform weixin = ShareSDK.getPlatform(mContext,
								WechatMoments.NAME);
						weixin.setPlatformActionListener(ShareMenuDialog.this);
						weixin.share(wechatMoments);
						showNotification(2000,
								mContext.getString(R.string.sharing));
					}
				});

		findViewById(R.id.tencentweibo_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the buttons above, this share is shown through OnekeyShare in
						// dialog mode, not through a direct platform call with this listener.
						showOnekeyshare(TencentWeibo.NAME, false);
					}
				});
		findViewById(R.id.click_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * Dismisses the menu and hands the model's text and image to OnekeyShare. A null platform
	 * skips setPlatform, so no platform is preselected by this method.
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		dismiss();
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		oks.setDialogMode();
		// 分享文本
		oks.setText(shareModel.getText());
		oks.setImageUrl(shareModel.getImage());
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(mContext);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Listener callbacks only package the outcome: arg1 holds the CALLBACK_* code, arg2 the
		// action and obj the platform. UIHandler then delivers the message to handleMessage on
		// this dialog.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = CALLBACK_CANCEL;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = CALLBACK_DONE;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = CALLBACK_ERROR;
		msg.arg2 = action;
		// Here obj holds the Throwable rather than the platform, because handleMessage picks the
		// message text from the exception's class name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_ACTION_CCALLBACK: {
				switch (msg.arg1) {
					case CALLBACK_DONE: {
						showNotification(2000,
								mContext.getString(R.string.share_completed));
						break;
					}
					case CALLBACK_ERROR: {
						// Matching is by simple class name. For example,
						// WechatClientNotExistException shows wechat_client_inavailable, and any
						// class not listed shows share_failed.
						String expName = msg.obj.getClass().getSimpleName();
						if ("WechatClientNotExistException".equals(expName)
								|| "WechatTimelineNotSupportedException"
								.equals(expName)
								|| "WechatFavoriteNotSupportedException"
								.equals(expName)) {
							showNotification(2000, mContext
									.getString(R.string.wechat_client_inavailable));
						} else if ("QQClientNotExistException".equals(expName)) {
							showNotification(2000,
									mContext.getString(R.string.qq_client_inavailable));
						} else {
							showNotification(2000,
									mContext.getString(R.string.share_failed));
						}
						break;
					}
					case CALLBACK_CANCEL: {
						showNotification(2000,
								mContext.getString(R.string.share_canceled));
						break;
					}
				}
				break;
			}
			// This message is the delayed cancel posted by showNotification; arg1 carries the
			// notification id and obj the manager.
			case MSG_CANCEL_NOTIFY: {
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
				break;
			}
		}
		return false;
	}

	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) {
		// Posts a notification under one fixed id, so each call replaces the previous one. When
		// cancelTime is positive, it schedules MSG_CANCEL_NOTIFY to remove the notification after
		// that many milliseconds. Because the id is shared, a scheduled cancel also removes any
		// later notification still showing, e.g. "sharing" posted at 0 ms and "completed" at 500
		// ms both vanish at 2000 ms. Any exception is printed and swallowed.
		try {
			Context app = mContext.getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher, text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, mContext.getString(R.string.share), text, pi);
			// FLAG_AUTO_CANCEL also removes the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShareModel(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps Weibo SDK response codes 0, 1 and 2 to success, cancel and failure toasts; any
		// other code shows nothing.
		switch (baseResp.errCode) {
			case 0:
				MyToast.showToast(mContext, "成功");
				break;
			case 1:
				MyToast.showToast(mContext,"取消");
				break;
			case 2:
				MyToast.showToast(mContext,"失败");
				break;
		}
	}
}
