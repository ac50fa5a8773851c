/*
 * Loads one question by comment_id together with its replies and shows them: the asker's nickname,
 * time and text at the top, then one inflated row per reply, or a no-reply note when there are
 * none. The company name comes straight from the intent. Everything else arrives in one signed GET
 * that RemarkTask makes after the progress dialog appears.
 */
package com.galteza.kl.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咨询详情：Company_Reply 点一条留言打开，按 comment_id 取这条提问及其回复 (company/get-comment-remark) 并显示。
 */
public class DetailedMessage extends BaseActivity {
	TextView top_title, company, asker, content, no_reply;
	LinearLayout replies;
	ProgressDialog dialog;
	String comment_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailed_message);
		top_title = (TextView) findViewById(R.id.top_title);
		company = (TextView) findViewById(R.id.message_company);
		asker = (TextView) findViewById(R.id.message_asker);
		content = (TextView) findViewById(R.id.message_content);
		no_reply = (TextView) findViewById(R.id.message_no_reply);
		replies = (LinearLayout) findViewById(R.id.message_replies);
		top_title.setText("咨询详情");
		company.setText(getIntent().getStringExtra("company_name"));
		comment_id = getIntent().getStringExtra("comment_id");
		((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息……");
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before the task starts, and onPostExecute dismisses it whatever the
		// outcome.
		dialog.show();
		new RemarkTask().execute();
	}

	class RemarkTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("comment_id", comment_id);
			map.put("uid", getUid());
			// The sign covers comment_id and uid in name order, joined by '|', followed by a fixed
			// key.
			map.put("sign", md5("comment_id=" + comment_id + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.GET_COMMENT_REMARK, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				// A null result from a failed request makes this constructor throw, so network
				// failures also end in the catch block's failure toast.
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// If success is not "true", the server's info message is shown and the question
				// fields stay blank.
				if (!json.getString("success").equals("true")) {
					Toast.makeText(DetailedMessage.this, json.getString("info"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject data = json.getJSONObject("data");
				asker.setText(data.getString("nickname") + "\t\t\t" + data.getString("ctime"));
				content.setText(data.getString("content"));
				JSONArray remark = data.getJSONArray("remark");
				for (int i = 0; i < remark.length(); i++) {
					JSONObject r = remark.getJSONObject(i);
					// Inflating with replies as parent but attach false takes layout params from
					// the container, and addView then adds each row exactly once.
					TextView tv = (TextView) getLayoutInflater().inflate(R.layout.detailed_message_item, replies, false);
					tv.setText(r.getString("nickname") + "\t\t\t" + r.getString("ctime") + "\n" + r.getString("content"));
					replies.addView(tv);
				}
				no_reply.setVisibility(remark.length() == 0 ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(DetailedMessage.this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
