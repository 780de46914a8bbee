package com.galbeza.chelipin.model;

/**
 * A goods brand, category or car brand of the shop's filters.
 */
public class CarGoodsCate {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
