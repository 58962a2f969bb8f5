/*
 * Prepares, signs and sends requests to the open API server. initComParam fills clientId,
 * timeStamp, clientIp and version into a parameter map without overwriting existing entries, and
 * creates a new map when given null. sign replaces any sign entry with an HMAC computed by
 * SignUtils over the other values, and signPostOpenAPIServer signs and then posts through
 * HttpClientTool. Both map methods change and return the map they work on, so common parameters
 * must be added before signing or the signature will not cover them. Checked exceptions from
 * signing and the HTTP layer propagate unchecked.
 */
package com._21cn.open.openapi.common;

import com._21cn.open.support.util.HttpClientTool;
import com._21cn.open.sign.SignUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OauthRequestUtil {

	static private Log log = LogFactory.getLog(OauthRequestUtil.class);
	
	/**
	 * 初始化通用参数，已存在的参数不覆盖
	 * 
	 * @param requestData
	 * @param clientId
	 * @param version
	 */
	@SuppressWarnings("unchecked")
	public static Map initComParam(Map requestData, String clientId,String version)
			throws UnknownHostException {
		// A null map gets a fresh HashMap holding all four common parameters; the caller must use
		// the returned map, since its own reference is still null.
		if (null == requestData) {
			requestData = new HashMap();
			requestData.put("clientId", clientId);
			requestData.put("timeStamp", getTimeStamp());
			// The client IP is the local host's address, and InetAddress throws
			// UnknownHostException when the host name cannot be resolved.
			String clientIp = InetAddress.getLocalHost().getHostAddress();
			requestData.put("clientIp", clientIp);
			requestData.put("version", version);
		} else {
			// Only key presence is checked, so an existing key wins even with a null value; e.g. a
			// map already holding timeStamp keeps it and only the other three are added.
			if (!requestData.containsKey("clientId"))
				requestData.put("clientId", clientId);

			if (!requestData.containsKey("timeStamp"))
				requestData.put("timeStamp", getTimeStamp());

			if (!requestData.containsKey("clientIp")){
				String clientIp = InetAddress.getLocalHost().getHostAddress();
				requestData.put("clientIp", clientIp);
			}

			if (!requestData.containsKey("version"))
				requestData.put("version", version);
		}
		return requestData;
	}

	/**
	 * 为参数加签名
	 * 
	 * @param requestData
	 * @param clientSecret
	 * @return 加入 sign 后的参数 Map
	 */
	public static Map sign(Map requestData,
			String clientSecret) {
		try {
			if (null == requestData || requestData.isEmpty()) {
				log.error("signVerComParam param is null ! ");
				throw new Exception("signVerComParam param requestData is null !");
			}
			// An old sign entry is dropped first so that signing a map twice never feeds its
			// previous signature into the new one.
			if (requestData.containsKey("sign"))
				requestData.remove("sign");
			
			String sign = SignUtils.sign(requestData, clientSecret);
			requestData.put("sign", sign);
			return requestData;
		} catch (Exception ex) {
			// Checked exceptions, including the one thrown above for a null or empty map, leave
			// this method unchanged and undeclared.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * 获取当前时间戳，精确到毫秒。
	 */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 请求订购通道默认采用post方式和签名机制
	 * 
	 * @param url
	 * @param map
	 * @param clientSecret
	 */
	public static String signPostOpenAPIServer(String url, Map map,String clientSecret) {
		// The returned map is ignored because sign adds the signature to this same map, which is
		// then posted.
		OauthRequestUtil.sign(map, clientSecret);
		String result = doPostOpenAPIServer(url, map);
		return result;
	}

	/**
	 * 执行post请求
	 * 
	 * @param requestUrl
	 * @param map
	 */
	public static String doPostOpenAPIServer(String requestUrl, Map map) {
		return HttpClientTool.postRequest(requestUrl, map);
	}

	/**
	 * 执行get请求
	 * 
	 * @param requestUrl
	 * @param map
	 */
	public static String doGetOpenAPIServer(String requestUrl, Map map) {
		return HttpClientTool.getRequest(requestUrl, map);
	}

	// 原样抛出受检异常，无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts any
		// Throwable here; callers write throw sneakyThrow(e) so the branch is seen to end, though
		// nothing is ever returned.
		throw (T) thrown;
	}
}
