/*
 * Adds a GetSearchData payload, the SearchData list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultSearchData extends BaseResponse {

	private GetSearchData data;

	public GetSearchData getData() {
		return data;
	}

	public void setData(GetSearchData data) {
		this.data = data;
	}
}
