/*
 * Reply envelope whose data is a ShopsInfo, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultShopsInfo extends BaseResponse {
	private ShopsInfo data;

	public ShopsInfo getData() {
		return data;
	}

	public void setData(ShopsInfo data) {
		this.data = data;
	}
}
