/*
 * Copies between Java arrays and org.json arrays in index order; the opt readers fall back to
 * defaults instead of throwing.
 */
package com.cyridor.datatypes;

import org.json.JSONArray;

public class DataHelper {

	public static JSONArray toJSONArray(String[] values) {
		JSONArray jA = new JSONArray();
		for (String value : values) {
			jA.put(value);
		}
		return jA;
	}

	public static JSONArray toJSONArray(int[] values) {
		JSONArray jA = new JSONArray();
		for (int value : values) {
			jA.put(value);
		}
		return jA;
	}

	/**
	 * A missing array gives an empty one.
	 */
	public static String[] optJsonArrayToStrings(JSONArray jA) {
		// A null array gives length 0, so the loop never dereferences jA.
		String[] values = new String[jA != null ? jA.length() : 0];
		for (int i = 0; i < values.length; i++) {
			values[i] = jA.optString(i);
		}
		return values;
	}

	public static int[] optJsonArrayToInts(JSONArray jA) {
		int[] values = new int[jA != null ? jA.length() : 0];
		for (int i = 0; i < values.length; i++) {
			// optInt gives 0 for an entry that isn't a number; e.g. ["7","x"] gives {7, 0}.
			values[i] = jA.optInt(i);
		}
		return values;
	}
}
