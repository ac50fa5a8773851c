// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), because no registry serves ShareSDK.
// Sharing here goes through Android's own share chooser (see OnekeyShare), so there is no SDK
// session to stop; stopSDK only logs.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void stopSDK(Context context) {
		Log.d("ShareSDK", "stopSDK " + context.getClass().getSimpleName());
	}
}
