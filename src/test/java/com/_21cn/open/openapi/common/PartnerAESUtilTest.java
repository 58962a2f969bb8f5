/*
 * Tests the partner signature and the encrypt-then-parse round trip of partner parameters in
 * PartnerAESUtil.
 */
package com._21cn.open.openapi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;

import org.junit.Test;

import com._21cn.open.sign.SignUtils;

public class PartnerAESUtilTest {

	@Test
	public void signHashesUserIdChannelIdAttachInOrder() {
		String sign = PartnerAESUtil.sign("27289", "1002", "ABCDEF", "MDLvPcS7Lhv6ZTFgE7GzHw==");
		// The sign must equal SignUtils.hmacSign of userId, channelId and attach joined in that
		// order, and it must change when the secret changes.
		assertEquals(SignUtils.hmacSign("272891002ABCDEF", "MDLvPcS7Lhv6ZTFgE7GzHw=="), sign);
		assertNotEquals(sign, PartnerAESUtil.sign("27289", "1002", "ABCDEF", "ZmVkY2JhOTg3NjU0MzIxMA=="));
	}

	@Test
	public void encryptedParametersParseBackOnlyWithTheSameSecret() throws Exception {
		Map paras = new HashMap();
		paras.put("userId", "27289");
		paras.put("channelId", "1002");
		paras.put("attach", "ABCDEF");
		String hex = PartnerAESUtil.genAESParasData(paras, "secret");

		assertEquals(paras, PartnerAESUtil.parseAESParasData(hex, "secret"));
		// The hex text parses back to an equal map only with the same secret; another secret fails
		// with BadPaddingException, and a null or empty map encrypts to null.
		assertThrows(BadPaddingException.class, () -> PartnerAESUtil.parseAESParasData(hex, "wrong"));
		assertNull(PartnerAESUtil.genAESParasData(null, "secret"));
		assertNull(PartnerAESUtil.genAESParasData(new HashMap(), "secret"));
	}
}
