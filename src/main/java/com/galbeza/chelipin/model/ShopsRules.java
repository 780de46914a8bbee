package com.galbeza.chelipin.model;

/**
 * Data of ResultRules; content is HTML.
 */
public class ShopsRules {

	private String content;

	public String getContent() {
		return content;
	}

}
