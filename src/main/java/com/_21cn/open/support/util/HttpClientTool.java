/*
 * Forwards POST and GET calls to the HttpClientManager instance. Each failure is logged and then
 * rethrown unchanged without a checked-exception declaration, and both methods handle errors in
 * the same way.
 */
package com._21cn.open.support.util;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpClientTool {

	static private Log log = LogFactory.getLog(HttpClientTool.class);

	/**
	 * 进行post请求
	 * 
	 * @param url
	 * @param data
	 */
	public static String postRequest(String url, Map data) {
		// The instance is fetched on every call; this class keeps no connection state of its own.
		HttpClientManager client = HttpClientManager.getInstance();
		// In Commons HttpClient, HttpException is a subclass of IOException, so it must be caught
		// first; each handler logs with its own prefix and rethrows the same exception object.
		try {
			return client.post(url, data);
		} catch (HttpException e) {
			log.error("HttpClientTool.HttpException" + e);
			throw sneakyThrow(e);
		} catch (IOException e) {
			log.error("HttpClientTool.IOException" + e);
			throw sneakyThrow(e);
		} catch (Exception e) {
			log.error("HttpClientTool.Exception" + e);
			throw sneakyThrow(e);
		}
	}

	/**
	 * 进行get请求。
	 * 
	 * @param url
	 * @param data
	 */
	public static String getRequest(String url, Map data) {
		HttpClientManager client = HttpClientManager.getInstance();
		try {
			return client.get(url, data);
		} catch (HttpException e) {
			log.error("HttpClientTool.HttpException" + e);
			throw sneakyThrow(e);
		} catch (IOException e) {
			log.error("HttpClientTool.IOException" + e);
			throw sneakyThrow(e);
		} catch (Exception e) {
			log.error("HttpClientTool.Exception" + e);
			throw sneakyThrow(e);
		}
	}

	// 原样抛出受检异常，无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Lets the handlers above rethrow checked exceptions while the public methods declare
		// none.
		throw (T) thrown;
	}

}
