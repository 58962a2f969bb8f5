/*
 * Computes request signatures as uppercase hex HmacSHA1 over parameter values. sign sorts a map's
 * entries by key, concatenates their values in that order and passes the result to hmacSign, which
 * decodes the secret into key bytes and runs the MAC. Key names never enter the signed text; only
 * their sort order does.
 */
package com._21cn.open.sign;

import com._21cn.open.support.util.Base64Util;
import com._21cn.open.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SignUtils {
	static private Log log = LogFactory.getLog(SignUtils.class);
	
	public static String sign(Map data, String secret) {
		// Keys and values are cast to String, so any other type fails with ClassCastException.
		List<Map.Entry> infoIds = new ArrayList(data.entrySet());
		
		//对所有传入参数按照字段名的ASCII 码从小到大排序（字典序）
		Collections.sort(infoIds, new Comparator<Map.Entry>() {
                //升序排序
				public int compare(Map.Entry o1, Map.Entry o2) {
                    // String.compareTo orders by UTF-16 code units, so uppercase sorts before
                    // lowercase; keys version, clientId, timeStamp sort as clientId, timeStamp,
                    // version.
                    return ((String)o1.getKey()).compareTo((String)o2.getKey());
                }
            }
		);
		
		//将排序后的参数值依次拼接，组合成“参数值参数值...”格式的字符串
		String plainText = "";
		// For {version=v1, clientId=c1, timeStamp=123} the plain text is c1123v1; a null value
		// adds the text null.
		for (Map.Entry<String, Object> item:infoIds){
			plainText = plainText + (String) item.getValue();			
		}

		// 根据签名算法计算请求数据的签名字符串
		return hmacSign(plainText, secret);
	}
	
	/**
	 * HmacSHA1 算法加签，返回大写16进制签名串
	 * 
	 * @param plainText
	 * @param secret
	 */
	public static String hmacSign(String plainText, String secret) {
		try {
			log.debug("plainText-generateBase64HmacSignature:"+plainText);
			// 加密数据转化成byte[]
			byte[] inputBytes = plainText.getBytes();
			// 秘钥转化成 SecretKey
			byte[] kVBytes = StringUtil.decodeHex(Base64Util.decodeBase64(secret.getBytes()));
			SecretKeySpec kV = new SecretKeySpec(kVBytes, "HmacSHA1");
			// 获取 mac 实例对象
			Mac mac = Mac.getInstance(kV.getAlgorithm());
			mac.init(kV);

			// 进行签名
			byte[] signature = mac.doFinal(inputBytes);
			String signatureMsg = new HexBinaryAdapter().marshal(signature);
			
			log.debug("hmacSigature-generateBase64HmacSignature:"+signatureMsg);
			return signatureMsg;
			
		} catch (Exception e) {
			// Any failure, including a missing algorithm or an unusable key, reaches the caller
			// unchanged as an undeclared exception.
			throw sneakyThrow(e);
		}
	}

	// 原样抛出受检异常，无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
