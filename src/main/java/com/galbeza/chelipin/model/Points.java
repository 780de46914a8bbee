package com.galbeza.chelipin.model;

/**
 * A points entry; time in seconds.
 */
public class Points {

	private String name;
	private String integral;
	/**
	 * The time is in seconds. Multiply by 1000 for a Java Date.
	 */
	private String time;

	public String getName() {
		return name;
	}

	public String getIntegral() {
		return integral;
	}

	public String getTime() {
		return time;
	}

}
