/*
 * Holds a list of Shop entries under store; it is null until setStore is called.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Shop;

import java.util.List;

public class BackShop {

	private List<Shop> store;

	public List<Shop> getStore() {
		return store;
	}

	public void setStore(List<Shop> store) {
		this.store = store;
	}

}
