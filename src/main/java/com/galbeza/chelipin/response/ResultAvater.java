package com.galbeza.chelipin.response;

/**
 * Avatar upload: data is the new avatar path.
 */
public class ResultAvater extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}

}
