/*
 * Saves a bitmap as a JPEG under PATH and uploads a file with form fields as a multipart/form-data
 * POST. uploadFile first writes each params entry as a text part, then the file under the field
 * name "file", then the closing boundary. It returns the response body as UTF-8 text. Both methods
 * return null on failure, and uploadFile blocks on network I/O, so it must not run on the main
 * thread.
 */
package com.galbeza.chelipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 头像图片的保存与上传
 */
public class UploadUtil {
	/** 图片保存目录，调用方在后面拼上文件名 */
	public static String PATH = Environment.getExternalStorageDirectory() + "/chelipin/";
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIME_OUT = 10 * 1000;

	/**
	 * 把图片以JPEG保存到 PATH + name
	 */
	public static File saveBitmap2file(Bitmap bmp, String name) {
		// Creates the folder tree if it is missing; a file that already has this name is
		// overwritten.
		new File(PATH).mkdirs();
		File file = new File(PATH + name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// 100 is the highest JPEG quality, and the stream is closed even if compress
				// throws.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart/form-data 上传文件(字段 "file")和参数，阻塞调用
	 * @return 服务器返回的内容，失败返回 null
	 */
	public static String uploadFile(Context context, File file, String url, Map<String, String> params) {
		// The current time makes the boundary differ from call to call, which makes it unlikely to
		// appear inside the body.
		String boundary = "----chelipin" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			StringBuilder sb = new StringBuilder();
			// Each field becomes its own part: a boundary line, a Content-Disposition header with
			// the key, a blank line, the value and a CRLF. params must not be null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
						.append(entry.getValue()).append("\r\n");
			}
			sb.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream\r\n\r\n");
			// The headers and text fields go out as UTF-8 before the raw file bytes are streamed.
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// Ends the file part with a CRLF and the final boundary, which finishes with two
			// dashes.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			// Any status other than 200 gives null, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream response = conn.getInputStream();
			try {
				copy(response, body);
			} finally {
				response.close();
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released in every case, including the early null return and
			// IOExceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
