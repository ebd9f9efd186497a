// Replacement for afinal's HTTP client: HttpURLConnection (honours http.proxyHost/http.proxyPort) on a
// background thread; the callback runs on the main thread. errorNo is the HTTP status, or 0 on I/O errors.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	static final int TIMEOUT = 10000;

	/**
	 * A null params throws here, whereas afinal's FinalHttp then requests the bare URL.
	 */
	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url + "?" + params.getParamString(), null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params.getParamString(), callBack);
	}

	/**
	 * The callback gets only onSuccess or onFailure, while afinal's FinalHttp also calls onStart
	 * before the request.
	 */
	private void send(final String url, final String form, final AjaxCallBack<String> callBack) {
		new Thread() {
			public void run() {
				Handler main = new Handler(Looper.getMainLooper());
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					code = conn.getResponseCode();
					if (code >= 300) {
						throw new IOException(code + " " + conn.getResponseMessage());
					}
					final String body = new String(readAll(conn.getInputStream()), "UTF-8");
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
