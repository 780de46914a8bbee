package com.galbeza.chelipin.interfaces;

import android.widget.TextView;

/**
 * gridviewitem点击事件回调，回传view
 * 
 *
 */
public interface GridViewCallBackAndView {

	/**
	 * 
	 * @param id
	 * @param tv	selectnum
	 */
	void itemClick(int id, TextView tv);
}
