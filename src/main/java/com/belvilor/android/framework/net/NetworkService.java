package com.belvilor.android.framework.net;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain HTTP to the app's server. The synchronous calls give the reply body, or null on any
 * failure, and must not run on the main thread.
 */
public class NetworkService {

	private final AtomicInteger requestIds = new AtomicInteger();

	public String getSync(String url) {
		return request(url, null);
	}

	public String post(String url, HttpRequester requester) {
		return request(url, requester.getEncodedParams());
	}

	/**
	 * Posts on a background thread; the listener is called there with the body, or null.
	 */
	public void post(final String url, final RequestListener listener, final HttpRequester requester) {
		final int requestId = requestIds.incrementAndGet();
		new Thread(new Runnable() {
			public void run() {
				listener.onComplete(requestId, post(url, requester));
			}
		}).start();
	}

	private String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			FileHelper.copy(conn.getInputStream(), body, Long.MAX_VALUE);
			return body.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
