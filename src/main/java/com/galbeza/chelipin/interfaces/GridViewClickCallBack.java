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
	 * @param position
	 * @param script	selectnum
	 */
	void clickItem(int position, TextView script);
}
