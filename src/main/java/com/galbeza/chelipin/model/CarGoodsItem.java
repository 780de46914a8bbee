/*
 * Read-only goods row: id, name, image path and shop price, all kept as text.
 */
package com.galbeza.chelipin.model;

/**
 * One goods of the shop's list.
 */
public class CarGoodsItem {

	private String id;
	private String name;
	private String list_img;
	private String shop_price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getList_img() {
		return list_img;
	}

	public String getShop_price() {
		return shop_price;
	}

}
