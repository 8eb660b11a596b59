/*
 * Stand-in for the remote analytics service's settings (see MobclickAgent beside it): it keeps
 * nothing and sends nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean encrypt) {
	}
}
