/*
 * Lazily creates one shared DownloadManager on first request and returns that same instance to
 * every later caller.
 */
package com.galteza.kl.tools.downloadpic;

import android.content.Context;

/** 全应用共用一个下载管理器 */
public class DownloadService {

	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
}
