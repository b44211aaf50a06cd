/*
 * Performs blocking HTTP GETs with fixed timeouts, returning the whole response body in memory as
 * bytes or as UTF-8 text.
 */
package com.velrifen.viki.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

	/**
	 * HTTP GET of url; the body as UTF-8 text.
	 */
	public static String fetch(String url) throws IOException {
		return new String(fetchBytes(url), "UTF-8");
	}

	static byte[] fetchBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take up to 5 s and each read up to 10 s; going past either throws
		// SocketTimeoutException.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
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
			// Runs on success and on any IOException, e.g. an error status raised by
			// getInputStream.
			conn.disconnect();
		}
	}
}
