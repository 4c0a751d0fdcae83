/*
 * Collects the name-value pairs of a web request and turns them into one form-encoded string.
 */
package com.cylenor.net.messages;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variables of a web request, sent form-encoded.
 */
public class URLVariables {
	public Map<String, String> vars = new LinkedHashMap<String, String>();

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// LinkedHashMap keeps insertion order, so {"a" "x y", "b" "1"} gives "a=x+y&b=1". An empty
		// map gives "", and a null value is sent as "null".
		for (Map.Entry<String, String> e : vars.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
