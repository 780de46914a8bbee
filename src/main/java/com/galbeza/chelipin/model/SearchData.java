/*
 * Read-only search row: id, title, picture path and number, all text; these are the same fields as
 * an Artical list row.
 */
package com.galbeza.chelipin.model;

/**
 * A search/index row.
 */
public class SearchData {

	private String id;
	private String title;
	private String pic;
	private String number;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getNumber() {
		return number;
	}

}
