/*
 * Groups NewsBanner, NewsCate and Artical lists with a current page number and an id; it does not
 * extend BaseResponse and serves as the data payload of ResultNewsList.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.Artical;
import com.galbeza.chelipin.model.NewsBanner;
import com.galbeza.chelipin.model.NewsCate;

import java.util.List;

public class ResultCarNews {

	private List<NewsBanner> adv_list;

	private List<NewsCate> cate_list;

	private List<Artical> art_list;

	/**
	 * Both ints default to 0 when never set, so a real 0 cannot be told apart from a missing
	 * value.
	 */
	private int curpage;
	private int id;

	public List<NewsBanner> getAdv_list() {
		return adv_list;
	}

	public void setAdv_list(List<NewsBanner> adv_list) {
		this.adv_list = adv_list;
	}
	public List<NewsCate> getCate_list() {
		return cate_list;
	}

	public void setCate_list(List<NewsCate> cate_list) {
		this.cate_list = cate_list;
	}

	public List<Artical> getArt_list() {
		return art_list;
	}

	public void setArt_list(List<Artical> art_list) {
		this.art_list = art_list;
	}

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
