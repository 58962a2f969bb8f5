/*
 * Parses a query-style string of key=value pairs separated by & into a HashMap of trimmed strings.
 */
package com._21cn.open.support.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class QueryUtil {
	private static final Map cache = new HashMap();

	public static Map parseQuery(String query) {
		Map map = new HashMap();
		// Null or blank input skips parsing and returns an empty map, never null.
		if (StringUtils.isNotBlank(query)){
			query = query.trim();
		
		String qs[] = query.split("&");
		for (String q : qs) {
			if (StringUtils.isNotBlank(q)) {
				q = q.trim();
				// Only the first = splits, so a value may contain =; a segment with no = or
				// starting with = is skipped.
				int ipos = q.indexOf("=");
				if (ipos <= 0)
					continue;
				String key = q.substring(0, ipos);
				String value = q.substring(ipos + 1);
				// Pairs with a blank key or value are dropped, and a later duplicate key
				// overwrites an earlier one, e.g. a=1&b=&=c&d=x=y&a=2 gives {a=2, d=x=y}.
				if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
					key = key.trim();
					value = value.trim();
					map.put(key, value);
				}
			}
		}
		}
		return map;
	}

}
