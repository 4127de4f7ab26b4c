// Stand-in for the maker's class com.brabelor.framework.api.util.FileCRC32CompareUtil: tells whether two files have the same content by their CRC32.
package com.brabelor.framework.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class FileCRC32CompareUtil {
	private FileCRC32CompareUtil() {
	}

	/** False also when a file can not be read. */
	public static boolean isSame(File a, File b) {
		if (a == null || b == null || !a.isFile() || !b.isFile()) {
			return false;
		}
		try {
			return a.length() == b.length() && crc(a) == crc(b);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isSame(String a, String b) {
		return isSame(new File(a), new File(b));
	}

	private static long crc(File f) throws IOException {
		CRC32 crc = new CRC32();
		InputStream in = new FileInputStream(f);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				crc.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return crc.getValue();
	}
}
