// Stand-in for afinal's FinalHttp: a small HTTP client on java.net.HttpURLConnection. The request
// runs on its own thread; onStart runs on the caller's thread, the result on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private int timeout = 10000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		request("GET", url, null, callBack);
	}

	/** Sends the params as a UTF-8 form body; no body when they are null. */
	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request("POST", url, params == null ? null : params.toFormBody(), callBack);
	}

	public void delete(String url, AjaxCallBack<String> callBack) {
		request("DELETE", url, null, callBack);
	}

	private void request(final String method, final String url, final String body,
			final AjaxCallBack<String> callBack) {
		callBack.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		final int timeout = this.timeout;
		new Thread(() -> {
			int status = 0; // stays 0 when no answer came
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
				try {
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method);
					if (body != null) {
						byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(bytes.length);
						try (OutputStream out = conn.getOutputStream()) {
							out.write(bytes);
						}
					}
					status = conn.getResponseCode();
					if (status < 200 || status > 299) {
						final int code = status;
						final String msg = conn.getResponseMessage();
						main.post(() -> callBack.onFailure(new IOException("HTTP " + code + " " + msg), code, msg));
						return;
					}
					final String text;
					try (InputStream in = conn.getInputStream()) {
						text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					main.post(() -> callBack.onSuccess(text));
				} finally {
					conn.disconnect();
				}
			} catch (final Exception e) {
				final int code = status;
				main.post(() -> callBack.onFailure(e, code, e.getMessage()));
			}
		}, "FinalHttp").start();
	}

	/** Percent-encodes (as UTF-8) the characters a URL may not hold raw: non-ASCII, spaces and the like. */
	static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
