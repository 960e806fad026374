/*
 * Turns a string map into a UTF-8 form-encoded body in the map's iteration order. An instance
 * holds one map for posting, while the static encode also builds GET query strings.
 */
package com.belvilor.android.framework.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequester {

	private Map<String, String> params;

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * The params form-encoded in UTF-8, such as "a=1&b=x%7Cy".
	 */
	public String getEncodedParams() {
		return encode(params);
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The separator goes before every pair but the first, so an empty map gives an
				// empty string.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is encoded as the text "null".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
