/*
 * Serializable order record: number, payable amount, creation time, goods name, receiver details
 * and store name as text, plus the ordered goods as a nested GoodsInfo. GoodsInfo is Serializable
 * too, so the whole order can go into an Intent extra.
 */
package com.galbeza.chelipin.model;

import java.io.Serializable;

/**
 * One order of member/order.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_sn;
	/**
	 * Amount as text; parse it before any arithmetic.
	 */
	private String payable_amount;
	private String create_time;
	private String goods_name;
	private String accept_name;
	private String mobile;
	private String clientAddress;
	private String storename;
	private GoodsInfo order_goods;

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPayable_amount() {
		return payable_amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getAccept_name() {
		return accept_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public String getStorename() {
		return storename;
	}

	public GoodsInfo getOrder_goods() {
		return order_goods;
	}

}
