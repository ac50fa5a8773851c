// Stand-in for JPush's JPushInterface (cn.jpush.android.api), because the JPush SDK is served by
// no Maven/Debian registry and its push service cannot be reached here. It records the alias and
// tags it is given and answers the callback with success (0) on the main thread, as the real SDK
// does once the push server has accepted them.
package cn.jpush.android.api;

import java.util.LinkedHashSet;
import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	// Broadcast actions and extras the push service sends (same strings as the real SDK's)
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";

	private static String alias;
	private static Set<String> tags = new LinkedHashSet<String>();

	/**
	 * Only logs here; the real SDK's init starts its push service and registers the device for
	 * pushes.
	 */
	public static void init(Context context) {
		Log.i(TAG, "init: push service not available here; alias/tags are kept locally");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName() + " alias=" + alias + " tags=" + tags);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		answer(callback);
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = new LinkedHashSet<String>(newTags);
		answer(callback);
	}

	// 在主线程回调,带当前别名与标签
	private static void answer(final TagAliasCallback callback) {
		final String a = alias;
		final Set<String> t = new LinkedHashSet<String>(tags);
		Log.i(TAG, "alias=" + a + " tags=" + t);
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, a, t);
			}
		});
	}
}
