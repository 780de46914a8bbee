/*
 * Holds a Tiezi list under forum_list; the getter returns the same reference, or null until set.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Tiezi;

import java.util.List;

public class BackLunTanList {

	private List<Tiezi> forum_list;

	public List<Tiezi> getForum_list() {
		return forum_list;
	}

	public void setForum_list(List<Tiezi> forum_list) {
		this.forum_list = forum_list;
	}
}
