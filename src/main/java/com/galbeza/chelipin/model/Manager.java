package com.galbeza.chelipin.model;

/**
 * The store manager shown on the store hub.
 */
public class Manager {

	private String name;
	private String integral;
	private String thumb;

	public String getName() {
		return name;
	}

	public String getIntegral() {
		return integral;
	}

	public String getThumb() {
		return thumb;
	}

}
