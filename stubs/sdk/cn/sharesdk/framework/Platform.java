// Stand-in for ShareSDK's Platform: share() keeps the params (readable by getShareParams) and
// reports a finished share to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9; // the action reported for a share

	private final String name;
	private PlatformActionListener listener;
	private ShareParams shareParams;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports completion at once on the caller's thread without sharing anything, unlike ShareSDK,
	 * which sends the share to the platform before it reports an outcome.
	 */
	public void share(ShareParams params) {
		shareParams = params;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** The params of the last share. */
	public ShareParams getShareParams() {
		return shareParams;
	}

	/** What to share. */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String url;
		private String site;
		private String siteUrl;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSite() {
			return site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public String getSiteUrl() {
			return siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public int getShareType() {
			return shareType;
		}
	}
}
