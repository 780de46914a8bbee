/*
 * One flat type serves three answer shapes, so only the fields of the shape in use are filled and
 * the rest stay null. All values are text, and there are no setters.
 */
package com.galbeza.chelipin.model;

/**
 * A forum (title, tid) or a post: collected (title, description, date) or own (name, subject, dateline).
 */
public class Tiezi {

	private String tid;
	private String title;
	private String name;
	private String subject;
	private String description;
	private String date;
	private String dateline;
	/**
	 * Counts as text; parse them before comparing or adding.
	 */
	private String replies;
	private String views;
	private String favid;

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getSubject() {
		return subject;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getDateline() {
		return dateline;
	}

	public String getReplies() {
		return replies;
	}

	public String getViews() {
		return views;
	}

	public String getFavid() {
		return favid;
	}

}
