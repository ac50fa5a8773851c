/*
 * Hosts the main screen as a tab container: a bottom radio group decides which embedded activity
 * the TabHost shows (company home, personal messages or recruiter messages), and red-dot badges
 * are shown or hidden from callbacks and server replies. onCreate builds the tabs through init,
 * registers callbacks that let other screens toggle the reply badge, and seeds that badge from the
 * cached 'alldata' JSON. onCheckedChanged routes each radio button; some buttons launch a separate
 * activity and then re-check the previous button. The AsyncTasks send GET requests signed with md5
 * and update badges or open the next screen on the UI thread. The preference files 'isfist' and
 * 'allData' carry the uid, menu type and reply flag between launches.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.message.MessageHome_My;
import com.galteza.kl.activity.message.MessageHome_daizhao;
import com.galteza.kl.db.CityList;
import com.galteza.kl.jpush.MyReceiver;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHome extends TabActivity implements OnCheckedChangeListener,
		OnClickListener {
	TabHost tabHost;
	RadioGroup tabRadioGroup;
	RadioButton home;// 主页
	RadioButton news;// 最新
	RadioButton more;// 我的
	RadioButton msg;// 消息
	long exitTime = 0;
	RadioButton tab_qiangpiao;// 选项卡
	/**
	 * Static, so a callback registered through any instance is the one the tab_msg branch of
	 * onCheckedChanged invokes; it is null until setAddressback is called.
	 */
	private static address addressback;

	public interface address {
		public void addressCallback();
	}

	/**
	 * Overwrites the static field, so the most recent registration wins for every instance.
	 */
	public void setAddressback(address addressbacks) {
		addressback = addressbacks;
	}

	TextView huifu_num;// 回复数量
	TextView fensi_num;// 粉丝数量

	SharedPreferences shared;
	String tag;
	SharedPreferences shareds;
	String n;
	private String uid;
	boolean in_type;
	int type;// 点击的界面
	/**
	 * Sent as jobtype_id when opening the job list; nothing in this class changes it from 0 after
	 * onCreate.
	 */
	int id;
	/**
	 * 0 when home was last chosen, 1 when 'mine' was; the tab_msg branch uses it to re-check
	 * whichever of the two was active.
	 */
	int lastTab;
	SharedPreferences sharedstart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);
		uid = "";
		in_type = false;
		id = 0;
		// Must run before any isClosureTask, whose onPreExecute shows this dialog.
		proDialog();
		Intent intent = getIntent();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
		UmengUpdateAgent.update(this);
		
		
		// Read before init, which picks the starting tab from it; a missing or empty tag selects
		// home.
		tag = intent.getStringExtra("tag");
		home = (RadioButton) findViewById(R.id.tab_home);
		msg = (RadioButton) findViewById(R.id.tab_msg);
		news = (RadioButton) findViewById(R.id.tab_new);
		more = (RadioButton) findViewById(R.id.tab_more);
		shared = this.getSharedPreferences("allData", Context.MODE_PRIVATE);
		shareds = this.getSharedPreferences("isfist", Context.MODE_PRIVATE);
		// Defaults to "0" here, while getUid defaults to an empty string; the map-based tasks use
		// this field, while isClosureTask and is_has_news_chat call getUid.
		uid = shareds.getString("uid", "0");
		init();
		// Attached after init, so the setChecked calls made in init do not reach onCheckedChanged
		// and write no menu_type.
		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);

		// ///////////////////////////////////////主页回滚接口
		CompanyActivity companyactivity = new CompanyActivity();
		// The three badge callbacks below all drive huifu_num: any non-zero count shows it and
		// zero hides it, so whichever reports last decides.
		companyactivity.setMsgback(new CompanyActivity.msg() {
			@Override
			public void msgCall(int msg) {
				if (msg != 0) {
					huifu_num.setVisibility(View.VISIBLE);
				} else {
					huifu_num.setVisibility(View.GONE);
				}
			}
		});

		// ///////////////////////////////我的消息回调接口
		MessageHome_My.setJiaobiao(new MessageHome_My.my_jiaobiao() {
			@Override
			public void callback(int total) {
				if (total != 0) {
					huifu_num.setVisibility(View.VISIBLE);
				} else {
					huifu_num.setVisibility(View.GONE);
				}
			}
		});

		// /////////////////////代找消息回调接口
		MessageHome_daizhao.setJiao(new MessageHome_daizhao.hr_jiao() {

			@Override
			public void hr_jiaoBack(int total) {
				if (total != 0) {
					huifu_num.setVisibility(View.VISIBLE);
				} else {
					huifu_num.setVisibility(View.GONE);
				}
			}
		});

		// //////////////////////极光推送
		MyReceiver receiver = new MyReceiver();
		// Push callback: 0 checks home and any other value checks 'mine'; the listener is attached
		// by now, so this goes through onCheckedChanged and switches the tab.
		receiver.setTabHomeBack(new MyReceiver.TabHomeBack() {

			@Override
			public void callback(int i) {
				if (i == 0) {
					RadioButton home = (RadioButton) TabHome.this
							.findViewById(R.id.tab_home);
					home.setChecked(true);
				} else {
					RadioButton more = (RadioButton) TabHome.this
							.findViewById(R.id.tab_more);
					more.setChecked(true);
				}
			}
		});

		// ///////////////////////启动时判断是否有新的回复
		sharedstart = this.getSharedPreferences("allData", Context.MODE_PRIVATE);
		// With nothing cached the string is empty and the JSONObject constructor throws, so both
		// blocks below only log, leaving is_has_xb and the badge untouched.
		String alldata = sharedstart.getString("alldata", "");
		try {
			JSONObject jsonObject = new JSONObject(alldata);
			String is_has_new_xb = jsonObject.getJSONObject("data")
					.getJSONObject("tips").getString("xb");
			Editor editor_start = sharedstart.edit();
			// Stored so onResume can decide whether to query for new chats on the first resume.
			editor_start.putString("is_has_xb", is_has_new_xb);
			editor_start.commit();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Parsed again in its own try, so a missing "xb" key does not stop the "user" flag from
		// being applied.
		try {
			JSONObject jsonObject = new JSONObject(alldata);
			String isHasNew = jsonObject.getJSONObject("data")
					.getJSONObject("tips").getString("user");
			// Only the exact string "true" shows the badge; any other value hides it.
			if (isHasNew.equals("true")) {
				huifu_num.setVisibility(View.VISIBLE);
			} else {
				huifu_num.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void init() {
		// Badge views are bound here, and onCreate's later code and callbacks rely on them being
		// non-null.
		this.huifu_num = (TextView) findViewById(R.id.huifu_num);
		this.fensi_num = (TextView) findViewById(R.id.fensi_num);
		// Tabs are switched by their tag string, so "tab_home", "tab_msg" and "tab_daizhao" must
		// match the strings used in onCheckedChanged.
		this.tabHost = this.getTabHost();

		TabHost.TabSpec spec;
		Intent tabintent;

		// 实例化Intent
		tabintent = new Intent(this, CompanyActivity.class);
		// 建立Tab标签对象
		spec = tabHost.newTabSpec("tab_home").setIndicator("主页")
				.setContent(tabintent);
		// 将Tab标签添加到选项卡控件tabhost中
		tabHost.addTab(spec);

		// 实例化Intent
		tabintent = new Intent(this, MessageHome_My.class);
		// 建立Tab标签对象
		spec = tabHost.newTabSpec("tab_msg").setIndicator("消息")
				.setContent(tabintent);
		// 将Tab标签添加到选项卡控件tabhost中
		tabHost.addTab(spec);

		// 实例化Intent
		tabintent = new Intent(this, MessageHome_daizhao.class);
		spec = tabHost.newTabSpec("tab_daizhao").setIndicator("消息")
				.setContent(tabintent);
		// 将Tab标签添加到选项卡控件tabhost中
		tabHost.addTab(spec);
		// The listener is not attached yet, so setChecked here only updates the button and the tab
		// is set directly by tag. Example: tag "message" shows tab_msg and checks 'mine' without
		// writing menu_type or lastTab.
		if (tag != null && !tag.isEmpty()) {
			if (tag.equals("new")) {
				this.tabHost.setCurrentTabByTag("");
				RadioButton news = (RadioButton) findViewById(R.id.tab_new);
				news.setChecked(true);
			} else if (tag.equals("message")) {// 点击我的消息
				this.tabHost.setCurrentTabByTag("tab_msg");
				RadioButton more = (RadioButton) findViewById(R.id.tab_more);
				more.setChecked(true);
			} else if (tag.equals("message_daizhao")) {// 点击代找消息
				this.tabHost.setCurrentTabByTag("tab_daizhao");
				RadioButton more = (RadioButton) findViewById(R.id.tab_more);
				more.setChecked(true);
			} else if (tag.equals("child")) {
				this.tabHost.setCurrentTabByTag("tab_child");
				RadioButton tab_qiangpiao = (RadioButton) findViewById(R.id.tab_child);
				tab_qiangpiao.setChecked(true);
			} else if (tag.equals("piao")) {
			}

		} else {
			// With no tag the host keeps its first added tab, tab_home, and only the button state
			// is set; lastTab stays 0.
			RadioButton home = (RadioButton) findViewById(R.id.tab_home);
			home.setChecked(true);

		}

	}

	// 切换选项卡内容
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_home:// 主页
			// Records in 'isfist' which main button was last chosen, "0" for home and "1" for
			// mine.
			shareds.edit().putString("menu_type", "0").commit();
			this.tabHost.setCurrentTabByTag("tab_home");
			lastTab = 0;
			break;

		// This button never stays selected: it either opens RecommentJobs or fires addressback,
		// then re-checks home or mine according to lastTab, which re-enters this method for that
		// button.
		case R.id.tab_msg:// 消息
			CompanyActivity companyactivity = new CompanyActivity();
			String pass = companyactivity.getSelf_setting().getText()
					.toString();
			// Non-empty text from the home screen's self-setting view leads to the job list; empty
			// text goes to addressback instead.
			if (pass != null && !pass.equals("")) {
				Intent intent = new Intent();
				intent.setClass(TabHome.this, RecommentJobs.class);// 跳转到推荐列表
				// Resets the static filters before they are read into the URL, so with no
				// mark_choose extra and id 0 the query carries salary=0, tag=0, education=0,
				// sex=0, exp=0 and cate=0.
				Clear_detail();
				// 判断是否点击配票
				if (getIntent().getStringExtra("mark_choose") == null) {
					intent.putExtra("jobtype_id", id + "");
					Log.i("jobID===", id + "");
					JobType.jobtype_c = id + "";
				} else {
					intent.putExtra("jobtype_id", 1 + "");
					Log.i("jobID===", id + "");
					JobType.jobtype_c = 1 + "";
				}
				SharedPreferences sharedpeferencing = getSharedPreferences(
						"citydetailname", Context.MODE_PRIVATE);
				// Falls back to "0" when no city id has been stored.
				String live_city = sharedpeferencing.getString("citydetailname",
						"0");
				intent.putExtra("urlPath", Constant.URL.HOST1 + "job/daizhao?"
						+ "city_id=" + live_city + "&salary="
						+ Salary.salary_c + "&tag=" + New_Choice.food_lodge
						+ "&education=" + New_Choice.education + "&sex="
						+ New_Choice.sex + "&exp=" + New_Choice.work_time
						+ "&cate=" + JobType.jobtype_c + "&type=" + "1"
						+ "&lat=" + "0.000000" + "&lng=" + "0.000000"
						+ "&area_id=" + "&cate1=");
				intent.putExtra("title", "代招专区");
				SharedPreferences sharedpreferenceajobs = getSharedPreferences(
						"job_total_type", Context.MODE_PRIVATE);
				Editor editores = sharedpreferenceajobs.edit();
				// Writes the same marker value under both keys of job_total_type before the list
				// opens.
				editores.putString("job_type_id", "99999");
				editores.putString("IS", "99999");
				editores.commit();
				// If RecommentJobs is already in the task, the activities above it are closed and
				// it is reused instead of stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (lastTab == 0) {
					RadioButton home = (RadioButton) TabHome.this
							.findViewById(R.id.tab_home);
					home.setChecked(true);

				} else {
					RadioButton more = (RadioButton) TabHome.this
							.findViewById(R.id.tab_more);
					more.setChecked(true);
				}
			} else {
				addressback.addressCallback();
				if (lastTab == 0) {
					RadioButton home = (RadioButton) TabHome.this
							.findViewById(R.id.tab_home);
					home.setChecked(true);

				} else {
					RadioButton more = (RadioButton) TabHome.this
							.findViewById(R.id.tab_more);
					more.setChecked(true);
				}
			}

			break;

		// Re-checking home first re-enters this method, writing menu_type "0" and lastTab 0; the
		// two tasks then clear the push count and check permission, the second opening Villager on
		// success.
		case R.id.tab_new:// 最新 配票
			home.setChecked(true);
			this.tabHost.setCurrentTabByTag("tab_new");
			new MyPushDelMessageJobsTask().execute();
			new isClosureTask().execute();
			break;

		// Exactly "false" for is_hr shows tab_msg; any other value, including a missing key, shows
		// tab_daizhao.
		case R.id.tab_more:// 我的
			lastTab = 1;
			shareds.edit().putString("menu_type", "1").commit();
			String is_resume = shareds.getString("is_hr", "");
			if (is_resume.equals("false")) {
				this.tabHost.setCurrentTabByTag("tab_msg");
			} else {
				this.tabHost.setCurrentTabByTag("tab_daizhao");
			}
			break;
		default:
			break;
		}
	}

	// 获取本地的uid
	private String getUid() {
		// Returns an empty string when no uid is stored, unlike the uid field's "0" default.
		return this.getSharedPreferences("isfist",
				Context.MODE_PRIVATE).getString("uid", "");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only back key-down: off home it returns to home; on home it asks before
		// quitting, unless is_Receiver's type is "1", in which case it resets that flag to "0" and
		// finishes at once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!((RadioButton) findViewById(R.id.tab_home)).isChecked()) {
				((RadioButton) this.findViewById(R.id.tab_home)).setChecked(
						true);
			} else {

				SharedPreferences shareds = getSharedPreferences("is_Receiver",
						Context.MODE_PRIVATE);
				String is_Receiver = shareds.getString("type", "0");
				if (!is_Receiver.equals("1")) {
					// show() comes first so the dialog's window exists when its content is
					// replaced with the custom layout.
					final AlertDialog dlg = new AlertDialog.Builder(this)
							.create();
					dlg.show();
					Window window = dlg.getWindow();
					// 设置窗口的内容页面,two_buttons_dialogs.xml文件中定义view内容
					window.setContentView(R.layout.two_buttons_dialogs);
					// 为确认按钮添加事件,执行退出应用操作
					TextView message1 = (TextView) window
							.findViewById(R.id.message);
					Button dialog_button_cancel = (Button) window
							.findViewById(R.id.dialog_button_cancel);
					Button dialog_button_ok = (Button) window
							.findViewById(R.id.dialog_button_ok);
					message1.setGravity(Gravity.CENTER);
					message1.setText("是否退出应用？");
					dialog_button_cancel.setText("取消");
					dialog_button_cancel
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dlg.cancel();
								}
							});
					dialog_button_ok.setText("确定");
					dialog_button_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							SharedPreferences citydetailname = getSharedPreferences(
									"detail_city_name", Context.MODE_PRIVATE);
							Editor editorcity = citydetailname.edit();
							// Resets location_over to "0" in detail_city_name before the activity
							// finishes.
							editorcity.putString("location_over", "0");
							editorcity.commit();
							TabHome.this.finish();
							dlg.cancel();
						}
					});

				} else {
					getSharedPreferences("is_Receiver", Context.MODE_PRIVATE)
							.edit().putString("type", "0").commit();
					finish();
				}
			}
			// Consuming the event keeps the default handler from finishing the activity on back.
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	public void onResume() {
		super.onResume();
		// is_has_xb acts as a one-shot gate: it is read and then forced to "true". The first
		// resume after onCreate therefore follows the cached xb value, and every later resume runs
		// is_has_news_chat; for example, cached "false" skips the check at launch, but the check
		// runs on returning from another screen.
		if (sharedstart.getString("is_has_xb", "").equals("true")) {
			new is_has_news_chat().execute();
		}
		sharedstart.edit().putString("is_has_xb", "true").commit();
		// Page tracking started here is ended in onPause, so the two must stay paired.
		MobclickAgent.onPageStart("MainScreen");

		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters; both
	 * checked exceptions are rethrown unchecked because Java platforms are required to provide MD5
	 * and UTF-8.
	 */
	protected String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads single-digit bytes, so byte 0x0a becomes "0a" rather than "a" and the length
			// stays fixed.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		}

	}

	/**
	 * Fetches msg/get-all-list with uid and sign as parameters and shows huifu_num when data.msg
	 * is non-zero; any parse failure leaves the badge as it is.
	 */
	public class MyPush2MessageJobsTask extends
			AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();

			// The signature input is "uid=", the uid and a fixed suffix, the same form
			// isClosureTask and is_has_news_chat build.
			String str = "uid=" + uid + "|SIGN_SECRET_PLACEHOLDER";
			String sign = null;
			try {
				sign = md5(str);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			map.put("sign", sign);
			map.put("uid", uid);
			String path = Constant.URL.HOST1 + "msg/get-all-list";

			byte[] result = null;
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String jsonString = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					String success = jsonObject.getString("success");
					JSONObject object = jsonObject.getJSONObject("data");
					int msgCount = object.getInt("msg");
					if (msgCount != 0) {
						if (huifu_num != null) {
							huifu_num.setVisibility(View.VISIBLE);
						}
					} else {
						if (huifu_num != null) {
							huifu_num.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 消息
	public class MyPushDelMessageJobsTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences userpushdetail = getSharedPreferences(
					"user_push_max_detail", Context.MODE_PRIVATE);
			String user_id = userpushdetail.getString("push_user_id", null);
			String channel_id = userpushdetail
					.getString("push_channel_id", null);
			map.put("read", "0");
			map.put("uid", uid);
			map.put("bdyun_channel_id", channel_id);
			map.put("bdyun_user_id", user_id);
			String path = Constant.URL.HOST1 + "push/delnewpushnum/";
			byte[] result = null;
			try {
				 result = Tools.sendHttpGet(path, map);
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
					String jsonString = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					// The code field is parsed as an int; a non-numeric value throws and is only
					// logged.
					if (Integer.parseInt(jsonObject.getString("code")) == 2) {
						news.setBackgroundResource(R.drawable.bg_tabhome);
					} else {
						news.setBackgroundResource(R.drawable.bg_tabhome);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Dialog pressdialog;

	// 加载进度框
	public void proDialog() {
		// Built once in onCreate and reused, so repeated isClosureTask runs share a single
		// spinner.
		dialog = new ProgressDialog(TabHome.this);
		dialog.setMessage("正在为您加载数据……");
		dialog.setProgressStyle(dialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	private ProgressDialog dialog;// 进度条

	/**
	 * Checks xmember/is-permit for the uid from getUid; success "true" opens Villager, otherwise
	 * the server's info text is shown in a toast.
	 */
	public class isClosureTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!dialog.isShowing())
				dialog.show();

		}

		@Override
		protected byte[] doInBackground(String... arg0) {
			byte[] result = null;
			// uid and sign go straight into the query string here, so no parameter map is passed
			// to sendHttpGet.
			String path = Constant.URL.HOST1 + "xmember/is-permit"
					+ "?uid="
					+ getUid()
					+ "&sign="
					+ md5("uid=" + getUid() + "|SIGN_SECRET_PLACEHOLDER");
			Log.i("URL", path);
			try {
				result = Tools.sendHttpGet(path, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// Dismissed before the null check, so the spinner also closes when the request failed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				try {
					String jsonString = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					String is_permit = jsonObject.getString("success");
					// Only the exact string "true" opens Villager.
					if (is_permit.equals("true")) {
						Intent intent = new Intent();
						intent.setClass(TabHome.this, Villager.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Toast.makeText(TabHome.this,
								jsonObject.getString("info"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// 判断消息是否有新的回复
	public class is_has_news_chat extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... arg0) {
			byte[] result = null;
			String path = Constant.URL.HOST1 + "xmember/is-has-new-chat"
					+ "?uid="
					+ getUid()
					+ "&sign="
					+ md5("uid=" + getUid() + "|SIGN_SECRET_PLACEHOLDER");
			Log.i("URL", path);
			try {
				result = Tools.sendHttpGet(path, null);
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
					String jsonString = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					String is_has_new = jsonObject.getString("is_has_new");
					if (is_has_new.equals("1")) {
						if (fensi_num != null) {
							fensi_num.setVisibility(View.VISIBLE);
						}

					} else {
						if (fensi_num != null) {
							fensi_num.setVisibility(View.GONE);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// 清除缓存
	protected void Clear_detail() {
		// Resets the static filter state kept in CityList, JobType, Salary, New_Choice, FoodLodge
		// and JobType_subclass: display names go back to their placeholder labels, codes to "0",
		// and sub-industry and area to empty. The tab_msg branch calls this before building the
		// RecommentJobs URL, which then reads these defaults.
		CityList.city_n = "区域";// 地区名称
		JobType.jobtype_n = "职位";// 职位名称
		Salary.salary_n = "薪资";// 薪资名称
		New_Choice.education = "0";// 学历
		New_Choice.work_time = "0";// 工作经验
		New_Choice.sex = "0";// 性别
		FoodLodge.food_n = "其它";// 包吃包住名称
		FoodLodge.food_c = "0";// 包吃包住数值
		New_Choice.food_lodge = "0";// 更多筛选值
		Salary.salary_c = "0";// 薪资
		JobType.jobtype_c = "0";// 职位
		JobType_subclass.jobtype_c = "";// 子行业
		CityList.area_c = "";// 区域

	}
}
