/*
 * Shares the text and image url collected by the setters straight to the platform named by
 * setPlatform, with no screen of its own, and reports the result as a status-bar notice. Call the
 * setters first, then show. show resolves the platform through ShareSDK, registers this object as
 * its listener and starts the share. ShareSDK then calls onComplete, onError or onCancel, and each
 * one posts a notice with the icon and title given to setNotification and a message for that
 * result.
 */
package com.galbeza.chelipin.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galbeza.chelipin.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：把文字和图片直接分享到指定平台，结果显示在通知栏。
 * It has no edit page or platform grid, so setSilent and setDialogMode change nothing.
 */
public class OnekeyShare implements PlatformActionListener {
	// Same id as ShareMenuDialog's notices, so each replaces the previous one.
	private static final int NOTIFY_ID = 165191050;

	/**
	 * The application context is saved by show, so a notice posted later from a callback does not
	 * keep an activity alive.
	 */
	private Context context;
	private int notifyIcon;
	private String notifyTitle;
	private String platform;
	/**
	 * Filled by setText and setImageUrl and passed whole to Platform.share; the same object is
	 * reused if show is called again.
	 */
	private final Platform.ShareParams params = new Platform.ShareParams();

	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setDialogMode() {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		// Stored before the share starts because showNotification reads it when the result
		// arrives.
		this.context = context.getApplicationContext();
		// platform is the name given to setPlatform, so setPlatform must be called before show.
		Platform p = ShareSDK.getPlatform(context, platform);
		p.setPlatformActionListener(this);
		p.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showNotification(R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		showNotification(R.string.share_failed);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showNotification(R.string.share_canceled);
	}

	/**
	 * Builds a notice that clears itself when tapped, using the icon and title from
	 * setNotification and the given string resource as its text.
	 */
	private void showNotification(int textId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(notifyIcon)
				.setContentTitle(notifyTitle)
				.setContentText(context.getString(textId))
				.setAutoCancel(true)
				.build();
		nm.notify(NOTIFY_ID, notification);
	}
}
