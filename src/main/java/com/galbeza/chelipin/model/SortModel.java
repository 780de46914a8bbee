/*
 * Mutable brand entry for the letter-indexed list; every field has a setter, so entries can be
 * built in code.
 */
package com.galbeza.chelipin.model;

/**
 * A car brand in the A-Z list, grouped by sortLetters.
 */
public class SortModel {

	private String id;
	private String name;
	private String logo;
	/**
	 * Must be non-empty, because SortAdapter calls charAt(0) on it. Rows that share that char form
	 * one section: two rows with "B" share one heading.
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
