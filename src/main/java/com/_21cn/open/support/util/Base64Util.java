/*
 * Wraps Commons Codec Base64 decoding and turns the decoded bytes into a String in the platform
 * default charset.
 */
package com._21cn.open.support.util;

import org.apache.commons.codec.binary.Base64;

public final class Base64Util {

	/**
	 * Base64 解码，返回解码结果字符串（Base64 字母表以外的字符被跳过）
	 * 
	 * @param data
	 */
	public static String decodeBase64(byte[] data) {
		return new String(Base64.decodeBase64(data));
	}
}
