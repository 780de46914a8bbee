/*
 * Reply envelope whose data is a plain list of OppData, for use as an AsyncRequest clazz.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

import java.util.List;

public class ResultOppData extends BaseResponse {

	private List<OppData> data;

	public List<OppData> getData() {
		return data;
	}

	public void setData(List<OppData> data) {
		this.data = data;
	}
}
