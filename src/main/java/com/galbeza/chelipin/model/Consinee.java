/*
 * Mutable holder, set field by field through its setters: name, phone and street address as text,
 * plus the chosen province, city and district as Area objects. It is Serializable, and Area is
 * too, so the whole object can travel in an Intent extra or a Bundle.
 */
package com.galbeza.chelipin.model;

import java.io.Serializable;

/**
 * The consignee the user enters for an order (not from JSON).
 */
public class Consinee implements Serializable {

	/**
	 * Fixed version id, so serialized copies still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String consineeName;
	private String consineePhone;
	private String consineeAddr;
	private Area provice;
	private Area city;
	private Area district;

	public String getConsineeName() {
		return consineeName;
	}

	public void setConsineeName(String consineeName) {
		this.consineeName = consineeName;
	}

	public String getConsineePhone() {
		return consineePhone;
	}

	public void setConsineePhone(String consineePhone) {
		this.consineePhone = consineePhone;
	}

	public String getConsineeAddr() {
		return consineeAddr;
	}

	public void setConsineeAddr(String consineeAddr) {
		this.consineeAddr = consineeAddr;
	}

	public Area getProvice() {
		return provice;
	}

	public void setProvice(Area provice) {
		this.provice = provice;
	}

	public Area getCity() {
		return city;
	}

	public void setCity(Area city) {
		this.city = city;
	}

	public Area getDistrict() {
		return district;
	}

	public void setDistrict(Area district) {
		this.district = district;
	}

}
