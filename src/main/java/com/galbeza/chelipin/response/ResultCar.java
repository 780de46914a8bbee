/*
 * Adds a CarGetData payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultCar extends BaseResponse {

	private CarGetData data;

	public CarGetData getData() {
		return data;
	}

	public void setData(CarGetData data) {
		this.data = data;
	}

}
