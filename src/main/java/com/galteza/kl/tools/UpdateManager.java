/*
 * Shows an update dialog built from the server-given version, size and tips. It then downloads the
 * apk with the system DownloadManager and opens the installer when that download finishes.
 * checkUpdateInfo builds the dialog, and its positive button calls downloadApk. downloadApk
 * enqueues the request and registers a one-shot receiver on the application context that matches
 * the download id.
 */
package com.galteza.kl.tools;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 版本更新：提示服务器给的新版本说明，确认后用系统下载管理器把 apk 下载到应用的
 * 外部文件目录，下载完成后打开安装界面。isMustbe 为 "1" 时必须更新（不能取消）。
 */
public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private String version;
	private String isMustbe;
	private String size;
	private String tips;

	public UpdateManager(Context context, String apkUrl, String version,
			String isMustbe, String size, String tips) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.version = version;
		this.isMustbe = isMustbe;
		this.size = size;
		this.tips = tips;
	}

	/** 弹出更新提示 */
	public void checkUpdateInfo() {
		// Null or empty version, size and tips are left out; with only tips given, the message is
		// the heading, a newline and the tips.
		StringBuilder msg = new StringBuilder("发现新版本");
		if (version != null && version.length() > 0) {
			msg.append(" ").append(version);
		}
		if (size != null && size.length() > 0) {
			msg.append("（").append(size).append("）");
		}
		if (tips != null && tips.length() > 0) {
			msg.append("\n").append(tips);
		}
		// Any value other than "1", including null, keeps the dialog cancelable and adds the later
		// button.
		boolean must = "1".equals(isMustbe);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新").setMessage(msg.toString())
				.setCancelable(!must)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				});
		if (!must) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.show();
	}

	private void downloadApk() {
		// The application context outlives the dialog's Activity, so the receiver can still get
		// the completion broadcast after the Activity is gone.
		final Context app = mContext.getApplicationContext();
		final DownloadManager dm = (DownloadManager) app
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setTitle("版本更新");
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "update.apk");
		final long id = dm.enqueue(request);
		Toast.makeText(mContext, "正在下载新版本…", Toast.LENGTH_SHORT).show();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The completion broadcast covers every download in the system, so other ids are
				// ignored and the receiver stays registered.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				// Unregistering before the result checks makes the receiver fire only once, even
				// when the download failed.
				app.unregisterReceiver(this);
				Uri apk = dm.getUriForDownloadedFile(id);
				if (apk == null) {
					Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apk, "application/vnd.android.package-archive");
				// NEW_TASK is needed to start an activity from a non-Activity context, and the
				// read grant lets the installer open the content URI.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_GRANT_READ_URI_PERMISSION);
				app.startActivity(install);
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
