// Stand-in for the Sina Weibo SDK: the environment cannot share to Weibo.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends Exception {
	public WeiboShareException(String message) {
		super(message);
	}
}
