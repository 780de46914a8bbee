/*
 * Adds a BackCommentList payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultComments extends BaseResponse {

	private BackCommentList data;

	public BackCommentList getData() {
		return data;
	}

	public void setData(BackCommentList data) {
		this.data = data;
	}

}
