/*
 * Shows the job being applied for from intent extras and, on submit, posts the application for the
 * logged-in user through ApplyTask. A non-empty friend_id makes it an application on a friend's
 * behalf. friend_id is sent in every case, as an empty string when none was passed. On success,
 * the contact extras received here are forwarded to SeccessInfo.
 */
package com.galteza.kl.activity.info;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

/**
 * 申请职位：显示所申请的职位，投递简历（user/send-resume），成功后进入 SeccessInfo。
 * friend_id 非空时为好友申请。
 */
public class ApplyInfo extends BaseActivity {
	/** SeccessInfo 用它关闭本页 */
	public static ApplyInfo instance = null;
	private String job_id, friend_id;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_info);
		instance = this;
		Intent intent = getIntent();
		job_id = intent.getStringExtra("job_id");
		// A null friend_id becomes empty, so the sign string and the friend check below never see
		// null.
		friend_id = intent.getStringExtra("friend_id") == null ? "" : intent.getStringExtra("friend_id");
		String friend_name = intent.getStringExtra("friend_name");

		((TextView) findViewById(R.id.ai_profession)).setText(intent.getStringExtra("profession"));
		((TextView) findViewById(R.id.ai_company)).setText(intent.getStringExtra("company_name"));
		((TextView) findViewById(R.id.ai_salary)).setText("薪资：" + intent.getStringExtra("salary_cn"));
		((TextView) findViewById(R.id.ai_city)).setText("地区：" + intent.getStringExtra("city_cn"));
		// The friend line shows only when both an id and a name were passed.
		if (!friend_id.equals("") && friend_name != null) {
			TextView friend = (TextView) findViewById(R.id.ai_friend);
			friend.setText("为好友 " + friend_name + " 申请");
			friend.setVisibility(View.VISIBLE);
		}

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在投递简历……");
		dialog.setCanceledOnTouchOutside(false);

		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ai_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The user counts as logged in only when isfist.mode is "1"; otherwise Login opens
				// and nothing is sent.
				if (!getSharedPreferences("isfist", MODE_PRIVATE).getString("mode", "").equals("1")) {
					Toast(ApplyInfo.this, "请先登录");
					startActivity(new Intent(ApplyInfo.this, Login.class));
				} else {
					new ApplyTask().execute();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// instance always points at the newest ApplyInfo. It is cleared only if it still points at
		// this one, so closing an older screen keeps a newer reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	class ApplyTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String uid = getUid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("jid", job_id);
			params.put("friend_id", friend_id);
			// The sign hashes friend_id, jid and uid in name order, joined by '|', with a fixed
			// key appended; an empty friend_id still appears as "friend_id=".
			params.put("sign", md5("friend_id=" + friend_id + "|jid=" + job_id + "|uid=" + uid + "|YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpPost(Constant.URL.HOST1 + Constant.URL.APPLY_JOB, params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// The dialog is dismissed first on every path, failure included.
			dialog.dismiss();
			if (result == null) {
				Toast(ApplyInfo.this, "网络连接失败，请重试");
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// On success this screen stays open beneath SeccessInfo, and the phone extras are
				// copied unchanged, as null when absent.
				if (json.getString("success").equals("true")) {
					Intent in = getIntent();
					Intent intent = new Intent(ApplyInfo.this, SeccessInfo.class);
					intent.putExtra("phone", in.getStringExtra("phone"));
					intent.putExtra("phone_show", in.getStringExtra("phone_show"));
					intent.putExtra("telephone", in.getStringExtra("telephone"));
					intent.putExtra("telephone_show", in.getStringExtra("telephone_show"));
					startActivity(intent);
				} else {
					Toast(ApplyInfo.this, json.optString("info"));
				}
			} catch (Exception e) {
				Toast(ApplyInfo.this, "投递失败，请重试");
			}
		}
	}
}
