package com.cyridor.app.payment.gateway.eway;

import java.math.BigInteger;
import java.security.SecureRandom;

public class EwayCSE {
	BigInteger modulus;
	BigInteger publicExponent;

	/**
	 * If the modulus fails to parse, the NumberFormatException is printed and rethrown.
	 */
	public EwayCSE(String modulus) {
		try {
			this.modulus = new BigInteger(b64tohex(modulus), 16);
			this.publicExponent = new BigInteger(b64tohex("AQAB"), 16);

		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw e;
		}
	}

	String b64map = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	char b64padchar = '=';

	/**
	 * Converts base64 into a hex string, one 6-bit digit at a time. k tracks the position within a
	 * 4-character group, decoding stops at '=', and characters outside b64map are skipped. For
	 * example, "/w==" gives "ff".
	 */
	private String b64tohex(String s) {
		String ret = "";
		int i;
		int k = 0; // b64 state, 0-3
		int slop = 0;
		for (i = 0; i < s.length(); ++i) {
			if (s.charAt(i) == b64padchar) break;
			int v = b64map.indexOf(s.charAt(i));
			if (v < 0) continue;
			if (k == 0) {
				ret += int2char(v >> 2);
				slop = v & 3;
				k = 1;
			}
			else if (k == 1) {
				ret += int2char((slop << 2) | (v >> 4));
				slop = v & 0xf;
				k = 2;
			}
			else if (k == 2) {
				ret += int2char(slop);
				ret += int2char(v >> 2);
				slop = v & 3;
				k = 3;
			}
			else {
				ret += int2char((slop << 2) | (v >> 4));
				ret += int2char(v & 0xf);
				k = 0;
			}
		}
		// A group that ends after one character still has 2 bits in slop. They are emitted as a
		// final nibble here.
		if (k == 1) ret += int2char(slop << 2);
		return ret;
	}

	/**
	 * Each 3 hex digits (12 bits) become 2 base64 characters, and any leftover 1 or 2 digits are
	 * handled below. For example, "ff" gives "/w", which is padded to "/w==".
	 */
	private String hex2b64(String h) {
		int i;
		int c;
		String ret = "";
		for (i = 0; i + 3 <= h.length(); i += 3) {
			c = Integer.parseInt(h.substring(i, i + 3), 16);
			ret = ret + b64map.charAt(c >> 6) + b64map.charAt(c & 63);
		}
		if (i + 1 == h.length()) {
			c = Integer.parseInt(h.substring(i, i + 1), 16);
			ret += b64map.charAt(c << 2);
		}
		else if (i + 2 == h.length()) {
			c = Integer.parseInt(h.substring(i, i + 2), 16);
			ret = ret + b64map.charAt(c >> 2) + b64map.charAt((c & 3) << 4);
		}
		while ((ret.length() & 3) > 0) ret += b64padchar;
		return ret;
	}

	String BI_RM = "0123456789abcdefghijklmnopqrstuvwxyz";

	/**
	 * Here k is always a nibble (0-15), so only the first 16 characters of BI_RM are used.
	 */
	private char int2char(int k) {
		return BI_RM.charAt(k);
	}

	/**
	 * Returns base64 ciphertext, or "" if the key did not parse, or null if the message is too
	 * long. modulusByteSize rounds the bit length up to whole bytes, so a 2048-bit modulus gives
	 * 256.
	 */
	public String RSAEncrypt(String message) {
		if (modulus == null || publicExponent == null) {
			return "";
		}
		else {
			int modulusByteSize = (modulus.bitLength() + 7) >> 3;

			// padding the message
			String ret = null;
			BigInteger text = pkcs1pad2(message, modulusByteSize);
			if (text != null) {
				// encrypting
				BigInteger cipherText = RSADoPublic(text);
				if (cipherText != null) {
					ret = cipherText.toString(16);// with hexadecimal radix
					// hex2b64 works on whole bytes, so an odd-length hex string gets a leading 0.
					if ((ret.length() & 1) == 0) {
						ret = hex2b64(ret);
					}
					else {
						ret = hex2b64("0" + ret);
					}
				}
			}
			return ret;
		}
	}

	private BigInteger RSADoPublic(BigInteger BigIntegermessage) {
		BigInteger xx = BigIntegermessage.modPow(publicExponent, modulus);
		return xx;
	}

	/**
	 * @param message
	 * @param modulusBitSize
	 * @return padded message
	 */
	private BigInteger pkcs1pad2(String message, int modulusBitSize) {
		// Eleven bytes are reserved: three fixed bytes plus at least eight random ones.
		if (modulusBitSize < (message.length() + 11)) {
			System.out.println("Message too long for RSA");
			return null;
		}

		byte[] result = new byte[modulusBitSize];

		int outputByteIndex = result.length;
		int messageIndex = message.length() - 1;
		while ((messageIndex >= 0) && (outputByteIndex > 0)) {
			// Each character is written as UTF-8 of up to 3 bytes, last byte first, because
			// filling runs backwards.
			int c = Character.codePointAt(message, messageIndex--);

			// Character can be encoded in 1 byte
			if (c < 0x80) {
				result[--outputByteIndex] = (byte) (c);
			}
			// Character requires 2 bytes
			else if ((c > 0x7f) && (c < 0x800)) {
				result[--outputByteIndex] = (byte) ((c & 63) | 0x80);
				result[--outputByteIndex] = (byte) ((c >> 6) | 0xc0);
			}
			// 3 bytes
			else {
				result[--outputByteIndex] = (byte) ((c & 63) | 0x80);
				result[--outputByteIndex] = (byte) (((c >> 6) & 63) | 0x80);
				result[--outputByteIndex] = (byte) ((c >> 12) | 0xe0);
			}
		}

		// followed by a 0 for 2 reasons : works as padding/delimiter for
		// decrypt method
		// ensures that BigInteger is positive
		result[--outputByteIndex] = 0;

		// random byte sequence must not contain zeros
		SecureRandom CryptoRand = new SecureRandom();// Create an instance of
														// PRNG
		byte[] randomSequence = new byte[1];

		// Fill in random bytes until there are only 2 positions left at the end
		// of the array.
		while (outputByteIndex > 2) {
			// Padding bytes must be nonzero so that the 00 separator is the first zero after 02.
			randomSequence[0] = 0;
			// Ensure that a zero byte is not generated
			while (randomSequence[0] == 0) {
				CryptoRand.nextBytes(randomSequence);
			}
			result[--outputByteIndex] = randomSequence[0];
		}
		// byte 1 and 0 are padded with 2 and 0.
		result[--outputByteIndex] = 2;
		// The leading 0 keeps the BigInteger positive and below the modulus.
		result[--outputByteIndex] = 0;
		return new BigInteger(result);
	}
}
