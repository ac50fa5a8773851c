/*
 * Plain holder for an apk name and a long apk_time, with getters and setters.
 */
package com.galteza.kl.adapter;

public class Apk_Code {

	private String apkname;
	private long apk_time;

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public long getApk_time() {
		return apk_time;
	}

	public void setApk_time(long apk_time) {
		this.apk_time = apk_time;
	}
}
