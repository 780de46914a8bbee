package com.galbeza.chelipin.model;

/**
 * A car model's detail; content is HTML.
 */
public class CarDetail {

	private String content;

	public String getContent() {
		return content;
	}

}
