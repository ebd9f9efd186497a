/*
 * Copies a URL's body into a file on the calling thread and reports percent progress through a
 * listener that drops small steps. Any status but 200 throws. During the copy, progress is capped
 * at 99, and 100 is reported only after the streams close without error.
 */
package com.dorravik.wemap.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（同步，调用者在后台线程执行）：进度以百分比报告，结束时必报 100
 */
public class Downloader {

	/** 进度监听：进度每增加 step 个百分点回调一次 */
	public static abstract class ProgressListener {
		private final int step;
		/**
		 * -1 means nothing has been reported yet, so the first update always fires.
		 */
		private int last = -1;

		public ProgressListener(int step) {
			this.step = step;
		}

		void update(int progress) {
			// With step 5, calls of 0, 3, 5, 99 and 100 report 0, 5, 99 and 100; the last test
			// lets 100 through even when it is less than a full step above the last report.
			if (last < 0 || progress >= last + step || progress == 100 && last != 100) {
				last = progress;
				onProgressChanged(progress);
			}
		}

		public abstract void onProgressChanged(int progress);
	}

	private final String url;
	private final File file;
	private final ProgressListener listener;

	public Downloader(String url, File file, ProgressListener listener) {
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	public void download() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new Exception("download failed: HTTP " + conn.getResponseCode());
		}
		long total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// An unknown length reports nothing here; otherwise 8192 of 20000 bytes gives
					// 8192 * 100 / 20000 = 40.
					listener.update((int) Math.min(99, done * 100 / total));
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		listener.update(100);
	}
}
