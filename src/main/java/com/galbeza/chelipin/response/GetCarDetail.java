/*
 * Holds one CarDetail under info; getInfo returns null until setInfo is called.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.CarDetail;

public class GetCarDetail {

	private CarDetail info;

	public CarDetail getInfo() {
		return info;
	}

	public void setInfo(CarDetail info) {
		this.info = info;
	}

}
