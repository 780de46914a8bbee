/*
 * Read-only city: name, code and abbreviation as text; Province holds a list of these.
 */
package com.galbeza.chelipin.model;

/**
 * A city of violate/index.
 */
public class City {

	private String city_name;
	private String city_code;
	private String abbr;

	public String getCity_name() {
		return city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public String getAbbr() {
		return abbr;
	}

}
