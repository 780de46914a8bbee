/*
 * Adds a ResultCarNews payload, the news lists and paging, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultNewsList extends BaseResponse {

	private ResultCarNews data;

	public ResultCarNews getData() {
		return data;
	}

	public void setData(ResultCarNews data) {
		this.data = data;
	}

}
