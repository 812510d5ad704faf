/*
 * Turns a map into an application/x-www-form-urlencoded string by URL-encoding each key and value
 * as UTF-8 and joining the pairs with '&'.
 */
package com.belvivio.android.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form encoder
 */
public final class FormEncoder {
	
	FormEncoder() {
	    
    }

    public static String encode(Map<?, ?> map) throws PMError {
		StringBuilder result = new StringBuilder();
		
		for (Map.Entry<?, ?> entry: map.entrySet()) {
			Object keyObject = entry.getKey();
			Object valueObject = entry.getValue();
			
			// An entry with a null key or a null value is dropped rather than encoded.
			if (keyObject == null || valueObject == null) {
				// Skip this entry
				continue;
			}
			
			String key = keyObject.toString();

			appendParam(result, key, valueObject);
		}
		
		return result.toString();
	}

	private static void appendParam(StringBuilder builder, String key, Object value) throws PMError {
		try {
			// A separator goes in only when something is already present, so there is no leading
			// '&'; {"a b":"x&y","n":1} gives "a+b=x%26y&n=1", in the map's iteration order.
			if (builder.length() > 0) {
				builder.append('&');
			}

			builder.append(String.format("%s=%s", 
					URLEncoder.encode(key, "UTF-8"),
					URLEncoder.encode(value.toString(), "UTF-8")));

		} catch (UnsupportedEncodingException e) {
			// A missing charset is reported as an INTERNAL PMError.
			throw new PMError(PMError.Type.INTERNAL, "Internal error #17: UTF-8 is not available");
		}
	}
}
