package com.galbeza.chelipin.model;

/**
 * A product or merchant type of store/addLog.
 */
public class ProductList {

	private String name;

	public String getName() {
		return name;
	}

}
