/*
 * Holds one GoodsInfo under info; it is null until setInfo is called.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.GoodsInfo;

public class GoodsInfoBack {

	private GoodsInfo info;

	public GoodsInfo getInfo() {
		return info;
	}

	public void setInfo(GoodsInfo info) {
		this.info = info;
	}

}
