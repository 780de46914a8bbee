/*
 * Adds a ResultUpdateData payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultUpdate extends BaseResponse {
	private ResultUpdateData data;

	public ResultUpdateData getData() {
		return data;
	}

	public void setData(ResultUpdateData data) {
		this.data = data;
	}

}
