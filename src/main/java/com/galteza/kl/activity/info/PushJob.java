/*
 * Fetches a single job by job_id and hands it to JobDetail in the same bundle shape the list
 * screens build, then closes. The job arrives as a one-element list with its work and interview
 * addresses and is wrapped as position 0 of one page. While loading, the page text shows progress;
 * on failure a dialog offers retry or return.
 */
package com.galteza.kl.activity.info;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;

/**
 * 按 job_id 打开一个职位（广告、推送列表）：用 job/getone 取到职位后交给 JobDetail 显示，本页关闭。
 */
public class PushJob extends BaseActivity {
	private String job_id;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText("职位详情");
		text = (TextView) findViewById(R.id.page_text);
		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		job_id = getIntent().getStringExtra("job_id");
		new JobTask().execute();
	}

	class JobTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			text.setText("正在加载招聘详情……");
		}

		@Override
		protected Map<String, Object> doInBackground(Void... arg0) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", getUid());
				// "1" is passed as the mode here, where the list screens pass "2"; the job id is
				// appended directly to the detail path.
				return SendService.getRecommentJobs(Constant.URL.HOST1 + Constant.URL.JOB_DETAIL + job_id, params, "1");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// A null result, a missing list and an empty list all count as failure.
			List<RecommentJob> list = result == null ? null : (List<RecommentJob>) result.get("RecommentJobs");
			if (list == null || list.size() == 0) {
				text.setText("获取数据失败");
				new AlertDialog.Builder(PushJob.this).setMessage("获取数据失败，请重试")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								// Retry starts a new task, since an AsyncTask instance can execute
								// only once.
								new JobTask().execute();
							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								finish();
							}
						}).show();
				return;
			}
			Bundle bundle = new Bundle();
			// SerInfo gets position 0, mark 0, page 1 and total equal to the list size, so
			// JobDetail sees one complete page, for example total 1 for a single job.
			bundle.putSerializable("serinfo", new SerInfo(list, 0, "", "", 0, 1, list.size()));
			bundle.putSerializable("work_address", new Address_Info((List<AddressClass>) result.get("work_address"), 0));
			bundle.putSerializable("interview_address", new Address_Info((List<AddressClass>) result.get("interview_address"), 0));
			bundle.putString("is_daizhao", "");
			Intent intent = new Intent(PushJob.this, JobDetail.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means back from JobDetail skips this loading page.
			finish();
		}
	}
}
