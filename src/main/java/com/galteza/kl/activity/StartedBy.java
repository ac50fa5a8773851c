/*
 * Lets the user edit job expectations with six spinners and a set of welfare check boxes. The
 * options come from local SQLite tables or generated ranges and are preselected from the
 * self_job_role preferences. Every option list holds {id, name, parent} rows, and a spinner's
 * position indexes straight into its row list. On Done, SaveTask captures the selections and posts
 * them signed. Only after a success does it write ids and names back to self_job_role and reopen
 * Everyday_Job.
 */
package com.galteza.kl.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.example.job_search_scd.R;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

/**
 * 更改期望（职位类别、月薪、学历、性别、出生年月、福利）：保存到 user/yxchange 和 self_job_role，
 * 然后回到 Everyday_Job（带回 getin_type）重新加载。
 */
public class StartedBy extends BaseActivity {
	private Spinner job, wage, edu, sex, year, month;
	/**
	 * Each list runs parallel to its spinner's items, and tags runs parallel to tagBoxes by index.
	 */
	private List<String[]> jobs, wages, edus, sexes, years, months, tags;
	private final List<CheckBox> tagBoxes = new ArrayList<CheckBox>();
	private SharedPreferences role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.started_by);
		role = getSharedPreferences("self_job_role", MODE_PRIVATE);

		// {id, 名称, 上级id}
		DBNewJobManager jobManager = new DBNewJobManager(this);
		// The manager is opened and closed first; only then is new_job.db opened directly from
		// DB_PATH, so the query never uses the manager's connection.
		jobManager.openDateBase();
		jobManager.closeDatabase();
		SQLiteDatabase jobDb = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/new_job.db", null);
		// Categories come from the three groups 1141 to 1143, without their 全部 rows, ordered by
		// group and then by sort_id.
		jobs = query(jobDb, "SELECT id, name, parentid FROM new_jobs WHERE parentid IN (?, ?, ?) AND name != ? ORDER BY parentid, sort_id",
				new String[] { "1141", "1142", "1143", "全部" });
		jobDb.close();

		DBOtherManager otherManager = new DBOtherManager(this);
		otherManager.openDateBase();
		otherManager.closeDatabase();
		SQLiteDatabase otherDb = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/other_detail.db", null);
		// One query serves three lists, chosen by the parent column: wages, education levels and
		// welfare tags.
		String food = "SELECT foodid, foodname, parent FROM food WHERE parent = ? ORDER BY sort_id, foodid";
		wages = query(otherDb, food, new String[] { "expect_money" });
		edus = query(otherDb, food, new String[] { "job_edu" });
		tags = query(otherDb, food, new String[] { "job_tags" });
		otherDb.close();
		sexes = new ArrayList<String[]>();
		// Sex options are fixed, with 0 meaning no preference; the third field is empty because
		// they have no parent.
		sexes.add(new String[] { "0", "不限", "" });
		sexes.add(new String[] { "1", "男", "" });
		sexes.add(new String[] { "2", "女", "" });
		// 出生年份：16 到 60 岁
		years = new ArrayList<String[]>();
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// If the current year is Y, the list runs from Y-16 down to Y-60, giving 45 entries with
		// the newest first.
		for (int y = thisYear - 16; y >= thisYear - 60; y--) {
			years.add(new String[] { String.valueOf(y), y + "年", "" });
		}
		months = new ArrayList<String[]>();
		for (int m = 1; m <= 12; m++) {
			// Month ids are zero-padded, so March becomes "03" and the birthday is sent as
			// year-03.
			months.add(new String[] { String.format("%02d", m), m + "月", "" });
		}

		job = fill(R.id.sb_job, jobs, role.getString("intention_jobs", ""));
		wage = fill(R.id.sb_wage, wages, role.getString("wage", ""));
		edu = fill(R.id.sb_edu, edus, role.getString("education", ""));
		sex = fill(R.id.sb_sex, sexes, role.getString("sex", ""));
		year = fill(R.id.sb_year, years, role.getString("year", ""));
		month = fill(R.id.sb_month, months, role.getString("month", ""));
		// Saved welfare ids are joined by '|'; "120|132" splits into two ids, and each box starts
		// checked when its id is among them.
		List<String> welfare = Arrays.asList(role.getString("welfare", "").split("\\|"));
		LinearLayout tagList = (LinearLayout) findViewById(R.id.sb_tags);
		for (String[] tag : tags) {
			CheckBox box = new CheckBox(this);
			box.setText(tag[1]);
			box.setChecked(welfare.contains(tag[0]));
			tagList.addView(box);
			tagBoxes.add(box);
		}

		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.done).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Login is checked first, then that the three database lists are non-empty,
				// because chosen() has no row to return from an empty list.
				if (getUid().equals("")) {
					Toast(StartedBy.this, "请先登录");
				} else if (jobs.isEmpty() || wages.isEmpty() || edus.isEmpty()) {
					Toast(StartedBy.this, "选项数据未载入，请稍后重试");
				} else {
					new SaveTask().execute();
				}
			}
		});
	}

	private List<String[]> query(SQLiteDatabase db, String sql, String[] args) {
		// Always reads the first three columns, so the SQL passed in must select id, name and
		// parent in that order.
		List<String[]> rows = new ArrayList<String[]>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
		}
		c.close();
		return rows;
	}

	/** 填充下拉框，并选中已保存的值 */
	private Spinner fill(int id, List<String[]> rows, String current) {
		Spinner spinner = (Spinner) findViewById(id);
		List<String> names = new ArrayList<String>();
		// Falls back to the first row when the saved id is empty or not found; if an id occurs
		// twice, the last match wins.
		int selected = 0;
		for (int i = 0; i < rows.size(); i++) {
			names.add(rows.get(i)[1]);
			if (rows.get(i)[0].equals(current)) {
				selected = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selected);
		return spinner;
	}

	/**
	 * Maps the spinner's position to its row; the list must be non-empty, because an empty spinner
	 * has no valid position.
	 */
	private String[] chosen(Spinner spinner, List<String[]> rows) {
		return rows.get(spinner.getSelectedItemPosition());
	}

	/** 勾选的福利 id，以 "|" 相连 */
	private String checkedTags() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < tags.size(); i++) {
			if (tagBoxes.get(i).isChecked()) {
				// Separators go only between ids, so checked ids 120 and 132 give "120|132", and
				// no checked box gives an empty string.
				ids.append(ids.length() > 0 ? "|" : "").append(tags.get(i)[0]);
			}
		}
		return ids.toString();
	}

	class SaveTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * These initialisers run when SaveTask is constructed on the UI thread, so the selections
		 * are fixed before doInBackground, and later changes in the UI do not alter the request.
		 */
		String[] j = chosen(job, jobs), w = chosen(wage, wages), e = chosen(edu, edus), s = chosen(sex, sexes);
		String y = chosen(year, years)[0], m = chosen(month, months)[0], t = checkedTags();

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String uid = getUid();
			// The city id defaults to "0" when none has been saved.
			String city = getSharedPreferences("citydetailname", MODE_PRIVATE).getString("citydetailname", "0");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("birthday", y + "-" + m);
			params.put("tag", t);
			params.put("city_id", city);
			params.put("job_cate", j[0]);
			params.put("wage", w[0]);
			params.put("education", e[0]);
			params.put("sex", s[0]);
			// The sign lists every parameter as name=value in name order, joined by '|', with a
			// fixed key appended; adding or renaming a parameter needs the same change here.
			params.put("sign", md5("birthday=" + y + "-" + m + "|city_id=" + city + "|education=" + e[0] + "|job_cate=" + j[0]
					+ "|sex=" + s[0] + "|tag=" + t + "|uid=" + uid + "|wage=" + w[0] + "|YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpPost(Constant.URL.HOST1 + Constant.URL.EVERYDAY_JOBTYPE, params);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// null means the request threw an exception in doInBackground.
			if (result == null) {
				Toast(StartedBy.this, "网络连接失败，请重试");
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				if (!json.getString("success").equals("true")) {
					Toast(StartedBy.this, json.optString("info"));
					return;
				}
			} catch (Exception ex) {
				Toast(StartedBy.this, "保存失败，请重试");
				return;
			}
			// Preferences change only after the server accepts. The job's parent id is written
			// both to intention_jobs_parent and to parent_id_hotjob.
			role.edit().putString("intention_jobs", j[0]).putString("intention_jobs_cn", j[1])
					.putString("intention_jobs_parent", j[2]).putString("parent_id_hotjob", j[2])
					.putString("wage", w[0]).putString("wage_cn", w[1])
					.putString("education", e[0]).putString("education_cn", e[1])
					.putString("sex", s[0]).putString("year", y).putString("month", m).putString("welfare", t).commit();
			// Everyday_Job 不会自己刷新：按原来的模式重新打开它
			Intent intent = new Intent(StartedBy.this, Everyday_Job.class);
			// getin_type is passed on only if this screen received one.
			if (getIntent().getStringExtra("getin_type") != null) {
				intent.putExtra("getin_type", getIntent().getStringExtra("getin_type"));
			}
			// CLEAR_TOP removes the screens stacked above an existing Everyday_Job, this one
			// included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
