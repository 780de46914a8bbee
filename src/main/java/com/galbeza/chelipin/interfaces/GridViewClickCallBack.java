package com.galbeza.chelipin.interfaces;

import android.widget.TextView;

/**
 * gridviewitem点击事件回调
 * 
 *
 */
public interface GridViewClickCallBack {

	/**
	 * 
	 * @param id
	 * @param tv	selectnum
	 */
	void clickItem(int id, TextView tv);
}
