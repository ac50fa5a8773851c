/*
 * Blocking HTTP helpers built on HttpURLConnection, plus an MD5 hex helper. sendHttpGet and
 * sendHttpPost both form-encode params with encode and open a connection with 10-second timeouts.
 * Both then read the whole body with read, which throws on any status other than 200 and always
 * disconnects.
 */
package com.galteza.kl.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

/** HTTP 请求工具：返回响应体的字节 */
public class Tools {

	/**
	 * In milliseconds; used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/** 签名用的 md5：32 位小写十六进制 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Pads small bytes so each byte takes two characters: 0x0A becomes "0a", not "a".
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this only turns the checked
			// exceptions into an unchecked one.
			throw new RuntimeException(e);
		}
	}

	/** GET：params（可为 null）编码后拼在 url 的查询串后面 */
	public static byte[] sendHttpGet(String url, Map<String, String> params)
			throws Exception {
		String query = encode(params);
		// A null or empty params map leaves the url untouched.
		if (query.length() > 0) {
			url = join(url, query);
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	/** POST：params 以表单（UTF-8）放进请求体，url 里已有的查询串保持不变 */
	public static byte[] sendHttpPost(String url, Map<String, String> params)
			throws Exception {
		byte[] body = encode(params).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		// Fixed-length mode sends a Content-Length header instead of buffering; the length counts
		// encoded bytes, not characters.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	private static String join(String url, String query) {
		// Avoids doubled separators: with query x=1, "a?" gives "a?x=1", "a?b=2" gives
		// "a?b=2&x=1", and "a" gives "a?x=1".
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	private static String encode(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty string, for example key=, while the key itself
				// is always encoded.
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v, "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws Exception {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
