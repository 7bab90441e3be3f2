// Stand-in for the WeChat SDK: the web page that a message links to.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
