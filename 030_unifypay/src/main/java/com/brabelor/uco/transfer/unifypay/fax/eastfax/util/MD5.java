/*
 * Hashes the text's bytes with MD5 and writes each of the 16 digest bytes as two lower-case hex
 * digits, high nibble first, for 32 characters.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of the fax requests' sign text, as lower-case hex.
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The 0xF mask undoes sign extension, so byte 0xAB gives "a" and then "b".
				sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
