/*
 * Runs the login screen for two account kinds, personal (login_type 0) and HR (login_type 1), with
 * the starting kind read from the "to_hr_login" preference. Tapping get_in validates the input and
 * starts MyKeySelectTask or HRKeySelectTask. Each task sends the credentials off the UI thread
 * and, on success, writes login state into the "isfist" preferences, registers a JPush alias (and
 * tags) and opens TabHome. A personal login then chains JPUSH_TAG and ScoreNoteTask. The shared
 * sleepTime flag, driven by MyCount, throttles repeat taps on get_in for 30 seconds.
 */
package com.galteza.kl.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.selfdetail.Forget_PW;
import com.galteza.kl.jpush.Push_Util;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
	private Button key_in;
	private Button key_out;
	private Button get_in;
	private Button top_back;
	private TextView top_title;
	private TextView register;
	private TextView time_delete;
	private EditText secretNum;
	private EditText secretNum_key;
	/**
	 * Decides which task and which username check get_in uses, and is passed to Register_my as
	 * register_type.
	 */
	private int login_type = 0;// 0为普通用户登陆，1为hr登陆
	/**
	 * A value of 1 lets get_in send a request; MyCount holds it at 0 from its first tick until it
	 * finishes 30 seconds later.
	 */
	private int sleepTime = 1;
	/**
	 * Assigned in onCreate before any listener can fire; both login tasks read "uniqueid" from it
	 * and write the login state back to it.
	 */
	private SharedPreferences shareds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_in_new);
		init();
		shareds = getSharedPreferences("isfist", MODE_PRIVATE);
		top_title.setText("登录");
		key_in.setBackgroundColor(Color.WHITE);
		// Only the exact value "true" selects HR; an empty or any other value falls through to
		// personal login. The selected tab is painted white and the other gets main_bg1.
		if (!shareds.getString("to_hr_login", "").equals("")) {// 判断是否点击切换hr和个人会员到登录界面

			if (shareds.getString("to_hr_login", "").equals("true")) {
				// HR登录
				key_in.setBackgroundResource(R.drawable.main_bg1);
				key_out.setBackgroundColor(Color.WHITE);
				login_type = 1;
			} else {
				key_out.setBackgroundResource(R.drawable.main_bg1);
				key_in.setBackgroundColor(Color.WHITE);
				login_type = 0;
			}

		} else {
			key_out.setBackgroundResource(R.drawable.main_bg1);
			key_in.setBackgroundColor(Color.WHITE);
			login_type = 0;
		}

		key_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switching tabs changes only the mode and the register label; text already typed
				// in the fields is kept.
				login_type = 0;
				key_in.setBackgroundColor(Color.WHITE);
				key_out.setBackgroundResource(R.drawable.main_bg1);
				register.setText("我没有账号");

			}
		});

		key_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				login_type = 1;
				key_in.setBackgroundResource(R.drawable.main_bg1);
				key_out.setBackgroundColor(Color.WHITE);
				register.setText("注册");
			}
		});

		get_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// For HR this same field holds either an email address or a phone number.
				String phoneNum = secretNum.getText().toString();
				int passwordLength = secretNum_key.getText().toString().length();
				if (login_type == 0)// 普通账号登陆
				{
					if (isMobile(phoneNum)) {
						if (passwordLength != 0)// 登录密码长度不为空
						{
							// Example: the first tap with sleepTime 1 starts a task and a 30000 ms
							// timer ticking every 1000 ms, so later taps in that window silently
							// do nothing until onFinish sets the flag back to 1.
							if (sleepTime == 1) {
								MyCount mc = new MyCount(30000, 1000);
								new MyKeySelectTask()
										.execute();

								mc.start();
							}
						} else {
							Toast.makeText(Login.this, "密码不能为空",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Login.this, "手机号不正确",
								Toast.LENGTH_SHORT).show();
					}

				} else// hr账号登陆
				{
					// 检测邮箱或手机号正确性
					if (emailFormat(phoneNum) || isMobile(phoneNum)) {
						if (passwordLength != 0)// 登录密码长度不为空
						{
							if (sleepTime == 1) {
								MyCount mc = new MyCount(30000, 1000);
								new HRKeySelectTask()
										.execute();

								mc.start();
							}
						} else {
							Toast.makeText(Login.this, "密码不能为空",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Login.this, "手机号或邮箱不正确",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		// 注册页面
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(Login.this, Register_my.class);

				// Carries 0 or 1 so the registration screen opens for the same account kind as the
				// current tab.
				intent.putExtra("register_type", login_type);

				startActivity(intent);
			}
		});
		// 忘记密码
		time_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(Login.this, Forget_PW.class);

				startActivity(intent);

			}
		});

		top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	private void init() {

		top_title = (TextView) findViewById(R.id.top_title);
		register = (TextView) findViewById(R.id.register);
		time_delete = (TextView) findViewById(R.id.time_delete);
		key_in = (Button) findViewById(R.id.key_in);
		key_out = (Button) findViewById(R.id.key_out);
		get_in = (Button) findViewById(R.id.get_in);
		top_back = (Button) findViewById(R.id.top_back);
		secretNum = (EditText) findViewById(R.id.secretNum);// 用户名
		secretNum_key = (EditText) findViewById(R.id.secretNum_key);// 密码

	}

	/**
	 * Timer whose only effect is the sleepTime flag. Each get_in request creates a new instance,
	 * and the flag allows only one such instance per 30-second window.
	 */
	public class MyCount extends CountDownTimer
	// 倒计时类
	{
		public MyCount(long millisInFuture, long countDownInterval)// 设置倒计时的长度以及时间间隔
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sleepTime = 1;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sleepTime = 0;
		}

	}

	/**
	 * HR login: credentials, device id and sys_type go as a POST map, while uid and sign travel in
	 * the query string.
	 */
	class HRKeySelectTask extends
			AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] result = null;
			Map<String, String> head = new HashMap<String, String>();
			head.put(
					"username",
					secretNum.getText().toString());
			head.put(
					"pwd",
					secretNum_key.getText()
							.toString());
			head.put("device",
					shareds.getString("uniqueid", ""));// 设备号
			head.put("sys_type", "1");
			// The signature is the md5 of "uid=" plus getUid() followed by "|" and the sign key,
			// so it depends only on the uid and not on the credentials.
			String path = Constant.URL.HOST1 + "auth/hr-login"
					+ "?uid=" + getUid() +
					"&sign="
					+ md5("uid="
							+ getUid()
							+ "|YOUR_SIGN_KEY");
			try {
				result = Tools.sendHttpPost(path,
						head);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null whenever the request throws; onPostExecute then shows nothing, and the user can
			// retry once MyCount finishes.
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			super.onPostExecute(result);
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					// "success" is compared as a string, so a value other than "true" or "false"
					// produces no toast and no navigation.
					if (json.getString("success").equals("true")) {
						Toast(Login.this,
								json.getString("info"));
						JSONObject data = json.getJSONObject("data");
						Editor editer = shareds.edit();
						int hr_uid = data.getInt("hr_uid");
						Log.i("URL", hr_uid + "");

						String push_tag = data.getString("push_tag");// 推送专用的
						// mode "0" and is_hr "true" mark an HR session; the personal branch writes
						// "1" and "false" for the same keys.
						editer.putString("hr_uid", hr_uid + "");
						editer.putString("hr_login_state", "true");// 用户已登录
						editer.putString("is_hr", "true");// 是HR在登录
						editer.putString("mode", "0");
						editer.commit();
						Log.i("URL", data.getString("push_alias"));
						JPushInterface.setAlias(Login.this,
								data.getString("push_alias"), mTagsCallback);

						// A JSON null read with getString arrives as the text "null", so that text
						// is treated as meaning there are no tags.
						if (push_tag == null || push_tag.equals("null")) {
						} else {
							String[] tag_detail = push_tag.split(",");
							Set<String> tagSet = new LinkedHashSet<String>();
							// Entries that fail Push_Util.isValidTagAndAlias are dropped, and the
							// LinkedHashSet removes duplicates in first-seen order, so "a,b,a"
							// becomes {a, b} if both are valid.
							for (String sTagItme : tag_detail) {
								if (!Push_Util.isValidTagAndAlias(sTagItme)) {
									continue;
								}
								tagSet.add(sTagItme);
							}
							// 调用JPush API设置Tag
							JPushInterface.setTags(Login.this, tagSet, null);
						}
						Intent intent = new Intent(Login.this,
								TabHome.class);
						// CLEAR_TOP removes activities above an existing TabHome in the task so
						// that TabHome is on top after login.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if (json.getString("success").equals("false")) {
						Toast.makeText(Login.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Personal login: phone, pwd, device and sign are sent through Tools.sendHttpGet to
	 * auth/login.
	 */
	class MyKeySelectTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] result = null;
			Map<String, String> head = new HashMap<String, String>();
			String path = Constant.URL.HOST1
					+ "auth/login";
			head.put("phone",
					secretNum.getText().toString());
			head.put("pwd",
					secretNum_key.getText()
							.toString());
			head.put("device",
					shareds.getString("uniqueid", ""));// 设备号
			// The signed text joins device, phone and pwd in that order with "|" before the key.
			// For example, device d1, phone 13800000000 and pwd abc give md5 of
			// "device=d1|phone=13800000000|pwd=abc|" plus the key.
			head.put(
					"sign",
					md5("device="
							+ shareds
									.getString("uniqueid", "")
							+ "|phone="
							+ secretNum.getText().toString()
							+ "|pwd="
							+ secretNum_key.getText()
									.toString()
							+ "|YOUR_SIGN_KEY"));
			try {
				result = Tools.sendHttpGet(path, head);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			super.onPostExecute(result);

			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {// 登录成功
						// The uid from the response is committed synchronously, and only after
						// that are the follow-up tasks that sign their requests with getUid()
						// started.
						shareds.edit().putString("hr_login_state", "false")
								.putString("mode", "1")
								.putString("uid", json.getString("uid"))
								.putString("is_hr", "false")
								.commit();
						JPushInterface.setAlias(Login.this,
								json.getString("uid"), mTagsCallback);
						/**
						 * 拿到登陆用户的标签
						 */
						new JPUSH_TAG().execute();
						new ScoreNoteTask().execute();
						Intent intent = new Intent(Login.this,
								TabHome.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if (json.getString("success").equals("false")) {// 登录失败
						Toast.makeText(Login.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Fetches the personal user's tag list from user/set-user-tags and applies it to JPush,
	 * filtered the same way as the HR login's push_tag.
	 */
	public class JPUSH_TAG extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] result = null;
			Map<String, String> head = new HashMap<String, String>();
			head.put("uid", getUid());
			head.put(
					"sign",
					md5("uid=" + getUid()
							+ "|YOUR_SIGN_KEY"));
			String path = Constant.URL.HOST1 + "user/set-user-tags";
			try {
				result = Tools.sendHttpGet(path, head);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result != null) {

				// Decodes with the platform default charset, whereas the other tasks decode UTF-8
				// explicitly.
				String str = new String(result);
				JSONObject json;
				try {
					json = new JSONObject(str);
					// The value is trimmed here before the comparison, so padded values such as "
					// true" are also accepted.
					if (json.getString("success").trim().equals("true")) {
						JSONObject data = json.getJSONObject("data");
						String push_tag = data.getString("client_tags");
						if (push_tag == null || push_tag.equals("null")) {
						} else {
							String[] tag_detail = push_tag.split(",");
							Set<String> tagSet = new LinkedHashSet<String>();
							for (String sTagItme : tag_detail) {
								if (!Push_Util.isValidTagAndAlias(sTagItme)) {
									continue;
								}
								tagSet.add(sTagItme);
							}
							// 调用JPush API设置Tag
							JPushInterface.setTags(Login.this, tagSet, null);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Receives only setAlias results, because every setTags call passes null as its callback. Code
	 * 0 is logged as success, and 6002 triggers Push_Util.isConnected with the application
	 * context. Any other code is only logged.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				Log.i("URL", "SUCCESS");
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("URL", logs);
				Push_Util.isConnected(getApplicationContext());
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.i("URL", logs);
			}

		}

	};

	/**
	 * Sends a uid-signed GET to integral/signin after a personal login. The response is parsed,
	 * but no branch acts on it.
	 */
	public class ScoreNoteTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {

			byte[] result = null;
			String path = Constant.URL.HOST1
					+ "integral/signin";
			Map<String, String> head = new HashMap<String, String>();
			head.put("uid", getUid());
			head.put(
					"sign",
					md5("uid=" + getUid()
							+ "|YOUR_SIGN_KEY"));
			try {

				result = Tools.sendHttpGet(path, head);

			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			if (result != null) {
				try {
					// Exceptions from decoding or JSON parsing are caught together and only
					// printed, so a malformed reply never reaches the UI.
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {

					}
				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		}
	}

}
