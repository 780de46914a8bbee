/*
 * Holds a BannerItem list under focus; getFocus returns the same reference that was set.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.BannerItem;

import java.util.List;

public class HomeGetData {

	private List<BannerItem> focus;

	public List<BannerItem> getFocus() {
		return focus;
	}

	public void setFocus(List<BannerItem> focus) {
		this.focus = focus;
	}

}
