/*
 * A two-level picker over cityes.db: it opens with every province sorted by pinyin, and tapping a
 * province replaces the list with that province's cities. Tapping a city, or a province that has
 * no cities, finishes with result code 5 carrying city_name and city_id. fill loads the names and
 * ids lists side by side, so one position indexes both. The province field records which level is
 * shown and drives both item taps and back navigation, and the database stays open from onCreate
 * until onDestroy.
 */
package com.galteza.kl.db;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 城市选择：先列 cityes.db 的省份（province），点省份列出其下城市（province_city），
 * 点城市以结果码 5 返回 city_name、city_id（没有下级城市的省份本身即可选）。
 */
public class CityList3 extends Activity {

	/**
	 * Opened in onCreate and closed only in onDestroy.
	 */
	private SQLiteDatabase database;
	private ListView listView;
	private TextView title;
	/**
	 * Parallel to ids: index i of names is the display name for index i of ids.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();
	/** 当前列出的省份 id；null 表示在省份一级 */
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pick_list);
		title = (TextView) findViewById(R.id.top_title);
		((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// The open and close through DBCityManager set DB_PATH and ensure the file and both tables
		// exist, so the queries below succeed on a fresh install, returning empty lists if no data
		// has been imported yet.
		DBCityManager dbManager = new DBCityManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		// Relies on the DB_PATH static that the DBCityManager constructor just set.
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);

		listView = (ListView) findViewById(R.id.pick_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A drill-down is tried only at province level; if it finds no cities, the
				// province itself falls through and is returned as the choice.
				if (province == null && showCities(ids.get(position), names.get(position))) {
					return;
				}
				Intent data = new Intent();
				data.putExtra("city_name", names.get(position));
				data.putExtra("city_id", ids.get(position));
				// Finishes with result code 5 rather than RESULT_OK.
				setResult(5, data);
				finish();
			}
		});
		showProvinces();
	}

	private void showProvinces() {
		province = null;
		title.setText("选择省份");
		fill(database.rawQuery("SELECT id, name FROM province ORDER BY pinyin", null));
	}

	/** 列出省份下的城市；没有城市时返回 false */
	private boolean showCities(String provinceId, String provinceName) {
		Cursor cursor = database.rawQuery("SELECT id, name FROM province_city WHERE parentid = ? ORDER BY id", new String[] { provinceId });
		// On an empty result the cursor is closed here, because fill, which normally closes it, is
		// not reached.
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		}
		// province is set only once cities are known to exist, so a childless province leaves the
		// screen at province level.
		province = provinceId;
		title.setText(provinceName);
		fill(cursor);
		return true;
	}

	private void fill(Cursor cursor) {
		names.clear();
		ids.clear();
		// Column 0 is id and column 1 is name in both queries that reach here.
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
			names.add(cursor.getString(1));
		}
		cursor.close();
		// A new adapter is built each time over the same names list.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pick_item, names));
	}

	/** 城市一级回到省份，省份一级关闭 */
	private void back() {
		// At city level, back returns to the province list instead of closing the screen.
		if (province != null) {
			showProvinces();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the hardware back key through back() gives it the same two-level behaviour as
		// the on-screen button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
