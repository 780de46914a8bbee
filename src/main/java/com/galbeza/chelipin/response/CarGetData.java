package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.CarInfo;

import java.util.List;

/**
 * Data of ResultCar: brands or the models of one brand.
 */
public class CarGetData {

	private List<CarInfo> list;

	public List<CarInfo> getList() {
		return list;
	}

}
