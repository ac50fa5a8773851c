// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), because no registry serves
// ShareSDK and its share platforms are remote services. Like the real one it collects the share
// parameters; show() hands title, text and URL to Android's own share chooser (ACTION_SEND).
// Platform-only fields (address, comment, site, image path, ...) are taken but not kept: a plain
// text share cannot carry them (a file:// image cannot be passed on targetSdk 24+ without a
// FileProvider). The silent flag is taken too; the app passes false, so the chooser always shows.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	/**
	 * The icon is dropped and the title only titles the chooser; the real OnekeyShare uses both
	 * for the notification it shows about the share.
	 */
	public void setNotification(int icon, String title) {
		params.put("notifyTitle", title);
	}

	public void setAddress(String address) {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void show(Context context) {
		String title = (String) params.get("title");
		String url = (String) params.get("url");
		if (TextUtils.isEmpty(url)) {
			url = (String) params.get("titleUrl");
		}
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { title, (String) params.get("text"), url }) {
			if (!TextUtils.isEmpty(s)) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(s);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (!TextUtils.isEmpty(title)) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, sb.toString());
		Intent intent = Intent.createChooser(send, (String) params.get("notifyTitle"));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
