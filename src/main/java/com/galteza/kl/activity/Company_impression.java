/*
 * Shows a company's list of impressions and lets a job seeker add one. onCreate binds the adapter
 * to listIm and starts myCompanyPicTask, which fetches impress_list for the company_id extra and
 * appends each entry. MyCommentTask sends the typed text; on success it clears listIm and reruns
 * myCompanyPicTask, so the list is rebuilt rather than patched. The adapter's callback writes a
 * new praise count into listIm at a given position. Users with hr_login_state "true" get a toast
 * and no input bar.
 */
package com.galteza.kl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.CompanyImpressionAdapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Impression;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Company_impression extends BaseActivity {
	private List<Impression> listIm = new ArrayList<Impression>();
	private Button done;
	private Button top_back;
	private EditText EtMyViews;
	private ListView impressionList;
	private CompanyImpressionAdapter adapter;
	private String companyId;
	private Button sendTextBtn;
	private RelativeLayout get_in_detail;
	private TextView top_title;
	/**
	 * Replaced by a new ProgressDialog on every load, so this always refers to the most recent
	 * one.
	 */
	private ProgressDialog dialog;
	private int praise_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_impression);
		done = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		EtMyViews = (EditText) findViewById(R.id.sendTextEdit);
		sendTextBtn = (Button) findViewById(R.id.sendTextBtn);
		impressionList = (ListView) findViewById(R.id.aa);
		get_in_detail = (RelativeLayout) findViewById(R.id.get_in_detail);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("公司印象");
		done.setVisibility(View.GONE);
		companyId = getIntent().getExtras().getString("company_id");
		// The adapter shares listIm and also receives the uid and companyId.
		adapter = new CompanyImpressionAdapter(this, listIm, getUid(), companyId);
		impressionList.setAdapter(adapter);

		new myCompanyPicTask().execute();
		// The adapter reports a row position and a praise count; that row's praise string is
		// overwritten and the list is redrawn.
		adapter.setTask(new CompanyImpressionAdapter.backTask() {

			@Override
			public void callback(int position, int praise) {
				listIm.get(position).setPraise(praise + "");
				adapter.notifyDataSetChanged();
			}

		});

		sendTextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before sending; no check for empty text is made here, so
				// the server's info message is what the user sees.
				InputMethodManager inputManager = (InputMethodManager) sendTextBtn
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				boolean isOpen = inputManager.isActive();
				if (isOpen) {
					inputManager.hideSoftInputFromWindow(arg0.getWindowToken(),
							0);
				}
				new MyCommentTask().execute();
			}
		});

		top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Company_impression.this.finish();
			}

		});

		SharedPreferences share = getSharedPreferences("isfist", MODE_PRIVATE);
		// HR users are shown a toast and the input bar is hidden; everyone else gets the bar.
		if (share.getString("hr_login_state", "").equals("true")) {// HR
			Toast.makeText(this, "企业不可添加企业印象", Toast.LENGTH_SHORT).show();
			get_in_detail.setVisibility(View.GONE);
		} else {// 求职者
			get_in_detail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and is reported as handled; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private class MyCommentTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			// The signature joins company_id, message and uid in that order with '|', followed by
			// the same suffix used elsewhere.
			String sign = md5("company_id=" + companyId + "|message="
					+ EtMyViews.getText().toString() + "|uid=" + getUid()
					+ "|SIGN_KEY_PLACEHOLDER");
			Map<String, String> map = new HashMap<String, String>();
			map.put("company_id", companyId);
			map.put("uid", getUid());
			map.put("message", EtMyViews.getText().toString());
			map.put("sign", sign);
			Log.e("company_id", "company_id" + companyId + "uid" + getUid()
					+ "message" + EtMyViews.getText().toString());
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(Constant.URL.URL_COMPANYCOMMENT, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// A null result from a failed request makes this constructor throw, and the catch
				// ends the method without a toast.
				String str = new String(result, "UTF-8");
				JSONObject jsonObject = new JSONObject(str);
				boolean statu = jsonObject.getBoolean("success");
				if (statu) {
					EtMyViews.setText("");
					Toast.makeText(Company_impression.this,
							jsonObject.getString("info"), Toast.LENGTH_SHORT)
							.show();
					// Clearing first is needed because myCompanyPicTask only appends; without it
					// the reload would duplicate every impression.
					listIm.clear();
					new myCompanyPicTask().execute();
				} else if (!statu) {
					Toast.makeText(Company_impression.this,
							jsonObject.getString("info"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class myCompanyPicTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh dialog is created and shown before each load; onPostExecute cancels
			// whichever one the field holds.
			dialog = new ProgressDialog(Company_impression.this);
			dialog.setMessage("正在加载企业印象...");
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			// company_id is read again from the intent extras; it is the same value stored in
			// companyId.
			String sign = md5("company_id="
					+ getIntent().getExtras().getString("company_id") + "|uid="
					+ getUid() + "|SIGN_KEY_PLACEHOLDER");
			Map<String, String> map = new HashMap<String, String>();
			map.put("company_id", getIntent().getExtras()
					.getString("company_id"));
			map.put("uid", getUid());
			map.put("sign", sign);
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(Constant.URL.URL_COMPANYPIC, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String success = json.getString("success");
					if (success.equals("true")) {
						JSONObject joData = json.getJSONObject("data");
						JSONArray impressionlist = joData
								.getJSONArray("impress_list");
						// If one entry is malformed, this inner catch stops the loop but keeps the
						// entries already added, and the list is still refreshed.
						try {
							for (int i = 0; i < impressionlist.length(); i++) {
								Impression impre = new Impression();
								impre.setId(impressionlist.getJSONObject(i)
										.getString("id"));
								impre.setMessage(impressionlist.getJSONObject(i)
										.getString("message"));
								impre.setPraise(impressionlist.getJSONObject(i)
										.getString("praise"));
								listIm.add(impre);
							}

						} catch (Exception e) {
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(Company_impression.this,
								json.getString("info"), Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
