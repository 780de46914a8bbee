package com.galbeza.chelipin.model;

/**
 * A brand of store/addLog.
 */
public class BrandList {

	private String name;

	public String getName() {
		return name;
	}

}
