package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Order;

import java.util.List;

/**
 * member/order: one page of the user's orders.
 */
public class ResultOrder extends BaseResponse {

	private List<Order> data;

	public List<Order> getData() {
		return data;
	}

}
