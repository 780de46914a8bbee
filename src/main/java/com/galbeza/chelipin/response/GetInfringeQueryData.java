package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Infringe;

import java.util.List;

/**
 * Data of ResultInfringeQuery: the violations found.
 */
public class GetInfringeQueryData {

	private List<Infringe> lists;

	public List<Infringe> getLists() {
		return lists;
	}

}
