/*
 * Sends HTTP POST and GET requests through one shared Commons HttpClient and returns each response
 * body as a String. The single instance is built eagerly, and its client uses a multithreaded
 * connection manager, so concurrent callers share pooled connections. post and get turn a map into
 * name-value pairs and attach them as a UTF-8 form body or as a query string. Both then pass the
 * method to execute, which releases the connection in a finally block.
 */
package com._21cn.open.support.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientManager {

	private static final HttpClientManager instance = new HttpClientManager();

	private final HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());

	private HttpClientManager() {
	}

	/**
	 * 获取共享实例
	 */
	public static HttpClientManager getInstance() {
		return instance;
	}

	/**
	 * 以 UTF-8 表单方式进行post请求，返回响应内容
	 * 
	 * @param url
	 * @param data
	 */
	public String post(String url, Map data) throws HttpException, IOException {
		PostMethod method = new PostMethod(url);
		method.getParams().setContentCharset("UTF-8");
		method.setRequestBody(toNameValuePairs(data));
		return execute(method);
	}

	/**
	 * 以URL查询串方式进行get请求，返回响应内容
	 * 
	 * @param url
	 * @param data
	 */
	public String get(String url, Map data) throws HttpException, IOException {
		GetMethod method = new GetMethod(url);
		method.setQueryString(toNameValuePairs(data));
		return execute(method);
	}

	private static NameValuePair[] toNameValuePairs(Map data) {
		NameValuePair[] pairs = new NameValuePair[data.size()];
		Iterator i = data.entrySet().iterator();
		for (int n = 0; i.hasNext(); n++) {
			Entry entry = (Entry) i.next();
			// Keys and values must be Strings; any other type throws ClassCastException.
			pairs[n] = new NameValuePair((String) entry.getKey(), (String) entry.getValue());
		}
		return pairs;
	}

	// 执行请求并释放连接
	private String execute(HttpMethod method) throws HttpException, IOException {
		try {
			client.executeMethod(method);
			// The body is read before finally releases the connection; the status code is not
			// checked, so an error page comes back as ordinary text.
			return method.getResponseBodyAsString();
		} finally {
			method.releaseConnection();
		}
	}
}
