/*
 * Adds a HomeGetData payload, the banner focus list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultBanner extends BaseResponse {

	private HomeGetData data;

	public HomeGetData getData() {
		return data;
	}

	public void setData(HomeGetData data) {
		this.data = data;
	}

}
