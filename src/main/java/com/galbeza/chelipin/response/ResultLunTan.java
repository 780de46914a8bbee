/*
 * Adds a BackLunTanList payload, the Tiezi forum list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultLunTan extends BaseResponse {

	private BackLunTanList data;

	public BackLunTanList getData() {
		return data;
	}

	public void setData(BackLunTanList data) {
		this.data = data;
	}
}
