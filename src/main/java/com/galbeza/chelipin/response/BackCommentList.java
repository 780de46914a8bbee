package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Comment;

import java.util.List;

/**
 * Data of ResultComments: one page of an article's comments.
 */
public class BackCommentList {

	private List<Comment> comment_list;

	public List<Comment> getComment_list() {
		return comment_list;
	}

}
