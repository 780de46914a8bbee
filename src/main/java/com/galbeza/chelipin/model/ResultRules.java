/*
 * Reply envelope whose data is a ShopsRules, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultRules extends BaseResponse {

	private ShopsRules data;

	public ShopsRules getData() {
		return data;
	}

	public void setData(ShopsRules data) {
		this.data = data;
	}
}
