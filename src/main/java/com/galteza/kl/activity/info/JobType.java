/*
 * Lists job categories from new_job.db, headed by an all entry with id 0. A tap stores the choice
 * in static fields and rebuilds the job list URL from every static filter in CityList, Salary,
 * New_Choice and JobType_subclass. The old list screen, if RecommentJobs.instance is set, is
 * finished. A new RecommentJobs starts with that URL and title, and this picker closes.
 */
package com.galteza.kl.activity.info;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.Constant;

/**
 * 职位类型选择。列出 new_job.db 里 1141/1142/1143 三组下的职位大类，选中后记入 jobtype_n/jobtype_c，
 * 按当前筛选条件重新打开职位列表 RecommentJobs（它没有 onActivityResult，靠新的 urlPath 刷新）。
 */
public class JobType extends Activity {
	/** 职位按钮上显示的名称 */
	public static String jobtype_n = "职位";
	/** 职位大类 id（cate），"0" 为全部 */
	public static String jobtype_c = "0";

	/**
	 * names and ids run in parallel, so a list position selects both; position 0 is always the all
	 * entry with id "0".
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pick_list);
		((TextView) findViewById(R.id.top_title)).setText("职位类型");
		((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		DBNewJobManager dbManager = new DBNewJobManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/" + "new_job.db", null);
		names.add("全部");
		ids.add("0");
		String[] groups = { "1141", "1142", "1143" };
		for (String group : groups) {
			// Groups are queried in the fixed order 1141, 1142, 1143, so categories appear grouped
			// that way; within a group the query sets no order.
			Cursor cursor = database.rawQuery("SELECT id, name FROM new_jobs WHERE parentid = ?", new String[] { group });
			while (cursor.moveToNext()) {
				ids.add(cursor.getString(0));
				names.add(cursor.getString(1));
			}
			cursor.close();
		}
		database.close();

		ListView listView = (ListView) findViewById(R.id.pick_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pick_item, names));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jobtype_n = names.get(position);
				jobtype_c = ids.get(position);
				// Choosing a new category clears the subcategory, so cate1 is sent empty.
				JobType_subclass.jobtype_c = "";
				showJobs();
			}
		});
	}

	/** 用选中的类型和其余筛选条件重开职位列表；附近模式（search_type 2）带上坐标 */
	private void showJobs() {
		Intent from = getIntent();
		// search_type defaults to "1" and goes into the URL as type.
		String type = from.getStringExtra("search_type") != null ? from.getStringExtra("search_type") : "1";
		// Coordinates stay 0.000000 unless map_y is passed; in that case map_x is taken as well,
		// and both are forwarded to the new list.
		String lat = "0.000000", lng = "0.000000";
		Intent intent = new Intent(this, RecommentJobs.class);
		if (from.getStringExtra("map_y") != null) {
			lat = from.getStringExtra("map_y");
			lng = from.getStringExtra("map_x");
			intent.putExtra("map_x", lng);
			intent.putExtra("map_y", lat);
		}
		// The URL is built from the static filters as they stand at this moment. For example,
		// picking the all entry sends cate=0 and an empty cate1.
		intent.putExtra("urlPath", Constant.URL.HOST1 + Constant.URL.ALL_JOB + "city_id=" + CityList.city_c
				+ "&salary=" + Salary.salary_c + "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education
				+ "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time + "&cate=" + jobtype_c + "&type=" + type
				+ "&lat=" + lat + "&lng=" + lng + "&area_id=" + CityList.area_c + "&cate1=" + JobType_subclass.jobtype_c);
		intent.putExtra("title_jobtype", jobtype_n);
		// friend_id and friend_name pass through, as null when absent, so an application on a
		// friend's behalf survives the filter change.
		intent.putExtra("friend_id", from.getStringExtra("friend_id"));
		intent.putExtra("friend_name", from.getStringExtra("friend_name"));
		// 关掉旧的列表（可能是 RecommentJobs 或 Top_Jobtype），换成按新条件的列表
		if (RecommentJobs.instance != null) {
			RecommentJobs.instance.finish();
		}
		startActivity(intent);
		finish();
	}
}
