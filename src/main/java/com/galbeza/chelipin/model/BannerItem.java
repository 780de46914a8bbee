/*
 * Read-only pair of a banner image path and a target url.
 */
package com.galbeza.chelipin.model;

/**
 * A home banner.
 */
public class BannerItem {

	private String pic;
	private String url;

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

}
