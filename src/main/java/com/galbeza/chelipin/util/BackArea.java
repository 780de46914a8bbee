package com.galbeza.chelipin.util;

import com.galbeza.chelipin.model.Area;

import java.util.List;

/**
 * Data of ResultArea: the child areas of an area.
 */
public class BackArea {

	/**
	 * No setter or constructor here assigns area, so getArea may return null.
	 */
	private List<Area> area;

	public List<Area> getArea() {
		return area;
	}

}
