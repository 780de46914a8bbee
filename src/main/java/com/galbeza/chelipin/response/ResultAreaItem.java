/*
 * Adds a BackAreaItem payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultAreaItem extends BaseResponse {
	private BackAreaItem data;

	public BackAreaItem getData() {
		return data;
	}

	public void setData(BackAreaItem data) {
		this.data = data;
	}

}
