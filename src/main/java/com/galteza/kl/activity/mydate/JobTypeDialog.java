/*
 * Two-level job category picker over the new_jobs table in new_job.db. The left list holds the
 * children of three fixed parent ids; tapping one stores its row in the static list_pos and
 * reloads the right list through showSmall. Tapping a right row sends the parent and child ids and
 * names to the static callback from setTypeBack, then closes the dialog. The constructor
 * preselects the rows matching bigType and smallType.
 */
package com.galteza.kl.activity.mydate;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.JobTypeDetailAdapter;
import com.galteza.kl.adapter.JobTypeDetailAdapter2;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBNewJobManager;

import java.util.ArrayList;

/**
 * 两级职位类别选择框(数据来自 new_job.db 的 new_jobs). 左边一级类别(1141/1142/1143 的子类), 右边所选一级的二级类别;
 * 打开时预选传入的类别. 点二级类别后经 setTypeBack 设的回调交回 (一级id, 一级名, 二级id, 二级名) 并关闭.
 */
public class JobTypeDialog extends Dialog {

	public interface jobTypeBack {
		void callback(String bigId, String bigName, String smallId, String smallName);
	}

	/** 左边高亮的行, 999 表示没有 */
	public static int list_pos = 999;
	/**
	 * Static, so a callback set before construction applies to every dialog until it is replaced.
	 */
	private static jobTypeBack typeBack;

	private final Context context;
	private final ArrayList<CityModel> bigList = new ArrayList<CityModel>();
	private ArrayList<CityModel> smallList = new ArrayList<CityModel>();
	private final ListView listView2;

	public static void setTypeBack(jobTypeBack back) {
		typeBack = back;
	}

	public JobTypeDialog(Context context, int theme, int bigType, int smallType) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.layout_area_choose_view_test2);
		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);

		// Order matters: all children of 1141 come first, then those of 1142, then 1143, each in
		// sort_id order.
		bigList.addAll(children("1141"));
		bigList.addAll(children("1142"));
		bigList.addAll(children("1143"));
		final JobTypeDetailAdapter bigAdapter = new JobTypeDetailAdapter(context, bigList, 0);
		listView1.setAdapter(bigAdapter);

		// 预选调用方传来的类别
		list_pos = 999;
		for (int i = 0; i < bigList.size(); i++) {
			// Ids are compared as text and the first match wins; with no match, list_pos stays 999
			// and the right list gets no adapter, so it stays empty.
			if (bigList.get(i).getCityNum().equals(String.valueOf(bigType))) {
				list_pos = i;
				listView1.setSelection(i);
				showSmall(i);
				// With repeated ids the last match is the one selected, since this loop does not
				// break.
				for (int j = 0; j < smallList.size(); j++) {
					if (smallList.get(j).getCityNum().equals(String.valueOf(smallType))) {
						listView2.setSelection(j);
					}
				}
				break;
			}
		}

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the reload so the right-row handler pairs later picks with this
				// parent.
				list_pos = position;
				bigAdapter.notifyDataSetChanged();
				showSmall(position);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModel big = bigList.get(list_pos);
				CityModel small = smallList.get(position);
				if (typeBack != null) {
					typeBack.callback(big.getCityNum(), big.getCityName(), small.getCityNum(), small.getCityName());
				}
				dismiss();
			}
		});
	}

	private void showSmall(int bigPosition) {
		smallList = children(bigList.get(bigPosition).getCityNum());
		listView2.setAdapter(new JobTypeDetailAdapter2(context, smallList, 1));
	}

	/** new_jobs 里某个父类别下的子类别(不含"全部"), 按 sort_id 排 */
	private ArrayList<CityModel> children(String parentId) {
		// Each call opens the file at DBNewJobManager.DB_PATH itself and closes it before
		// returning, so calls are independent.
		DBNewJobManager manager = new DBNewJobManager(context);
		manager.openDateBase();
		manager.closeDatabase();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/" + "new_job.db", null);
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		// Bound parameters carry the parent id and exclude the "全部" row.
		Cursor cursor = db.rawQuery("SELECT * FROM new_jobs WHERE parentid=? AND name!=? ORDER BY sort_id asc",
				new String[] { parentId, "全部" });
		while (cursor.moveToNext()) {
			CityModel model = new CityModel();
			model.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			model.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			model.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(model);
		}
		cursor.close();
		db.close();
		return names;
	}
}
