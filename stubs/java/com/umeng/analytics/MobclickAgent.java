// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), because the analytics jar a registry
// serves (8.0.0) lacks updateOnlineConfig and needs Umeng's common SDK at run time, which no
// registry here serves. Analytics is a remote service: this stand-in only logs what it is told.
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig: analytics service not available here");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
		Log.d(TAG, "onEventValue " + eventId + " " + map + " " + du);
	}
}
