/*
 * Adds a GoodsInfoBack payload, one GoodsInfo, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultGoodsInfo extends BaseResponse {

	private GoodsInfoBack data;

	public GoodsInfoBack getData() {
		return data;
	}

	public void setData(GoodsInfoBack data) {
		this.data = data;
	}

}
