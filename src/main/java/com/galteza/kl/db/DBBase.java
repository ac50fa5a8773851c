/*
 * Shared base for the local database managers. The constructor stores a file name and CREATE
 * statements and points the static DB_PATH at the app's databases directory. openDateBase creates
 * that directory, opens or creates the file and runs each statement, and closeDatabase releases
 * the handle. Because the statements use IF NOT EXISTS, reopening does not recreate existing
 * tables.
 */
package com.galteza.kl.db;

import java.io.File;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库管理的公共部分。数据库文件都放在应用的 databases 目录（DB_PATH，末尾无 "/"），
 * 调用方随后自己用 DB_PATH + "/" + 文件名 打开；表缺失时在这里建好，数据由启动时从服务器导入。
 */
abstract class DBBase {

	/** 数据库目录；任一管理类构造时按 Context 设置，所有管理类共用 */
	public static String DB_PATH;

	private final String name;
	private final String[] schema;
	private SQLiteDatabase database;

	DBBase(Context context, String name, String... schema) {
		this.name = name;
		this.schema = schema;
		DB_PATH = context.getDatabasePath(name).getParent();
	}

	/** 打开数据库，文件或表不存在时创建 */
	public void openDateBase() {
		new File(DB_PATH).mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + name, null);
		for (String sql : schema) {
			database.execSQL(sql);
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			// Nulling the handle makes a second closeDatabase call do nothing.
			database = null;
		}
	}
}
