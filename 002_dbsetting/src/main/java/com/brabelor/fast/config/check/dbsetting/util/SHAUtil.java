/*
 * Hashes a string with SHA-256 and returns lower case hex, lowering the upper case text that
 * Util.byteToHex produces.
 */
package com.brabelor.fast.config.check.dbsetting.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA摘要
 */
public class SHAUtil {

	/**
	 * SHA-256 of the UTF-8 bytes, as 64 lower case hex digits.
	 */
	public static String encodeSHA256(String message) {
		// Every Java platform must provide SHA-256, so the checked exception is only rethrown as
		// an unchecked one.
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(message.getBytes(StandardCharsets.UTF_8));
			return Util.byteToHex(hash).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
