/*
 * Adds a BackReplyTiezi payload, a ReplayTiezi list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultReplyTiezi extends BaseResponse {

	private BackReplyTiezi data;

	public BackReplyTiezi getData() {
		return data;
	}

	public void setData(BackReplyTiezi data) {
		this.data = data;
	}
}
