package com.galbeza.chelipin.response;

/**
 * Status part of every answer: success is 1 when the call went through, msg says why not.
 */
public class BaseResponse {

	/**
	 * success is 0 unless the answer sets it, so a missing flag reads as not successful.
	 */
	private int success;
	private String msg;

	public int getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

}
