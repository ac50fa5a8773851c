/*
 * Shows the installed app's version name and asks the server whether a newer build exists.
 * onCreate fills the views and starts VersionTask. The task shows the progress dialog and sends a
 * signed GET with the uid, the channel and both version values. Back on the UI thread it parses
 * the JSON reply; when success is "true" it sets the badge and hint from is_update and wires the
 * about row. Tapping that row then either hands apk_url and note to UpdateManager or shows a
 * one-button dialog with the server's info text. A null reply or unparsable JSON only closes the
 * dialog and leaves the screen unchanged.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检测页面
 * 
 */
public class AboutUs extends BaseActivity {

	private Button top_back;
	private RelativeLayout about;
	/**
	 * Built once by proDialogs in onCreate and then shown and dismissed by VersionTask; the
	 * isShowing checks keep a second task from showing it twice or dismissing it twice.
	 */
	private ProgressDialog dialog;
	private TextView updateBadge;
	private TextView is_update2;
	private TextView top_title;
	private TextView banben;
	String Version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.example.job_search_scd.R.layout.about_us);
		dialog = proDialogs();
		is_update2 = (TextView) findViewById(com.example.job_search_scd.R.id.is_update2);
		updateBadge = (TextView) findViewById(com.example.job_search_scd.R.id.a2);
		top_title = (TextView) findViewById(com.example.job_search_scd.R.id.top_title);
		banben = (TextView) findViewById(com.example.job_search_scd.R.id.banben);
		about = (RelativeLayout) findViewById(com.example.job_search_scd.R.id.about);
		top_back = (Button) findViewById(com.example.job_search_scd.R.id.top_back);
		top_title.setText("检测版本");
		// If getVersion fails it returns null, and string concatenation then prints "null" in
		// place of the version name.
		banben.setText("版本：" + getVersion(1) + "-yingyongbao");
		new VersionTask().execute();
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * num selects the field: 1 gives versionName, 2 gives versionCode as a decimal string (12
	 * becomes "12"), and 3 gives the package name. Any other num returns "", and any exception
	 * from the package lookup returns null.
	 */
	public String getVersion(int num) {
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			if (num == 1) {
				version = packInfo.versionName;
			}
			if (num == 2) {
				version = String.valueOf(packInfo.versionCode);
			}
			if (num == 3) {

				// 包名
				version = packInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			version = null;
		}
		return version;
	}

	/**
	 * Runs the version check: it shows the dialog before the request, fetches off the UI thread,
	 * and updates the views from the reply afterwards.
	 */
	public class VersionTask extends AsyncTask<Void, Void, byte[]> {

		// is_update是否有更新字段，如果is_update = true 是有版本更新，否则无版本更新

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "Version/check";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("channel", "yingyongbao");
			map.put("version", getVersion(1));// 版本号
			map.put("version_num", getVersion(2));// 版本号对应的数字
			// The sign is the md5 of channel, uid, version and version_num as key=value pairs in
			// that order, joined by "|" and ending with a fixed part. It uses the same calls as
			// the map entries above.
			map.put("sign", md5("channel=" + "yingyongbao" + "|" + "uid=" + getUid() + "|"
					+ "version=" + getVersion(1) + "|" + "version_num=" + getVersion(2) + "|"
					+ "SIGN_SECRET_PLACEHOLDER"));
			byte[] bytes = null;
			try {
				// Any exception leaves bytes null, which onPostExecute treats as no reply.
				bytes = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any parsing, so it also closes when the reply is null
			// or malformed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				getSharedPreferences("Version",
						Context.MODE_PRIVATE).getInt("versionCode", 1);
				try {
					String versionStr = new String(result, "UTF-8");
					final JSONObject json = new JSONObject(versionStr);
					// getString throws JSONException when a key is missing, which lands in the
					// catch below and leaves the about row without a listener. A JSON boolean true
					// also reads as "true" here.
					if (json.getString("success").equals("true")) {
						if (json.getString("is_update").equals("true")) {
							updateBadge.setVisibility(View.VISIBLE);
							is_update2.setHint("有新版本更新");

						} else {
							updateBadge.setVisibility(View.GONE);
							is_update2.setHint("已是最新版本");
						}
						// The listener captures the parsed json and reads it again on every tap.
						// The shown code sets this listener only after a reply with success
						// "true".
						about.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								try {
									if (json.getString("success").equals("true")) {
										if (json.getString("is_update").equals(
												"true")) {
											try {
												// Exceptions from building UpdateManager or from
												// checkUpdateInfo are swallowed, so the tap then
												// does nothing visible.
												UpdateManager mUpdateManager = new UpdateManager(
														AboutUs.this,
														json.getString("apk_url"),
														"", "0", "",
														json.getString("note"));
												mUpdateManager.checkUpdateInfo();

											} catch (Exception e) {
											}
										} else {
											// The dialog is shown first, and its window content is
											// then replaced with the custom layout, so the views
											// below are looked up in that window.
											final AlertDialog dlg = new AlertDialog.Builder(
													AboutUs.this).create();
											dlg.show();
											Window window = dlg.getWindow();
											// 设置窗口里的内容
											window.setContentView(com.example.job_search_scd.R.layout.two_btn_dialog2);
											// 取布局中控件的ID

											TextView tishi = (TextView) window
													.findViewById(com.example.job_search_scd.R.id.message_detail);
											TextView cishu = (TextView) window
													.findViewById(com.example.job_search_scd.R.id.message_num);
											TextView zhu = (TextView) window
													.findViewById(com.example.job_search_scd.R.id.message_zhu);
											// Only the message_num text and the ok button stay
											// visible. Cancel still gets a listener even though it
											// is hidden.
											tishi.setVisibility(View.GONE);
											// A missing info key throws here after the dialog is
											// already showing, so the dialog stays with the
											// layout's default texts.
											String info = json.getString("info");

											cishu.setText(info);
											zhu.setVisibility(View.GONE);
											Button ok = (Button) window
													.findViewById(com.example.job_search_scd.R.id.dialog_button_ok);
											ok.setText("确认");
											// 给按钮添加监听事件
											ok.setOnClickListener(new View.OnClickListener() {
												public void onClick(View arg0) {
													dlg.cancel();
												}
											});
											Button cancel = (Button) window
													.findViewById(com.example.job_search_scd.R.id.dialog_button_cancel);
											cancel.setVisibility(View.GONE);
											cancel.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
													dlg.cancel();
												}
											});
										}
									} else if (json.getString("success").equals(
											"false")) {
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

					} else if (json.getString("success").equals("false")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

	}
}
