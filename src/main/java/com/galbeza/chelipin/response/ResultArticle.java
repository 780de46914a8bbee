/*
 * Adds a BackArticle payload named data on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultArticle extends BaseResponse {

	private BackArticle data;

	public BackArticle getData() {
		return data;
	}

	public void setData(BackArticle data) {
		this.data = data;
	}
}
