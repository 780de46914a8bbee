package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.User;

/**
 * member/login and member/show: the user.
 */
public class ResultUser extends BaseResponse {

	private User data;

	public User getData() {
		return data;
	}

}
