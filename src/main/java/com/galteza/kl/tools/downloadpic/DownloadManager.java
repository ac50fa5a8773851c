/*
 * Downloads files in the background on a pool of three threads. Each file is written to target
 * plus ".tmp" and renamed to target only after the whole body is read. addNewDownload queues the
 * job and logs the outcome. download can resume from an existing partial file with an HTTP Range
 * request.
 */
package com.galteza.kl.tools.downloadpic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 后台下载文件（最多 3 个同时进行）。先写到 target + ".tmp"，完成后改名为 target，
 * 所以 target 存在就说明已下载完整。
 */
public class DownloadManager {

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * @param fileName   下载的显示名（只用于日志）
	 * @param autoResume 有未完成的临时文件时断点续传
	 * @param autoRename 调用方都传 false：存为 target
	 * @param callback   调用方都传 null：结果只记日志
	 */
	public void addNewDownload(final String url, final String fileName,
			final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback)
			throws DbException {
		executor.execute(new Runnable() {
			public void run() {
				File file = new File(target);
				try {
					// Exceptions are caught and logged, so a failed download never reaches the
					// caller and any partial .tmp stays for a later resume.
					download(url, file, autoResume);
					Log.i("DownloadManager", fileName + " 下载完成: " + file);
				} catch (Exception e) {
					Log.w("DownloadManager", fileName + " 下载失败: " + url, e);
				}
			}
		});
	}

	private static void download(String url, File file, boolean autoResume)
			throws Exception {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		File tmp = new File(file.getPath() + ".tmp");
		// Resume offset: a 1000-byte leftover .tmp with autoResume sends Range bytes=1000-, while
		// without autoResume the .tmp is rewritten from zero.
		long have = autoResume && tmp.exists() ? tmp.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		try {
			int code = conn.getResponseCode();
			// Appends only when a range was requested and the server answered 206; a 200 to a
			// range request rewrites the .tmp from the start.
			boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// Removes any old target first, because renameTo can fail when the destination already
		// exists.
		file.delete();
		if (!tmp.renameTo(file)) {
			throw new Exception("rename failed: " + file);
		}
	}
}
