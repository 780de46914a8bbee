package com.galbeza.chelipin.adapter;

import android.view.View;

import java.util.List;

/**
 * Describes a grid. Subclasses supply the cell layout, the binding of an item into a cell, the
 * column count and the horizontal and vertical spacing. This base class only holds the item list
 * it was given.
 */
public abstract class GridViewAdapter<T> {
	/**
	 * layout布局，例如：R.layout.hello
	 */
	public abstract int getLayoutId();
	/**
	 * 绑定数据
	 * 
	 * @param convertView
	 * @param item
	 */
	public abstract void bindView(View convertView, T item);

	/**
	 * 列数
	 */
	public abstract int getColumnSize();

	/**
	 * 水平间距
	 */
	public abstract int getHorizonSpace();

	/**
	 * 垂直间距
	 */
	public abstract int getVerticalSpace();

	private List<T> datas;

	public GridViewAdapter(List<T> datas) {
		this.datas = datas;
	}
	public List<T> getDatas() {
		return datas;
	}
}
