package com.galbeza.chelipin.model;

/**
 * A banner: content is the image path, link the page it opens.
 */
public class NewsBanner {

	private String content;
	private String link;

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

}
