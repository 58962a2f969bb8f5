/*
 * Checks the hex conversion and query parsing helpers against fixed inputs.
 */
package com._21cn.open.support.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SupportUtilTest {

	@Test
	public void hexAndQueryRules() {
		byte[] bytes = { 0, 15, -1, 127 };
		assertEquals("000FFF7F", HexUtil.bytesToHex(bytes));
		assertArrayEquals(bytes, HexUtil.hexToBytes("000FFF7F"));

		// decodeHex accepts mixed case but returns null for odd length or a non-hex digit.
		assertArrayEquals(bytes, StringUtil.decodeHex("000fFF7F"));
		assertNull(StringUtil.decodeHex("ABC"));
		assertNull(StringUtil.decodeHex("0G"));

		Map expected = new HashMap();
		expected.put("a", "1");
		expected.put("c", "3=4");
		// Blank pieces, an empty name, an empty value and a bare name are dropped, outer spaces
		// are trimmed, and a value splits only at its first equals sign.
		assertEquals(expected, QueryUtil.parseQuery(" a=1& &=2&b=&c=3=4&d "));
	}
}
