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
	 * @param position
	 * @param script	selectnum
	 */
	void itemClick(int position, TextView script);
}
