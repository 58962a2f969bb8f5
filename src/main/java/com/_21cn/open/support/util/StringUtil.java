/*
 * Holds string helpers, of which decodeHex converts hex text into bytes, logging an error and
 * returning null for null, blank, odd-length or non-hex input. The compiled patterns match script
 * blocks, style blocks, HTML tags and named entities without regard to case.
 */
package com._21cn.open.support.util;

import java.util.Random;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class StringUtil {

    private static Random random = new Random();
    
    private static Logger logger = Logger.getLogger(StringUtil.class);  
    
    private final static char digit[] =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    
    /**
     * The lazy [\s\S]*? spans line breaks but stops at the first closing tag, so two script blocks
     * match separately.
     */
    private final static Pattern scriptPattern = Pattern
			.compile("<script[^>]*?>[\\s\\S]*?<\\/script>",
					Pattern.CASE_INSENSITIVE); // 定义script的正则表达式
	private final static Pattern stylePattern = Pattern
			.compile("<style[^>]*?>[\\s\\S]*?<\\/style>",
					Pattern.CASE_INSENSITIVE); // 定义style的正则表达式
	private final static Pattern htmlPattern = Pattern.compile("<[^>]+>",
			Pattern.CASE_INSENSITIVE); // 定义HTML标签的正则表达式
	/**
	 * Only named entities such as &amp; match; numeric forms like &#39; do not.
	 */
	private final static Pattern htmlEntityPattern = Pattern
			.compile("&[a-z]+;", Pattern.CASE_INSENSITIVE);
    /**
     * 16进制字符串转换为byte数组，非法输入时返回 null。
     * 
     * @param strHex 十六进制字符串。
     */
    public static byte[] decodeHex(String strHex) {
        // The blank check runs on trimmed text but parsing does not trim, so even-length input
        // with surrounding spaces still returns null when the space is reached.
        if (strHex == null || strHex.trim().length() == 0 || strHex.length() % 2 > 0) {
        	logger.error("hex2Bytes: invalid HEX string:" + strHex);
            return null;
        }
        byte[] bytes = new byte[strHex.length() / 2];
        int iTmp = 0x00;
        int index = 0;
        // Each byte takes two characters, high nibble first, e.g. 1aF0 gives 0x1A and 0xF0, stored
        // as 26 and -16 after the byte cast.
        for (int i = 0; i < bytes.length; i++) {
            iTmp = 0x00;
            char c = strHex.charAt(index++);
            if (c >= '0' && c <= '9') {
                // Subtracting 0x30 maps '0'..'9' to 0..9, while subtracting 0x61 or 0x41 and
                // adding ten maps a..f and A..F to 10..15.
                iTmp = (c - 0x30) << 0x04;
            } else if (c >= 'a' && c <= 'f') {
                iTmp = (0x0A + (c - 0x61)) << 0x04;
            } else if (c >= 'A' && c <= 'F') {
                iTmp = (0x0A + (c - 0x41)) << 0x04;
            } else {
            	logger.error("hex2Bytes: invalid HEX string:" + strHex);
                return null;
            }
            c = strHex.charAt(index++);
            if (c >= '0' && c <= '9') {
                iTmp += c - 0x30;
            } else if (c >= 'a' && c <= 'f') {
                iTmp += 0x0A + (c - 0x61);
            } else if (c >= 'A' && c <= 'F') {
                iTmp += 0x0A + (c - 0x41);
            } else {
            	logger.error("hex2Bytes: invalid HEX string:" + strHex);
                return null;
            }
            bytes[i] = (byte) iTmp;
        }
        return bytes;
	}
	
    
}
