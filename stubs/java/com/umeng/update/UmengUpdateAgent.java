// Stand-in for Umeng's UmengUpdateAgent (com.umeng.update), because no registry serves Umeng's
// update SDK and its update service cannot be reached here. The app's own update check goes
// through its server (UpdateManager); this one only logs.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	/**
	 * The flag is ignored here, while Umeng's agent limits update checks to Wi-Fi when it is true.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
		Log.i(TAG, "update: Umeng update service not available here");
	}
}
