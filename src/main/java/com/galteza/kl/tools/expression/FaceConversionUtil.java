/*
 * Keeps one process-wide table from emoji text to image name. getFileText fills it from the
 * "emoji" asset and clearDaate empties it. Both hold the map's lock while changing it, so a clear
 * cannot run in the middle of a put.
 */
package com.galteza.kl.tools.expression;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.Log;

/**
 * 表情数据：assets/emoji 每行 "图片名,[文字]"，读入 文字 → 图片名 的对应表。
 * 没有该文件时表为空。
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;

	private final Map<String, String> emojiMap = new HashMap<String, String>();

	public static synchronized FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/** 清空表情数据 */
	public static synchronized void clearDaate() {
		// Doing nothing when no instance exists means a clear before the first getInstace never
		// creates one.
		if (mFaceConversionUtil != null) {
			synchronized (mFaceConversionUtil.emojiMap) {
				mFaceConversionUtil.emojiMap.clear();
			}
		}
	}

	/** 读取表情数据 */
	public void getFileText(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int comma = line.indexOf(',');
					// comma > 0 skips lines with no comma and lines whose image name would be
					// empty. For example, "a,[x]" maps "[x]" to "a". A later line with the same
					// text overwrites the earlier one, and reading again adds to the table without
					// clearing it.
					if (comma > 0) {
						synchronized (emojiMap) {
							emojiMap.put(line.substring(comma + 1).trim(),
									line.substring(0, comma).trim());
						}
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, a missing asset included, is only logged. Entries read before the
			// failure stay in the table.
			Log.i("FaceConversionUtil", "no emoji data: " + e);
		}
	}
}
