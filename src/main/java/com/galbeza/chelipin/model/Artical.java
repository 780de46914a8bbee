/*
 * Read-only holder of an article's id, title, picture path, number, body and creation time, each
 * kept as text.
 */
package com.galbeza.chelipin.model;

/**
 * A news article: list row or news/info's article.
 */
public class Artical {

	private String id;
	private String title;
	private String pic;
	private String number;
	private String content;
	private String create_time;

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

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

}
