/*
 * Sends a URL-encoded form as a UTF-8 POST and returns the response body decoded as UTF-8. Every
 * failure, whether a non-200 status, a timeout or any other exception, collapses into the same
 * "404" string, and the connection is always disconnected in the finally block.
 */
package zcl.WTCall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form to the web backend. Callers test the answer for "404".
 */
public class HttpRequest {

	static String HttpPost(String url, String form) {
		HttpURLConnection conn = null;
		try {
			//openConnection() follows the http.proxyHost/http.proxyPort setting
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each wait up to 15 s; the call blocks, so it belongs on a worker
			// thread.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = form.getBytes("UTF-8");
			// Declaring the exact byte length sends a Content-Length header and streams the body
			// without buffering it internally.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "404";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "404";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
