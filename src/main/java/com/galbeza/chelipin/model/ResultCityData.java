/*
 * Answer type: the BaseResponse status fields plus a CityData holding the region and area lists.
 */
package com.galbeza.chelipin.model;

import com.galbeza.chelipin.response.BaseResponse;

/**
 * store/join and store/getArea answers.
 */
public class ResultCityData extends BaseResponse {

	private CityData data;

	public CityData getData() {
		return data;
	}

}
