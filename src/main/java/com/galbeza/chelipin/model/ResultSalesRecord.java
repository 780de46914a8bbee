/*
 * Reply envelope whose data is a SalesRecord, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultSalesRecord extends BaseResponse {

	private SalesRecord data;

	public SalesRecord getData() {
		return data;
	}

	public void setData(SalesRecord data) {
		this.data = data;
	}
}
