// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util), because no registry serves xUtils 2.
// Hands on to android.util.Log, tagged with the calling class as xUtils does.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg, Throwable tr) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String cls = caller.getClassName();
		String tag = cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
		Log.e(tag, msg, tr);
	}
}
