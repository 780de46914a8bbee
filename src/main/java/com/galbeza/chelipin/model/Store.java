/*
 * Read-only store record: name, manager, integral, mobile_phone and content, all text; ShopsInfo
 * wraps it.
 */
package com.galbeza.chelipin.model;

/**
 * The manager's store as store/store gives it.
 */
public class Store {

	private String name;
	private String manager;
	private String integral;
	private String mobile_phone;
	private String content;

	public String getName() {
		return name;
	}

	public String getManager() {
		return manager;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getContent() {
		return content;
	}

}
