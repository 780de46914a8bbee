/*
 * Carries one page of points entries, along with the integral value as text and the current page
 * number.
 */
package com.galbeza.chelipin.model;

import java.util.List;

public class PointsData {

	private List<Points> integral_list;

	public List<Points> getIntegral_list() {
		return integral_list;
	}

	public void setIntegral_list(List<Points> integral_list) {
		this.integral_list = integral_list;
	}


	private String integral;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * Stays 0 when the reply omits it.
	 */
	private int curpage;
	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}
}
