/*
 * Receives the outcome of an AsyncRequest, tagged with that request's type.
 */
package com.galbeza.chelipin.http;

public interface RequestCallBack {

	void onSuccess(Object t, int type);
	
	void onFailure(String strMsg, int type);
}
