/*
 * Tests how OauthRequestUtil fills common parameters, signs with HMAC-SHA1, sends a signed POST
 * and sends a plain GET. Before each test a server on a free loopback port starts; it records each
 * request as method, raw query and body in received, in arrival order, and answers with the text
 * reply. After each test the server stops.
 */
package com._21cn.open.openapi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class OauthRequestUtilTest {

	private HttpServer server;
	private String url;
	private final List<String> received = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api", exchange -> {
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), "UTF-8");
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
			byte[] reply = "reply".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void initComParamFillsOnlyMissingParameters() throws Exception {
		// A null map yields a new one; an existing map keeps its clientId and timeStamp and only
		// gains the missing version and clientIp.
		Map fresh = OauthRequestUtil.initComParam(null, "8013", "v1.0");
		assertEquals("8013", fresh.get("clientId"));
		assertEquals("v1.0", fresh.get("version"));
		assertTrue(fresh.get("timeStamp") != null && fresh.get("clientIp") != null);

		Map given = new HashMap();
		given.put("clientId", "mine");
		given.put("timeStamp", "1");
		OauthRequestUtil.initComParam(given, "8013", "v1.0");
		assertEquals("mine", given.get("clientId"));
		assertEquals("1", given.get("timeStamp"));
		assertEquals("v1.0", given.get("version"));
		assertTrue(given.get("clientIp") != null);
	}

	@Test
	public void signIsUppercaseHmacSha1OfSortedValuesAndReplacesOldSign() throws Exception {
		Map data = new HashMap();
		data.put("b", "1797550941838");
		data.put("a", "8013");
		data.put("sign", "OLD0");
		OauthRequestUtil.sign(data, "MDEyMzQ1Njc4OWFiY2RlZg==");

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(new byte[] { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef }, "HmacSHA1"));
		StringBuilder expected = new StringBuilder();
		// The expected sign is recomputed with the JDK Mac over the listed key bytes. The message
		// is 8013 then 1797550941838, the values in key order a, b, without the old sign value,
		// and the result is printed as upper-case hex.
		for (byte b : mac.doFinal("80131797550941838".getBytes("UTF-8"))) {
			expected.append(String.format("%02X", b));
		}
		assertEquals(expected.toString(), data.get("sign"));

		// A null or an empty map must make sign throw.
		assertThrows(Exception.class, () -> OauthRequestUtil.sign(null, "MDEyMzQ1Njc4OWFiY2RlZg=="));
		assertThrows(Exception.class, () -> OauthRequestUtil.sign(new HashMap(), "MDEyMzQ1Njc4OWFiY2RlZg=="));
	}

	@Test
	public void signedPostAndGetReachTheServer() throws Exception {
		Map data = OauthRequestUtil.initComParam(null, "8013", "v1.0");
		data.put("name", "a b");

		assertEquals("reply", OauthRequestUtil.signPostOpenAPIServer(url, data, "MDEyMzQ1Njc4OWFiY2RlZg=="));
		String post = received.get(0);
		// A POST carries no query, so the raw query prints as null. The fields arrive in the body,
		// with the space in "a b" form-encoded as a plus.
		assertTrue(post, post.startsWith("POST null "));
		assertTrue(post, post.contains("sign=" + data.get("sign")) && post.contains("clientId=8013") && post.contains("name=a+b"));

		assertEquals("reply", OauthRequestUtil.doGetOpenAPIServer(url, data));
		String get = received.get(1);
		// The GET reuses data, which the POST call must have filled with sign, and sends it as a
		// query with an empty body.
		assertTrue(get, get.startsWith("GET ") && get.endsWith(" "));
		assertTrue(get, get.contains("sign=" + data.get("sign")) && get.contains("clientId=8013") && get.contains("name=a+b"));
	}
}
