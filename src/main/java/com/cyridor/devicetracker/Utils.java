/*
 * Converts between byte arrays and lower-case hex text, two digits per byte.
 */
package com.cyridor.devicetracker;

public class Utils
{
	/** Two lower-case hex digits per byte. */
	public static String byteArrayToHexString(byte[] data)
	{
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static byte[] hexStringToByteArray(String s)
	{
		byte[] data = new byte[s.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return data;
	}
}
