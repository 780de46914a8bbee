/*
 * Read-only category id and name, both text.
 */
package com.galbeza.chelipin.model;

/**
 * A news category.
 */
public class NewsCate {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
