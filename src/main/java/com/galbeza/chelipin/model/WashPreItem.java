/*
 * Read-only booking: username, tel, address and res_time, all text with no parsing.
 */
package com.galbeza.chelipin.model;

/**
 * A car-wash booking.
 */
public class WashPreItem {

	private String username;
	private String tel;
	private String address;
	private String res_time;

	public String getUsername() {
		return username;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getRes_time() {
		return res_time;
	}

}
