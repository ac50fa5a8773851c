/*
 * Handles two push broadcasts. A custom message is forwarded to CompanyActivity as a new broadcast
 * only while that activity reports itself in the foreground; otherwise it is dropped. An opened
 * notification runs the registered back and apply-record callbacks, writes the flag TabHome reads,
 * starts TabHome on top of the task, and finally tells tabHomeBack which tab to show. Each setter
 * replaces the single stored callback of its kind rather than adding one.
 */
package com.galteza.kl.jpush;

import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.TabHome;

/**
 * 极光推送的广播接收者。系统每次新建实例，所以页面注册的回调保存在静态字段里。
 * 用户点开通知：关闭每日好工作页和申请记录页，回到 TabHome；附加字段 type 为 "0"
 * 时切到主页，否则切到“我的”（消息）。自定义消息转给前台的 CompanyActivity。
 */
public class MyReceiver extends BroadcastReceiver {

	public interface TabHomeBack {
		void callback(int i);
	}

	public interface ApplyRecordActivityBack {
		void callback();
	}

	public interface receiverBack {
		void callback();
	}

	/**
	 * Static, so a callback registered through one receiver instance is seen by the fresh instance
	 * built for each broadcast.
	 */
	private static TabHomeBack tabHomeBack;
	private static ApplyRecordActivityBack applyRecordActivityBack;
	private static receiverBack back;

	public void setTabHomeBack(TabHomeBack callback) {
		tabHomeBack = callback;
	}

	public static void setApplyRecordActivityBack(ApplyRecordActivityBack callback) {
		applyRecordActivityBack = callback;
	}

	public void setBack(receiverBack callback) {
		back = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			if (CompanyActivity.isForeground) {
				Intent msg = new Intent(CompanyActivity.MESSAGE_RECEIVED_ACTION);
				msg.putExtra(CompanyActivity.KEY_MESSAGE,
						intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
				msg.putExtra(CompanyActivity.KEY_EXTRAS,
						intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
				context.sendBroadcast(msg);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// Defaults to 1, so missing, blank or unparsable extras, or any type other than "0",
			// open the message tab.
			int tab = 1;
			try {
				String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
				if (!Push_Util.isEmpty(extras)
						&& "0".equals(new JSONObject(extras).optString("type"))) {
					tab = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (back != null) {
				back.callback();
			}
			if (applyRecordActivityBack != null) {
				applyRecordActivityBack.callback();
			}
			// 从通知进入：TabHome 按返回键直接退出
			context.getSharedPreferences("is_Receiver", Context.MODE_PRIVATE)
					.edit().putString("type", "1").commit();
			Intent home = new Intent(context, TabHome.class);
			if (tab != 0) {
				// Only the exact string "true" under is_hr picks "message_daizhao"; a missing
				// value or "TRUE" gives "message".
				boolean hr = "true".equals(context.getSharedPreferences("isfist", Context.MODE_PRIVATE).getString("is_hr", ""));
				home.putExtra("tag", hr ? "message_daizhao" : "message");
			}
			// A receiver's context is not an activity, so NEW_TASK is needed; CLEAR_TOP with
			// SINGLE_TOP reuses an existing TabHome and closes the activities above it.
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(home);
			if (tabHomeBack != null) {
				tabHomeBack.callback(tab);
			}
		}
	}
}
