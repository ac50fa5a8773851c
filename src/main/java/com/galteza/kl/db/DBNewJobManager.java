/*
 * Manages new_job.db with one new_jobs table keyed on the id and parentid pair, so the same id can
 * appear under several parents; openDateBase_new only calls openDateBase.
 */
package com.galteza.kl.db;

import android.content.Context;

/** new_job.db：职位类别（new_jobs） */
public class DBNewJobManager extends DBBase {

	public DBNewJobManager(Context context) {
		super(context, "new_job.db",
				"CREATE TABLE IF NOT EXISTS new_jobs (id INTEGER, parentid INTEGER, name TEXT, sort_id INTEGER, PRIMARY KEY (id, parentid))");
	}

	/**
	 * 重新导入类别之前调用。旧数据由调用方在自己的事务里删除（导入失败时回滚、保留旧类别），
	 * 这里只保证文件和表存在。
	 */
	public void openDateBase_new() {
		openDateBase();
	}
}
