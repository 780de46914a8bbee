/*
 * Adds a BackShopItem payload, a single Shop, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultShop extends BaseResponse {

	private BackShopItem data;

	public BackShopItem getData() {
		return data;
	}

	public void setData(BackShopItem data) {
		this.data = data;
	}

}
