/*
 * Adds a BackShop payload, a Shop list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultShopList extends BaseResponse {

	private BackShop data;

	public BackShop getData() {
		return data;
	}

	public void setData(BackShop data) {
		this.data = data;
	}

}
