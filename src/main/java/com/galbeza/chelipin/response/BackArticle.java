/*
 * Holds one Artical as a response payload; it is null until setArticle is called.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Artical;

public class BackArticle {

	private Artical article;

	public Artical getArticle() {
		return article;
	}

	public void setArticle(Artical article) {
		this.article = article;
	}

}
