/*
 * Converts between byte arrays and hex text, writing uppercase two-digit pairs in bytesToHex and
 * accepting either case in hexToBytes.
 */
package com._21cn.open.support.util;

public final class HexUtil {

	/**
	 * 二进制转16进制编码（大写）
	 * 
	 * @param bytes
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF makes the byte unsigned and the zero pad keeps two digits, e.g.
			// byte -1 becomes FF and byte 10 becomes 0A.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 16进制编码转二进制，参数为 null 时返回 null
	 * 
	 * @param strHex
	 */
	public static byte[] hexToBytes(String strHex) {
		if (null == strHex) {
			return null;
		}
		// Pairs are read from the front; with an odd length the last character is ignored, e.g.
		// 0AF gives the single byte 0x0A.
		int l = strHex.length() / 2;
		byte[] result = new byte[l];
		for (int i = 0; i < l; ++i) {
			result[i] = (byte) (Character.digit(strHex.charAt(2 * i), 16) << 4
					| Character.digit(strHex.charAt(2 * i + 1), 16));
		}
		return result;
	}
}
