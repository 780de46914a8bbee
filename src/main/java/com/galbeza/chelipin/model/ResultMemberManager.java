/*
 * Reply envelope whose data is a ManagerId, for use as the clazz of an AsyncRequest.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

/**
 * 会员经营的门店列表
 * 
 * 
 */
public class ResultMemberManager extends BaseResponse {

	private ManagerId data;

	public ManagerId getData() {
		return data;
	}

	public void setData(ManagerId data) {
		this.data = data;
	}

}
