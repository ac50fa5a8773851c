// Stand-in for Umeng's UmengUpdateAgent (com.umeng.update), because no registry serves Umeng's
// update SDK and its update service cannot be reached here. The app's own update check goes
// through its server (UpdateManager); this one only honours its Wi-Fi flag and logs.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		if (updateOnlyWifi) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
				Log.i(TAG, "update: skipped, not on Wi-Fi");
				return;
			}
		}
		Log.i(TAG, "update: Umeng update service not available here");
	}
}
