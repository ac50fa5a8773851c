/*
 * Static helpers for push setup: a tag and alias format check, a blank-string test and a network
 * connectivity check.
 */
package com.galteza.kl.jpush;

import java.util.regex.Pattern;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 极光推送用到的小工具 */
public class Push_Util {

	// 标签/别名只允许：字母、数字、下划线、汉字、@!#$&*+=.|
	private static final Pattern TAG_ALIAS = Pattern
			.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

	/**
	 * Null and "" are rejected because the pattern needs at least one character, and "a b" fails
	 * because a space is not allowed.
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only strings such as "  " count as empty.
		return s == null || s.trim().length() == 0;
	}

	/** 当前是否有已连接的网络 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
