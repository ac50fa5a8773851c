/*
 * Lets the job list screen take home-page shortcuts whose urlPath extra holds only a query string,
 * by rewriting that extra into a full address.
 */
package com.galteza.kl.activity.info;

import android.content.Intent;

import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.tools.Constant;

/**
 * 首页的附近工作、包吃包住、不需经验列表。就是职位列表 RecommentJobs，只是首页传来的 urlPath
 * 只有查询串（city_id=...&cate1=），这里补上 job/get? 地址，其余 extras 原样交给 RecommentJobs。
 */
public class Top_Jobtype extends RecommentJobs {

	private Intent listIntent;

	@Override
	public Intent getIntent() {
		// Built once, so repeated getIntent calls never prefix the address twice.
		if (listIntent == null) {
			listIntent = new Intent(super.getIntent());
			String query = listIntent.getStringExtra("urlPath");
			if (query != null) {
				listIntent.putExtra("urlPath", Constant.URL.HOST1 + Constant.URL.ALL_JOB + query);
			}
		}
		return listIntent;
	}
}
