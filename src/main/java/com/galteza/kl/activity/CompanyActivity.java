/*
 * Drives the app's home screen for job searching: it lays out job categories, ad slots, shortcut
 * tiles to web pages and a sign-in/points header, and sends each tap to another screen with the
 * filters or URLs it needs. onCreate parses a cached server JSON held in preferences into ad
 * arrays and an H5 URL map, checks for an app update, opens the two local databases, starts the
 * banner auto-scroll timer and its wake-up thread, and starts the location client.
 * MyLocationListener turns the first location fix into a city id from the province_city table and
 * writes it to several preference files, which the click handlers read back later. onResume
 * refreshes message badges, points and ad images. onDestroy releases the databases, receiver,
 * timer, waiting thread and location client. Several AsyncTasks make signed GET requests and write
 * their results back to views or preferences.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.info.Top_Jobtype;
import com.galteza.kl.activity.info.Top_SearchTow;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.activity.message.Notify;
import com.galteza.kl.activity.message.VideoWebViewThree;
import com.galteza.kl.adapter.Apk_Code;
import com.galteza.kl.adapter.GuideGallery;
import com.galteza.kl.adapter.ImageAdapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityList3;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.jpush.Push_Util;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.PullLayout;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.UpdateManager;
import com.galteza.kl.tools.domain.Advertising;
import com.galteza.kl.tools.expression.FaceConversionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 这个类是工作搜索页面
 * 这是程序启动后的默认第一个
 * activity
 */
public class CompanyActivity extends BaseActivity {
	/**
	 * Opened on the new_job.db file in onCreate and closed in onDestroy; nothing else in this
	 * class queries it.
	 */
	private SQLiteDatabase database_base = null;
	/**
	 * Opened on cityes.db in onCreate and queried for city ids by the location listener. It must
	 * stay open until onDestroy, because location callbacks can arrive at any time before then.
	 */
	private SQLiteDatabase database2 = null;
	/**
	 * Largest id in province_city, read once in onCreate; "0" when the table is empty and max(id)
	 * returns NULL.
	 */
	String citytotal_id=null;
	/**
	 * Static handle to the most recent instance, set in onCreate, so other classes can reach this
	 * screen.
	 */
	public static CompanyActivity instance = null;
	private RelativeLayout xdy2;
	private RelativeLayout gq;
	private RelativeLayout jg;
	private RelativeLayout jg2;
	private RelativeLayout cz;
	private RelativeLayout kd;
	private RelativeLayout xz;
	private RelativeLayout bx;
	private RelativeLayout jm;
	private RelativeLayout zlxs;
	private RelativeLayout xys;
	private RelativeLayout hc;
	private RelativeLayout interviewNotice;
	private RelativeLayout helpOther;
	private RelativeLayout formechouse;
	private RelativeLayout have_eatandhouse;
	private RelativeLayout no_experience;
	private RelativeLayout nearby;
	
	/**
	 * Spinner built in proDialog but not shown there; only isClosureTask shows and dismisses it
	 * around its request.
	 */
	private ProgressDialog dialog;/* 加载数据时的提示界面 */
	private TextView signInText;//签到
	private RelativeLayout youxuan;
	
	private TextView jifen;
	private RelativeLayout rl_top;
	TextView[] type_text;
	private TextView logo_much1;
	private TextView logo_much2;
	private TextView logo_much3;
	private LinearLayout all;
	private LinearLayout in_out;
	
	/**
	 * City name from the last location fix, trimmed. It holds the text "null" when the fix has no
	 * city, because StringBuffer.append(null) writes that word. onDestroy reads it to decide
	 * whether to set the item flag.
	 */
	public static String loc = null;
	/**
	 * Static city value shared with other screens. The location listener sets it to a
	 * province_city id or "0", but onActivityResult sets it to the chosen city's name, so its
	 * meaning depends on which of them ran last.
	 */
	public static String citydetailname = "";
	/**
	 * Static so getSelf_setting can hand it to other classes. An empty label means no city is
	 * known yet, and the category, nearby and filter handlers then show Dialog instead of
	 * searching.
	 */
	private static Button self_setting;
	
	/**
	 * Turns true after the first usable location fix, so the label, coordinates and upload are
	 * handled only once per listener run.
	 */
	boolean set = false;
	/**
	 * Guards the one-time save of the first located city name to the self_key preferences.
	 */
	Boolean first_city = true;
	/**
	 * Cleared once a location result has been handled; nothing in this class reads it after that.
	 */
	boolean first = true;
	
	/**
	 * Shared intent reused by several click handlers and by Dialog's continue button, so extras
	 * put on it earlier stay on it until a handler replaces it with a new Intent.
	 */
	private Intent intent = new Intent();/* 我的意图 */
	/**
	 * Background loop that wakes the paused banner task once onResume has cleared timeFlag; it
	 * ends when isExit turns true.
	 */
	private Thread timeThread = null;
	/**
	 * onResume sets this false and timeThread sets it back to true after every 1.5 s tick, so a
	 * resume is seen at most once per tick.
	 */
	public boolean timeFlag = true;

	/**
	 * Maps shortcut keys such as tianqi, kuaidi and xiaoshuo to page URLs, taken from data.h5_url.
	 * It stays empty if parsing fails, and then every shortcut tap throws a JSONException that is
	 * caught, so no page opens.
	 */
	private JSONObject h5obObject = new JSONObject();

	
	private LinearLayout my_job;
	private TextView company_release;

	private RelativeLayout company_top_layout;
	private LinearLayout conversion_number;//换个号
	/**
	 * Installed versionCode, compared with the server version to decide whether the update dialog
	 * appears.
	 */
	private int versionCode;
	/**
	 * Parsed copy of the cached alldata JSON. onResume reads ad picture URLs from it again, so it
	 * stays null when the cached string is empty or malformed.
	 */
	private JSONObject jsonObject;
	/**
	 * Number of banner entries in data.ad.bnt; at most four fit in job_ids and job_types.
	 */
	private int bntsize;
	/**
	 * Index of the currently highlighted indicator dot; changePointView moves the highlight from
	 * this dot to the new one and then updates it.
	 */
	private int positon = 0;/* 引导页当前位置 */
	/* 获取SharedPreferences对象 */
	private SharedPreferences sharedstart;
	/**
	 * Preference file isfist: holds mode, is_hr, hr_login_state, send_job, is_can_search and
	 * is_xiahua, which decide which login, sign-in and refresh paths the handlers take.
	 */
	private SharedPreferences shared;
	public static String citydetailname2;
	/* 引导页面的数据 */
	public List<String> urls = new ArrayList<String>();
	/**
	 * Four banner targets, indexed by gallery position modulo 4: job ids when open_type is "1",
	 * page URLs when it is "2".
	 */
	String[] job_ids = new String[4];
	String[] job_types = new String[4];
	/**
	 * Targets and open types of the three footer ad images, filled from data.ad.foot; job_title
	 * gets a value only for entries whose open_type is "2".
	 */
	String[] job_ids_tow = new String[3];
	String[] job_image_tow = new String[3];
	String[] job_types_tow = new String[3];
	/**
	 * Stays null for non-"2" footer entries, so the footer click handler checks for null and for
	 * the text "null" before passing it on as a title.
	 */
	String[] job_title=new String[3];
	
	/**
	 * Targets of the two middle ad images (mid and fmid); each keeps a title only when its
	 * open_type is "2".
	 */
	private Advertising Adverty1 = new Advertising();
	private Advertising Adverty2 = new Advertising();
	private ImageView Advertyone;
	private ImageView Advertytow;
	/**
	 * Next gallery position sent to the handler; the timer task sets it to the current selection
	 * plus one.
	 */
	int gallerypisition = 0;
	/**
	 * Auto-scroll task. Its monitor is shared with timeThread and onDestroy, which use it to wake
	 * the task when it is paused.
	 */
	public ImageTimerTask timeTaks = null;
	
	
	private String urlPath;
	private String Version = "";
	/**
	 * Filled by FindAllAPKFile on Apk_Detail_Task's background thread and read in onPostExecute on
	 * the main thread, after the scan has finished.
	 */
	List<Apk_Code> apks = new ArrayList<Apk_Code>();
	/**
	 * Name of the newest matching apk found on external storage; Code_Area_Task splits it on "_"
	 * to find the download channel, and it stays empty when none is found.
	 */
	String apk_name = "";/* apk安装包 */
	private ImageView[] images;
	/* 处理自动滚动广播图片 的 Handler */
	final Handler autoGalleryHandler = new Handler() {
		// Runs on the main thread, so the timer task posts here instead of touching the gallery
		// from its own thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 carries the next position under "pos"; the gallery moves to it.
			case 1:
				/* 自己定义的 Gallery 控件，用于广播图片包装 */
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};
	/* 定时自动完动画效果的定时器 */
	Timer autoGallery = new Timer();
	/**
	 * Six category tiles whose tags hold their index as a string, so one shared click handler can
	 * look up job_id_nine and job_name_nine.
	 */
	RelativeLayout[] type;
	public GuideGallery images_ga;
	/* 六个按钮ID号 */
	int[] job_id_nine = { 18, 4, 11, 5, 9, 12 };
	/**
	 * Labels paired by index with job_id_nine; for example index 2 shows 餐饮 and searches category
	 * 11.
	 */
	String[] job_name_nine = { "技工", "销售", "餐饮", "房地产", "人事行政", "家政保安" };
	public static int self_settings = 1;
	
	
	/**
	 * Set in onDestroy to end the timeThread loop; volatile so the other thread sees the change.
	 */
	private volatile boolean isExit = false;
	private MessageReceiver mMessageReceiver;
	private String login_status;
	/**
	 * Broadcast action the MessageReceiver registers for; any sender must use this exact string.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static flag: true between onResume and onPause, for code elsewhere that needs to know if
	 * this screen is in front.
	 */
	public static boolean isForeground = false;//极光推送需要的变量
	
	/**
	 * Order matters here: the cached JSON must be parsed before init sets up the ad click
	 * handlers, the databases must be open before the location client can call back, and timeTaks
	 * must exist before timeThread starts, because the thread synchronizes on it.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.companys);
		// allData holds the server payload saved by an earlier screen; an empty string makes new
		// JSONObject throw, and all ad and H5 parsing is then skipped.
		sharedstart = getSharedPreferences("allData", MODE_PRIVATE);
		shared = getSharedPreferences("isfist", MODE_PRIVATE);
		String alldata = sharedstart.getString("alldata", "");
		
		try {
			jsonObject = new JSONObject(alldata);
			// Every path below goes through data.ad, so a payload missing data, ad or one of the
			// bnt, foot, mid or fmid arrays stops the whole block at the first missing key.
			bntsize = jsonObject.getJSONObject("data").getJSONObject("ad")
					.getJSONArray("bnt").length();
			// Stored before the ad arrays are read, so the shortcut tiles still have URLs even if
			// a later ad lookup fails.
			h5obObject = jsonObject.getJSONObject("data").getJSONObject(
					"h5_url");

			JSONArray bntarray = jsonObject.getJSONObject("data")
					.getJSONObject("ad").getJSONArray("bnt");
			JSONArray footarray = jsonObject.getJSONObject("data")
					.getJSONObject("ad").getJSONArray("foot");
			JSONArray midarray = jsonObject.getJSONObject("data")
					.getJSONObject("ad").getJSONArray("mid");
			JSONArray fmidarray = jsonObject.getJSONObject("data")
					.getJSONObject("ad").getJSONArray("fmid");

			// Copies each banner entry into slot j. A bnt array with more than four items would
			// overrun the four-slot arrays with an exception this catch does not handle.
			for (int j = 0; j < bntsize; j++) {
				job_ids[j] = bntarray.getJSONObject(j).getString("url");
				job_types[j] = bntarray.getJSONObject(j).getString("open_type");
			}

			// Reads up to three footer entries, the capacity of the footer arrays; a title is
			// stored only for web-page entries (open_type "2").
			for (int i = 0; i < jsonObject.getJSONObject("data")
					.getJSONObject("ad").getJSONArray("foot").length(); i++) {
				job_ids_tow[i] = footarray.getJSONObject(i).getString("url");
				job_types_tow[i] = footarray.getJSONObject(i).getString(
						"open_type");
				if (footarray.getJSONObject(i).getString("open_type")
						.equals("2")) {
					job_title[i] = footarray.getJSONObject(i).getString(
							"title");
				}
			}

			// Only the first element of mid and fmid is used; an empty array throws and stops the
			// rest of the parse, including the version check.
			Adverty1.setUrl(midarray.getJSONObject(0).getString("url"));
			Adverty1.setOpen_type(midarray.getJSONObject(0).getString(
					"open_type"));// open_type 1职位详情 2 H5 页面

			// open_type "1" means a job detail and "2" an H5 page, and only pages carry a title.
			if (midarray.getJSONObject(0).getString("open_type").equals("2")) {
				Adverty1.setTitle(midarray.getJSONObject(0).getString("title"));
			}

			Adverty2.setUrl(fmidarray.getJSONObject(0).getString("url"));
			Adverty2.setOpen_type(fmidarray.getJSONObject(0).getString(
					"open_type"));
			if (fmidarray.getJSONObject(0).getString("open_type").equals("2")) {
				Adverty2.setTitle(fmidarray.getJSONObject(0).getString("title"));
			}
			
			// data.version drives the update prompt; its version field must hold a plain integer,
			// because parseInt below is not protected by the JSONException catch.
			JSONObject json = jsonObject.getJSONObject("data").getJSONObject(
					"version");
			
			// Reads the installed versionCode; if the lookup fails it stays 0, so any numeric
			// server version counts as newer.
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				String versionName = info.versionName;

				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			Version = json.getString("version");
			int OL_version = Integer.parseInt(Version);
			if (json.getString("type").equals("2")) {
				// The update dialog opens only for type "2" and a strictly newer version, for
				// example server "12" against installed 10; an equal version gives no prompt.
				if (OL_version > versionCode) {
					UpdateManager mUpdateManager = new UpdateManager(this,
							json.getString("apk_url"),
							json.getString("version"),
							json.getString("is_mustbe"),
							json.getString("size"), json.getString("tips"));
					mUpdateManager.checkUpdateInfo();
				}
			}
			// Seeds is_has_user_new from data.tips.user; onResume fetches the message counts only
			// when this reads "true".
			sharedstart
					.edit()
					.putString(
							"is_has_user_new",
							jsonObject.getJSONObject("data")
									.getJSONObject("tips").getString("user"))
					.commit();

			// Starts the background apk scan, which may then report the install channel once; it
			// runs only when the JSON parse reaches this point.
			new Apk_Detail_Task().execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clears the emoji table before the background thread below reloads it, so a reload never
		// starts from stale entries.
		FaceConversionUtil.clearDaate();// 清空表情数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				FaceConversionUtil.getInstace().getFileText(getApplication());// 加载表情数据
			}
		}).start();

		// The decoded bitmap is not kept; the call only reads the default banner resource once.
		BitmapFactory.decodeResource(this.getResources(),
				R.drawable.banner_default);

		// Each manager is opened and closed once before its database file is opened directly from
		// DB_PATH; the direct opens below rely on that order.
		DBNewJobManager dbManager = new DBNewJobManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database_base = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH+ "/" + "new_job.db", null);
		

		DBCityManager dbManager_scd = new DBCityManager(this);
		dbManager_scd.openDateBase();
		dbManager_scd.closeDatabase();

		// Clear_Searchtype and Clear_detail are inherited helpers run before a new search begins.
		Clear_Searchtype();

		MobclickAgent.updateOnlineConfig(CompanyActivity.this);

		// Builds the loading spinner that isClosureTask uses.
		proDialog();
		// Creates the 51klpic folder that onResume loads ad images from and the face folder, both
		// only when external storage is mounted.
		createSDCardDir();
		createFaceDir();
		database2=SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH+"/"+"cityes.db", null);
		// max(id) yields one row even for an empty table, so moveToPosition(0) succeeds and the
		// value is NULL rather than missing.
		Cursor cursor=database2.rawQuery("SELECT max(id) FROM province_city", null);
		cursor.moveToPosition(0);
		citytotal_id=cursor.getString(cursor.getColumnIndex("max(id)"));
		cursor.close();
		if(citytotal_id==null){
			citytotal_id="0";
		}
		// no_prompt and is_hart are cleared whenever their stored date differs from today's
		// yyyy-MM-dd, so their per-day flags last one calendar day.
		SharedPreferences is_qian = getSharedPreferences("no_prompt", MODE_PRIVATE);
		SharedPreferences.Editor edit =  is_qian.edit(); 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		if (!date.equals(is_qian.getString("date", ""))) {
			edit.clear().commit();
		}

		
		SharedPreferences is_hart = getSharedPreferences("is_hart", MODE_PRIVATE);
		edit = is_hart.edit(); 
		if (!date.equals(is_hart.getString("date", ""))) {
			edit.clear().commit();
		}
		
		// Set before the location client starts, since callbacks can reach other classes through
		// instance.
		instance = this;
		startListener();
		
		/*极光推送相关*/
		registerMessageReceiver();
		shared.getString("client_tags", "");

		// First run 5 s after start, then every 5 s at a fixed rate. Timer catches up on missed
		// fixed-rate runs, so runs held back while the task was blocked may fire one right after
		// another.
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
		
		// Every 1.5 s, if onResume has cleared timeFlag, it sets the task's condition under the
		// task's monitor and notifies, waking a task blocked in wait(); the flag is then reset so
		// the wake happens once per resume.
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
			}
		};
		timeThread.start();
		// init must run after the earlier setup, because its handlers use the parsed ad arrays and
		// h5obObject.
		init();
		SharedPreferences preferencesss = getSharedPreferences("detail_city_name", MODE_PRIVATE);
		String location_over = preferencesss.getString("location_over", "0");
		// location_over "1" means the user chose a city by hand earlier; the saved name and id
		// then win over any location fix, and the id is copied back into citydetailname for the
		// search handlers.
		if(location_over.equals("1")){
			self_setting.setText(preferencesss.getString("city_name", "") + " ▼");
			SharedPreferences.Editor sharedata = getSharedPreferences("citydetailname", MODE_PRIVATE).edit(); 
			sharedata.putString("citydetailname", preferencesss.getString("city_ids", "0"));
			sharedata.putString("location_over","1");
			sharedata.commit();
		}
		
	}

	/**
	 * Finds the views and wires every click handler. Handlers read shared state at click time
	 * rather than now: the city label, the citydetailname and location preferences, the static
	 * filter fields and the parsed ad arrays.
	 */
	private void init() {
		
		self_setting = (Button) findViewById(R.id.self_setting);//默认选中
		in_out = (LinearLayout) findViewById(R.id.in_out);
		/* 六大子页面 */
		type = new RelativeLayout[6];
		// The six tiles and their labels are wired together in the loop below, with job_name_nine
		// and job_id_nine giving label and category by index.
		type[0] = (RelativeLayout) findViewById(R.id.ids);
		type[1] = (RelativeLayout) findViewById(R.id.id2s);
		type[2] = (RelativeLayout) findViewById(R.id.id3s);
		type[3] = (RelativeLayout) findViewById(R.id.id4s);
		type[4] = (RelativeLayout) findViewById(R.id.id5s);
		type[5] = (RelativeLayout) findViewById(R.id.id6s);

		/* 六大子页面文字 */
		type_text = new TextView[6];
		type_text[0] = (TextView) findViewById(R.id.ids_text);
		type_text[1] = (TextView) findViewById(R.id.id2s_text);
		type_text[2] = (TextView) findViewById(R.id.id3s_text);
		type_text[3] = (TextView) findViewById(R.id.id4s_text);
		type_text[4] = (TextView) findViewById(R.id.id5s_text);
		type_text[5] = (TextView) findViewById(R.id.id6s_text);
		signInText = (TextView) findViewById(R.id.a1);
		/* 子页面上小红点 */
		logo_much1 = (TextView) findViewById(R.id.logo_much1);
		logo_much2 = (TextView) findViewById(R.id.logo_much2);
		logo_much3 = (TextView) findViewById(R.id.logo_much3);
		/*积分*/
		jifen = (TextView) findViewById(R.id.jifen);
		company_release = (TextView) findViewById(R.id.company_release);
		images = new ImageView[3];
		images[0] = (ImageView) findViewById(R.id.image3);
		images[1] = (ImageView) findViewById(R.id.image4);
		images[2] = (ImageView) findViewById(R.id.image5);
		Advertyone = (ImageView) findViewById(R.id.image1);
		Advertytow = (ImageView) findViewById(R.id.image2);

		youxuan = (RelativeLayout) findViewById(R.id.youxuan);

		jg2 = (RelativeLayout) findViewById(R.id.jg2);

		helpOther = (RelativeLayout) findViewById(R.id.helpOther);
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);

		hc = (RelativeLayout) findViewById(R.id.hc);
		kd = (RelativeLayout) findViewById(R.id.kd);
		jm = (RelativeLayout) findViewById(R.id.jm);
		xz = (RelativeLayout) findViewById(R.id.xz);
		cz = (RelativeLayout) findViewById(R.id.cz);
		bx = (RelativeLayout) findViewById(R.id.bx);

		formechouse = (RelativeLayout) findViewById(R.id.formechouse);

		xys = (RelativeLayout) findViewById(R.id.xys);

		zlxs = (RelativeLayout) findViewById(R.id.zlxs);
		gq = (RelativeLayout) findViewById(R.id.gq);

		xdy2 = (RelativeLayout) findViewById(R.id.xdy2);
		all = (LinearLayout) findViewById(R.id.all);

		my_job = (LinearLayout) findViewById(R.id.my_job);

		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		
		images_ga.setImageActivity(this);

		// Resets the time filter preferences to their widest bounds (begin 0, end 10000) every
		// time the screen is built.
		SharedPreferences.Editor sharedatas = getSharedPreferences("time_finish", MODE_PRIVATE).edit();
		sharedatas.putString("num_day_finish", "10000");
		sharedatas.putString("num_year_finish", "10000");
		sharedatas.commit();
		SharedPreferences.Editor sharedata = getSharedPreferences("time_begin", MODE_PRIVATE).edit();
		sharedata.putString("num_day_begin", "0");
		sharedata.putString("num_year_begin", "0");
		sharedata.commit();
		
		// The four entries are only placeholders that fix the banner size at four; ImageAdapter
		// receives sharedstart as well.
		for (int i = 0; i < 4; i++) {
			// 引导 滚动图片
			urls.add("url_types");
		}

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		ImageAdapter imageAdapter = new ImageAdapter(urls, CompanyActivity.this,bitmapUtils, sharedstart);
		images_ga.setAdapter(imageAdapter);

		// 添加点视图
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// One dot per banner, the first highlighted; changePointView later moves the highlight.
		for (int i = 0; i < 4; i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}

		images_ga.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos may exceed 3 when the gallery wraps, so it is reduced modulo 4; for example
				// pos 9 picks banner index 1.
				if (job_types != null && job_types[pos % 4] != null
						&& job_types.length != 0) {
					// Snapshot of the four banner targets; an empty target means the slot opens
					// nothing.
					String[] ids = { job_ids[0], job_ids[1], job_ids[2],
							job_ids[3] };
					// open_type "1" opens the job with the id as job_id, "5" checks membership
					// through isClosureTask, and "2" opens the URL in the web view.
					if (job_types[pos % 4].equals("1")) {
						if (!ids[(pos) % 4].equals("")) {
							int index = pos % 4;
							Intent intent = new Intent(
									CompanyActivity.this,
									PushJob.class);
							intent.putExtra("job_id",
									String.valueOf(ids[index]));
							intent.putExtra("froms", "");
							startActivity(intent);
						}
					} else if (job_types[pos % 4].equals("5")) {
						new isClosureTask().execute();
					} else if (job_types[pos % 4].equals("2")) {
						if (!ids[(pos) % 4].equals("")) {
							int index = pos % 4;
							Intent intent5 = new Intent(
									CompanyActivity.this,
									VideoWebViewThree.class);
							intent5.putExtra("title", "");
							intent5.putExtra("url",
									String.valueOf(ids[index]));
							startActivity(intent5);
						}
					}
				}
			}
		});
		
		// Request code 5 sends the chosen city back to onActivityResult, which updates the label
		// and the city preferences.
		self_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CompanyActivity.this, CityList3.class);
				intent.putExtra("mark_screen", 1);
				startActivityForResult(intent, 5);
			}
		});
		/* 显示六个页面 */
		for (int x = 0; x < job_name_nine.length; x++) {
			// Binds tile x to label x and stores x as its tag, so the shared handler can map a tap
			// back to its category.
			type_text[x].setText(job_name_nine[x]);
			type[x].setTag(String.valueOf(x));
			type[x].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty city label means no city has been found yet, so a search is not
					// built and Dialog offers manual selection instead.
					if (!self_setting.getText().toString().equals("")
							&& self_setting.getText() != null) {
						int index = Integer.parseInt((String) v.getTag());
						// Looks up the category id by tile index, for example tile 0 gives
						// category 18.
						int jobTypeId = job_id_nine[index];
						intent = new Intent();
						intent.setClass(CompanyActivity.this,
								RecommentJobs.class);
						Clear_detail();
						// When this activity was started with a mark_choose extra, the category id
						// sent on is raised by one, so tile 0 sends 19 instead of 18.
						if (getIntent().getStringExtra("mark_choose") == null) {
							intent.putExtra("jobtype_id",
									String.valueOf(jobTypeId));
							Log.i("jobID===", String.valueOf(jobTypeId));
							JobType.jobtype_c= String.valueOf(jobTypeId);
						} else {
							intent.putExtra("jobtype_id",
									String.valueOf(jobTypeId + 1));
							Log.i("jobID===", String.valueOf(jobTypeId));
							JobType.jobtype_c = String.valueOf(jobTypeId+1);
						}

						// Either branch builds its query from the city id saved in the
						// citydetailname preferences, default "0", plus the current static salary,
						// tag, education, sex, experience and category filters.
						if (!(citydetailname == null)) {
							SharedPreferences preferen = getSharedPreferences("citydetailname", MODE_PRIVATE) ;
					        String live_city = preferen.getString("citydetailname", "0");
							intent.putExtra(
									"urlPath",
									Constant.URL.HOST1
											+ "job/get?" + "city_id="+live_city
											+ "&salary="
											+ Salary.salary_c
											+ "&tag="
											+ New_Choice.food_lodge
											+ "&education="
											+ New_Choice.education
											+ "&sex="
											+ New_Choice.sex
											+ "&exp="
											+ New_Choice.work_time
											+ "&cate="
											+ JobType.jobtype_c
											+ "&type=1"
											+ "&lat=0.000000&lng=0.000000"
											+ "&area_id=" + "&cate1=");
						} else {
							SharedPreferences preferen = getSharedPreferences("citydetailname", MODE_PRIVATE) ;
					        String live_city = preferen.getString("citydetailname", "0");
							intent.putExtra(
									"urlPath",
									Constant.URL.HOST1
											+ "job/get?" + "city_id="+live_city
											+ "&salary="
											+ Salary.salary_c
											+ "&tag="
											+ New_Choice.food_lodge
											+ "&education="
											+ New_Choice.education
											+ "&sex="
											+ New_Choice.sex
											+ "&exp="
											+ New_Choice.work_time
											+ "&cate="
											+ JobType.jobtype_c
											+ "&type=1"
											+ "&lat=0.000000&lng=0.000000"
											+ "&area_id=" + "&cate1=");
						}

						intent.putExtra("title", job_name_nine[index]);
						// Saves the chosen category; onResume resets job_type_id to "0" the next
						// time this screen comes back.
						SharedPreferences.Editor sharedata2 = getSharedPreferences("job_total_type", MODE_PRIVATE) .edit();
						sharedata2.putString("job_type_id",
								String.valueOf(jobTypeId));
						sharedata2.commit();
						// CLEAR_TOP reuses an existing results screen and removes the screens
						// above it rather than stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Dialog();
					}
				}
			});
		}
		/* 显示六个页面结束 */

		youxuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(CompanyActivity.this,
						Everyday_Job.class);
				intent2.putExtra("getin_type", "2");
				startActivity(intent2);
			}
		});

		// Nearby search: with network and a known city it opens Top_Jobtype in type=2 mode with
		// the coordinates saved by the location listener.
		nearby = (RelativeLayout) findViewById(R.id.nearl_work);
		nearby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network state 0 means no network, and only a toast is shown.
				if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
					noIntenet2();
				} else {
					if (!self_setting.getText().toString().equals("")
							&& self_setting.getText() != null) {
						Clear_detail();
						intent = new Intent();
						intent.setClass(CompanyActivity.this, Top_Jobtype.class);
						// Coordinates come back from preferences as strings, "0" when no fix has
						// been saved yet; latitude goes into lat and longitude into lng.
						SharedPreferences preferen = getSharedPreferences("location", MODE_PRIVATE) ;
						String  map_y= preferen.getString("map_y", "0");
						String  map_x= preferen.getString("map_x", "0");
						SharedPreferences preferens = getSharedPreferences("citydetailname", MODE_PRIVATE) ;
						String live_city = preferens.getString("citydetailname", "0");
						SharedPreferences preferencesss = getSharedPreferences("job_total_type", MODE_PRIVATE);
						// is_nearby "1" tells the next screen that this is a nearby search;
						// onResume clears it when this screen returns.
						preferencesss.edit().putString("is_nearby","1").commit();
						// CityList.city_c is a static shared with other screens and is set to the
						// same saved city id used in the query.
						CityList.city_c=live_city;
						// Whichever branch runs, the query is built the same way from the stored
						// city and coordinates; the branches differ only in where map_x and map_y
						// are added as extras.
						if (citydetailname == null) {
							if (CompanyActivity.this.map_x != 0.0) {
								intent.putExtra("urlPath","city_id="+live_city
											+ "&salary="+ Salary.salary_c
											+ "&tag="+ New_Choice.food_lodge
											+ "&education="+ New_Choice.education
											+ "&sex="+ New_Choice.sex
											+ "&exp="+ New_Choice.work_time + "&type=2&lat=" + map_y + "&lng="+ map_x
											+ "&area_id=" + "&cate1=");
							} else {
								intent.putExtra("urlPath","city_id="+live_city
											+ "&salary="+ Salary.salary_c
											+ "&tag="+ New_Choice.food_lodge
											+ "&education="+ New_Choice.education
											+ "&sex="+ New_Choice.sex
											+ "&exp="+ New_Choice.work_time + "&type=2&lat=" + map_y + "&lng="+ map_x
											+ "&area_id=" + "&cate1=");
							}
							// show_type "2" marks the nearby (part-time) mode and "1" the
							// full-time list, following the comments below.
							intent.putExtra("show_type", "2");// 附近兼职功能标示为2
							intent.putExtra("map_x",String.valueOf(map_x));
							intent.putExtra("map_y",String.valueOf(map_y));
						} else {
							if (CompanyActivity.this.map_x != 0.0) {
								intent.putExtra("urlPath","city_id="+live_city
											+ "&salary="+ Salary.salary_c
											+ "&tag="+ New_Choice.food_lodge
											+ "&education="+ New_Choice.education
											+ "&sex="+ New_Choice.sex
											+ "&exp="+ New_Choice.work_time + "&type=2&lat=" + map_y + "&lng="+ map_x
											+ "&area_id=" + "&cate1=");
								intent.putExtra("map_x",String.valueOf(map_x));
								intent.putExtra("map_y",String.valueOf(map_y));
							} else {
								intent.putExtra("urlPath","city_id="+live_city
											+ "&salary="+ Salary.salary_c
											+ "&tag="+ New_Choice.food_lodge
											+ "&education="+ New_Choice.education
											+ "&sex="+ New_Choice.sex
											+ "&exp="+ New_Choice.work_time + "&type=2&lat=" + map_y + "&lng="+ map_x
											+ "&area_id=" + "&cate1=");
								intent.putExtra("map_x",String.valueOf(map_x));
								intent.putExtra("map_y",String.valueOf(map_y));
							}
						}
						
						intent.putExtra("title", "附近工作");
						intent.putExtra("show_type", "2");// 附近兼职功能标示为2
						intent.putExtra("mark_companys", 1);
						intent.putExtra("jump_type", "1");
						intent.putExtra("type_btn", "0");
						startActivity(intent);
					} else {
						Dialog();
					}
				}
			}
		});

		// Meals-and-housing search: same flow as nearby but with type=1, no coordinates and a
		// fixed tag filter.
		have_eatandhouse = (RelativeLayout) findViewById(R.id.have_eatandhouse);
		have_eatandhouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
					noIntenet2();
				} else {
					if (!self_setting.getText().toString().equals("")
							&& self_setting.getText() != null) {
						Clear_detail();
						intent = new Intent();
						intent.setClass(CompanyActivity.this, Top_Jobtype.class);
						SharedPreferences preferens = getSharedPreferences("citydetailname", MODE_PRIVATE) ;
						String live_city = preferens.getString("citydetailname", "0");
						CityList.city_c=live_city;
						// Overwrites the static tag filter, so the value stays in New_Choice for
						// later searches until other code changes it.
						New_Choice.food_lodge = "120|132";
						intent.putExtra( "urlPath","city_id="+CityList.city_c
									+ "&salary="+ Salary.salary_c
									+ "&tag="+ New_Choice.food_lodge
									+ "&education="+ New_Choice.education
									+ "&sex="+ New_Choice.sex
									+ "&exp="+ New_Choice.work_time
									+ "&type=1&lat=0.000000&lng=0.000000"
									+ "&area_id=" + "&cate1=");
						intent.putExtra("food_place", "包吃，包住");
						intent.putExtra("title", "包吃包住");
						intent.putExtra("jump_type", "1");
						intent.putExtra("mark_companys", 1);
						intent.putExtra("eat_free", "1");
						intent.putExtra("type_btn", "2");
						intent.putExtra("show_type", "1");// 附近兼职功能标示为2
														// 全职工作功能为1
						startActivity(intent);
					} else {
						Dialog();
					}
				}
			}
		});
		
		// No-experience search; the null filters are turned into empty strings first so the query
		// never contains the word null.
		no_experience = (RelativeLayout) findViewById(R.id.no_experience);
		no_experience.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
					noIntenet2();
				} else {
					if (!self_setting.getText().toString().equals("")
							&& self_setting.getText() != null) {
						Clear_detail();
						SharedPreferences preferences = getSharedPreferences("citydetailname", MODE_PRIVATE) ;
				        String live_city = preferences.getString("citydetailname", "0");
						intent = new Intent();
						intent.setClass(CompanyActivity.this, Top_Jobtype.class);
						if (New_Choice.work_time == null) {
							New_Choice.work_time = "";
						}
						if (New_Choice.food_lodge == null) {
							New_Choice.food_lodge = "";
						}
						if (New_Choice.education == null) {
							New_Choice.education = "";
						}
						if (New_Choice.sex == null) {
							New_Choice.sex = "";
						}
						if (JobType.jobtype_c == null) {
							JobType.jobtype_c = "";
						}
						if (Salary.salary_c == null) {
							Salary.salary_c = "";
						}
						CityList.city_c=live_city;
						// Sets the static experience filter to a fixed pair of codes; like
						// food_lodge it stays set for later searches.
						New_Choice.work_time = "19|20";
						intent.putExtra(
								"urlPath",
								"city_id="+CityList.city_c
										+ "&salary="
										+ Salary.salary_c
										+ "&tag="
										+ New_Choice.food_lodge
										+ "&education="
										+ New_Choice.education
										+ "&sex="
										+ New_Choice.sex
										+ "&exp="
										+ New_Choice.work_time
										+ "&type=1"
										+ "&lat=0.000000&lng=0.000000"
										+ "&area_id=" + "&cate1=");
						intent.putExtra("no_exp_name", "无经验");
						intent.putExtra("title", "不需经验");
						intent.putExtra("jump_type", "1");
						intent.putExtra("mark_companys", 1);
						intent.putExtra("no_exp", "1");
						intent.putExtra("type_btn", "1");
						intent.putExtra("show_type", "1");// 附近兼职功能标示为2
														// 全职工作功能为1
						startActivity(intent);
					} else {
						Dialog();
					}
				}
			}
		});
		zlxs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				Map<String, String> map_value = new HashMap<String, String>();
				map_value.put("url", "http://shuqi.com/");
				event("zhulang", map_value, 1);
				intent.putExtra("url", "http://shuqi.com/");
				intent.putExtra("title", "小说");
				startActivity(intent);
			}
		});

		// Application record list: a fixed query with category 15 and zeros for the other filters;
		// unlike the tiles above, it needs no city label, only a network.
		jg = (RelativeLayout) findViewById(R.id.jg);
		jg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					intent = new Intent();
					intent.setClass(CompanyActivity.this,
							ApplyRecordActivity.class);
					SharedPreferences preferens = getSharedPreferences(
							"citydetailname", MODE_PRIVATE);
					String live_city = preferens.getString("citydetailname",
							"0");
					intent.putExtra(
							"urlPath",
							Constant.URL.HOST1
									+ "job/get?" + "city_id="+ live_city
									+ "&salary="+ 0
									+ "&food_lodge="
									+ 0
									+ "&education="
									+ 0
									+ "&sex="+ 0
									+ "&jobtype="+ 15
									+ "&keyword="+ ""
									+ "&company_id="+ ""
									+ "&flag="+ "1" + "&show_type=1");
					intent.putExtra("mark_companys", 1);
					startActivity(intent);
				}
			}
		});

		// Opens the reply list in type "1" mode with no preconditions.
		jg2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.putExtra("type", "1");
				intent2.setClass(CompanyActivity.this, Company_Reply.class);
				startActivity(intent2);
			}
		});

		// Both this tile and youxuan open Everyday_Job; this one passes getin_type "1" with
		// is_xuanyou "1", youxuan passes "2".
		formechouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent4 = new Intent(CompanyActivity.this,
						Everyday_Job.class);
				intent4.putExtra("getin_type", "1");
				intent4.putExtra("is_xuanyou", "1");
				startActivity(intent4);
			}
		});

		helpOther.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent2 = new Intent(CompanyActivity.this,
						Help_Friends_jobs.class);
				startActivity(intent2);
			}
		});
		// Shortcut tiles read their URL from h5obObject when tapped; a missing key throws before
		// startActivity, so nothing opens and no analytics event is sent.
		hc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent11 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent11.putExtra("url", h5obObject.getString("tianqi"));
					intent11.putExtra("title", "天气查询");

					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("tianqi"));
					event("liebao", map_value, 1);
					startActivity(intent11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		cz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent15 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent15.putExtra("url", h5obObject.getString("chongzhi"));
					intent15.putExtra("title", "话费充值");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("chongzhi"));
					event("taobao", map_value, 1);
					startActivity(intent15);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		jm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent13 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent13.putExtra("url", h5obObject.getString("zhougong"));
					intent13.putExtra("title", "周公解梦");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("zhougong"));
					event("aqioo", map_value, 1);
					startActivity(intent13);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Posting a job needs an HR account: a logged-in HR opens the send_job page signed with
		// md5 of the uid joined directly to the key (no "uid=" prefix, unlike the task requests);
		// a logged-out HR or a mode "0" user is sent to Login with to_hr_login set; anyone else
		// gets a toast.
		company_release.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String state = shared.getString("is_hr", "");
				if (state.equals("true")) {
					if (shared.getString("hr_login_state", "").equals(
							"true")) {
						Intent intent13 = new Intent(CompanyActivity.this,
								VideoWebViewThree.class);
						intent13.putExtra(
								"url",
								shared.getString("send_job", "") + "?uid=" + getHRUid()
										+ "&sign=" + md5(getHRUid() + "SIGN_KEY_PLACEHOLDER"));
						startActivity(intent13);
					} else {
						Intent intent = new Intent();
						// to_hr_login tells the login screen that the login is for an HR account.
						shared.edit().putString("to_hr_login", "true")
								.commit();
						intent.setClass(CompanyActivity.this, Login.class);
						startActivity(intent);
					}
				} else {
					if (shared.getString("mode", "").equals("0")) {
						Intent intent = new Intent();
						shared.edit().putString("to_hr_login", "true")
								.commit();
						intent.setClass(CompanyActivity.this, Login.class);
						startActivity(intent);
					} else {
						Toast.makeText(CompanyActivity.this, "请用企业账号登录",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		kd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent12 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent12.putExtra("url", h5obObject.getString("kuaidi"));
					intent12.putExtra("title", "快递查询");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("kuaidi"));
					event("kuaidi100", map_value, 1);
					startActivity(intent12);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		bx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent14 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent14.putExtra("url", h5obObject.getString("ditu"));
					intent14.putExtra("title", "地图导航");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("ditu"));
					event("ditu", map_value, 1);
					startActivity(intent14);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		xz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent14 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent14.putExtra("url", h5obObject.getString("xinzuo"));
					intent14.putExtra("title", "星座密语");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("xinzuo"));
					event("sina", map_value, 1);
					startActivity(intent14);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		xys.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent2111 = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				try {
					intent2111.putExtra("url", h5obObject.getString("youxi"));
					intent2111.putExtra("title", "游戏");
					Map<String, String> map_value = new HashMap<String, String>();
					map_value.put("url", h5obObject.getString("youxi"));
					event("5253", map_value, 1);
					startActivity(intent2111);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		zlxs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				Map<String, String> map_value = new HashMap<String, String>();
				try {
					map_value.put("url", h5obObject.getString("xiaoshuo"));
					event("zhulang", map_value, 1);
					intent.putExtra("url", h5obObject.getString("xiaoshuo"));
					intent.putExtra("title", "小说");
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		xdy2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				Map<String, String> map_value = new HashMap<String, String>();
				try {
					map_value.put("url", h5obObject.getString("qiubai"));
					event("xiaodianying", map_value, 1);
					intent.putExtra("url", h5obObject.getString("qiubai"));
					intent.putExtra("title", "糗百");
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		gq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CompanyActivity.this,
						VideoWebViewThree.class);
				Map<String, String> map_value = new HashMap<String, String>();
				try {
					map_value.put("url", h5obObject.getString("meizi_url"));
					event("gq", map_value, 1);
					intent.putExtra("url", h5obObject.getString("meizi_url"));
					intent.putExtra("title", "妹子");
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// CLEAR_TOP with remark "1" reuses an existing Notify screen and removes the screens above
		// it.
		interviewNotice = (RelativeLayout) findViewById(R.id.xs);// 通知接口
		interviewNotice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
					noIntenet2();
				} else {
					intent = new Intent();
					intent.setClass(CompanyActivity.this, Notify.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("remark", "1");
					startActivity(intent);
				}
			}
		});

		/* 点击页面跳转开始 */
		for (int i = 0; i < images.length; i++) {
			// Copies the loop index into a final local so each anonymous handler keeps its own
			// footer slot.
			final int t = i;
			images[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Footer slots use the same open_type codes as the banner: "1" job, "2" web
					// page, "5" membership check.
					if (job_types_tow != null && job_types_tow[t] != null) {
						if (job_types_tow[t].equals("1")) {
							Intent intent = new Intent(CompanyActivity.this,
									PushJob.class);
							intent.putExtra("job_id",
									String.valueOf(job_ids_tow[t]));
							intent.putExtra("froms", "");
							startActivity(intent);
						} else if (job_types_tow[t].equals("2")) {
							Intent intent5 = new Intent(CompanyActivity.this,
									VideoWebViewThree.class);

							// The title extra is added only when a real title was parsed; the text
							// "null" from JSON counts as missing.
							if (job_title[t] != null&&!job_title[t].equals("null")) {
								intent5.putExtra("title", job_title[t]);
							}

							Log.i("URL", job_ids_tow[t]);
							intent5.putExtra("url", job_ids_tow[t]);
							startActivity(intent5);
						}else if (job_types_tow[t].equals("5")) {
							new isClosureTask().execute();
						}
					}

				}
			});
		}
		
		// The three checks do not depend on each other, and since open_type holds one value at
		// most one of them starts a screen.
		Advertyone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (Adverty1.getOpen_type() != null
						&& Adverty1.getOpen_type().equals("1")) {
					Intent intent = new Intent(CompanyActivity.this,PushJob.class);
					intent.putExtra("job_id",String.valueOf(Adverty1.getUrl()));
					intent.putExtra("froms", "");
					startActivity(intent);
				}
				

				if (Adverty1.getOpen_type() != null
						&& Adverty1.getOpen_type().equals("2")) {
					Intent intent5 = new Intent(CompanyActivity.this,VideoWebViewThree.class);

					if (Adverty1.getTitle() != null&&!Adverty1.getTitle().equals("null")) {
						intent5.putExtra("title", Adverty1.getTitle());
					}
					intent5.putExtra("url", String.valueOf(Adverty1.getUrl()));
					startActivity(intent5);
				}
				
				if (Adverty1.getOpen_type() != null
						&& Adverty1.getOpen_type().equals("5")) {
					new isClosureTask().execute();
				}

			}
		});

		Advertytow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (Adverty2.getOpen_type() != null
						&& Adverty2.getOpen_type().equals("1")) {
					Intent intent = new Intent(CompanyActivity.this,PushJob.class);
					intent.putExtra("job_id",String.valueOf(Adverty2.getUrl()));
					intent.putExtra("froms", "");
					startActivity(intent);
				}

				if (Adverty2.getOpen_type() != null
						&& Adverty2.getOpen_type().equals("2")) {
					Intent intent5 = new Intent(CompanyActivity.this,
							VideoWebViewThree.class);

					if (Adverty2.getTitle() != null&&!Adverty2.getTitle().equals("null")) {
						intent5.putExtra("title", Adverty2.getTitle());
					}

					intent5.putExtra("url", String.valueOf(Adverty2.getUrl()));
					startActivity(intent5);
				}
				
				if (Adverty2.getOpen_type() != null
						&& Adverty2.getOpen_type().equals("5")) {
					new isClosureTask().execute();
				}

			}
		});

		/* 点击页面跳转结束 */

		PullLayout pull = new PullLayout(this);
		// Pull-down callback: users in mode "1" sign in and then refresh points; anyone else sees
		// the Self_in_home dialog unless no_prompt stores a value other than 2 for this uid, and
		// since no_prompt is cleared daily the dialog returns the next day.
		pull.setAnimationEndCallback(new PullLayout.AnimationEndCallback() {
			@Override
			public void register() {
				if (shared.getString("mode", "").equals("1")) {
					new ScoreNoteTask().execute();
				} else {
					// is_xiahua "1" marks the dialog as opened by pulling down; the header tap
					// below stores "0".
					shared.edit().putString("is_xiahua", "1").commit();
					Self_in_home dialog = new Self_in_home(CompanyActivity.this,R.style.MyDialog);
					SharedPreferences preferences = getSharedPreferences("no_prompt", MODE_PRIVATE);
					int is_pro = preferences.getInt(getUid(), 2);
					if (is_pro == 2) {
						dialog.show();
					}
				}
			}
		});
		
		// Tapping the header only refreshes points for mode "1" users; others always get the
		// dialog, ignoring the no_prompt choice.
		rl_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shared.getString("mode", "").equals("1")) { // 用户才显示签到的信息
					new ScoreTypeTask().execute();
				} else {
					shared.edit().putString("is_xiahua", "0").commit();
					Self_in_home dialog = new Self_in_home(CompanyActivity.this,R.style.MyDialog);
					dialog.show();
				}
			}
		});

		// 换个号
		conversion_number = (LinearLayout) findViewById(R.id.conversion_number);
		conversion_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the detail filters before starting the keyword search screen.
				Clear_detail();

				Intent intent = new Intent();
				intent.setClass(CompanyActivity.this, Top_SearchTow.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		in_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The all-jobs list needs a known city, like the category tiles.
				if(!self_setting.getText().toString().equals("") && self_setting.getText() !=null){
					intent = new Intent();
					intent.setClass(CompanyActivity.this, CompanyAllJob.class);
					intent.putExtra("mark_screen", 1);
					startActivity(intent);
				}else{
					Dialog();
				}
			}
		});
		// Registers Dialog as TabHome's address callback, so the tab screen can ask for manual
		// city selection.
		TabHome tabHome = new TabHome();
		tabHome.setAddressback(new TabHome.address() {
			@Override
			public void addressCallback() {
				Dialog();
			}
		});
	}

	/**
	 * Clearing timeCondition makes the next timer run block in wait(), which stops banner
	 * scrolling while the screen is hidden.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JobScreen");
		MobclickAgent.onPause(this);// 统计时长
		timeTaks.timeCondition = false;
		isForeground = false;
	}

	/**
	 * The whole body is wrapped in a catch that drops any exception, so a failure stops the
	 * remaining refresh steps but never the final preference reset after the block.
	 */
	protected void onResume() {
		super.onResume();
		try {
			// A logged-in HR account hides the points header and the my_job area.
			if (!shared.getString("hr_login_state", "").equals("true")) {
				rl_top.setVisibility(View.VISIBLE);
				my_job.setVisibility(View.VISIBLE);
			} else {
				rl_top.setVisibility(View.GONE);
				my_job.setVisibility(View.GONE);
			}
			MobclickAgent.onPageStart("JobScreen");
			MobclickAgent.onResume(this);// 统计时长
			// Lets timeThread wake the blocked timer task within about 1.5 s.
			timeFlag = false;
			isForeground = true;

			/* 更新消息 */
			if (sharedstart.getString("is_has_user_new", "").equals("true")
					&& !shared.getString("hr_login_state", "").equals("true")) {

				// Fetches message counts for the badges; afterwards the flag is forced to "true",
				// so only the first resume after onCreate follows the server's tips.user value.
				new MyPush2MessageJobsTask().execute();
			}
			/* 更新消息 */
			sharedstart.edit().putString("is_has_user_new", "true").commit();

			
			// Points are refreshed only for mode "1" users when is_can_search is "1"; it is set to
			// "1" right after, so later resumes refresh unless other code clears it.
			if (shared.getString("mode", "").equals("1")
					&& shared.getString("is_can_search", "").equals("1")) {
				/* 更新积分 */
				new ScoreTypeTask().execute();

			}
			shared.edit().putString("is_can_search", "1").commit();
			
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			

			// With external storage, ad images come from files named after their slot under
			// 51klpic, for example 51klpic/foot0 for the first footer image; without it they come
			// from the remote pic URLs in the cached JSON.
			if (hasSDCard()) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				String path = sdcardDir.getPath() + "/51klpic";
				new File(path + "/foot0");
				new File(path + "/foot1");
				new File(path + "/foot2");
				new File(path + "/mid0");
				new File(path + "/mid0");
				jsonObject.getJSONObject("data")
						.getJSONObject("ad").getJSONArray("foot");
				jsonObject.getJSONObject("data")
						.getJSONObject("ad").getJSONArray("mid");
				jsonObject.getJSONObject("data")
						.getJSONObject("ad").getJSONArray("fmid");

				// A "true" flag saved under a file's own path means the file has changed; the
				// cached bitmap is dropped and the flag reset to "false", so the new image is
				// decoded just once.
				if (sharedstart.getString(
						path + "/foot0", "").equals("true")) {

					Log.i("URL", "清楚了图片缓存foot0");

					bitmapUtils.clearCache(path + "/foot0");
					sharedstart.edit()
							.putString(
									path + "/foot0",
									"false").commit();
				}
				bitmapUtils.display(images[0], path + "/foot0");

				if (sharedstart.getString(
						path + "/foot1", "").equals("true")) {

					Log.i("URL", "清楚了图片缓存foot1");

					bitmapUtils.clearCache(path + "/foot1");
					sharedstart.edit()
							.putString(
									path + "/foot1",
									"false").commit();
				}
				bitmapUtils.display(images[1], path + "/foot1");

				if (sharedstart.getString(
						path + "/foot2", "").equals("true")) {

					Log.i("URL", "清楚了图片缓存foot2");

					bitmapUtils.clearCache(path + "/foot2");
					sharedstart.edit()
							.putString(
									path + "/foot2",
									"false").commit();
				}
				bitmapUtils.display(images[2], path + "/foot2");

				if (sharedstart.getString(
						path + "/mid0", "").equals("true")) {

					Log.i("URL", "清楚了图片缓存mid0");

					bitmapUtils.clearCache(path + "/mid0");
					sharedstart.edit()
							.putString(
									path + "/mid0",
									"false").commit();
				}
				bitmapUtils.display(Advertyone, path + "/mid0");

				if (sharedstart.getString(
						path + "/fmid0", "").equals("true")) {

					Log.i("URL", "清楚了图片缓存fmid0");

					bitmapUtils.clearCache(path + "/fmid0");
					sharedstart.edit()
							.putString(
									path + "/fmid0",
									"false").commit();
				}
				bitmapUtils.display(Advertytow, path + "/fmid0");

			} else {
				// Needs three foot entries and one each of mid and fmid; a shorter array throws,
				// and the images after that point keep their previous content.
				JSONArray footarray;
				try {
					footarray = jsonObject.getJSONObject("data").getJSONObject(
							"ad").getJSONArray("foot");
					JSONArray midarray = jsonObject.getJSONObject("data")
							.getJSONObject("ad").getJSONArray("mid");
					JSONArray fmidarray = jsonObject.getJSONObject("data")
							.getJSONObject("ad").getJSONArray("fmid");
					bitmapUtils.display(images[0],
							footarray.getJSONObject(0).getString("pic"));
					bitmapUtils.display(images[1],
							footarray.getJSONObject(1).getString("pic"));
					bitmapUtils.display(images[2],
							footarray.getJSONObject(2).getString("pic"));
					bitmapUtils.display(Advertyone,
							midarray.getJSONObject(0).getString("pic"));
					bitmapUtils.display(Advertytow,
							fmidarray.getJSONObject(0).getString("pic"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			
		}
		// Runs on every resume, even after a failure above, so the category, IS and nearby markers
		// set by the last search never carry over.
		SharedPreferences preferencesss = getSharedPreferences("job_total_type", MODE_PRIVATE) ;
		preferencesss.edit().putString("IS", "").putString("job_type_id", "0").putString("is_nearby", "").commit();

	}

	/**
	 * Databases, receiver and timer are released first; the timer task is then woken so a run
	 * blocked in wait() can end, and isExit stops timeThread on its next loop.
	 */
	public void onDestroy() {
		database2.close();
		database_base.close();
		unregisterReceiver(mMessageReceiver);
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		isExit = true;
		// A non-null loc means a location fix arrived during this screen's life; item "1" is then
		// saved in the data preferences.
		if (CompanyActivity.loc != null) {
			SharedPreferences.Editor sharedata = getSharedPreferences("data",
							MODE_PRIVATE).edit();
			sharedata.putString("item", "1");
			sharedata.commit();
		}
		stopListener();
		// 基类调用
		super.onDestroy();
	}

	/**
	 * Sends a counted analytics event with the given attributes (here always the target URL) and a
	 * value of 1.
	 */
	public void event(String id, Map<String, String> m, int du) {
		MobclickAgent.onEventValue(this, id, m, du);
	}
	
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a back press, changes nothing.
		if (data != null) {
			switch (requestCode) {
				// Request 5 is the city picker: the name goes on the label, name and id go into
				// detail_city_name with location_over "1" so location fixes stop overwriting them,
				// and the id goes into citydetailname for the search handlers.
				case 5:// 从城市选择返回的
					self_setting.setText("");
					self_setting.setText(data.getStringExtra("city_name") + " ▼");	
					SharedPreferences preferences = getSharedPreferences("detail_city_name", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("city_name", data.getStringExtra("city_name"));
					// The static field receives the city name here, whereas the location listener
					// stores an id in it.
					citydetailname = data.getStringExtra("city_name");
					editor.putString("city_ids",String.valueOf(data.getStringExtra("city_id")));
					editor.putString("location_over", "1");
					editor.commit();
					SharedPreferences.Editor sharedata = getSharedPreferences("citydetailname", MODE_PRIVATE).edit();
					sharedata.putString("citydetailname",String.valueOf(data.getStringExtra("city_id")));
					sharedata.putString("location_over", "1");
					Log.i("URL",data.getStringExtra("city_name") + "***" + data.getStringExtra("city_id"));
					sharedata.commit();
					break;
				// Request 6 only stores the returned query in urlPath.
				case 6:
					urlPath = data.getStringExtra("urlPath");

					break;
			}
		}
	}

	/**
	 * Does nothing if a client is already running; stopListener sets the field back to null, so a
	 * later call starts a fresh client.
	 */
	public void startListener() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			
			option.setProdName("51快乐");
			option.setOpenGps(true);
			option.setAddrType("all");// 返回的定位结果包含地址信息
			// bd09ll sets the coordinate system for the longitude and latitude saved by the
			// listener.
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			// Asks for a fix every 1000 ms; the listener stops the client after the first fix with
			// a city, so normally only a few fixes arrive.
			option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
			option.disableCache(false);// 启用缓存定位
			option.setPriority(LocationClientOption.NetWorkFirst);// 网络定位优先
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Longitude and latitude of the last usable fix, 0.0 until one arrives; CHANGE_USER_MAP
	 * uploads these values.
	 */
	Double map_x = 0.0;
	Double map_y = 0.0;

	/**
	 * 改变引导图片顺序
	 */
	public void changePointView(int cur) {
		// The dot row is looked up again on each call; cur must be 0 to 3, one dot per banner.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		// An index outside the dot row leaves the highlight unchanged; otherwise, for example,
		// positon 0 and cur 2 reset dot 0 and highlight dot 2.
		if (view == null || curView == null) {
			return;
		}
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		positon = cur;
	}

	/**
	 * Only a started client is stopped, and the field is set to null so startListener can create a
	 * new one.
	 */
	public void stopListener() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/*** 接收异步返回的定位结果，参数是BDLocation类型参数 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Handles each fix: updates the label and coordinates once, then maps the city name to a
		 * province_city id, saves it to preferences, and may load the city's areas. A null
		 * location sets citydetailname to "0".
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				// getCity may return null, and StringBuffer then appends the text "null", which
				// later checks compare against.
				StringBuffer sb = new StringBuffer(256);
				sb.append(location.getCity());
				Log.i("TAG", "2!");
				loc = sb.toString().trim();
				Log.i("TAG", loc + "==" + location.getLongitude() + "=="
						+ location.getLatitude());
				if (loc == null || loc.equals("null")) {
					Log.i("TAG", "8!");
					SharedPreferences preferencesss = getSharedPreferences("detail_city_name", MODE_PRIVATE);
					String location_over = preferencesss.getString("location_over", "0");
					if(location_over.equals("0")){
						if (!set) {
							Log.i("TAG", "9!");
						}
					}
				} else {
					Log.i("TAG", "3!");
					// The first usable fix saves the coordinates, uploads them and stops the
					// client; the label changes only while location_over is "0", so a city picked
					// by hand is kept.
					if (!set) {
						Log.i("TAG", "4!");
						SharedPreferences preferences2 = getSharedPreferences("detail_city_name", MODE_PRIVATE);
						preferences2.getString("city_name", "所在地");
						SharedPreferences preferencesss = getSharedPreferences("detail_city_name", MODE_PRIVATE);
						String location_over = preferencesss.getString("location_over", "0");
						if(location_over.equals("0")){
							Log.i("TAG", "5!");
							self_setting.setText(loc + " ▼");
							SharedPreferences preferences = getSharedPreferences("detail_city_name", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("city_name", String.valueOf(loc));
							editor.commit();
						}
						map_x = location.getLongitude();
						map_y = location.getLatitude();
						SharedPreferences preferences3 = getSharedPreferences(
								"location", MODE_PRIVATE);
						SharedPreferences.Editor editor1 = preferences3.edit();
						editor1.putString("map_y", "" + map_y);
						editor1.putString("map_x", "" + map_x);
						editor1.commit();
						// Reads map_x and map_y on its worker thread, so both are assigned before
						// it starts.
						new CHANGE_USER_MAP().execute();

						Log.i("TAG", location.getLatitude() + "========="
								+ location.getLongitude());
						set = true;
						stopListener();
						Log.i("TAG", "7!");
					}
				}

				/* 首次进页面时保存城市 */
				if (first_city) {
					Log.i("TAG", "10!");

					// Saves the first located name, which may be the text "null" when the fix had
					// no city.
					SharedPreferences.Editor sharedata = getSharedPreferences(
							"self_key", MODE_PRIVATE).edit();
					sharedata.putString("city", loc);
					sharedata.commit();
					first_city = false;
				}

				// Chooses the city id: municipalities, then other cities, and "0" for a missing
				// name or no network.
				if (!loc.equals("") && !loc.equals(null)) {
					// For the four municipalities, offline gives "0"; online, the text before 市 is
					// looked up among rows whose parentid is not '0', for example 北京市 becomes 北京.
					if (loc.equals("上海市") || loc.equals("天津市")
							|| loc.equals("北京市") || loc.equals("重庆市")) {
						Log.i("TAG", "13!");
						if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
							Log.i("TAG", "14!");
							citydetailname = new String();
							citydetailname = "0";
							Log.i("城市名称", citydetailname);
							SharedPreferences preferencesss = getSharedPreferences("ALL_IN", MODE_PRIVATE);
							String uid = preferencesss.getString("ALL_IN", "");
							String uids = sharedstart.getString("uid", "");
							// ALL_IN is set to "1" when it or the saved uid is empty; the same
							// check is repeated in every branch below.
							if (uid.equals("")||uids.equals("")) {
								SharedPreferences.Editor sharedata1 = getSharedPreferences("ALL_IN", MODE_PRIVATE).edit();
								sharedata1.putString("ALL_IN", "1");
								sharedata1.commit();
								first = false;
							}
						} else {
							Log.i("TAG", "15!");
							String locs = loc.substring(0, loc.indexOf("市"));
							Log.i("TAG", loc.substring(0, 2));
							Cursor cursor = database2.rawQuery(
									"SELECT id FROM province_city WHERE name=? And parentid!='0'",
									new String[] { locs });
							cursor.moveToPosition(0);
							citydetailname = new String();
							// The id is read only when the single selected column sits at index 0
							// and a row exists; otherwise citydetailname stays an empty string.
							if (cursor.getColumnIndex("id") == 0) {
								if (cursor.getCount() != 0) {
									citydetailname = cursor.getString(cursor
											.getColumnIndex("id"));
								}
							}
							cursor.close();
							Log.i("城市名称", citydetailname);
							SharedPreferences preferencesss = getSharedPreferences(
									"ALL_IN", MODE_PRIVATE);
							String uid = preferencesss.getString("ALL_IN", "");
							String uids = sharedstart.getString("uid", "");
							if (uid.equals("")||uids.equals("")) {
								SharedPreferences.Editor sharedata1 = getSharedPreferences(
										"ALL_IN", MODE_PRIVATE).edit();
								sharedata1.putString("ALL_IN", "1");
								sharedata1.commit();
								first = false;
							}
						}
					} else if (!loc.equals("") && !loc.equals(null) && loc != null
							&& !loc.equals("null")) {
						if (NetworkUtil.getNetworkState(CompanyActivity.this) == 0) {
							citydetailname = new String();
							citydetailname = "0";
							Log.i("城市名称", citydetailname);
							SharedPreferences preferencesss = getSharedPreferences(
									"ALL_IN", MODE_PRIVATE);
							String uid = preferencesss.getString("ALL_IN", "");
							String uids = sharedstart.getString("uid", "");
							if (uid.equals("")||uids.equals("")) {
								SharedPreferences.Editor sharedata1 = getSharedPreferences(
										"ALL_IN", MODE_PRIVATE).edit();
								sharedata1.putString("ALL_IN", "1");
								sharedata1.commit();
								first = false;
							}
						} else {
							String loc_name;
							// A name containing 市 after its first character is cut at 市; a name
							// without it, for example 广州, is searched as it stands.
							if (loc.indexOf("市") > 0) {
								loc_name = loc.substring(0, loc.indexOf("市"));
							} else {
								loc_name = loc.substring(0, loc.length());
							}
							
							Cursor cursor=database2.rawQuery("SELECT id FROM province_city WHERE name=? And parentid!='0'", new String[] { loc_name });
							cursor.moveToPosition(0);
							citydetailname = new String();
							if(NetworkUtil.getNetworkState(CompanyActivity.this) == 0){
								citydetailname = "0";
							}else{
								// moveToFirst returns false when no row matches, and the id then
								// falls back to "0".
								if(cursor.moveToFirst()){
									citydetailname=cursor.getString(cursor.getColumnIndex("id"));
								}else{
									citydetailname="0";
								}
							}
							cursor.close();
							Log.i("城市名称", citydetailname);
							SharedPreferences preferencesss = getSharedPreferences(
									"ALL_IN", MODE_PRIVATE);
							String uid = preferencesss.getString("ALL_IN", "");
							String uids = sharedstart.getString("uid", "");
							if (uid.equals("")||uids.equals("")) {
								SharedPreferences.Editor sharedata1 = getSharedPreferences("ALL_IN", MODE_PRIVATE).edit();
								sharedata1.putString("ALL_IN", "1");
								sharedata1.commit();
								first = false;
							}
						}
					} else {
						// Reached when loc is the text "null", so a fix without a city also gives
						// "0".
						citydetailname = new String();
						citydetailname = "0";
						Log.i("城市名称", citydetailname);
						SharedPreferences preferencesss = getSharedPreferences("ALL_IN", MODE_PRIVATE) ;
						String uid = preferencesss.getString("ALL_IN", "");
						String uids = sharedstart.getString("uid", "");
						if (uid.equals("")||uids.equals("")) {
							SharedPreferences.Editor sharedata1 = getSharedPreferences("ALL_IN", MODE_PRIVATE).edit();
							sharedata1.putString("ALL_IN", "1");
							sharedata1.commit();
							first = false;
						}
					}

					SharedPreferences preferencesssa = getSharedPreferences("detail_city_name", MODE_PRIVATE);
					String location_over = preferencesssa.getString("location_over", "0");
					// The located id replaces the saved one only while no city was picked by hand.
					if(location_over.equals("0")){
						SharedPreferences.Editor sharedata = getSharedPreferences("citydetailname", MODE_PRIVATE).edit();
						sharedata.putString("citydetailname",String.valueOf(citydetailname));
						sharedata.commit();
					}

					/** 区域获取 */
					SharedPreferences preferencess = getSharedPreferences("city_areas", MODE_PRIVATE) ;
			        // Areas are fetched only when none are cached and an id exists; the id may
			        // still be "0", which City_Area_Task then sends as the aid.
			        int areaCount = preferencess.getInt("city_areas_size", 0);
			        
					if (areaCount == 0 && !citydetailname.equals("")) {
						new City_Area_Task().execute();
					}
					// citydetailname_new keeps the last real id and is never overwritten with "0".
					if (!citydetailname.equals("0")) {
						SharedPreferences.Editor sharedata = getSharedPreferences("citydetailname_new", MODE_PRIVATE).edit();
						sharedata.putString("citydetailname_new",
								String.valueOf(citydetailname));
						sharedata.commit();
					}
				} else {
					Log.i("TAG", "11!");
					citydetailname = new String();
					citydetailname = "0";
					Log.i("城市名称", citydetailname);
					SharedPreferences preferencesss = getSharedPreferences("ALL_IN", MODE_PRIVATE);
					String uid = preferencesss.getString("ALL_IN", "");
					String uids = sharedstart.getString("uid", "");
					if (uid.equals("")||uids.equals("")) {
						Log.i("TAG", "12!");
						SharedPreferences.Editor sharedata1 = getSharedPreferences(
								"ALL_IN", MODE_PRIVATE).edit();
						sharedata1.putString("ALL_IN", "1");
						sharedata1.commit();
						first = false;
					}
				}
			} else {
				// A null location leaves only the fallback id "0".
				citydetailname = new String();
				citydetailname = "0";
				if (first) {
					first = false;
				}
			}
		}

		/**
		 * Point-of-interest results are not used.
		 */
		@Override
		public void onReceivePoi(BDLocation poi) {

		}
	}
	
	private void noIntenet2() {
		Toast.makeText(this, "您的网络不可用", Toast.LENGTH_LONG).show();
	}

	/**
	 * Built once here and reused, so isClosureTask checks isShowing before it shows or dismisses
	 * it.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您加载数据……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	/* 图片缓存目录 */
	public void createSDCardDir() {
		// The path matches the folder onResume reads ad images from.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/51klpic/";
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
		}
	}

	public void createFaceDir() {
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/face";
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
		}
	}

	/*城市定位中时的提示*/
	protected void Dialog() {
		// Shown before its content view is set, since an AlertDialog's window content can be
		// replaced only after show.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.two_buttons_dialogs);
		TextView message = (TextView) window.findViewById(R.id.message);
		Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
		Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
		message.setText("当前城市定位中，如需手动选择请点击继续。");
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the shared intent field, so any extras an earlier handler put on it go to
				// the city picker as well; request code 5 sends the result to onActivityResult.
				intent.setClass(CompanyActivity.this, CityList3.class);
				intent.putExtra("mark_screen", 1);
				startActivityForResult(intent, 5);
				dlg.cancel();
			}
		});
	}
	

	/**
	 * Runs on the Timer thread and moves the banner one place per run through the handler; it
	 * blocks on its own monitor while timeCondition is false.
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * Written by onPause, timeThread and onDestroy and read by the timer thread, so it is
		 * volatile; false pauses the auto-scroll.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// wait() releases the monitor so timeThread or onDestroy can take it, set the
				// condition and notifyAll; the loop checks the condition again after every wake-up
				// or interrupt.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Next position is the current selection plus one; the gallery adapter decides
				// what a position past the last banner shows.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				/* 向Handler发送消息 */
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", gallerypisition);
				msg.setData(data);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first walk of a directory tree that records every file whose lowercase name starts
	 * with 51kl and ends with .apk, together with its modification time; unreadable folders return
	 * null and are skipped.
	 */
	protected void FindAllAPKFile(File file) {
		File[] files;
		if (file.isFile()) {
			String name_s = file.getName();
			boolean type_name = name_s.toLowerCase().endsWith(".apk");
			boolean type_first = name_s.toLowerCase().startsWith("51kl");
			// The non-short-circuit & evaluates both tests, which does not change the result for
			// two booleans.
			if (type_name & type_first) {
				file.getAbsolutePath();
				Log.i("TAG",
						file.lastModified() + "----" + name_s);
				Apk_Code apk_code = new Apk_Code();
				apk_code.setApk_time(file.lastModified());
				apk_code.setApkname(name_s);
				apks.add(apk_code);
			}
		} else {
			files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File currFile : files)
					FindAllAPKFile(currFile);
			}
		}
	}
	
	
	/**
	 * The callback is a static field, so the latest registered listener gets the total, and it
	 * stays set after this activity is gone.
	 */
	public void setMsgback(msg msgback) {
		this.msgback = msgback;
	}

	public static msg msgback;

	/**
	 * Called with the unread message total after MyPush2MessageJobsTask succeeds.
	 */
	public interface msg {
		public void msgCall(int total);
	}

	/* 获取 通知信息 的异步线程 */
	public class MyPush2MessageJobsTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * Fetches user/info signed over the uid and shows the message total and the three badge
		 * counts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			// Signed string is uid=<uid>, then "|" and the fixed key, all hashed with md5.
			map.put("sign",
					md5("uid=" + getUid()
							+ "|SIGN_KEY_PLACEHOLDER"));
			map.put("uid", getUid());
			String path = Constant.URL.HOST1+ "user/info";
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
			// A null result, meaning the request failed, leaves the badges as they were.
			if (result == null) {
			} else {
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					jsonObject.getString("success");
					jsonObject = jsonObject.getJSONObject("data");
					try {
						// From here jsonObject is data.msg, so the badge counts below are read
						// from msg too.
						jsonObject = jsonObject.getJSONObject("msg");
						int total = jsonObject
								.getInt("total");
						
						// If msgback was never set or total is missing, the exception returns
						// early and none of the badges are updated.
						msgback.msgCall(total);
						
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					
					// Each badge has its own catch, so a missing count leaves that badge alone;
					// "0" hides it and any other value is shown as text.
					try {
						String youxuan = jsonObject.getString("youxuan");
						if (!youxuan.equals("0")) {
							logo_much3.setVisibility(View.VISIBLE);
							logo_much3.setText(youxuan + "");
						} else {
							logo_much3.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					try {
						String interview = jsonObject.getString("interview");
						if (!interview.equals("0")) {
							logo_much1.setVisibility(View.VISIBLE);
							logo_much1.setText(interview + "");
						} else {
							logo_much1.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					try {
						String comment = jsonObject.getString("comment");
						if (!comment.equals("0")) {
							logo_much2.setVisibility(View.VISIBLE);
							logo_much2.setText(String.valueOf(comment));
						} else {
							logo_much2.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Scans all of external storage off the main thread, picks the newest matching apk, and
	 * reports the install channel unless that was already done.
	 */
	public class Apk_Detail_Task extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			FindAllAPKFile(Environment.getExternalStorageDirectory());
			return data;
		}

		@Override
		protected void onPostExecute(byte[] data) {
			// Keeps the latest lastModified; with no matches apk_name stays empty.
			long time = 0;
			/* 检测是否有本地安装包 */
			for (int i = 0; i < apks.size(); i++) {
				if (apks.get(i).getApk_time() > time) {
					time = apks.get(i).getApk_time();
					apk_name = apks.get(i).getApkname();
				}
			}

			// fst_score 0 means the channel report has not yet succeeded, so it is tried on every
			// launch until it does.
			int type_s = getSharedPreferences("fst_score", MODE_PRIVATE).getInt(
					"fst_score", 0);
			if (type_s == 0) {
				new Code_Area_Task().execute();
			}

		}
	}

	/**
	 * Reports the install channel and the download channel, the latter taken from the apk name;
	 * fst_score is set on success so the report is sent only once.
	 */
	public class Code_Area_Task extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "user/channel";
			byte[] result = null;
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("install_versions", "0.8.1.10");
			map.put("install_channel", "yingyongbao");
			String[] newsplitstr = apk_name.split("_");
			// The name must split into exactly four parts on "_"; otherwise the download channel
			// defaults to the install channel.
			if (apk_name.equals("") || newsplitstr.length != 4) {
				map.put("dl_channel", "yingyongbao");
				map.put("sign",
						md5("dl_channel=yingyongbao|install_channel=yingyongbao|install_versions=0.8.1.10|uid="
								+ getUid() + "|SIGN_KEY_PLACEHOLDER"));// 需要签名的字符串
			} else {
				// The fourth part always holds the .apk suffix, so cutting at the first dot leaves
				// the channel, for example 51kl_a_b_xyz.apk gives xyz.
				newsplitstr[3] = newsplitstr[3].substring(0,
						newsplitstr[3].indexOf("."));
				map.put("dl_channel", newsplitstr[3]);
				// Signed fields are listed in alphabetical key order as key=value, joined with "|"
				// and followed by the fixed key; the server's copy must match exactly.
				map.put("sign",
						md5("dl_channel=" + newsplitstr[3]
								+ "|install_channel=yingyongbao|install_versions=0.8.1.10|uid="
								+ getUid() + "|SIGN_KEY_PLACEHOLDER"));// 需要签名的字符串
			}
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		// result 为 返回的 bytes
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result == null) {
			} else {
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					String success = jsonObject.getString("success");
					// Only an explicit "true" saves fst_score 1; any other reply allows a retry on
					// the next launch.
					if (success.equals("true")) {
						SharedPreferences.Editor sharedata = getSharedPreferences("fst_score", MODE_PRIVATE).edit();
						sharedata.putInt("fst_score", 1);
						sharedata.commit();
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
	 * Same mounted-state test as the folder helpers above.
	 */
	public static boolean hasSDCard() {
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/**
	 * Membership check for open_type "5" entries: shows the spinner, asks xmember/is-permit with
	 * the uid and signature in the query string, then opens Villager if allowed or toasts the
	 * server's info text.
	 */
	public class isClosureTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... arg0) {
			String path = Constant.URL.HOST1 + "xmember/is-permit" + "?uid="
					+ getUid() + "&sign="
					+ md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER");
			Log.i("URL", path);
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] data) {
			super.onPostExecute(data);
			// Dismissed before the result is checked, so a failed request also hides the spinner.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (data == null) {
			} else {
				String str = null;
				try {
					str = new String(data, "UTF-8");

					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
						Intent intent = new Intent();
						intent.setClass(CompanyActivity.this, Villager.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Toast.makeText(CompanyActivity.this,
								json.getString("info"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	 /**
	  * Reacts only to MESSAGE_RECEIVED_ACTION; it joins the message and, when present, the extras
	  * into a text without showing it.
	  */
	 public class MessageReceiver extends BroadcastReceiver {
		 
		    @Override
	        public void onReceive(Context context, Intent intent) {
		    	
		        if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
		        	 
		            String messge = intent.getStringExtra(KEY_MESSAGE);
		            String extras = intent.getStringExtra(KEY_EXTRAS);
		            StringBuilder showMsg = new StringBuilder();
		            showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
		            if (!Push_Util.isEmpty(extras)) {
		                showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
		            }
		        }
		    }
		}
		/**
		 * Returns null until init has run.
		 */
		@SuppressWarnings("static-access")
		public static Button getSelf_setting(){
			return  self_setting;
		}

		/**
		 * Priority 1000 puts this receiver first for ordered broadcasts; onDestroy unregisters it.
		 */
		public void registerMessageReceiver() {
		    mMessageReceiver = new MessageReceiver();
		    IntentFilter filter = new IntentFilter();
		    filter.setPriority(1000);
		    filter.addAction(MESSAGE_RECEIVED_ACTION);
		    registerReceiver(mMessageReceiver, filter);
		}
		/*自动签到*/
		public class ScoreNoteTask extends AsyncTask<Void, Void, byte[]> {
			/**
			 * Signs in on integral/signin, then always starts ScoreTypeTask so the points shown
			 * are current whatever the reply was.
			 */
			@Override
			protected byte[] doInBackground(Void... params) {
				String path = Constant.URL.HOST1 + "integral/signin";
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", getUid());
				map.put("sign", md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
				byte[] data = null;
				try {
					data = Tools.sendHttpGet(path, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(byte[] data) {
				super.onPostExecute(data);
				if (data == null) {
				} else {
					try {
						String str = new String(data, "utf-8");
						JSONObject json = new JSONObject(str);
						if (json.getString("success").equals("true")) {
							new ScoreTypeTask().execute();
						} else  {
							new ScoreTypeTask().execute();
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/*更新积分*/
		public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {
			/**
			 * Fetches points from integral/my and on success shows the total and the signed-in
			 * label.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				String path = Constant.URL.HOST1 + "integral/my";
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", getUid());
				map.put("sign", md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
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
				if (result == null) {
				} else {
					try {
						String str = new String(result, "UTF-8");
						JSONObject json = new JSONObject(str);
						String success = json.getString("success");
						// data is read before success is checked, so a reply without data throws
						// and is caught, leaving the header unchanged.
						JSONObject jsonObject = json.getJSONObject("data");
						if (success.equals("true")) {
							jifen.setText(String.valueOf(jsonObject.getString("integral")));
							signInText.setText("今日已签到");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/*更新城市的区域信息*/
		public class City_Area_Task extends AsyncTask<Void, Void, byte[]> {
			/**
			 * Downloads the area list for citydetailname and caches it in city_areas as id_i and
			 * name_i pairs plus a size.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				String path = Constant.URL.HOST1 + "config/get-area";
				byte[] result = null;
				Map<String, String> map = new HashMap<String, String>();
				// citydetailname is read when the background thread runs, so a newer fix or a city
				// pick in between changes the aid that is sent.
				map.put("aid", citydetailname);
				map.put("sign",
						md5("aid=" + citydetailname
								+ "|SIGN_KEY_PLACEHOLDER"));
				try {
					result = Tools.sendHttpGet(path, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			// result 为 返回的 bytes
			@Override
			protected void onPostExecute(byte[] result) {
				super.onPostExecute(result);
				if (result == null) {
				} else {
					try {
						String str = new String(result, "UTF-8");
						JSONObject jsonObject = new JSONObject(str);
						String success = jsonObject.getString("success");
						if (success.equals("true")) {
							// Old size is read first so every previous entry can be removed, for
							// example 5 cached and 3 new: keys 0 to 4 are removed, 0 to 2 written,
							// size 3, all in one commit.
							int areaCount = getSharedPreferences("city_areas", MODE_PRIVATE)
									.getInt("city_areas_size", 0);
							JSONArray array = jsonObject.getJSONArray("data");
							SharedPreferences.Editor sharedata = getSharedPreferences("city_areas", MODE_PRIVATE).edit();
							/*清除之前缓存*/
							for(int i = 0;i < areaCount;i++){
								sharedata.remove("id_"+i);
								sharedata.remove("name_"+i);
							}
							sharedata.putInt("city_areas_size", array.length());
							for (int i = 0; i < array.length(); i++) {
								String id = array.getJSONObject(i).getString("id");
								String name = array.getJSONObject(i).getString("name");
								sharedata.putString("id_"+i, id);
								sharedata.putString("name_"+i, name);
							}
							sharedata.commit();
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
		 * Uploads the last fix as mapx and mapy for the user; the reply is ignored.
		 */
		public class CHANGE_USER_MAP extends AsyncTask<Void, Void, byte[]> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				String path = Constant.URL.HOST1 + "user/change-user-map";
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", getUid());
				map.put("mapx", "" + map_x);
				map.put("mapy", "" + map_y);
				// Fields are signed in alphabetical order: mapx, mapy, uid, then the fixed key.
				map.put("sign",
						md5("mapx=" + map_x + "|mapy=" + map_y + "|uid="
								+ getUid() + "|SIGN_KEY_PLACEHOLDER"));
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
			}
		}

}
