package com.galbeza.chelipin.view;

/**
 * What ShareMenuDialog shares: a title, its link, a text and an image url.
 */
public class ShareModel {

	/**
	 * Every field is null until set; no defaults or checks are applied.
	 */
	private String title;
	private String titleUrl;
	private String text;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
