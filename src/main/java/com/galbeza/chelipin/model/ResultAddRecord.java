/*
 * Reply envelope whose data is an AddRecord, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultAddRecord extends BaseResponse {
	private AddRecord data;

	public AddRecord getData() {
		return data;
	}

	public void setData(AddRecord data) {
		this.data = data;
	}
}
