package com.galbeza.chelipin.model;

import java.util.List;

/**
 * Data of ResultCityData: region holds the provinces, area the cities or districts.
 */
public class CityData {

	private List<Area> region;
	private List<Area> area;

	public List<Area> getRegion() {
		return region;
	}

	public List<Area> getArea() {
		return area;
	}

}
