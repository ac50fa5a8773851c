/*
 * Manages other_detail.db with a food table keyed on foodid plus parent, so one foodid can appear
 * once in each parent list, and a salary table keyed on salaryid alone; openDateBase_new only
 * calls openDateBase.
 */
package com.galteza.kl.db;

import android.content.Context;

/** other_detail.db：各种选项（food，按 parent 区分列表）和 salary */
public class DBOtherManager extends DBBase {

	public DBOtherManager(Context context) {
		super(context, "other_detail.db",
				"CREATE TABLE IF NOT EXISTS food (foodid INTEGER, foodname TEXT, parent TEXT, sort_id INTEGER, PRIMARY KEY (foodid, parent))",
				"CREATE TABLE IF NOT EXISTS salary (salaryid INTEGER PRIMARY KEY, salaryname TEXT)");
	}

	/** 全量导入之前调用：保证文件和表存在（导入用 REPLACE 按 foodid+parent 覆盖） */
	public void openDateBase_new() {
		openDateBase();
	}
}
