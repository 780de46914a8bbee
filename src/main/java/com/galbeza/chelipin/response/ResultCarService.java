/*
 * Adds a BackCarServiceBanner payload, a NewsBanner list, on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultCarService extends BaseResponse {

	private BackCarServiceBanner data;

	public BackCarServiceBanner getData() {
		return data;
	}

	public void setData(BackCarServiceBanner data) {
		this.data = data;
	}
	
}
