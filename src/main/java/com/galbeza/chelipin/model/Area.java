/*
 * Serializable id-and-name pair; Consinee keeps three of them for province, city and district.
 */
package com.galbeza.chelipin.model;

import java.io.Serializable;

/**
 * A province, city or district.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String area_id;
	private String area_name;

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

}
