package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Tiezi;

import java.util.List;

/**
 * Data of ResultCollectionTiezi: thread_list for collected posts, list for the user's own posts.
 */
public class BackCollectionTiezi {

	/**
	 * Read the list that matches the call, because the other one may be null.
	 */
	private List<Tiezi> thread_list;
	private List<Tiezi> list;

	public List<Tiezi> getThread_list() {
		return thread_list;
	}

	public List<Tiezi> getList() {
		return list;
	}

}
