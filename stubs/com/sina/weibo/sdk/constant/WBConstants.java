/* Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), a share service no registry serves. */
package com.sina.weibo.sdk.constant;

public class WBConstants {
	public static class ErrorCode {
		public static final int ERR_OK = 0;
	}
}
