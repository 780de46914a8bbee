/*
 * Adds a BackCollectionTiezi payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultCollectionTiezi extends BaseResponse {

	private BackCollectionTiezi data;

	public BackCollectionTiezi getData() {
		return data;
	}

	public void setData(BackCollectionTiezi data) {
		this.data = data;
	}
}
