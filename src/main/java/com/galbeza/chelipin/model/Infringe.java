/*
 * Read-only violation record: date, act, area, code, fen, money and handled, all text with no
 * parsing, so the caller converts anything it needs as a number.
 */
package com.galbeza.chelipin.model;

/**
 * A violation found by violate/search; handled "1" means dealt with.
 */
public class Infringe {

	private String date;
	private String act;
	private String area;
	private String code;
	private String fen;
	private String money;
	private String handled;

	public String getDate() {
		return date;
	}

	public String getAct() {
		return act;
	}

	public String getArea() {
		return area;
	}

	public String getCode() {
		return code;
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

}
