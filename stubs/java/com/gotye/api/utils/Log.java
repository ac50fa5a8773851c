// Stand-in for gotye's Log (com.gotye.api.utils), because no registry serves the gotye IM SDK;
// the app only logs through it, so it hands on to android.util.Log.
package com.gotye.api.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
