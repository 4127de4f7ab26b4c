/*
 * Performs a plain HTTP GET and returns the body as trimmed UTF-8 text.
 */
package com.brabelor.uco.deployment.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求工具
 */
public class HttpUtil {

	/**
	 * GET请求，返回响应内容（UTF-8）
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting is limited to 5 seconds and each read to 10 seconds.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		// An error status makes this throw IOException, so callers get no body for such responses.
		InputStream is = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// Decodes as UTF-8 whatever charset the response declares.
			return new String(bos.toByteArray(), "UTF-8").trim();
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}
