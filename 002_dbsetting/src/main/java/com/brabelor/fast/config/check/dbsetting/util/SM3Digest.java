package com.brabelor.fast.config.check.dbsetting.util;

import java.nio.charset.StandardCharsets;

/**
 * 国密SM3摘要
 */
public class SM3Digest {

	/**
	 * SM3 of the UTF-8 bytes, as 64 lower case hex digits.
	 */
	public static String SM3Encrypt(String message) {
		// The fully qualified name is needed because this class has the same simple name as the
		// BouncyCastle digest.
		org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
		byte[] in = message.getBytes(StandardCharsets.UTF_8);
		digest.update(in, 0, in.length);
		// SM3 yields 32 bytes, that is 64 hex digits.
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal(hash, 0);
		return Util.byteToHex(hash).toLowerCase();
	}
}
