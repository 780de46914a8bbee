/*
 * Wrapper that holds one Store under the key store.
 */
package com.galbeza.chelipin.model;

/**
 * Data of ResultShopsInfo.
 */
public class ShopsInfo {

	private Store store;

	public Store getStore() {
		return store;
	}

}
