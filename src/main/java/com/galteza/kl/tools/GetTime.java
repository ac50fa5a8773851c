/*
 * Turns a unix-seconds string into a relative posting time, falling back to a yyyy-MM-dd date once
 * 30 days have passed.
 */
package com.galteza.kl.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 把服务器的 unix 秒转换为“几分钟前”这类发布时间 */
public class GetTime {

	public String getDate(String unixSeconds) {
		long time;
		try {
			time = Long.parseLong(unixSeconds.trim()) * 1000L;
		} catch (Exception e) {
			// Unparsable input is returned as it was, and null becomes "".
			return unixSeconds == null ? "" : unixSeconds;
		}
		long minutes = (System.currentTimeMillis() - time) / 60000L;
		// A future timestamp gives negative minutes and also reads "刚刚"; 90 minutes gives 90
		// divided by 60, shown as "1小时前".
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			// 30 days is 43200 minutes; 2000 minutes gives 2000 divided by 1440, shown as "1天前".
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
