/*
 * Violation notice with every field as text. Only handled has a setter, so it is the one field
 * that can change after the object is built.
 */
package com.galbeza.chelipin.model;

/**
 * A violation notice of Member/system; handled "1" means dealt with.
 */
public class NotificationMessage {

	private String id;
	private String date;
	private String act;
	private String area;
	private String fen;
	private String money;
	private String handled;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getAct() {
		return act;
	}

	public String getArea() {
		return area;
	}

	public String getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}

	public String getHandled() {
		return handled;
	}

	/**
	 * Stores the string as given, with no check that it is "1" or anything else.
	 */
	public void setHandled(String handled) {
		this.handled = handled;
	}

}
