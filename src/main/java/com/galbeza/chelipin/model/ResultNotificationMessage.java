/*
 * Reply envelope whose data is a GetNotificationMessage, used as the clazz when AsyncRequest
 * parses the JSON reply.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;
import com.galbeza.chelipin.response.GetNotificationMessage;

public class ResultNotificationMessage extends BaseResponse {

	private GetNotificationMessage data;

	public GetNotificationMessage getData() {
		return data;
	}

	public void setData(GetNotificationMessage data) {
		this.data = data;
	}

}
