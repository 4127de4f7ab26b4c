/*
 * Encrypts and decrypts byte arrays with RSA under a key given as Base64 text. Each public method
 * parses its key through getPrivateKey or getPublicKey, then passes the mode, data and key to
 * doFinal, which cuts the data into blocks sized from the key's modulus and joins the results.
 * Data encrypted with one half of a key pair is decrypted with the other half, so
 * encryptByPrivateKey pairs with decryptByPublicKey, and encryptByPublicKey with
 * decryptByPrivateKey.
 */
package com.brabelor.fast.config.check.dbsetting.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA加解密（PKCS#1填充，按密钥长度分段）。
 * Keys are Base64: PKCS#8 for the private key, X.509 for the public key.
 */
public class RSAUtils {

	private static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, getPrivateKey(privateKey));
	}

	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, encryptedData, getPrivateKey(privateKey));
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, getPublicKey(publicKey));
	}

	public static byte[] decryptByPublicKey(byte[] encryptedData, String publicKey) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, encryptedData, getPublicKey(publicKey));
	}

	private static Key getPrivateKey(String key) throws Exception {
		// The MIME decoder skips line breaks and any other character outside the Base64 alphabet,
		// so key text wrapped over several lines still decodes.
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key));
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(spec);
	}

	private static Key getPublicKey(String key) throws Exception {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key));
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
	}

	/**
	 * Encrypts in blocks of (key bytes - 11) and decrypts in blocks of key bytes.
	 */
	private static byte[] doFinal(int mode, byte[] data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		// Example: a 1024-bit modulus gives 128 bytes, so encryption takes 117-byte blocks, with
		// 11 bytes going to PKCS#1 padding. 300 bytes of data become blocks of 117, 117 and 66,
		// and come out as three 128-byte blocks, 384 bytes in all; decryption reads them back 128
		// at a time.
		int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each block is its own doFinal call, which also resets the cipher for the next block;
		// empty data skips the loop and returns an empty array.
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
