/*
 * A caller of the library: java -cp "target/classes:target/lib/*" example/Example.java URL CLIENT_ID CLIENT_SECRET
 */
import com._21cn.open.openapi.common.OauthRequestUtil;
import com._21cn.open.openapi.common.PartnerAESUtil;

import java.util.HashMap;
import java.util.Map;

public class Example {

	public static void main(String[] args) throws Exception {
		// Arguments are positional: the server URL, then the client id, then the client secret;
		// fewer than three throws ArrayIndexOutOfBoundsException.
		String url = args[0], clientId = args[1], clientSecret = args[2];

		// Passing null makes initComParam build a new map holding clientId, version, timeStamp and
		// clientIp.
		Map params = OauthRequestUtil.initComParam(null, clientId, "v1.0");
		System.out.println("common parameters: " + params);
		System.out.println("POST reply:\n" + OauthRequestUtil.signPostOpenAPIServer(url, params, clientSecret));
		// The GET sends the same map, which after the signed POST also holds its sign field.
		System.out.println("GET reply:\n" + OauthRequestUtil.doGetOpenAPIServer(url, params));

		Map partner = new HashMap();
		partner.put("userId", "27289");
		partner.put("channelId", "1002");
		partner.put("attach", "ABCDEF");
		String hex = PartnerAESUtil.genAESParasData(partner, clientSecret);
		System.out.println("encrypted: " + hex);
		System.out.println("decrypted: " + PartnerAESUtil.parseAESParasData(hex, clientSecret));
		System.out.println("partner sign: " + PartnerAESUtil.sign("27289", "1002", "ABCDEF", clientSecret));
	}
}
