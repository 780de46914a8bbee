/*
 * Adds a GetInfringeQueryData payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultInfringeQuery extends BaseResponse {
	private GetInfringeQueryData data;

	public GetInfringeQueryData getData() {
		return data;
	}

	public void setData(GetInfringeQueryData data) {
		this.data = data;
	}

}
