package com.galbeza.chelipin.util;

/**
 * Shared codes and keys: a scan request code, extra-key strings, and selection levels 0, 1 and 2
 * for province, city and area.
 */
public class Constants {

	/** 二维码扫描成功的返回码 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	public static final String Intent_Params_City = "city";

	/**
	 * 可以指定Action：City ||Area
	 */
	public static final String LOCATION_ACTION_CODE = "location_action";
	/** 选择省级代码 */
	public static final int SELECT_PROV = 0;
	/** 选择城市代码 */
	public static final int SELECT_CITY = 1;
	/** 选择区域代码 */
	public static final int SELECT_AREA = 2;
}
