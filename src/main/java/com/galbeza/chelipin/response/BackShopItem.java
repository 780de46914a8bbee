/*
 * Holds one Shop under store, unlike BackShop, which holds a list.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Shop;

public class BackShopItem {

	private Shop store;

	public Shop getStore() {
		return store;
	}

	public void setStore(Shop store) {
		this.store = store;
	}

}
