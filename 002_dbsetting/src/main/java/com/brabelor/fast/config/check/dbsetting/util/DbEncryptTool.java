package com.brabelor.fast.config.check.dbsetting.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 数据库密码DES加解密（ECB模式，PKCS5填充）。
 * The key is the first 8 bytes of the key text; cipher text is upper case hex.
 */
public class DbEncryptTool {

	public static String encrypt(String msg, String key) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
		// PKCS5 pads to a multiple of 8 bytes. A 6-byte message gives 8 bytes (16 hex digits), and
		// an 8-byte message gives 16 bytes (32 hex digits).
		return Util.byteToHex(cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Throws when the text is not hex or does not decrypt with this key.
	 */
	public static String decrypt(String msg, String key) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Util.hexToByte(msg)), StandardCharsets.UTF_8);
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// DESKeySpec reads the first 8 UTF-8 bytes of the key. A key text shorter than 8 bytes
		// throws InvalidKeyException.
		SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
