/*
 * Holds the data part of an add-record reply: brand, product, merchant and sales lists. Gson fills
 * them by field name when ResultAddRecord is parsed.
 */
package com.galbeza.chelipin.model;

import java.util.List;

public class AddRecord {

	private List<BrandList> brand_list;
	
	private List<ProductList> product_list;

	/**
	 * 品牌列表
	 * @return
	 */
	public List<BrandList> getBrand_list() {
		return brand_list;
	}

	public void setBrand_list(List<BrandList> brand_list) {
		this.brand_list = brand_list;
	}

	/**
	 * 产品列表
	 * @return
	 */
	public List<ProductList> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<ProductList> product_list) {
		this.product_list = product_list;
	}
	
	/**
	 * 经销商列表
	 */
	private List<ProductList> merchant_list;

	public List<ProductList> getMerchant_list() {
		return merchant_list;
	}

	public void setMerchant_list(List<ProductList> merchant_list) {
		this.merchant_list = merchant_list;
	}

	/**
	 * Same element type as sales_list in SalesRecord.
	 */
	private List<OppData> sales_list;

	public List<OppData> getSales_list() {
		return sales_list;
	}

	public void setSales_list(List<OppData> sales_list) {
		this.sales_list = sales_list;
	}

	
	
}
