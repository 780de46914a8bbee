package com.galbeza.chelipin.model;

/**
 * A comment on an article; time in seconds.
 */
public class Comment {

	private String ico;
	private String user_name;
	private String content;
	/**
	 * The time is in seconds, while a Java Date takes milliseconds. For example, "1400000000"
	 * means 1400000000000 ms.
	 */
	private String time;

	public String getIco() {
		return ico;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

}
