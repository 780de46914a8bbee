/*
 * Holds a SearchData list under art_list; getArt_list returns the stored reference, or null until
 * set.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.SearchData;

import java.util.List;

public class GetSearchData {

	private List<SearchData> art_list;

	public List<SearchData> getArt_list() {
		return art_list;
	}

	public void setArt_list(List<SearchData> art_list) {
		this.art_list = art_list;
	}
}
