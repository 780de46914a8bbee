/*
 * Holds a ReplayTiezi list as a payload; getList returns the stored reference, or null until set.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.ReplayTiezi;

import java.util.List;

public class BackReplyTiezi {

	private List<ReplayTiezi> list;

	public List<ReplayTiezi> getList() {
		return list;
	}

	public void setList(List<ReplayTiezi> list) {
		this.list = list;
	}
}
