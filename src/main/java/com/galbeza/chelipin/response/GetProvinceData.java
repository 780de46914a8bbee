package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Province;

import java.util.List;

/**
 * Data of ResultProvince: provinces with their cities.
 */
public class GetProvinceData {

	private List<Province> province;

	public List<Province> getProvince() {
		return province;
	}

}
