/*
 * Groups three CarGoodsCate lists, a total and a CarGoodsItem list into one payload; each field is
 * independent and stays null until its setter runs.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.CarGoodsCate;
import com.galbeza.chelipin.model.CarGoodsItem;

import java.util.List;

public class CarGoodsBack {

	/**
	 * band_arr and brand_arr are separate fields of the same type; setting one leaves the other
	 * unchanged.
	 */
	private List<CarGoodsCate> band_arr;
	private List<CarGoodsCate> brand_arr;
	private List<CarGoodsCate> cat_arr;

	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String total;

	private List<CarGoodsItem> list;

	public List<CarGoodsCate> getBand_arr() {
		return band_arr;
	}

	public void setBand_arr(List<CarGoodsCate> band_arr) {
		this.band_arr = band_arr;
	}

	public List<CarGoodsCate> getBrand_arr() {
		return brand_arr;
	}

	public void setBrand_arr(List<CarGoodsCate> brand_arr) {
		this.brand_arr = brand_arr;
	}

	public List<CarGoodsCate> getCat_arr() {
		return cat_arr;
	}

	public void setCat_arr(List<CarGoodsCate> cat_arr) {
		this.cat_arr = cat_arr;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<CarGoodsItem> getList() {
		return list;
	}

	public void setList(List<CarGoodsItem> list) {
		this.list = list;
	}

}
