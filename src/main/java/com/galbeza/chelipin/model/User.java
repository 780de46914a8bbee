/*
 * User record with every value as text. Only true_name, ico, qq, birthday, province, city and
 * district_id have setters, so edited profile values can be written back into the object. The
 * other fields change only when a new object replaces this one.
 */
package com.galbeza.chelipin.model;

/**
 * The app user as member/login and member/show give it.
 */
public class User {

	private String id;
	private String username;
	private String true_name;
	private String ico;
	private String order_total;
	private String tiezhi_total;
	private String remind_num;
	private String mobile_phone;
	private String qq;
	private String birthday;
	private String sex;
	private String province;
	private String city;
	/**
	 * area has a getter but no setter; district_id is the field that gets set instead.
	 */
	private String area;
	/**
	 * Has a setter but no getter, so the value can be set but not read back through this class.
	 */
	private String district_id;
	private String addressinfo;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getOrder_total() {
		return order_total;
	}

	public String getTiezhi_total() {
		return tiezhi_total;
	}

	public String getRemind_num() {
		return remind_num;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getAddressinfo() {
		return addressinfo;
	}

}
