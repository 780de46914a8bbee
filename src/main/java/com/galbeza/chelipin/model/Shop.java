/*
 * Serializable shop record with id, name, address, description, coordinates, phone and thumbnail,
 * so it can be passed in an Intent extra.
 */
package com.galbeza.chelipin.model;

import java.io.Serializable;

/**
 * A member or 4S shop; lat and lng are numbers in text.
 */
public class Shop implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String address;
	private String content;
	/**
	 * Kept as text, so a geo Uri is built by plain joining: "30.5" and "114.3" give
	 * "geo:30.5,114.3".
	 */
	private String lat;
	private String lng;
	private String tel;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getTel() {
		return tel;
	}

	public String getThumb() {
		return thumb;
	}

}
