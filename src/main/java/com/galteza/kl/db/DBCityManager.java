/*
 * Manages cityes.db, creating the province and province_city tables if missing; rows in both hold
 * an id, a parent id and a name, and provinces also hold a pinyin key used for sorting.
 */
package com.galteza.kl.db;

import android.content.Context;

/** cityes.db：省份与城市（province、province_city） */
public class DBCityManager extends DBBase {

	public DBCityManager(Context context) {
		super(context, "cityes.db",
				"CREATE TABLE IF NOT EXISTS province (id INTEGER PRIMARY KEY, parentid INTEGER, name TEXT, pinyin TEXT)",
				"CREATE TABLE IF NOT EXISTS province_city (id INTEGER PRIMARY KEY, parentid INTEGER, name TEXT)");
	}
}
