/*
 * Holds a NewsBanner list as a payload, storing and returning the same list reference.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.NewsBanner;

import java.util.List;

public class BackCarServiceBanner {

	private List<NewsBanner> adv;

	public List<NewsBanner> getAdv() {
		return adv;
	}

	public void setAdv(List<NewsBanner> adv) {
		this.adv = adv;
	}
}
