/*
 * Adds a GetProvinceData payload on top of BaseResponse.
 */
package com.galbeza.chelipin.response;

public class ResultProvince extends BaseResponse {
	private GetProvinceData data;

	public GetProvinceData getData() {
		return data;
	}

	public void setData(GetProvinceData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints only data, not any fields inherited from BaseResponse.
		return "ResultProvince [data=" + data + "]";
	}
}
