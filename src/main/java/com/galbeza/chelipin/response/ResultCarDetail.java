/*
 * Adds a GetCarDetail payload, one CarDetail, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultCarDetail extends BaseResponse {

	private GetCarDetail data;

	public GetCarDetail getData() {
		return data;
	}

	public void setData(GetCarDetail data) {
		this.data = data;
	}

}
