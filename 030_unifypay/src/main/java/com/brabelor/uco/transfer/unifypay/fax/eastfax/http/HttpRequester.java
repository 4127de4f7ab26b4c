/*
 * Turns the parameter map into a form-encoded body, posts it over one HttpURLConnection and
 * returns the status code with the body text, decoded in the same charset. Error statuses are read
 * from the error stream, so the server's error text still reaches the caller. The connection is
 * disconnected on every path.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the request parameters of the fax server's web API as a form and reads the answer.
 */
public class HttpRequester {

	private String charset = "UTF-8";

	public HttpRespons sendPost(String urlString, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are URL-encoded, and a null value is sent as empty, e.g.
				// {a=null} gives "a=".
				body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.flush();
			out.close();
			HttpRespons respons = new HttpRespons();
			respons.setCode(conn.getResponseCode());
			// From status 400 up the body is only in the error stream, because getInputStream
			// throws for such codes.
			InputStream in = respons.getCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			respons.setContent(new String(buf.toByteArray(), charset));
			return respons;
		} finally {
			conn.disconnect();
		}
	}
}
