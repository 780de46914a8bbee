/*
 * Read-only entry of id, name and logo path, all text.
 */
package com.galbeza.chelipin.model;

/**
 * A car brand or model.
 */
public class CarInfo {

	private String id;
	private String name;
	private String logo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

}
