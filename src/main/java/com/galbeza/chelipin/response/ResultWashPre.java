/*
 * Unlike the other Result types, data here is a WashPreItem list directly, with no wrapper object
 * in between.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.WashPreItem;

import java.util.List;

public class ResultWashPre extends BaseResponse {

	private List<WashPreItem> data;

	public List<WashPreItem> getData() {
		return data;
	}

	public void setData(List<WashPreItem> data) {
		this.data = data;
	}

}
