/*
 * Response type that adds a BackArea payload, stored in the field data, to BaseResponse.
 */
package com.galbeza.chelipin.util;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultArea extends BaseResponse {
	
	private BackArea data;
	
	public BackArea getData() {
		return data;
	}
	public void setData(BackArea data) {
		this.data = data;
	}
	
	
}
