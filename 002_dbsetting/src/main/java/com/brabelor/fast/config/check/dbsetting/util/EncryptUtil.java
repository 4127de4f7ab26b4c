/*
 * Chooses a hash or cipher implementation from the encrypt_type entry in runtime.properties under
 * the global store path, and rereads that file on every call. getSysEncrypt reads the raw value,
 * and getEncryptState maps it to "1" (sm), "2" (sha) or "0" (yss). Each encrypt, decrypt or digest
 * method calls getEncryptState first and stores the result in the static sysEncrypt before
 * branching. State "1" routes to the SM3, SM4 or SM2 helpers. Other states route to SHA-256,
 * DbEncryptTool, YssCipher or RSA. A changed runtime.properties therefore takes effect on the next
 * call.
 */
package com.brabelor.fast.config.check.dbsetting.util;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;
import com.brabelor.uco.deployment.util.YssCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 加密工具类
 */
public class EncryptUtil {
	
	/**
	 * Every public method overwrites this before branching, so between calls it holds whatever
	 * state was computed last.
	 */
	private static String sysEncrypt;

	public static final String SYS_ENCRYPT_SM = "sm";
	public static final String SYS_ENCRYPT_SHA = "sha";
	public static final String SYS_ENCRYPT_YSS = "yss";

	/**
	 * 获得加密算法（runtime.properties 中的 encrypt_type）。
	 */
	public static String getSysEncrypt() {
		// Stays empty when the file is absent. If the file exists without encrypt_type,
		// getProperty yields null. A failed read is logged, and flag keeps its value at that
		// point.
		String flag = "";
		StorePathUtil fileUtil = new StorePathUtil("global");
		// The file name is appended directly to the string returned by getFilePath(false).
		String fileName = fileUtil.getFilePath(false) + "runtime.properties";
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		File file = new File(fileName);
		if (file.exists()) {
			Properties properties = null;
			FileInputStream fis = null;
			try {
				fileName = PreventInjectionUtility.pathManipulation(fileName);
				fis = new FileInputStream(fileName);
				properties = new Properties();
				properties.load(fis);
				flag = properties.getProperty("encrypt_type");
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						PrintUtil.printErrorMsg(e);
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 获取加密状态：1 = 国密(sm)，2 = SHA（默认），0 = yss。
	 */
	public static String getEncryptState() {
		String flag = getSysEncrypt();
		// Matching ignores case and null is guarded first, so encrypt_type=SM gives "1", SHA gives
		// "2" and Yss gives "0".
		if (!ConfigCheckUtil.isNullOrEmpty(flag) && flag.equalsIgnoreCase(SYS_ENCRYPT_SM)) {
			return "1";
		} else if (!ConfigCheckUtil.isNullOrEmpty(flag) && flag.equalsIgnoreCase(SYS_ENCRYPT_SHA)) {
			return "2";
		} else if (!ConfigCheckUtil.isNullOrEmpty(flag) && flag.equalsIgnoreCase(SYS_ENCRYPT_YSS)) {
			return "0";
		}
		// A missing file, a missing key or any other value such as aes all fall back to "2".
		return "2";
	}

	/**
	 * @param message
	 * @return
	 */
	public static String YssCipherOrSHAorSM3Encrypt(String message) {
		// State "2" digests with SHA-256, "1" with SM3 and "0" encodes with YssCipher.
		sysEncrypt = getEncryptState();
		if (sysEncrypt.equalsIgnoreCase("2")) {
			String cipherText = SHAUtil.encodeSHA256(message);
			return cipherText;
		} else if (sysEncrypt.equalsIgnoreCase("1")) { 
			String cipherText = SM3Digest.SM3Encrypt(message);
			//去除加密串中的转义符,如果存在
			if(cipherText.contains("\\")) {
				cipherText=cipherText.replace("\\","");
			}
			return cipherText;
		} else if (sysEncrypt.equalsIgnoreCase("0")) {
			String cipherText = YssCipher.encodeByPassword(message);
			return cipherText;
		}
		return message;
	}

	/**
	 * @param message
	 * @param Key 密钥
	 * @return
	 * @throws Exception 
	 */
	public static String DESorSM4Encrypt(String message,String Key) throws Exception {
		sysEncrypt = getEncryptState();
		if(sysEncrypt.equalsIgnoreCase("1")){
			SM4Utils sm4 = new SM4Utils();
	        // The SM4 key is the given key written twice, so an 8-character key such as
	        // APP_DB_ENCRYPT_KEY becomes 16 characters. Every SM4 path here doubles the key the
	        // same way, so encryption and decryption use matching keys.
	        Key = Key + Key;
	        sm4.secretKey = Key;
	        sm4.hexString = false;
	        String cipherText = sm4.encryptData_ECB(message);
	      //去除加密串中的转义符
			if(cipherText.contains("\\")) {
				cipherText=cipherText.replace("\\","");
			}
		return cipherText;
		}else{
			// Every state except "1" goes to DbEncryptTool with the key as given, not doubled.
			String cipherText =DbEncryptTool.encrypt(message, Key);
			return cipherText;
		}
	}
	
	/**
	 * @param message
	 * @param Key
	 * @return
	 */
	public static String DESorSM4Decrypt(String message,String Key) {
		sysEncrypt = getEncryptState();
		// Input shorter than 20 characters is returned unchanged as plaintext, so "abc" comes back
		// as "abc". A null message throws NullPointerException here.
		if(message.length() <20){
			return message;
		}
		//去除加密串中的转义符
		if(message.contains("\\")) {
			message=message.replace("\\","");
		}
		// In state "1", DbEncryptTool decryption is tried first. Only if it throws does SM4 with
		// the doubled key run, so values written by either encrypt branch can be read back.
		if(sysEncrypt.equalsIgnoreCase("1")) {
			String plainText="";
			try {
				plainText=DbEncryptTool.decrypt(message, Key);
				if(!plainText.endsWith("系统加密")){
					return plainText;
				}
				return plainText;
			} catch (Exception e) {
				  // The key is doubled only inside the fallback, so DbEncryptTool always received
				  // the key unchanged.
				  SM4Utils sm4 = new SM4Utils();
			        Key = Key + Key;
			        sm4.secretKey = Key;
			        sm4.hexString = false;
				plainText= sm4.decryptData_ECB(message);
			return plainText;
				
			}
		}else{
			// Other states use the same order as state "1": DbEncryptTool first, then SM4 only
			// when it throws. An SM4 failure here propagates to the caller.
			String plainText="";
			try{
				plainText = DbEncryptTool.decrypt(message, Key);
			}catch (Exception e)
			{
				SM4Utils sm4 = new SM4Utils();
				Key = Key + Key;
				sm4.secretKey = Key;
				sm4.hexString = false;
				plainText= sm4.decryptData_ECB(message);
				}
			return plainText;
		}
	}
	
	/**
	 * @param message
	 * @param Key 密钥
	 * @return
	 */
	public static String YssCipherOrSM4Encrypt(String message,String Key) {
		sysEncrypt = getEncryptState();
		if(sysEncrypt.equalsIgnoreCase("1")){
			SM4Utils sm4 = new SM4Utils();
	        Key = Key + Key;
	        sm4.secretKey = Key;
	        sm4.hexString = false;
	        String cipherText = sm4.encryptData_ECB(message);
	      //去除加密串中的转义符
			if(cipherText.contains("\\")) {
				cipherText=cipherText.replace("\\","");
			}
		return cipherText;
		}else{
			String cipherText = YssCipher.encodeByPassword(message);
			return cipherText;
		}
	}
	
	/**
	 * @param message
	 * @param Key 密钥
	 * @return
	 */
	public static String YssCipherOrSM4Decrypt(String message,String Key) {
		sysEncrypt = getEncryptState();
		// The same 20-character plaintext threshold as DESorSM4Decrypt applies.
		if(message.length() <20){
            return message;
        }
		//去除加密串中的转义符
		if(message.contains("\\")) {
			message=message.replace("\\","");
		}
			// In state "1", YssCipher decoding is tried first, and SM4 with the doubled key runs
			// only when it throws.
			if(sysEncrypt.equalsIgnoreCase("1")) {
				SM4Utils sm4 = new SM4Utils();
		    	Key = Key + Key;
		        sm4.secretKey = Key;
		        sm4.hexString = false;
				String plainText = "";
				try {
					plainText = YssCipher.decodeByPassword(message);
					return plainText;
				} catch (Exception e) {
					plainText = sm4.decryptData_ECB(message);
					return plainText;
				}
			}else {
				String plainText=""; 
				try {
					plainText =YssCipher.decodeByPassword(message);
				} catch (Exception e) {
					// Other states use only YssCipher. A failure is logged and the empty string is
					// returned instead of the input.
					PrintUtil.printErrorMsg(e);
				}
					return plainText;
				}
		}
			
	/**
	 * 私钥加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception 
	 */
	public static byte[] RSAorSM2EncryptByPrivateKey(byte[] data, String key) throws Exception {
		sysEncrypt = getEncryptState();
		byte[] encryptByte=null;
		// Any state other than "1" uses RSA with the key as given. State "1" hex-decodes the key
		// for SM2 and returns the bytes of SM2's string result in the platform default charset.
		if (!sysEncrypt.equalsIgnoreCase("1")) {
			encryptByte = RSAUtils.encryptByPrivateKey(data, key);
			return encryptByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")){
			String encrypt = SM2Utils.encrypt(Util.hexToByte(key), data);
			return encrypt.getBytes();
		}
		return encryptByte;
	}

	/**
	 * 私钥解密
	 * @param encryptedData
	 * @param key
	 * @return
	 */
	public static byte[] RSAorSM2DecryptByPrivateKey(byte[] encryptedData,String key) throws Exception {
		sysEncrypt = getEncryptState(); 
		byte[] decryptedData = null;
		// An RSA failure is logged and null is returned. In the SM2 branch, exceptions propagate
		// to the caller instead.
		if (!sysEncrypt.equalsIgnoreCase("1")){
				try {
					decryptedData = RSAUtils.decryptByPrivateKey(encryptedData, key);
				} catch (Exception e) {
					PrintUtil.printErrorMsg(e);
				}
			return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")){
			// The ciphertext bytes are read back as text and hex-decoded, which mirrors the
			// getBytes step in the SM2 encrypt branches.
			String hexData = new String(encryptedData);
			decryptedData= SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(hexData));
			return decryptedData;
		}
		return decryptedData;
	}
	
	/**
     * 公钥加密
     */
    public static byte[] RSAorSM2EncryptByPublicKey(byte[] data, String key) throws Exception {
    	// The public-key pair follows the private-key pair's dispatch. The SM2 branch is the same
    	// call for both pairs, with the key hex-decoded.
    	sysEncrypt = getEncryptState();
		byte[] encryptByte=null;
		if (!sysEncrypt.equalsIgnoreCase("1")) {
			encryptByte = RSAUtils.encryptByPublicKey(data, key);
			return encryptByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")){
			String encrypt = SM2Utils.encrypt(Util.hexToByte(key), data);
			return encrypt.getBytes();
		}
		return encryptByte;
    }
    
    
    /**
     * 公钥解密
     */
    public static byte[] RSAorSM2DecryptByPublicKey(byte[] encryptedData,String key) throws Exception {
    	sysEncrypt = getEncryptState(); 
		byte[] decryptedData = null;
		// As in the private-key decrypt, an RSA failure gives null, while an SM2 failure throws.
		if (!sysEncrypt.equalsIgnoreCase("1")){
			try {
				decryptedData = RSAUtils.decryptByPublicKey(encryptedData, key);
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
		return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")){
			String hexData = new String(encryptedData);
			decryptedData= SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(hexData));
			return decryptedData;
		}
	return decryptedData;
    }

}
