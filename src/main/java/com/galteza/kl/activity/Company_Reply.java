/*
 * Shows a paged list of messages and lets the user post a new one or delete one of their own.
 * onCreate reads intent extras into type: it is empty when neither job_id nor company_id is
 * passed, and "公司" otherwise. That mode picks the endpoint COMMENT_LIST_TypeTask queries and
 * whether a long press offers deletion. All three tasks change Company_Reply_list, which the
 * adapter renders. They also share the spinner built by proDialog, so proDialog must run before
 * any of them starts.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.Company_Reply_adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.CustomListView.OnLoadListener;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.System_Notice;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   留言回复
 *
 */
public class Company_Reply extends BaseActivity {
	CustomListView companys;
	Company_Reply_adapter Company_Reply_adapter;
	/**
	 * Backing list for the adapter; every task changes it and then calls notifyDataSetChanged, so
	 * adapter positions index straight into it.
	 */
	List<System_Notice> Company_Reply_list = new ArrayList<System_Notice>();
	Button top_back;
	TextView top_title;
	/**
	 * total holds the count from the latest list response and is compared with the list size to
	 * decide whether more pages remain.
	 */
	String JOb_id, company_name, company_id, is_xiang,total,is_feel;
	RelativeLayout get_in_detail;
	/**
	 * get_in is cleared while ADD_COMMENT_TypeTask runs and set again in its onPostExecute, so the
	 * send button ignores taps while a post is pending.
	 */
	boolean get_in = true;
	/**
	 * page is the next page to request: it starts at 1 and rises only when a response leaves fewer
	 * items loaded than total. position is the index chosen by a long press, which DELE removes on
	 * success.
	 */
	int page, position;
	/**
	 * An empty string selects the member's own message list and enables deletion; "公司" is set when
	 * the intent carries job_id or company_id.
	 */
	String type = "";
	EditText sendTextEdit;
	Button sendTextBtn;
	RelativeLayout get_in_detailm;
	/**
	 * The item last long-pressed; DELE reads its id for both the request and the signature.
	 */
	System_Notice data;
	ProgressDialog dialog;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_reply);
		init();
		// page must be set before the first list task starts, because doInBackground reads it for
		// the request.
		page = 1;
		// Creates the shared spinner before anything shows it or a task dismisses it.
		proDialog();
		top_title.setText("求职咨询");
		company_name = getIntent().getExtras().getString("company_name");
		is_xiang = getIntent().getExtras().getString("is_xiang");
		// This visibility is provisional: the login-state check at the end of onCreate runs last
		// and decides the final value.
		get_in_detail.setVisibility(View.GONE);
		if (getIntent().getStringExtra("job_id") != null) {
			JOb_id = getIntent().getStringExtra("job_id");
			type = "公司";
			get_in_detail.setVisibility(View.VISIBLE);
		}
		// If both extras are present, both values are kept; either one alone switches type to
		// "公司".
		if (getIntent().getStringExtra("company_id") != null) {
			company_id = getIntent().getStringExtra("company_id");
			get_in_detail.setVisibility(View.VISIBLE);
			type = "公司";
		}
		top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Company_Reply.this.finish();
			}
		});

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		/**
		 *  留言列表
		 */
		new COMMENT_LIST_TypeTask().execute();
		// The task's onPostExecute runs on the main thread only after onCreate returns, so the
		// adapter exists by the time results arrive.
		Company_Reply_adapter = new Company_Reply_adapter(
				Company_Reply.this, Company_Reply_list);
		companys.setAdapter(Company_Reply_adapter);
		companys.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Entries that ADD_COMMENT_TypeTask appends carry company id "999999999999999" and
				// have no id set, so taps on them do nothing. Every other row opens
				// DetailedMessage with that row's fields.
				System_Notice item = (System_Notice) Company_Reply_adapter
						.getItem(arg2);

				// 这个地方是应聘的留言
				if (item.getCompany_id().equals("999999999999999")) {

				} else {
					Intent intent = new Intent();
					intent.setClass(Company_Reply.this,
							DetailedMessage.class);
					intent.putExtra("job_id",
							Company_Reply_list.get(arg2).getJob_id());
					intent.putExtra("comment_id", Company_Reply_list.get(arg2)
							.getId());
					intent.putExtra("company_id", Company_Reply_list.get(arg2)
							.getCompany_id());
					intent.putExtra("company_name",
							Company_Reply_list.get(arg2).getCompany_name());
					intent.putExtra("job_status", Company_Reply_list.get(arg2)
							.getJob_status());
					intent.putExtra("is_xiang", is_xiang);
					startActivity(intent);
				}
			}
		});

		// Called when the list footer reaches the end; each load uses the page value that the
		// previous response already advanced.
		companys.setonLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				new COMMENT_LIST_TypeTask().execute();

			}
		});


		companys.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Deletion is offered only when type is empty; otherwise false is returned,
				// leaving the long press unconsumed.
				data = (System_Notice) arg0.getAdapter().getItem(arg2);
				if (type.equals("")) {
					position = arg2;
					showdialog();
				}
				return type.equals("");
			}
		});

		sendTextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text sends nothing, and get_in blocks a second post while one is still in
				// flight.
				if (!sendTextEdit.getText().toString().equals("") && get_in) {
					if (!dialog.isShowing()) {
						dialog.show();
					}
					/**
					 * 详情留言
					 */
					new ADD_COMMENT_TypeTask().execute();
				}
			}
		});

		// This check runs last, so it decides the input bar's final visibility: hidden when
		// "hr_login_state" is "true", shown otherwise.
		SharedPreferences share = getSharedPreferences("isfist", MODE_PRIVATE);
		if (share.getString("hr_login_state", "").equals("true")) {
			get_in_detail.setVisibility(View.GONE);
		} else {
			get_in_detail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run right after setContentView, because everything else in onCreate uses these views.
	 */
	private void init() {
		get_in_detail = (RelativeLayout) findViewById(R.id.get_in_detail);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		companys = (CustomListView) findViewById(R.id.companys);
		sendTextEdit = (EditText) findViewById(R.id.sendTextEdit);
		sendTextBtn = (Button) findViewById(R.id.sendTextBtn);
	}

	/**
	 * Fetches one page of messages and appends it to Company_Reply_list.
	 */
	public class COMMENT_LIST_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			String URL = Constant.URL.HOST1 + "company/get-comment-list";
			Map<String, String> params2 = new HashMap<String, String>();
			// Member mode calls member-comment-list and signs over uid only. The other mode calls
			// get-comment-list, adds job_id, and signs over "job_id=…|uid=…" with the same suffix.
			if (type.equals("")) {
				URL = Constant.URL.HOST1 + "company/member-comment-list";
				params2.put("sign", md5("uid=" + getUid()
						+ "|SIGN_KEY_PLACEHOLDER"));
			} else {
				params2.put("job_id", JOb_id + "");

				params2.put("sign", md5("job_id=" + JOb_id + "|uid=" + getUid()
						+ "|SIGN_KEY_PLACEHOLDER"));
			}
			// uid and page are sent in both modes, but page is not part of either signature.
			params2.put("uid", getUid() + "");
			params2.put("page", page + "");

			// Any network exception leaves data null, which onPostExecute treats as no response.
			try {
				data = Tools.sendHttpGet(URL, params2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// The spinner and the footer's loading state are reset before parsing, so they stop
			// even when the response is missing or malformed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			companys.onLoadComplete();
			if (result != null) {
				try {
					String content = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(content);

					// A missing key at the top level or in any entry throws, and the outer catch
					// ends processing of this page.
					String success = jsonObject.getString("success");
					total = jsonObject.getString("total");
					if (success.equals("true")) {

						JSONArray comments = jsonObject.getJSONArray("data");
						for (int i = 0; i <= comments.length() - 1; i++) {
							System_Notice focus = new System_Notice();
							// is_new is read only when the activity was opened with a "type"
							// extra.
							if (getIntent().getStringExtra("type") != null) {
								focus.setIs_new(comments.getJSONObject(i)
										.getString("is_new"));
							}
							focus.setmessage(comments.getJSONObject(i)
									.getString("content"));
							focus.setCtime(comments.getJSONObject(i).getString(
									"ctime"));
							focus.setJob_name(comments.getJSONObject(i).getString(
									"job_name"));
							focus.setCompany_name(comments.getJSONObject(i)
									.getString("company_name"));
							focus.setJob_id(comments.getJSONObject(i).getString(
									"job_id"));
							focus.setCompany_id(comments.getJSONObject(i)
									.getString("company_id"));
							focus.setReply_num(comments.getJSONObject(i)
									.getString("reply_num"));
							focus.setRemark_num(comments.getJSONObject(i)
									.getString("remark_num"));
							focus.setNickname(comments.getJSONObject(i)
									.getString("nickname"));
							focus.setIcon(comments.getJSONObject(i).getString("icon"));
							focus.setId(comments.getJSONObject(i).getString("id"));
							focus.setUid(comments.getJSONObject(i).getString("uid"));
							// job_status is optional: if the key is missing, the field is left
							// unset instead of the entry being dropped.
							try {
							focus.setJob_status(comments.getJSONObject(i).getString(
									"job_status"));
							}catch(Exception e){
								
							}
							Company_Reply_list.add(focus);
						}
						// Example: total "25" with 20 items loaded shows the footer and moves page
						// from 2 to 3; once the list holds 25, the footer hides and page stays
						// put.
						if(Company_Reply_list.size()<Integer.parseInt(total)){
							companys.showFootView();
							page = page + 1;
						}else{
							companys.hideFootView();
						}
						Company_Reply_adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Confirmation dialog for deletion: ok starts DELE for the item in data and position, and
	 * cancel only closes the dialog.
	 */
	public void showdialog() {

		final AlertDialog dlg = new AlertDialog.Builder(Company_Reply.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,two_btn_dialog2.xml文件中定义view内容
		window.setContentView(R.layout.two_btn_dialog2);
		Button cancel = (Button) window
				.findViewById(R.id.dialog_button_cancel);
		cancel.setText("取消");
		Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		ok.setText("确定");
		TextView tishi = (TextView) window.findViewById(R.id.message_detail);

		TextView cishu = (TextView) window.findViewById(R.id.message_num);

		TextView zhu = (TextView) window.findViewById(R.id.message_zhu);

		// Only message_num carries the prompt; the other two text views are hidden.
		cishu.setVisibility(View.VISIBLE);
		cishu.setText("您确定删除此留言吗");
		tishi.setVisibility(View.GONE);
		zhu.setVisibility(View.GONE);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DELE().execute();
				dlg.cancel();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Builds the shared spinner but does not show it; each caller shows it before starting a task.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(Company_Reply.this);
		dialog.setMessage("正在加载信息……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Posts the text in sendTextEdit along with company_id and job_id.
	 */
	public class ADD_COMMENT_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			// Cleared on the worker thread; onPostExecute restores it whatever the outcome,
			// including a null result.
			get_in = false;
			byte[] data = null;
			String URL = Constant.URL.HOST1 + "company/add-comment";
			// Unlike the other requests, uid and sign travel in the query string while content,
			// company_id and job_id go in the POST body; only uid is signed.
			URL = URL + "?uid=" + getUid() + "&sign="
					+ md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER");
			Log.i("URL", URL + "");
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("content", sendTextEdit.getText().toString() + "");
			params2.put("company_id", company_id + "");
			params2.put("job_id", JOb_id + "");
			try {
				data = Tools.sendHttpPost(URL, params2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			get_in = true;

			if (result != null) {
				try {
					String content = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(content);

					String success = jsonObject.getString("success");

					if (success.equals("true")) {
						Toast.makeText(Company_Reply.this, jsonObject.getString("info"),
								Toast.LENGTH_SHORT).show();
						// On success the new message is appended locally instead of reloading the
						// list. Its nickname is the uid, its date is today formatted yyyy-MM-dd,
						// and the marker company id makes taps on it do nothing.
						System_Notice focus = new System_Notice();
						focus.setIcon("");
						focus.setJob_name(company_name);
						focus.setNickname(getUid());
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						focus.setCtime(simpleDateFormat.format(new Date()));
						// The text is read here, before the field is cleared just below.
						focus.setmessage(sendTextEdit.getText().toString());
						focus.setCompany_id("999999999999999");
						focus.setReply_num("0");
						sendTextEdit.setText("");
						Company_Reply_list.add(focus);
						Company_Reply_adapter.notifyDataSetChanged();

					} else {
						Toast.makeText(Company_Reply.this, jsonObject.getString("info"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Deletes the long-pressed message, identified by data.getId().
	 */
	public class DELE extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {
			byte[] data = null;
			String URL = Constant.URL.HOST1 + "company/del-comment";
			Map<String, String> params = new HashMap<String, String>();
			// The signature covers id then uid, joined with '|' and followed by the same suffix as
			// the other requests.
			params.put("sign",
					md5("id=" + Company_Reply.this.data.getId() + "|uid=" + getUid()
							+ "|SIGN_KEY_PLACEHOLDER"));
			params.put("uid", getUid());
			params.put("id", Company_Reply.this.data.getId());
			try {
				data = Tools.sendHttpGet(URL, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				String content = new String(result, "UTF-8");
				JSONObject jsonObject = new JSONObject(content);

				String success = jsonObject.getString("success");
				if (success.equals("true")) {
					// Removes the row by the stored position, so the list must not have changed
					// between the long press and this response.
					Company_Reply_list.remove(position);
					Company_Reply_adapter.notifyDataSetChanged();
					Toast.makeText(Company_Reply.this, jsonObject.getString("info"), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(Company_Reply.this, jsonObject.getString("info"), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}
	
	/*
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		// Page-level analytics for "留言回复" start here and are paired with onPageEnd in onPause.
		super.onResume();
		MobclickAgent.onPageStart("留言回复"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("留言回复"); // 保证 onPageEnd 在onPause
		// 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}
}
