/*
 * Exchanges partner parameters as AES-encrypted, hex-encoded query strings and signs a fixed field
 * triple with HMAC. genAESParasData joins a map into key=value& text, encrypts it with a 128-bit
 * key derived from clientSecret and hex-encodes it through HexUtil. parseAESParasData reverses
 * this through HexUtil, decrypt and QueryUtil.parseQuery. encrypt and decrypt derive their keys
 * the same way, so both sides must use the same clientSecret for the round trip to work.
 */
package com._21cn.open.openapi.common;

import com._21cn.open.support.util.HexUtil;
import com._21cn.open.support.util.QueryUtil;
import com._21cn.open.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PartnerAESUtil {
	
	@SuppressWarnings("unchecked")
	public static String genAESParasData(Map parasMap,String clientSecret) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		// A null or empty map yields null rather than an encrypted empty string.
		if(null == parasMap || parasMap.size()< 1){
			return null;
		}
		
		Set set=parasMap.entrySet();
		StringBuffer parasBuffer = new StringBuffer();
		Iterator i=set.iterator();
		Entry<String,String> entry = null;
		String key = null;
		String value = null;
		// Pairs are joined in the map's iteration order with no escaping and a trailing &, e.g.
		// userId=27289&channelId=1002& for a map iterating in that order. A value containing &
		// would split into extra pairs when parsed, and parseQuery skips the trailing & as a blank
		// segment.
		while(i.hasNext()){
			entry=(Entry<String,String>)i.next();
			key = entry.getKey();//参数名
			value = entry.getValue();//参数值
			parasBuffer.append(key).append("=").append(value).append("&");
		}
		String parasString = parasBuffer.toString();
		// A null secret also yields null, checked only after the string is built.
		if (null == clientSecret) {
			return null;
		}
		return HexUtil.bytesToHex(encrypt(parasString, "UTF-8", clientSecret));
	}

	/**
	 * 按 userId、channelId、attach 的顺序拼接后进行 HMAC 签名
	 *   示例：
	 *     若设置参数：userId=27289, channelId=1002, attach=ABCDEF 则组串为：272891002ABCDEF
	 * 
	 * @param userId
	 * @param channelId
	 * @param attach
	 * @param clientSecret
	 */
	public static String sign(String userId, String channelId,
			String attach, String clientSecret) {
		// String concatenation turns a null argument into the text null inside the signed string.
		String pt = userId+channelId+attach;
		return SignUtils.hmacSign(pt, clientSecret);
	}

	
	/**
	 * 解密并解析类似URL协议传输格式的参数为 Map
	 *    示例：解密结果 userId=27289&channelId=1002&attach=ABCDEF
	 * 
	 * @param encryptData
	 * @param clientSecret
	 * @return Map 解析并生成的参数键值对 Map
	 */
	public static Map parseAESParasData(String encryptData,String clientSecret) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		
		String parasData = null;
		// When either argument is null no decryption happens and parseQuery receives null, so the
		// result is an empty map rather than null.
		if (null != encryptData && null != clientSecret) {
			parasData = new String(decrypt(HexUtil.hexToBytes(encryptData), "UTF-8", clientSecret), "UTF-8");
		}
		// Entries with blank values do not survive parsing, so a map encrypted with an empty value
		// comes back without that key.
		return QueryUtil.parseQuery(parasData);
	}


	//加密
	private static byte[] encrypt(String content, String charset,String clientSecret) 
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {    
	     KeyGenerator kgen = KeyGenerator.getInstance("AES");    
	     // The SHA1PRNG generator is seeded from the secret before first use, and decrypt builds
	     // its key in exactly the same steps, so the same clientSecret reproduces the key that
	     // decrypt needs to undo encrypt.
	     SecureRandom secureRandom = SecureRandom.getInstance( "SHA1PRNG" );  
	     secureRandom.setSeed( clientSecret.getBytes() );
	     kgen.init(128, secureRandom ); 
	     SecretKey secretKey = kgen.generateKey();    
	     byte[] enCodeFormat = secretKey.getEncoded();    
	     SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");                
	     // Naming only AES leaves mode and padding to the provider default, and decrypt must use
	     // the same transformation string.
	     Cipher cipher = Cipher.getInstance("AES");// 创建密码器    
	     byte[] byteContent = content.getBytes(charset);    
	     cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化    
	     byte[] result = cipher.doFinal(byteContent);    
	     return result; // 加密    
	}
	
	
	//解密
	private static byte[] decrypt(byte[] content, String charset, String clientSecret) 
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {    
	     KeyGenerator kgen = KeyGenerator.getInstance("AES");    
	     SecureRandom secureRandom = SecureRandom.getInstance( "SHA1PRNG" );  
	     secureRandom.setSeed( clientSecret.getBytes() );
	     kgen.init(128, secureRandom ); 
	     SecretKey secretKey = kgen.generateKey();    
	     byte[] enCodeFormat = secretKey.getEncoded();    
	     SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");                
	     Cipher cipher = Cipher.getInstance("AES");// 创建密码器    
	     // Ciphertext whose length or padding does not fit can raise IllegalBlockSizeException or
	     // BadPaddingException, for example after the hex text was altered or a different secret
	     // was used.
	     cipher.init(Cipher.DECRYPT_MODE, key);// 初始化    
	     byte[] result = cipher.doFinal(content);    
	     return result; // 解密    
	}
	
	

}
