package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

/**
 * member/agreement: data is the agreement as HTML.
 */
public class ResultRegisterAgreement extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}

}
