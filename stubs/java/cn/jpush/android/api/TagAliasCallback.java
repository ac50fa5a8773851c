// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), because the JPush SDK is served by
// no Maven/Debian registry. Same shape as the old JPush 1.x/2.x interface the app implements.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 = success (6002 = timeout in the real SDK). */
	void gotResult(int code, String alias, Set<String> tags);
}
