package com.galbeza.chelipin.model;

import java.util.List;

/**
 * A province of violate/index with its cities.
 */
public class Province {

	private String province;
	private List<City> citys;

	public String getProvince() {
		return province;
	}

	public List<City> getCitys() {
		return citys;
	}

}
