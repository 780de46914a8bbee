/*
 * Orders SortModel items by their sort letters and puts "#" after all the others.
 */
package com.galbeza.chelipin.util;

import com.galbeza.chelipin.model.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		// Equal letters, including two "#", compare as 0 before either "#" check runs.
		if (a.equals(b)) {
			return 0;
		} else if ("#".equals(a)) {
			return 1;
		} else if ("#".equals(b)) {
			return -1;
		}
		// Any two letters other than "#" use plain String order.
		return a.compareTo(b);
	}
}
