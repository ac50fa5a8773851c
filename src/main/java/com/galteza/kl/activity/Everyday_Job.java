/*
 * Shows a list of recommended jobs fetched from a server, switching between a personal feed and a
 * hot-jobs feed for the saved city. onCreate opens three local SQLite databases that turn ids from
 * the server into display names, and fills the header from the "self_job_role" preferences. It
 * then starts either HotJobsTask or Good_TypeTask, depending on the "getin_type" extra.
 * Good_TypeTask refreshes those preferences from the server and then chains to PushJobsTask. Each
 * list task parses its JSON into maps that it appends to the shared lists field, and notifies the
 * adapter on the UI thread. The database handles opened in onCreate are closed in onDestroy.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.adapter.Job_Showtype_Adapter;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.jpush.MyReceiver;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Apply;
import com.galteza.kl.tools.domain.Impression;
import com.galteza.kl.tools.domain.Phone_data;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing recommended jobs from one of two feeds: the personal push list (PushJobsTask)
 * or the hot list (HotJobsTask). The header shows the expectations stored in the "self_job_role"
 * preferences. Both tasks and the adapter share the single lists instance.
 */
public class Everyday_Job extends BaseActivity implements View.OnClickListener {

	/**
	 * done toggles the stored "is_sh" display mode; hot_job and push_betterjob switch feeds and
	 * swap backgrounds (nav_top2 for the active one, main_bg2 for the other) to mark the
	 * selection.
	 */
	private Button back, hot_job, push_betterjob, done;
	/**
	 * Set once in onCreate from getUid() before any task is started; every request and every
	 * signature string includes it.
	 */
	private String uid = "";

	TextView intention_jobs, jobs, wage, district, welfare, top_title;
	Button change_detail;
	ListView more_jobs;
	/**
	 * Snapshot of the "self_job_role" preferences, read in onCreate and read again after
	 * Good_TypeTask commits new values.
	 */
	String wages, parent_id_hotjob, intention_jobss, intention_jobs_parent, districts, district_parent, welfares,
			year, month, sex, education;
	/**
	 * The one list handed to the adapter by reference. Tasks clear and refill it in place rather
	 * than replacing it, so the adapter sees new rows after notifyDataSetChanged. The row click
	 * handler indexes into it by position, so it must stay in display order.
	 */
	List<Map<String, Object>> lists = new ArrayList<>();
	LinearLayout role_detail, job_role;
	private LinearLayout selectBar;
	Job_Showtype_Adapter adapter;
	/**
	 * The three handles are opened in onCreate and closed in onDestroy. The lookup helpers
	 * getExperienceData, getJob_ParentData, getCityNames and getJobTypeNames query them from
	 * onPostExecute on the UI thread.
	 */
	private SQLiteDatabase database_job = null;// 工作经验数据库
	private SQLiteDatabase database_city = null;// 地区数据库
	private SQLiteDatabase database = null;// 职能数据库
	/**
	 * Shared by PushJobsTask and HotJobsTask; created in onCreate before any task is executed.
	 */
	private ProgressDialog dialog;
	private ImageView thirdDiamond;
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_job);
		init();

		done.setVisibility(View.VISIBLE);

		// The stored "is_sh" value (0 or 1, default 0) chooses the toggle icon: 1 shows
		// list_shows_icon, anything else shows picture_show_icon.
		final SharedPreferences is_sh = getSharedPreferences("is_sh", MODE_PRIVATE);
		shared = getSharedPreferences("isfist", MODE_PRIVATE);

		if (is_sh.getInt("is_sh", 0) == 1) {
			done.setBackgroundResource(R.drawable.list_shows_icon);
		} else {
			done.setBackgroundResource(R.drawable.picture_show_icon);
		}

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				// Re-reads the flag at click time and flips it between 0 and 1. commit() writes
				// synchronously, so the new value is stored before notifyDataSetChanged makes the
				// list redraw.
				SharedPreferences is_sh = getSharedPreferences("is_sh", MODE_PRIVATE);
				if (is_sh.getInt("is_sh", 0) == 1) {
					is_sh.edit().putInt("is_sh", 0).commit();

					done.setBackgroundResource(R.drawable.picture_show_icon);

					adapter.notifyDataSetChanged();

				} else {
					is_sh.edit().putInt("is_sh", 1).commit();
					done.setBackgroundResource(R.drawable.list_shows_icon);

					adapter.notifyDataSetChanged();
				}
			}
		});

		dialog = proDialogs();
		// Each manager is opened and closed once. The file under its DB_PATH is then opened
		// directly, and only that direct handle is kept on the activity.
		DBNewJobManager dbNewJob = new DBNewJobManager(this);
		dbNewJob.openDateBase();
		dbNewJob.closeDatabase();

		database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/" + "new_job.db", null);

		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();

		database_job = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/" + "other_detail.db", null);

		DBCityManager dbManager_scd = new DBCityManager(this);
		dbManager_scd.openDateBase();
		dbManager_scd.closeDatabase();

		database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
		getSharedPreferences("self_job_role", MODE_PRIVATE).getString("year", "");

		// Read before the adapter is built and before any task runs, since doInBackground of every
		// task puts uid into the request.
		uid = getUid();

		// The adapter is given the lists instance itself, so later in-place edits by the tasks
		// show after a notify.
		adapter = new Job_Showtype_Adapter(this, R.layout.company_items, lists);
		more_jobs.setAdapter(adapter);

		more_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The job id is converted by string concatenation, so a row without a "job_id" key
				// would pass the text "null".
				Intent intent = new Intent();
				intent.setClass(Everyday_Job.this, PushJob.class);
				intent.putExtra("job_id", lists.get(position).get("job_id") + "");
				intent.putExtra("from", "");

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		top_title.setText("今日好工作");

		// Every visit to this screen stores first="1" in "first_custom-tailor".
		SharedPreferences preferences = getSharedPreferences("first_custom-tailor", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
		editor.putString("first", "1");
		editor.commit();

		// Fills the fields and the header from what was last saved. Good_TypeTask later repeats
		// this after it writes fresh values from the server.
		SharedPreferences detail = getSharedPreferences("self_job_role", MODE_PRIVATE);
		wages = detail.getString("wage", "");
		parent_id_hotjob = detail.getString("parent_id_hotjob", "");
		intention_jobss = detail.getString("intention_jobs", "");
		intention_jobs_parent = detail.getString("intention_jobs_parent", "");
		districts = detail.getString("district_id", "");
		district_parent = detail.getString("district_parent", "");
		welfares = detail.getString("welfare", "");
		// A stored literal "null" is treated as no welfare selection.
		if (welfares.equals("null") || welfares == null) {
			welfares = "";
		}
		// This reads into a local variable, so the year field stays unset until Good_TypeTask
		// assigns it; only this local drives the check below.
		String year = detail.getString("year", "");
		month = detail.getString("month", "");
		sex = detail.getString("sex", "");
		education = detail.getString("education", "");

		// A wage label equal to 不限 is shown with a prefixed variant; any other label, including
		// "", is shown as stored.
		if (detail.getString("wage_cn", "").equals("不限")) {
			wage.setText("月薪不限");
		} else {
			wage.setText(detail.getString("wage_cn", ""));
		}
		intention_jobs.setText(detail.getString("intention_jobs_cn", ""));
		// An empty year means no expectations have been saved. The detail row is hidden, a prompt
		// replaces the intention text and the button label changes.
		if (year.equals("")) {
			role_detail.setVisibility(View.GONE);
			intention_jobs.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
			jobs.setText("");
			change_detail.setText("创建期望");
		}
		district.setText(detail.getString("district", ""));
		// The third separator icon is hidden when there is no welfare text. Only Good_TypeTask
		// makes it visible again.
		if (detail.getString("welfare_cn", "").equals("")) {
			thirdDiamond.setVisibility(View.GONE);
		}

		if (detail.getString("welfare_cn", "").equals("不限")) {
			welfare.setText("福利不限");

		} else {
			welfare.setText(detail.getString("welfare_cn", ""));

		}

		hot_job.setOnClickListener(this);
		push_betterjob.setOnClickListener(this);
		change_detail.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Routing by "getin_type". A value of "2" hides the select bar and the expectation row and
		// loads the hot list. A value of "1" hides the bar and sets a title; because it is not
		// "2", it then falls to the else branch and runs Good_TypeTask. Any other value, or no
		// extra at all, also runs Good_TypeTask.
		if (getIntent().getStringExtra("getin_type") != null) {
			if (getIntent().getStringExtra("getin_type").equals("1")) {

				selectBar.setVisibility(View.GONE);
				top_title.setText("为我优选");

			}

			if (getIntent().getStringExtra("getin_type").equals("2")) {

				selectBar.setVisibility(View.GONE);
				top_title.setText("热门推荐");

				new HotJobsTask().execute();
				// This notify runs before the response arrives, so it only redraws the current
				// rows; HotJobsTask notifies again once data is parsed.
				adapter.notifyDataSetChanged();
				push_betterjob.setBackgroundResource(R.drawable.main_bg2);
				job_role.setVisibility(View.GONE);
				hot_job.setBackgroundResource(R.drawable.nav_top2);
			} else {

				new Good_TypeTask().execute();
			}
		} else {

			new Good_TypeTask().execute();
		}
		// The callback set here finishes this activity when MyReceiver invokes it.
		MyReceiver myReceiver=new MyReceiver();
		myReceiver.setBack(new MyReceiver.receiverBack(){

			@Override
			public void callback() {
				finish();
				
			}});
	}

	/**
	 * Binds every view field. It must run before any code that reads these fields, or they are
	 * null.
	 */
	public void init() {
		wage = (TextView) findViewById(R.id.wage);
		top_title = (TextView) findViewById(R.id.top_title);
		district = (TextView) findViewById(R.id.district);
		welfare = (TextView) findViewById(R.id.welfare);
		thirdDiamond = (ImageView) findViewById(R.id.img_third_diamond);
		intention_jobs = (TextView) findViewById(R.id.intention_jobs);
		jobs = (TextView) findViewById(R.id.jobs);
		change_detail = (Button) findViewById(R.id.change_detail);
		more_jobs = (ListView) findViewById(R.id.more_jobs);
		role_detail = (LinearLayout) findViewById(R.id.role_detail);
		job_role = (LinearLayout) findViewById(R.id.job_role);
		back = (Button) findViewById(R.id.top_back);
		selectBar = (LinearLayout) findViewById(R.id.ll_select_bar);

		push_betterjob = (Button) findViewById(R.id.push_betterjob);
		hot_job = (Button) findViewById(R.id.hot_job);

		done = (Button) findViewById(R.id.done);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.push_betterjob:

			// lists is not cleared here. PushJobsTask clears it only when a response arrives, so
			// a failed request leaves the previous rows on screen.
			new PushJobsTask().execute();
			push_betterjob.setBackgroundResource(R.drawable.nav_top2);
			hot_job.setBackgroundResource(R.drawable.main_bg2);
			job_role.setVisibility(View.VISIBLE);
			break;
		case R.id.hot_job:
			// Clearing first removes the push rows at once, so the list shows empty until
			// HotJobsTask fills it. The expectation row is hidden because the hot list does not
			// depend on it.
			lists.clear();
			job_role.setVisibility(View.GONE);
			new HotJobsTask().execute();
			adapter.notifyDataSetChanged();
			push_betterjob.setBackgroundResource(R.drawable.main_bg2);
			hot_job.setBackgroundResource(R.drawable.nav_top2);
			break;
		case R.id.change_detail:
			// Opens StartedBy to edit expectations. Only a "getin_type" of "1" is forwarded; other
			// values are dropped.
			intent = new Intent(this, StartedBy.class);
			if (getIntent().getStringExtra("getin_type") != null) {
				if (getIntent().getStringExtra("getin_type").equals("1")) {

					intent.putExtra("getin_type", "1");

				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取个人期望条件
	public class Good_TypeTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * Loads the saved expectations, copies them into "self_job_role", refreshes the header,
		 * then starts PushJobsTask. When the request fails (null result), nothing further runs
		 * and the push list is never loaded.
		 */
		@Override
		protected byte[] doInBackground(Void... params) {
			// city_id comes from the "citydetailname" preferences and defaults to "0".
			String path = Constant.URL.HOST1 + "user/youxuan";
			Map<String, String> map = new HashMap<String, String>();

			String live_city = getSharedPreferences("citydetailname", MODE_PRIVATE).getString("citydetailname", "0");

			map.put("uid", uid);
			map.put("city_id", live_city);
			// The signature joins the parameters as key=value in alphabetical key order, separated
			// by "|", appends a fixed key and hashes the result with md5. For example, uid "42"
			// and city "7" give "city_id=7|uid=42|" plus the key. Unlike the other two tasks, the
			// parameters travel in the map rather than in the URL.
			String sign = "city_id=" + live_city + "|uid=" + uid + "|YOUR_SIGN_KEY";
			map.put("sign", md5(sign));
			try {
				// Any exception from the request is printed and turns into a null result.
				return Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);

					// Only "true" updates the stored expectations. "false" shows the server's info
					// text. Any other value does neither, but PushJobsTask still starts below.
					String success = json.getString("success");
					if (success.equals("true")) {
						JSONObject data = json.getJSONObject("data");
						SharedPreferences preferences = getSharedPreferences("self_job_role", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
						editor.putString("wage", data.getString("wage") + "");
						// Writes back the current field value, so this key is never refreshed from
						// the server here.
						editor.putString("parent_id_hotjob", parent_id_hotjob + "");
						editor.putString("district_id", data.getString("city"));
						editor.putString("welfare", data.getString("tag"));
						// birthday must be at least 4 characters. "1990-05" gives year "1990" and
						// month "05" (from index 5), a year-only "1990" gives month "". A shorter
						// value throws before commit, so none of these edits are stored.
						editor.putString("year", data.getString("birthday").substring(0, 4));
						editor.putString("month", data.getString("birthday").substring(Math.min(5, data.getString("birthday").length())));
						editor.putString("education", data.getString("education") + "");

						// A city of "0" skips the lookup, so the previous district and
						// district_parent stay stored. getCityNames(...).get(0) needs at least one
						// matching row; an unknown id throws, which skips commit, and the catch
						// below still starts PushJobsTask.
						if (!data.getString("city").equals("0")) {
							editor.putString("district", getCityNames(data.getString("city")).get(0).getCityName());
							editor.putString("district_parent", getCityNames(data.getString("city")).get(0).getCItyProNum());
						}

						// tag holds ids separated by "|". Each id becomes a name through
						// getExperienceData, and the names are joined with commas. For example,
						// "3|5" gives name(3) + "," + name(5), while a literal "null" gives "". An
						// id with no row contributes "", so "3|99" gives name(3) + ",".
						String[] tags = data.getString("tag").split("\\|");
						String tags_show = "";
						if (!(data.getString("tag") == null) && !data.getString("tag").equals("null")) {
							for (int i = 0; i < tags.length; i++) {
								if (i == 0) {
									tags_show = getExperienceData(tags[i]);
								} else {
									tags_show += ("," + getExperienceData(tags[i]));
								}
							}
						}
						editor.putString("welfare_cn", tags_show);

						// Education and wage ids use the same food-table lookup; an id with no
						// match stores "".
						editor.putString("education_cn", getExperienceData(data.getString("education")));
						editor.putString("wage_cn", getExperienceData(data.getString("wage")));
						// A job_cate of "null", "0" or "" leaves the previous intention_jobs_cn in
						// place. Any other value must match a row in new_jobs, or get(0) throws.
						if (!(data.getString("job_cate") == null) && !data.getString("job_cate").equals("null") && !data.getString("job_cate").equals("0")
								&& !data.getString("job_cate").equals("")) {
							editor.putString("intention_jobs_cn", getJobTypeNames(data.getString("job_cate")).get(0).getCityName());
						}
						editor.putString("sex", data.getString("sex") + "");
						editor.commit();// 提交修改
						// Reads back what was just committed, so the fields and header match the
						// preferences exactly.
						SharedPreferences detail = getSharedPreferences("self_job_role", MODE_PRIVATE);
						wages = detail.getString("wage", "");
						parent_id_hotjob = detail.getString("parent_id_hotjob", "");
						intention_jobss = detail.getString("intention_jobs", "");
						intention_jobs_parent = detail.getString("intention_jobs_parent", "");
						districts = detail.getString("district_id", "");
						district_parent = detail.getString("district_parent", "");
						welfares = detail.getString("welfare", "");

						// Besides "null", the value ",,,," is also treated as no welfare
						// selection.
						if (welfares.equals("null") || welfares == null || welfares.equals(",,,,")) {
							welfares = "";
						}

						// The "职位:" label is set only for a real city id. When the city is "0" or
						// "", the label keeps its current text.
						if (!data.getString("city").equals("0") && !data.getString("city").equals("")) {
							jobs.setText("职位:");
						}
						year = detail.getString("year", "");
						month = detail.getString("month", "");
						sex = detail.getString("sex", "");
						education = detail.getString("education", "");

						if (detail.getString("wage_cn", "").equals("不限")) {
							wage.setText("月薪不限");
						} else {
							wage.setText(detail.getString("wage_cn", ""));
						}
						intention_jobs.setText(detail.getString("intention_jobs_cn", ""));
						if (year.equals("")) {
							role_detail.setVisibility(View.GONE);
							intention_jobs.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
							jobs.setText("");
						}
						district.setText(detail.getString("district", ""));

						// Unlike onCreate, this branch also shows the icon again when welfare text
						// exists.
						if (detail.getString("welfare_cn", "").equals("")) {
							thirdDiamond.setVisibility(View.GONE);
						} else {
							thirdDiamond.setVisibility(View.VISIBLE);
						}

						if (detail.getString("welfare_cn", "").equals("不限")) {
							welfare.setText("福利不限");

						} else {
							welfare.setText(detail.getString("welfare_cn", ""));

						}

						// Repeats the empty-year check and adds the else branch. When a year
						// exists, this restores the detail row and the "更改期望" label that onCreate
						// may have replaced.
						if (year.equals("")) {
							role_detail.setVisibility(View.GONE);
							intention_jobs.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
							jobs.setText("");
						} else {
							role_detail.setVisibility(View.VISIBLE);
							change_detail.setText("更改期望");
						}

					} else if (success.equals("false")) {
						Toast.makeText(Everyday_Job.this, json.getString("info"), Toast.LENGTH_SHORT).show();

					}
					// PushJobsTask is chained on every parsed response and also from the catch. A
					// parse or lookup failure therefore still loads the push list; only a null
					// result stops the chain.
					new PushJobsTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
					new PushJobsTask().execute();
				}

			}
		}
	}

	// 为我优选
	public class PushJobsTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// HotJobsTask shares this dialog. When both run, whichever finishes first dismisses
			// it.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();

			// Only uid is signed. The uid and the signature go in the query string, and an empty
			// map is passed.
			String sign = "uid=" + uid + "|YOUR_SIGN_KEY";
			String path = Constant.URL.HOST1 + "job/push?" + "uid=" + uid + "&sign=" + md5(sign);
			try {
				return Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog != null)
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			// A null result leaves the old rows in place.
			if (result != null) {
				// The list is emptied only once a response exists; parsing then refills it in
				// order: today, then yesterday, then before.
				lists.clear();
				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);

					String success = json.getString("success");
					if (success.equals("true")) {
						JSONObject jsonObject = json.getJSONObject("data");

						// 今天数据
						try {
							// Each of the three sections has its own try. A missing section, or
							// any required field missing in one row, abandons the rest of that
							// section only; rows already added stay, and the next section is still
							// parsed.
							JSONObject today = jsonObject.getJSONObject("today");
							JSONArray todayJobs = today.getJSONArray("jobs");

							for (int i = 0; i < todayJobs.length(); i++) {
								// 这里放填充数据的代码
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", todayJobs.getJSONObject(i).getString("job_id"));
								map.put("job_name", todayJobs.getJSONObject(i).getString("job_name"));
								map.put("company_name", todayJobs.getJSONObject(i).getString("company_name"));
								map.put("click", todayJobs.getJSONObject(i).getString("click"));
								map.put("salary_cn", todayJobs.getJSONObject(i).getString("salary_cn"));
								map.put("addtime", getStrTime(todayJobs.getJSONObject(i).getString("addtime")));
								map.put("tag_cn", todayJobs.getJSONObject(i).getString("tag_cn"));
								// Every row of a section gets the same city and time: the city
								// name comes from the section's city_id through getCityNames, and
								// the time from the section itself.
								map.put("city", getCityNames(today.getString("city_id")).get(0).getCityName());
								map.put("time", today.getString("time"));
								List<Impression> listIm = new ArrayList<Impression>();
								// impression, photo and comment are optional. A failure inside one
								// leaves its list empty or partly filled, but the row is still
								// added.
								try {
									JSONArray impressionlist = todayJobs.getJSONObject(i).getJSONArray("impression");
									for (int j = 0; j < impressionlist.length(); j++) {
										Impression impre = new Impression();
										impre.setId(impressionlist.getJSONObject(j).getString("id"));
										impre.setCompany_id(impressionlist.getJSONObject(j).getString("company_id"));
										impre.setMessage(impressionlist.getJSONObject(j).getString("message"));
										impre.setPraise(impressionlist.getJSONObject(j).getString("praise"));
										listIm.add(impre);
									}

								} catch (Exception e) {

								}
								map.put("impression", listIm);

								List<String> url = new ArrayList<>();

								try {
									for (int j = 0; j < todayJobs.getJSONObject(i).getJSONArray("photo").length(); j++) {
										url.add(todayJobs.getJSONObject(i).getJSONArray("photo").getJSONObject(j).getString("url"));
									}
								} catch (Exception e) {

								}
								map.put("url", url);
								List<Apply> app = new ArrayList<Apply>();
								try {
									JSONArray commentArray = todayJobs.getJSONObject(i).getJSONArray("comment");
									for (int j = 0; j < commentArray.length(); j++) {
										Apply apply = new Apply();
										apply.setCompany_id(commentArray.getJSONObject(j).getString("company_id"));
										apply.setContent(commentArray.getJSONObject(j).getString("content"));
										apply.setIcon(commentArray.getJSONObject(j).getString("icon"));
										apply.setRemark_num(commentArray.getJSONObject(j).getString("remark_num"));
										apply.setReply_num(commentArray.getJSONObject(j).getString("reply_num"));
										app.add(apply);
									}

								} catch (Exception e) {
								}
								map.put("comment", app);
								// These fields and phone_data are required here. Unlike
								// HotJobsTask, there is no default for comment_reply_num or
								// praise_num, so a missing one aborts the section.
								map.put("tags", todayJobs.getJSONObject(i).getString("tag_cn"));
								map.put("reply_num", todayJobs.getJSONObject(i).getString("comment_reply_num"));
								map.put("praise_num", todayJobs.getJSONObject(i).getString("praise_num"));
								map.put("is_praise", todayJobs.getJSONObject(i).getString("is_praise"));
								map.put("company_id", todayJobs.getJSONObject(i).getString("company_id"));
								map.put("is_recommend", todayJobs.getJSONObject(i).getString("is_recommend"));
								Phone_data phone_data = new Phone_data();
								phone_data.setLicense_status(todayJobs.getJSONObject(i).getJSONObject("phone_data").getString("license_status"));
								phone_data.setPhone(todayJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone"));
								phone_data.setPhone_show(todayJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone_show"));
								phone_data.setTelephone(todayJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone"));
								phone_data.setTelephone_show(todayJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone_show"));
								map.put("phone_data", phone_data);

								// "0" marks the first row of each section. For example, today with
								// 3 jobs and yesterday with 2 gives "0","1","1","0","1".
								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}

								lists.add(map);
								// 这里填充数据的代码结束
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// 昨天数据
						try {
							// Same row layout as the today block; isone restarts at "0" for this
							// section.
							JSONObject yesterday = jsonObject.getJSONObject("yesterday");
							JSONArray yesterdayJobs = yesterday.getJSONArray("jobs");

							for (int i = 0; i < yesterdayJobs.length(); i++) {
								// 这里放填充数据的代码
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", yesterdayJobs.getJSONObject(i).getString("job_id"));
								map.put("job_name", yesterdayJobs.getJSONObject(i).getString("job_name"));
								map.put("company_name", yesterdayJobs.getJSONObject(i).getString("company_name"));
								map.put("click", yesterdayJobs.getJSONObject(i).getString("click"));
								map.put("salary_cn", yesterdayJobs.getJSONObject(i).getString("salary_cn"));
								map.put("addtime", getStrTime(yesterdayJobs.getJSONObject(i).getString("addtime")));
								map.put("tag_cn", yesterdayJobs.getJSONObject(i).getString("tag_cn"));
								map.put("city", getCityNames(yesterday.getString("city_id")).get(0).getCityName());
								map.put("time", yesterday.getString("time"));
								List<Impression> listIm = new ArrayList<Impression>();
								try {
									JSONArray impressionlist = yesterdayJobs.getJSONObject(i).getJSONArray("impression");
									for (int j = 0; j < impressionlist.length(); j++) {
										Impression impre = new Impression();
										impre.setId(impressionlist.getJSONObject(j).getString("id"));
										impre.setCompany_id(impressionlist.getJSONObject(j).getString("company_id"));
										impre.setMessage(impressionlist.getJSONObject(j).getString("message"));
										impre.setPraise(impressionlist.getJSONObject(j).getString("praise"));
										listIm.add(impre);
									}

								} catch (Exception e) {

								}
								map.put("impression", listIm);

								List<String> url = new ArrayList<>();

								try {
									for (int j = 0; j < yesterdayJobs.getJSONObject(i).getJSONArray("photo").length(); j++) {
										url.add(yesterdayJobs.getJSONObject(i).getJSONArray("photo").getJSONObject(j).getString("url"));
									}
								} catch (Exception e) {

								}

								map.put("url", url);

								List<Apply> app = new ArrayList<Apply>();
								try {
									JSONArray commentArray = yesterdayJobs.getJSONObject(i).getJSONArray("comment");
									for (int j = 0; j < commentArray.length(); j++) {
										Apply apply = new Apply();
										apply.setCompany_id(commentArray.getJSONObject(j).getString("company_id"));
										apply.setContent(commentArray.getJSONObject(j).getString("content"));
										apply.setIcon(commentArray.getJSONObject(j).getString("icon"));
										apply.setRemark_num(commentArray.getJSONObject(j).getString("remark_num"));
										apply.setReply_num(commentArray.getJSONObject(j).getString("reply_num"));
										app.add(apply);
									}

								} catch (Exception e) {
								}

								map.put("comment", app);
								map.put("tags", yesterdayJobs.getJSONObject(i).getString("tag_cn"));
								map.put("reply_num", yesterdayJobs.getJSONObject(i).getString("comment_reply_num"));
								map.put("praise_num", yesterdayJobs.getJSONObject(i).getString("praise_num"));
								map.put("is_praise", yesterdayJobs.getJSONObject(i).getString("is_praise"));
								map.put("company_id", yesterdayJobs.getJSONObject(i).getString("company_id"));
								map.put("is_recommend", yesterdayJobs.getJSONObject(i).getString("is_recommend"));
								Phone_data phone_data = new Phone_data();
								phone_data.setLicense_status(yesterdayJobs.getJSONObject(i).getJSONObject("phone_data").getString("license_status"));
								phone_data.setPhone(yesterdayJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone"));
								phone_data.setPhone_show(yesterdayJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone_show"));
								phone_data.setTelephone(yesterdayJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone"));
								phone_data.setTelephone_show(yesterdayJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone_show"));
								map.put("phone_data", phone_data);

								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}

								lists.add(map);
								// 这里填充数据的代码结束
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// 前天数据
						try {
							// Same row layout again; isone restarts at "0" for this third section.
							JSONObject before = jsonObject.getJSONObject("before");
							JSONArray beforeJobs = before.getJSONArray("jobs");

							for (int i = 0; i < beforeJobs.length(); i++) {
								// 这里放填充数据的代码
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", beforeJobs.getJSONObject(i).getString("job_id"));
								map.put("job_name", beforeJobs.getJSONObject(i).getString("job_name"));
								map.put("company_name", beforeJobs.getJSONObject(i).getString("company_name"));
								map.put("click", beforeJobs.getJSONObject(i).getString("click"));
								map.put("salary_cn", beforeJobs.getJSONObject(i).getString("salary_cn"));
								map.put("addtime", getStrTime(beforeJobs.getJSONObject(i).getString("addtime")));
								map.put("tag_cn", beforeJobs.getJSONObject(i).getString("tag_cn"));
								map.put("city", getCityNames(before.getString("city_id")).get(0).getCityName());
								map.put("time", before.getString("time"));
								List<Impression> listIm = new ArrayList<Impression>();
								try {
									JSONArray impressionlist = beforeJobs.getJSONObject(i).getJSONArray("impression");
									for (int j = 0; j < impressionlist.length(); j++) {
										Impression impre = new Impression();
										impre.setId(impressionlist.getJSONObject(j).getString("id"));
										impre.setCompany_id(impressionlist.getJSONObject(j).getString("company_id"));
										impre.setMessage(impressionlist.getJSONObject(j).getString("message"));
										impre.setPraise(impressionlist.getJSONObject(j).getString("praise"));
										listIm.add(impre);
									}

								} catch (Exception e) {

								}
								map.put("impression", listIm);

								List<String> url = new ArrayList<>();

								try {
									for (int j = 0; j < beforeJobs.getJSONObject(i).getJSONArray("photo").length(); j++) {
										url.add(beforeJobs.getJSONObject(i).getJSONArray("photo").getJSONObject(j).getString("url"));
									}
								} catch (Exception e) {

								}
								map.put("url", url);
								List<Apply> app = new ArrayList<Apply>();
								try {
									JSONArray commentArray = beforeJobs.getJSONObject(i).getJSONArray("comment");
									for (int j = 0; j < commentArray.length(); j++) {
										Apply apply = new Apply();
										apply.setCompany_id(commentArray.getJSONObject(j).getString("company_id"));
										apply.setContent(commentArray.getJSONObject(j).getString("content"));
										apply.setIcon(commentArray.getJSONObject(j).getString("icon"));
										apply.setRemark_num(commentArray.getJSONObject(j).getString("remark_num"));
										apply.setReply_num(commentArray.getJSONObject(j).getString("reply_num"));
										app.add(apply);
									}

								} catch (Exception e) {
								}
								map.put("comment", app);
								map.put("tags", beforeJobs.getJSONObject(i).getString("tag_cn"));
								map.put("reply_num", beforeJobs.getJSONObject(i).getString("comment_reply_num"));
								map.put("praise_num", beforeJobs.getJSONObject(i).getString("praise_num"));
								map.put("is_praise", beforeJobs.getJSONObject(i).getString("is_praise"));
								map.put("company_id", beforeJobs.getJSONObject(i).getString("company_id"));
								map.put("is_recommend", beforeJobs.getJSONObject(i).getString("is_recommend"));
								Phone_data phone_data = new Phone_data();
								phone_data.setLicense_status(beforeJobs.getJSONObject(i).getJSONObject("phone_data").getString("license_status"));
								phone_data.setPhone(beforeJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone"));
								phone_data.setPhone_show(beforeJobs.getJSONObject(i).getJSONObject("phone_data").getString("phone_show"));
								phone_data.setTelephone(beforeJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone"));
								phone_data.setTelephone_show(beforeJobs.getJSONObject(i).getJSONObject("phone_data").getString("telephone_show"));
								map.put("phone_data", phone_data);

								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}

								lists.add(map);
								// 这里填充数据的代码结束
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// A single notify after all three sections redraws the list once.
						adapter.notifyDataSetChanged();

					} else if (success.equals("false")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Still notifies, so rows added before the failure and the cleared list are
					// shown.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 热门
	public class HotJobsTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(Void... params) {

			// The city source and signature format match Good_TypeTask, but here the parameters
			// are placed in the query string and the map stays empty.
			String live_city = getSharedPreferences("citydetailname", MODE_PRIVATE).getString("citydetailname", "0");
			Map<String, String> map = new HashMap<String, String>();

			String sign = "city_id=" + live_city + "|uid=" + uid + "|YOUR_SIGN_KEY";
			String path = Constant.URL.HOST1 + "job/gethots" + "?uid=" + uid + "&city_id=" + live_city + "&sign=" + md5(sign);

			try {
				return Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				// As in PushJobsTask, the list is emptied only when a response exists, so a null
				// result keeps the current rows.
				lists.clear();

				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);

					String success = json.getString("success");
					if (success.equals("true")) {
						// 热门
						JSONArray jobArray = json.getJSONArray("data");
						for (int i = 0; i < jobArray.length(); i++) {
							// 这里放填充数据的代码
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("job_id", jobArray.getJSONObject(i).getString("job_id"));
							map.put("job_name", jobArray.getJSONObject(i).getString("job_name"));
							map.put("company_name", jobArray.getJSONObject(i).getString("company_name"));
							map.put("click", jobArray.getJSONObject(i).getString("click"));
							map.put("salary_cn", jobArray.getJSONObject(i).getString("salary_cn"));
							map.put("addtime", getStrTime(jobArray.getJSONObject(i).getString("addtime")));
							map.put("tag_cn", jobArray.getJSONObject(i).getString("tag_cn"));
							map.put("city", jobArray.getJSONObject(i).getString("city"));
							map.put("time", "");
							List<Impression> listIm = new ArrayList<Impression>();
							try {
								JSONArray impressionlist = jobArray.getJSONObject(i).getJSONArray("impression");
								for (int j = 0; j < impressionlist.length(); j++) {
									Impression impre = new Impression();
									impre.setId(impressionlist.getJSONObject(j).getString("id"));
									impre.setCompany_id(impressionlist.getJSONObject(j).getString("company_id"));
									impre.setMessage(impressionlist.getJSONObject(j).getString("message"));
									impre.setPraise(impressionlist.getJSONObject(j).getString("praise"));
									listIm.add(impre);
								}
							} catch (Exception e) {
							}

							map.put("impression", listIm);
							map.put("company_id", jobArray.getJSONObject(i).getString("company_id"));
							List<String> url = new ArrayList<>();
							try {
								for (int j = 0; j < jobArray.getJSONObject(i).getJSONArray("photo").length(); j++) {

									url.add(jobArray.getJSONObject(i).getJSONArray("photo").getJSONObject(j).getString("url"));
								}
							} catch (Exception e) {
							}

							map.put("url", url);

							List<Apply> app = new ArrayList<Apply>();
							try {
								JSONArray commentArray = jobArray.getJSONObject(i).getJSONArray("comment");
								for (int j = 0; j < commentArray.length(); j++) {
									Apply apply = new Apply();
									apply.setCompany_id(commentArray.getJSONObject(j).getString("company_id"));
									apply.setContent(commentArray.getJSONObject(j).getString("content"));
									apply.setIcon(commentArray.getJSONObject(j).getString("icon"));
									apply.setRemark_num(commentArray.getJSONObject(j).getString("remark_num"));
									apply.setReply_num(commentArray.getJSONObject(j).getString("reply_num"));
									app.add(apply);
								}
							} catch (Exception e) {
							}
							map.put("comment", app);

							map.put("tags", jobArray.getJSONObject(i).getString("tag_cn"));
							// comment_reply_num and praise_num default to "0" when missing. Every
							// other required field still throws, and the outer catch then stops
							// adding rows.
							try {
								map.put("reply_num", jobArray.getJSONObject(i).getString("comment_reply_num"));
							} catch (Exception e) {
								map.put("reply_num", "0");
							}
							try {
								map.put("praise_num", jobArray.getJSONObject(i).getString("praise_num"));
							} catch (Exception e) {
								map.put("praise_num", "0");
							}
							map.put("is_praise", jobArray.getJSONObject(i).getString("is_praise"));
							map.put("is_recommend", jobArray.getJSONObject(i).getString("is_recommend"));
							Phone_data phone_data = new Phone_data();
							phone_data.setLicense_status(jobArray.getJSONObject(i).getJSONObject("phone_data").getString("license_status"));
							phone_data.setPhone(jobArray.getJSONObject(i).getJSONObject("phone_data").getString("phone"));
							phone_data.setPhone_show(jobArray.getJSONObject(i).getJSONObject("phone_data").getString("phone_show"));
							phone_data.setTelephone(jobArray.getJSONObject(i).getJSONObject("phone_data").getString("telephone"));
							phone_data.setTelephone_show(jobArray.getJSONObject(i).getJSONObject("phone_data").getString("telephone_show"));
							map.put("phone_data", phone_data);
							lists.add(map);
							// 这里填充数据的代码结束
						}
						adapter.notifyDataSetChanged();

					} else if (success.equals("false")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rows added before the failure are shown.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns foodname for the given foodid from the food table. If several rows match, the last
	 * one wins; no match returns "".
	 */
	public String getExperienceData(String id) {
		String data = new String();
		Cursor cursor = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc", new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data = cursor.getString(cursor.getColumnIndex("foodname"));
		}
		cursor.close();

		return data;
	}

	/**
	 * Same query as getExperienceData but returns the parent column, with "" when no row matches.
	 */
	public String getJob_ParentData(String id) {
		String data = new String();
		Cursor cursor = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc", new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data = cursor.getString(cursor.getColumnIndex("parent"));
		}
		cursor.close();

		return data;
	}

	/**
	 * Returns every province_city row with the given id as a CityModel (name, parentid, id).
	 * Callers take get(0), so an id with no row makes them throw.
	 */
	private ArrayList<CityModel> getCityNames(String id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database_city.rawQuery("SELECT * FROM province_city WHERE province_city.id=?", new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}

	/**
	 * Looks up job categories by id, skipping rows named 全部, ordered by sort_id. Here parentid
	 * goes into setNameSort, not setCItyProNum as in getCityNames. An empty result makes the
	 * caller's get(0) throw.
	 */
	private ArrayList<CityModel> getJobTypeNames(String id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM new_jobs WHERE id=? AND name!='全部' ORDER BY sort_id asc", new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so the analytics pair up.
		MobclickAgent.onPageStart("每日好工作"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("每日好工作");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the three handles opened in onCreate.
		database.close();
		database_job.close();
		database_city.close();
	}

}
