package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.GoodsInfo;

/**
 * Data of ResultGoodsOrder: the goods being ordered.
 */
public class BackGoodsOrder {

	private GoodsInfo goods;

	public GoodsInfo getGoods() {
		return goods;
	}

}
