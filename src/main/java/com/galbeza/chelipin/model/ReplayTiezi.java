package com.galbeza.chelipin.model;

/**
 * One of the user's replies, with the post it answers.
 */
public class ReplayTiezi {

	private String tid;
	private String author;
	private String dateline;
	private String message;
	private String subject;

	public String getTid() {
		return tid;
	}

	public String getAuthor() {
		return author;
	}

	public String getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}

	public String getSubject() {
		return subject;
	}

}
