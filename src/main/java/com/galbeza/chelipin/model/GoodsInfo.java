/*
 * Read-only Serializable goods record: id, name, image paths, price and count, all as text; Order
 * embeds one.
 */
package com.galbeza.chelipin.model;

import java.io.Serializable;

/**
 * Goods of an order or of goods/detail; list_img is comma-separated.
 */
public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * GoodsDetailActivity splits this on commas and shows only the first entry.
	 */
	private String list_img;
	private String shop_price;
	private String goods_num;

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

	public String getGoods_num() {
		return goods_num;
	}

}
