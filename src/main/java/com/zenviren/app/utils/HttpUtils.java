package com.zenviren.app.utils;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.TextCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the backend. The synchronous forms return the response body on HTTP 200 and null
 * on any other status or on an I/O error.
 */
public class HttpUtils {

	/**
	 * POSTs the JSON text (UTF-8) to the url, with timeout in ms for connecting and for reading.
	 */
	public static String request(String json, String url, int timeout) {
		return execute(url, json, timeout);
	}

	public static String sendRequest(String json, String url, int timeout) {
		return request(json, url, timeout);
	}

	public static String post(String json, String url, int timeout) {
		return request(json, url, timeout);
	}

	/**
	 * 同步GET请求
	 */
	public static String request(String url) {
		return execute(url, null, TimeoutValues.TIMEOUT_60S);
	}

	/**
	 * 异步GET请求，结果在调用线程上交给callback（onText或onDone）
	 */
	public static void get(String url, TextCallback callback) {
		new Thread(new HttpGetTask(url, new CallbackHandler(callback))).start();
	}

	private static String execute(String url, String body, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int count;
			while ((count = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
