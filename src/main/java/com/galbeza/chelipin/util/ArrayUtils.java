package com.galbeza.chelipin.util;

import java.util.List;

/**
 * Null-or-empty checks for lists and string arrays; each returns true when the argument is null or
 * has zero elements.
 */
public class ArrayUtils {

	/**
	 * 判断List是否为Null或为空
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() <= 0 || list.isEmpty();
	}

	/**
	 * 判断Array是否为Null或为空
	 */
	public static boolean isEmpty(String[] arr) {
		return arr == null || arr.length <= 0;
	}

}
