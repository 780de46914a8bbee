/*
 * Reply envelope whose data is a PointsData, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

public class ResultPoints extends BaseResponse {

	private PointsData data;

	public PointsData getData() {
		return data;
	}

	public void setData(PointsData data) {
		this.data = data;
	}

}
