/*
 * Turns a password into a 400-digit uppercase hex string and back. encodeByPassword writes the
 * bytes in reverse into a 200-byte block, stores length parts at indexes 1 and 198, inverts the
 * even indexes and adds a checksum byte. decodeByPassword undoes these steps, and the private
 * helpers convert between signed bytes and hex digits.
 */
package com.brabelor.uco.deployment.util;

import java.util.Arrays;

public class YssCipher {

	private static final String[] HEXDIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static String generatePassword(String inputString) {
		// 生成密码


			return encodeByPassword(inputString);

	}

	public static boolean validatePassword(String pw, String inputString) {
		// 密码验证
		boolean s = false;
		// pw must not be null, because equals is called on it. The match is exact and
		// case-sensitive against the uppercase encoding.
		if (pw.equals(encodeByPassword(inputString))){
			 s = true;}
		
		return s;
	}

	public static boolean validatePasswordWithOutEncodePwd(String pw, String inputString) {
		boolean s = false;
		if(pw.equals(inputString)){
			
			s = true;
		}
		return s;
		 
		
		
	}
	public static String encodeByPassword(String pw) {
		String resultString = null;
		byte[] bpass = null;
		byte[] bpass1 = new byte[200];
		int ltmp = 0;
		int i = 0;
		// Uses the platform default charset, so the same text can encode differently on machines
		// with different defaults.
		bpass = pw.getBytes();
		ltmp = bpass.length - 1;

		for (i = 0; i <= ltmp; i++) {
			// Bytes are stored in reverse, ending at index 2. For "ab", bpass1[3]=97 and
			// bpass1[2]=98, so input of at most 196 bytes stays clear of index 198.
			bpass1[ltmp + 2 - i] = bpass[i];
		}

		bpass1[1] = (byte) (ltmp / 2);
		// The length is split across two slots. For two bytes ltmp is 1, so bpass1[1] is 0 and
		// bpass1[198] is 2.
		bpass1[198] = (byte) (ltmp + 1 - bpass1[1]);

		ltmp = 0;
		for (i = 0; i <= 198; i++) {
			ltmp = ltmp + bpass1[i];
			if (0 == i % 2) {
				// Inverting twice gives back the original byte, which is why decoding repeats this
				// same loop.
				bpass1[i] = (byte) (255 - bpass1[i]);
				ltmp = ltmp + bpass1[i];

			}
		}

		// After the loop i is 199, so the last slot gets the running sum plus bytes 0 and 198,
		// reduced to one byte.
		bpass1[i] = (byte) ((ltmp + bpass1[0] + bpass1[i - 1]) % 256);

		resultString = byteArrayToHexString(bpass1);

		return resultString.toUpperCase();
	}

	public static String decodeByPassword(String pw) {
		String resultString = null;
		byte[] bpass = new byte[200];
		byte[] bpass1 = new byte[200];
		int ltmp = 0;
		int i = 0;
		int passwordLen = 0;
		bpass1 = HexStringToByteArray(pw);
		for (i = 0; i <= 198; i++) {
			ltmp = ltmp + bpass1[i];
			if (0 == i % 2) {
				bpass1[i] = (byte) (255 - bpass1[i]);
				ltmp = ltmp + bpass1[i];
			}
		}

		for (i = 0; i <= 198; i++) {
			bpass[i] = bpass1[i];
			if (i >= 2) {
				if (bpass1[i] != 0) {
					passwordLen++;
				}
			}
		}

		int j = 2;
		// Copies slots passwordLen+2 down to 0 into bpass from index 2 upward, which reverses the
		// encoded order.
		for (i = passwordLen + 2; i >= 0; i--) {
			bpass[j] = bpass1[i];
			j++;
		}
		// Arrays.toString gives "[b0, b1, ...]", so each piece after the first keeps a leading
		// space. Joining the pieces gives a space-separated list, which StringToByte parses from
		// its third number on.
		String result = Arrays.toString(bpass);
		String[] result2 = result.split(",");
		StringBuffer resultSb = new StringBuffer();
		for (i = 2; i <= 2 + passwordLen; i++) {
			resultSb.append(result2[i]);

		}
		// trim also strips the zero characters that unused trailing bytes leave behind.
		resultString = new String(StringToByte(resultSb.toString())).trim();

		return resultString.trim();
	}

	private static byte[] StringToByte(String result) {
		String[] p2 = result.trim().split(" ");
		int len = p2.length;
		byte[] resultByte = new byte[len];
		for (int i = 2; i < len; i++) {
			resultByte[i - 2] = Byte.parseByte(p2[i]);
		}
		return resultByte;

	}

	private static byte[] HexStringToByteArray(String pw) {
		int len = pw.length();
		byte[] result = new byte[len / 2];
		for (int i = 0; i < len - 1; i += 2) {
			String value = pw.substring(i, i + 2).toLowerCase();
			result[i / 2] = translate(value);
		}

		return result;

	}

	private static byte translate(String value) {
		int n = Integer.parseInt(value, 16);
		// ASCII 128~255 优化
		if (n >= 128 && n < 256) {
			n = n - 256;
		}
		return (byte) n;
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		int d1 = 0;
		int d2 = 0;
		int n = b;
		// ASCII 128~255 优化
		if (n < 0) {
			n = 256 + n;
		}
		d1 = n / 16;
		d2 = n % 16;
		return HEXDIGITS[d1] + HEXDIGITS[d2];
	}

	@Override
	public String toString() {
		return "";
	}

	public static void main(String... args) {
		String ps = "FF00CE00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FE99";

		
		
		ps=YssCipher.decodeByPassword(ps);


	}
}
