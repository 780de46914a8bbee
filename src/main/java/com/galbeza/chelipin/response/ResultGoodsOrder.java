/*
 * Adds a BackGoodsOrder payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultGoodsOrder extends BaseResponse {

	private BackGoodsOrder data;

	public BackGoodsOrder getData() {
		return data;
	}

	public void setData(BackGoodsOrder data) {
		this.data = data;
	}

}
