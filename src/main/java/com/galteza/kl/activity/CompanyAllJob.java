/*
 * Shows a paged job list, either one company's jobs from a given urlPath or all jobs in the saved
 * city, fetching twelve at a time through JobsTask. Each load appends jobs and their work and
 * interview addresses to three parallel lists that share positions, so a tap can hand JobDetail
 * the whole list, the tapped position and the paging state. A tap also starts ClickTask to report
 * the view, without waiting for its answer.
 */
package com.galteza.kl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.adapter.JsonAdapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.CustomListView.OnLoadListener;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部职位列表。
 * CompanyDetail 传入 urlPath/company_id/company_name：列出该公司的职位；
 * 首页 (mark_screen=1) 或 RecommentJobs 返回 (无 extras)：列出当前城市的全部职位。
 * 每页 12 条，滚到底部加载更多；点击一行进入 JobDetail。
 */
public class CompanyAllJob extends BaseActivity {
	CustomListView listView;
	TextView top_title, empty;
	Button top_back;
	JsonAdapter adapter;
	ProgressDialog dialog;
	/**
	 * list, work_address and interview_address grow together page by page, so index i in each
	 * belongs to the same job; nothing in this class clears them.
	 */
	List<RecommentJob> list = new ArrayList<RecommentJob>();
	List<AddressClass> work_address = new ArrayList<AddressClass>();
	List<AddressClass> interview_address = new ArrayList<AddressClass>();
	String urlPath, uid;
	/**
	 * page counts pages loaded so far and total is the server's job count. mark is 0 for the city
	 * list and 2 for a company list. All three reach JobDetail through SerInfo.
	 */
	int page = 0, total = 0, mark = 0;
	static final int unitpage = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_all_job);
		uid = getUid();
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		empty = (TextView) findViewById(R.id.all_job_empty);
		listView = (CustomListView) findViewById(R.id.all_job_list);

		urlPath = getIntent().getStringExtra("urlPath");
		String company_id = getIntent().getStringExtra("company_id");
		// A missing urlPath or company_id, or mark_screen 1, falls back to the city list, so a
		// company list needs both extras.
		if (getIntent().getIntExtra("mark_screen", 0) == 1 || urlPath == null || company_id == null) {
			// 当前城市的全部职位
			String city = getSharedPreferences("citydetailname", MODE_PRIVATE).getString("citydetailname", "0");
			// Paging parameters are left off here; JobsTask appends page, offset and uid to
			// whichever urlPath was chosen.
			urlPath = Constant.URL.HOST1 + "job/get?" + "city_id=" + city + "&salary=0&food_lodge=0&jobtype=0&keyword="
					+ "&company_id=&flag=1&sortfield=&sortorder=";
			top_title.setText("全部职位");
		} else {
			// 公司职位：详情里再进公司详情时不再显示"全部职位"入口
			mark = 2;
			String company_name = getIntent().getStringExtra("company_name");
			top_title.setText(company_name != null ? company_name : "公司职位");
		}

		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您搜索职位……");
		dialog.setCanceledOnTouchOutside(false);

		adapter = new JsonAdapter(this, R.layout.company_items, list, getSharedPreferences("tag", MODE_PRIVATE));
		listView.setAdapter(adapter);
		// Reaching the footer loads the next page; the footer is shown only while fewer than total
		// jobs are loaded.
		listView.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				new JobsTask().execute();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The view report runs alongside opening the detail screen, and its response is
				// ignored.
				new ClickTask().execute(list.get(position).getId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("serinfo", new SerInfo(list, position, null, null, mark, page, total));
				bundle.putSerializable("work_address", new Address_Info(work_address, position));
				bundle.putSerializable("interview_address", new Address_Info(interview_address, position));
				bundle.putString("is_daizhao", "");
				Intent intent = new Intent(CompanyAllJob.this, JobDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// First load; page is still 0, so this is the only load that shows the progress dialog.
		new JobsTask().execute();
	}

	/** 取下一页职位 */
	class JobsTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			if (page == 0) {
				dialog.show();
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// Requests page+1 with offset 12. For example, after two loaded pages page is 2, and
			// the URL ends in &page=3&offset=12&uid=...
			String path = urlPath + "&page=" + (page + 1) + "&offset=" + unitpage + "&uid=" + uid;
			try {
				return SendService.getRecommentJobs(path, new HashMap<String, String>(), "2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception ends in null, which onPostExecute reports with a toast.
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The list is told the load finished on success and on failure alike, so another load
			// can start.
			listView.onLoadComplete();
			if (result == null) {
				Toast.makeText(CompanyAllJob.this, "获取职位失败，请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// page advances only on success, so after a failed load the next scroll asks for
				// the same page again.
				page++;
				total = Integer.parseInt(result.get("total") + "");
				list.addAll((List<RecommentJob>) result.get("RecommentJobs"));
				work_address.addAll((List<AddressClass>) result.get("work_address"));
				interview_address.addAll((List<AddressClass>) result.get("interview_address"));
				adapter.notifyDataSetChanged();
			}
			// With total 30 and 24 loaded, the footer stays for one more page; at 30 it hides. If
			// the first load fails, total stays 0 and the footer hides.
			if (list.size() < total) {
				listView.showFootView();
			} else {
				listView.hideFootView();
			}
			// The empty note shows whenever nothing has loaded, including after a failed first
			// load.
			empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** 职位点击数 */
	class ClickTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			String jid = params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("jid", jid);
			// The sign value hashes jid and uid, written as name=value, joined by '|' in that
			// order, with a fixed key appended.
			map.put("sign", md5("jid=" + jid + "|uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + "job/jobviews", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
