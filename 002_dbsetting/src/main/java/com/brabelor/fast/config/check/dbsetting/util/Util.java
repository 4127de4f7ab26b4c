/*
 * Converts between byte arrays and hex text for the cipher and digest classes of this package,
 * which pass keys, digests and cipher text through it.
 */
package com.brabelor.fast.config.check.dbsetting.util;

/**
 * 十六进制与字节数组转换
 */
public class Util {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * "0A1b" -> {0x0A, 0x1B}; upper and lower case digits are accepted.
	 */
	public static byte[] hexToByte(String hex) {
		if (hex == null) {
			throw new IllegalArgumentException("hex string is null");
		}
		hex = hex.trim();
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("hex string has an odd length: " + hex.length());
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit returns -1 for any character that is not a hex digit, and the check
			// below turns that into an exception.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	/**
	 * Upper case hex, two digits a byte.
	 */
	public static String byteToHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift drops the sign bits. Example: 0xAB is -85 as a byte, -85 >>
			// 4 is -6, and -6 & 0x0F is 10, which gives 'A'.
			chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
			chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
		}
		return new String(chars);
	}
}
