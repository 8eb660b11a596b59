/*
 * Wraps the platform Base64. Encoding uses NO_WRAP, giving one line with no line breaks, and
 * decoding uses DEFAULT.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.security;

/**
 * Base64编解码（android.util.Base64，所有系统版本可用）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
