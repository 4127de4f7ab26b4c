/*
 * Encrypts and decrypts strings with SM4 under the key held in the public fields. Both directions
 * go through process, which builds the key from secretKey, pads with PKCS7 and returns exactly the
 * bytes produced. Set secretKey, and hexString when the key is hex, before calling either method,
 * because every call reads the fields again.
 */
package com.brabelor.fast.config.check.dbsetting.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * 国密SM4对称加密（ECB模式，PKCS7填充）。
 * The key is 16 bytes: the text of secretKey, or its hex form when hexString is true.
 * Cipher text is Base64.
 */
public class SM4Utils {
	public String secretKey = "";
	public boolean hexString = false;

	public SM4Utils() {
	}

	public String encryptData_ECB(String plainText) {
		byte[] out = process(true, plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(out);
	}

	/**
	 * Throws IllegalArgumentException when the text is not Base64 or does not decrypt with this
	 * key.
	 */
	public String decryptData_ECB(String cipherText) {
		byte[] in;
		try {
			in = Base64.getDecoder().decode(cipherText.trim());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SM4密文不是Base64格式", e);
		}
		return new String(process(false, in), StandardCharsets.UTF_8);
	}

	private byte[] process(boolean encrypt, byte[] in) {
		// A hex key needs 32 hex digits and a text key 16 UTF-8 bytes; the empty default fails the
		// check below with length 0.
		byte[] keyBytes = hexString ? Util.hexToByte(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
		if (keyBytes.length != 16) {
			throw new IllegalArgumentException("SM4密钥长度应为16字节，实际为" + keyBytes.length);
		}
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
		cipher.init(encrypt, new KeyParameter(keyBytes));
		// getOutputSize can exceed the decrypted length because the padding is only stripped in
		// doFinal, so the buffer is cut down to len before it is returned.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		try {
			len += cipher.doFinal(out, len);
		} catch (InvalidCipherTextException e) {
			throw new IllegalArgumentException("SM4解密失败：" + e.getMessage(), e);
		}
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, len);
		return result;
	}
}
