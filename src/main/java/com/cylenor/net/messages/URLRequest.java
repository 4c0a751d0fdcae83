package com.cylenor.net.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request: a GET puts the form-encoded data in the query, a POST in the body.
 */
public class URLRequest {
	public String url;
	public String contentType;
	public String method = "GET";
	public URLVariables data;

	public URLRequest(String url) {
		this.url = url;
	}

	/**
	 * Returns the body of the answer; a status other than 200 throws with that body.
	 */
	public String send() throws IOException {
		String form = data == null ? "" : data.toString();
		boolean get = "GET".equals(method);
		HttpURLConnection c = (HttpURLConnection) new URL(get && !form.isEmpty() ? url + "?" + form : url).openConnection();
		c.setRequestMethod(method);
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		if (!get) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status != 200) {
				throw new IOException(body.isEmpty() ? "HTTP " + status : body);
			}
			return body;
		}
	}
}
