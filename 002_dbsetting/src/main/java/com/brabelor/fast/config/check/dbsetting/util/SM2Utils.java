/*
 * Encrypts with an SM2 public key and decrypts with the matching private key, both over one domain
 * built from the named curve and shared by every call. encrypt returns hex while decrypt takes raw
 * bytes, so cipher text goes through Util.hexToByte before it can be decrypted.
 */
package com.brabelor.fast.config.check.dbsetting.util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 国密SM2非对称加解密（曲线sm2p256v1，密文C1C2C3）。
 * The public key is the encoded curve point (04||x||y), the private key the 32-byte scalar.
 */
public class SM2Utils {

	private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(),
			CURVE.getN(), CURVE.getH());

	/**
	 * Returns the cipher text as upper case hex.
	 */
	public static String encrypt(byte[] publicKey, byte[] data) throws Exception {
		// A null or empty key or data returns null instead of throwing, here and in decrypt.
		if (publicKey == null || publicKey.length == 0 || data == null || data.length == 0) {
			return null;
		}
		ECPublicKeyParameters key = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(publicKey), DOMAIN);
		SM2Engine engine = new SM2Engine();
		// Encryption draws a new random value on each call, so the same data gives different
		// cipher text every time; decryption needs no random source.
		engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
		return Util.byteToHex(engine.processBlock(data, 0, data.length));
	}

	public static byte[] decrypt(byte[] privateKey, byte[] encryptedData) throws Exception {
		if (privateKey == null || privateKey.length == 0 || encryptedData == null || encryptedData.length == 0) {
			return null;
		}
		// Signum 1 reads the key bytes as an unsigned number, so a first byte of 0x80 or above
		// still gives a positive scalar.
		ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN);
		SM2Engine engine = new SM2Engine();
		engine.init(false, key);
		return engine.processBlock(encryptedData, 0, encryptedData.length);
	}
}
