package com.galbeza.chelipin.model;

/**
 * A salesperson of the store.
 */
public class OppData {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
