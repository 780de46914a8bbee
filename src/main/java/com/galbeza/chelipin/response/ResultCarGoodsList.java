/*
 * Adds a CarGoodsBack payload, filters plus a goods list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultCarGoodsList extends BaseResponse {

	private CarGoodsBack data;

	public CarGoodsBack getData() {
		return data;
	}

	public void setData(CarGoodsBack data) {
		this.data = data;
	}

}
