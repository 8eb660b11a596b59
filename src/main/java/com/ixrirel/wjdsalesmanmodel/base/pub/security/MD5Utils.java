/*
 * Computes an MD5 digest of a string's UTF-8 bytes and turns it into hex text.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.security;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Utils {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return StringUtil.toHexString(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a null input, ends here and returns null.
		return null;
	}
}
