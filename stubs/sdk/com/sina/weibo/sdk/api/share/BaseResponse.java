// Stand-in for the Sina Weibo SDK's BaseResponse: the outcome code of a Weibo share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
