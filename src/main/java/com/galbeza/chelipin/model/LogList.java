/*
 * Read-only sales record: sales_name, name, mobile_phone, car_sn, product and add_time, every one
 * kept as text.
 */
package com.galbeza.chelipin.model;

/**
 * A sales record; add_time in seconds.
 */
public class LogList {

	private String sales_name;
	private String name;
	private String mobile_phone;
	private String car_sn;
	private String product;
	/**
	 * Seconds as text; multiply by 1000 before building a Java Date, which counts milliseconds.
	 */
	private String add_time;

	public String getSales_name() {
		return sales_name;
	}

	public String getName() {
		return name;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getCar_sn() {
		return car_sn;
	}

	public String getProduct() {
		return product;
	}

	public String getAdd_time() {
		return add_time;
	}

}
