package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Area;

/**
 * Data of ResultAreaItem: the one area order/getareaid found.
 */
public class BackAreaItem {

	private Area area;

	public Area getArea() {
		return area;
	}

}
