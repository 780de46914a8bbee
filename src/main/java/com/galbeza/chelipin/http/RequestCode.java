/*
 * Maps HTTP status codes, plus 0 for no or broken network, to messages shown through
 * AsyncRequest.onFailure.
 */
package com.galbeza.chelipin.http;

import java.util.HashMap;
import java.util.Map;

public class RequestCode {
	private final static Map<String, String> sResultStatus = new HashMap<String, String>();
	static {
		sResultStatus.put("0", "网络无连接或异常");
		sResultStatus.put("204", "无内容返回");
		sResultStatus.put("400", "请求错误");
		sResultStatus.put("404", "请求地址不存在");
		sResultStatus.put("408", "请求超时");
		sResultStatus.put("500", "服务器内部错误");
		sResultStatus.put("503", "服务不可用");
		
	}

	public static String getErrorMessage(int code) {
		// Looks up the code's decimal string, e.g. 404 as "404"; codes not listed give null.
		return sResultStatus.get(String.valueOf(code));
	}
}
