/*
 * Holds one page of sales data: the sales entries, a log list and the current page number.
 */
package com.galbeza.chelipin.model;

import java.util.List;

public class SalesRecord {
	private List<OppData> sales_list;
	
	private List<LogList> log_list;

	public List<OppData> getSales_list() {
		return sales_list;
	}

	public void setSales_list(List<OppData> sales_list) {
		this.sales_list = sales_list;
	}

	public List<LogList> getLog_list() {
		return log_list;
	}

	public void setLog_list(List<LogList> log_list) {
		this.log_list = log_list;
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
