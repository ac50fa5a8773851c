/*
 * Splash screen logic: it shows the loading layout, starts push messaging, records the device id
 * and then calls init. init starts the Entry request and schedules a jump to the home tabs or the
 * guide one second later. Entry caches the server's user and link data in preferences, refreshes
 * advert images on external storage, and may start CityTask and SQLTask, which rebuild local
 * SQLite tables for regions and base categories. The "item" key in the "data" preferences gates
 * the work: goHome and goGuide set it to "1", and CityTask and SQLTask set it to "0" once they
 * have handled a response. CityTask and VersionTask send no request while it is "0". SQLTask
 * stores the server version that VersionTask puts in the Version field.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.downloadpic.DownloadManager;
import com.galteza.kl.tools.downloadpic.DownloadService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that runs the startup requests; its inner tasks share its preferences, its image view
 * and its download manager.
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Message codes for mHandler; each one picks which screen the splash moves to.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";// 判断是否是第一次登录的sharedpreferenses name
	/**
	 * The guide delay and the home delay are both one second, so first and later launches wait the
	 * same time before navigating.
	 */
	private static final long SPLASH_DELAY_MILLIS2 = 1000;
	private static final long SPLASH_DELAY_MILLIS = 1000;
	private ImageView welcompic;
	/**
	 * Public and static so other code can read it; Entry reads it to choose between the full
	 * first-run download and the changed-only refresh.
	 */
	public static boolean isFirstIn = false;
	private SQLiteDatabase database2 = null;
	private SQLiteDatabase database = null;
	private DownloadManager downloadManager;
	/**
	 * Set in onCreate before init runs, because Entry sends it as the "did" parameter and builds
	 * the request signature from it.
	 */
	public static String uniqueid;
	/**
	 * Filled by VersionTask from the server's "version" field, then written to the "Version"
	 * preferences by SQLTask once the base data is saved.
	 */
	String Version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loding);
		// A state of 0 only triggers the toast; startup goes on, and the requests fail into their
		// null-result paths.
		if (NetworkUtil.getNetworkState(this) == 0) {
			Toast.makeText(this, "您的网络不可用", Toast.LENGTH_LONG).show();
		}
		JPushInterface.init(getApplicationContext());
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Must be assigned before init, since the Entry task reads this static field on its
		// background thread.
		uniqueid = TelephonyMgr.getDeviceId();
		SharedPreferences sharedstart = getSharedPreferences("city_areas", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = sharedstart.edit();
		// Resets the stored region count to 0 on every launch, before any task runs.
		sharedata.putInt("city_areas_size", 0);
		sharedata.commit();

		// Obtained before init because Entry's onPostExecute queues every image download through
		// this manager.
		downloadManager = DownloadService.getDownloadManager(this);
		init();

	}

	// 初始化
	private void init() {
		// The view must be found before Entry completes, because Entry's result handler sets or
		// loads the splash image into it.
		welcompic = (ImageView) findViewById(R.id.welcompic);
		// A missing key reads as true, so a fresh install takes the guide branch.
		isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getBoolean("isFirstIn", true);
		// Both branches start the same Entry task; only the delayed message differs. Navigation
		// runs on a fixed timer and does not wait for Entry's response.
		if (!isFirstIn) {
			new Entry().execute();
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			new Entry().execute();
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS2);
		}

	}

	/**
	 * Created as a field, so it belongs to the thread that builds the activity, the main thread.
	 * The delayed messages therefore run goHome or goGuide on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 跳转到主界面
	private void goHome() {
		// Setting "item" to "1" lets CityTask and VersionTask request again; they return early
		// while it is "0".
		SharedPreferences sharedstart = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = sharedstart.edit();
		sharedata.putString("item", "1");
		sharedata.commit();
		Intent intent = new Intent(WelcomeActivity.this, TabHome.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so pressing back from the next screen
		// does not return here.
		finish();
	}

	// 跳转到引导页
	private void goGuide() {
		// Same gate reset as goHome; the two methods differ only in the activity they open.
		SharedPreferences sharedstart = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = sharedstart.edit();
		sharedata.putString("item", "1");
		sharedata.commit();
		Intent intent = new Intent(WelcomeActivity.this, GuidanceActivity.class);
		startActivity(intent);
		finish();
	}

	// 检测是否有SDCard卡
	public static boolean hasSDCard() {// 判断外部存储是否可用
		// Only MEDIA_MOUNTED counts as available, so storage mounted read-only returns false and
		// Entry then skips all image work.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the JPushInterface.onResume call below for each visible period of the
		// activity.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * 
	 * 请求城市，县，区域
	 * 
	 * 
	 */
	public class CityTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches the province and city list. It returns null without a request while the "item"
		 * gate is "0", so a region update runs at most once until goHome or goGuide resets the
		 * gate.
		 */
		@Override
		protected byte[] doInBackground(Void... params) {
			SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
			String data = share.getString("item", "1");
			if (data.equals("0")) {
				return null;
			}
			String path = Constant.URL.HOST1 + "config/get-province-and-city";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", "212");
			// The signature is built from the request parameters in alphabetical key order, each
			// as key=value followed by "|", and then the signing constant. Entry and VersionTask
			// follow the same pattern with their own parameters.
			map.put("sign", md5("uid=212|" + "YOUR_SIGN_KEY"));
			try {
				// Any network or HTTP failure is printed and turned into a null result, which
				// onPostExecute ignores.
				return Tools.sendHttpGet(path, map);// 用于GET请求
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			// The gate is read again on the main thread, because another task may have set "item"
			// to "0" while this request was in flight.
			if (result != null) {

				SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
				String data = share.getString("item", "1");
				if (!data.equals("0")) {

					try {

						// The DBCityManager open and close come before the file at
						// DBCityManager.DB_PATH/cityes.db is opened directly; every write below
						// goes through that direct handle.
						DBCityManager dbManager2 = new DBCityManager(WelcomeActivity.this);
						dbManager2.openDateBase();
						dbManager2.closeDatabase();
						database2 = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
						// All REPLACE statements share one transaction. If parsing throws part way
						// through, setTransactionSuccessful is skipped and the endTransaction in
						// the finally block rolls every row back.
						database2.beginTransaction();
						try {
							String str = new String(result, "utf-8");
							JSONObject jsonObject2 = new JSONObject(str);
							String s = jsonObject2.getString("success");
							// The data array is read before the success check, so a response
							// without it throws a JSONException and the catch below handles it.
							JSONArray regions = jsonObject2.getJSONArray("data");
							if (s.trim().equals("true")) {

								// First pass: only entries whose parentid is "0" become provinces.
								// For example {id:"1",parentid:"0"} goes into province, while
								// {id:"35",parentid:"1"} does not.
								for (int i = 0; i < regions.length(); i++) {
									JSONObject personObject = regions.getJSONObject(i);
									String id = personObject.getString("id");
									String categoryname = personObject.getString("name");
									String proid = personObject.getString("parentid");
									String pinyin = personObject.getString("pinyin");
									if (proid.equals("0")) {
										database2.execSQL("REPLACE INTO province(id,parentid,name,pinyin)" + " VALUES (?,?,?,?)",
												new Object[] { id, proid, categoryname, pinyin });
									}
								}
								// Second pass: every entry goes into province_city, top-level ones
								// included. REPLACE lets a repeated id overwrite its earlier row
								// instead of failing.
								for (int i = 0; i < regions.length(); i++) {
									JSONObject personObject = regions.getJSONObject(i);
									String id = personObject.getString("id");
									String categoryname = personObject.getString("name");
									String proid = personObject.getString("parentid");
									String pinyin = personObject.getString("pinyin");

									database2.execSQL("REPLACE INTO province_city(id,parentid,name)" + " VALUES (?,?,?)", new Object[] { id, proid, categoryname });

								}
							}
							// Also reached when success is not "true"; in that case the
							// transaction commits with no rows written.
							database2.setTransactionSuccessful();
						} finally {
							database2.endTransaction();
							database2.close();
						}
						SharedPreferences preferences = getSharedPreferences("others_level", MODE_PRIVATE);
						String level = preferences.getString("level", "0");
						// A missing or "0" "level" in "others_level" also triggers the base data
						// download after the regions are saved.
						if (level.equals("0")) {
							new SQLTask().execute();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Runs after JSON or encoding errors too, because both are caught above.
					// Either way the gate closes, so further CityTask and VersionTask requests are
					// skipped until it is reset.
					SharedPreferences sharedstart = getSharedPreferences("data", MODE_PRIVATE);
					SharedPreferences.Editor sharedata = sharedstart.edit();
					sharedata.putString("item", "0");
					sharedata.commit();

				}
			}
		}
	}

	/**
	 * 
	 * 请求版本信息
	 * 
	 * 
	 */
	public class VersionTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Same "item" gate as CityTask; with the gate closed no version request is sent.
			SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
			String data = share.getString("item", "1");
			if (data.equals("0")) {
				return null;
			}
			String path = Constant.URL.HOST1 + "config/version";
			Map<String, String> map = new HashMap<String, String>();
			map.put("channel", "yingyongbao");
			map.put("uid", "212");
			map.put("sign", md5("channel=yingyongbao|uid=212|" + "YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpGet(path, map);// 用于GET请求
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				SharedPreferences preferences = getSharedPreferences("Version", MODE_PRIVATE);
				// "0000" is the default for a version never stored. SQLTask writes the real value
				// after it saves the base data.
				String version = preferences.getString("Version", "0000");
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
						JSONObject jsonObject = json.getJSONObject("data");
						// Kept on the activity so SQLTask can store it later as the applied
						// version.
						Version = jsonObject.getString("version");
						// With no stored version, the regions are fetched at once. Otherwise the
						// job database is checked for one specific category row, and the regions
						// are fetched only if that row is missing.
						if (version.equals("0000")) {
							new CityTask().execute();
						} else {
							DBNewJobManager dbManager = new DBNewJobManager(WelcomeActivity.this);
							dbManager.openDateBase();
							dbManager.closeDatabase();
							// Opened directly by path after the manager's open and close, like the
							// other database writes here; the cursor and this handle are closed
							// right after the count.
							SQLiteDatabase database_base = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/" + "new_job.db", null);
							Cursor cursor = database_base.rawQuery("SELECT * FROM new_jobs WHERE name='超市零售'", null);
							if (cursor.getCount() == 0) {
								new CityTask().execute();
							}
							cursor.close();
							database_base.close();
						}
						// Type "1" forces a region refresh whenever the stored version differs
						// from the server's. For example, stored "3" and server "4" start
						// CityTask.
						if (jsonObject.getString("type").equals("1") && !version.equals(Version)) {
							new CityTask().execute();
						} else {
							if (jsonObject.getString("type").equals("2")) {
								boolean sameVersion = version.equals(Version);

							}
						}

					} else if (json.getString("success").equals("false")) {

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
	 * 
	 * 请求基础数据，学历，经验等
	 * 
	 * 
	 */
	public class SQLTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Fetches job categories and the other base option lists. Unlike CityTask and
			// VersionTask, this request does not check the "item" gate.
			String path = Constant.URL.HOST1 + "config/category";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", "212");
			map.put("sign", md5("uid=212|" + "YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpGet(path, map);// 用于GET请求
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String str = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(str);
					String s = jsonObject.getString("success");
					JSONObject object = jsonObject.getJSONObject("data");
					DBNewJobManager dbManagers = new DBNewJobManager(WelcomeActivity.this);
					// The category rows go to new_job.db and the option lists go to
					// other_detail.db. Each file is first opened and closed through its manager
					// and then opened directly by path.
					dbManagers.openDateBase_new();
					dbManagers.closeDatabase();
					SQLiteDatabase database_base = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/" + "new_job.db", null);
					// This transaction covers only new_job.db; other_detail.db gets its own
					// transaction further down.
					database_base.beginTransaction();
					DBOtherManager dbManager = new DBOtherManager(WelcomeActivity.this);
					dbManager.openDateBase_new();
					dbManager.closeDatabase();
					database = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/" + "other_detail.db", null);
					try {
						// The old category table is emptied inside the same transaction. If
						// parsing fails, the rollback restores the previous rows instead of
						// leaving the table empty.
						database_base.execSQL("delete from new_jobs");
						JSONArray jobCategories = object.getJSONArray("job_category");
						for (int i = 0; i < jobCategories.length(); i++) {
							JSONObject personObject = jobCategories.getJSONObject(i);
							// Parent ids come from each category's position in the array: 0–6 go
							// under '1141', 7–14 under '1142', 15–18 under '1143', and 19 under
							// '1142' again. From index 20 on no row is written for the category
							// itself, but its children are still inserted below.
							if (i < 7) {
								database_base.execSQL("REPLACE INTO new_jobs(id,parentid,name) VALUES (?,'1141',?)",
										new Object[] { personObject.getString("id"), personObject.getString("name") });
								Log.i("company_nature", "1141===" + personObject.getString("id") + "===" + personObject.getString("name"));
							} else if (i < 15) {
								database_base.execSQL("REPLACE INTO new_jobs(id,parentid,name) VALUES (?,'1142',?)",
										new Object[] { personObject.getString("id"), personObject.getString("name") });
								Log.i("company_nature", "1142===" + personObject.getString("id") + "===" + personObject.getString("name"));
							} else if (i < 19) {
								database_base.execSQL("REPLACE INTO new_jobs(id,parentid,name) VALUES (?,'1143',?)",
										new Object[] { personObject.getString("id"), personObject.getString("name") });
								Log.i("company_nature", "1143===" + personObject.getString("id") + "===" + personObject.getString("name"));
							} else if (i == 19) {
								database_base.execSQL("REPLACE INTO new_jobs(id,parentid,name) VALUES (?,'1142',?)",
										new Object[] { personObject.getString("id"), personObject.getString("name") });
								Log.i("company_nature", "1142===" + personObject.getString("id") + "===" + personObject.getString("name"));
							}
							// Every category must carry a "child" array, or a JSONException rolls
							// back the whole category rebuild. Each child row takes the category
							// id as its parentid and its "sort" as sort_id.
							JSONArray personObject_child = personObject.getJSONArray("child");
							for (int x = 0; x < personObject_child.length(); x++) {
								JSONObject personObject_children = personObject_child.getJSONObject(x);
								Log.i("company_nature", personObject.getString("id") + "===" + personObject_children.getString("id") + "===" + personObject_children.getString("name") + "==="
										+ personObject_children.getString("sort"));
								database_base.execSQL("REPLACE INTO new_jobs(id,parentid,name,sort_id) VALUES (?,?,?,?)", new Object[] { personObject_children.getString("id"),
										personObject.getString("id"), personObject_children.getString("name"), personObject_children.getString("sort") });
							}
						}
						// Commits new_job.db before any of the lists in other_detail.db is parsed,
						// so a later failure there leaves the new categories in place.
						database_base.setTransactionSuccessful();
					} finally {
						database_base.endTransaction();
						database_base.close();
					}

					// Each list below goes into the food table, with the list's label in the
					// parent column to tell the lists apart. REPLACE keyed on the row updates
					// entries that are sent again.
					database.beginTransaction();
					try {
						JSONArray diaosi_experience = object.getJSONArray("job_experience");
						// success is checked separately for each list, but each array is read
						// before its check, so a missing array throws even when success is false.
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_experience.length(); i++) {
								JSONObject personObject = diaosi_experience.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String job_experience = "job_experience";
								String sort_id = personObject.getString("sort");
								Log.i("company_nature", id + categoryname);

								// Values are bound as parameters. The query that follows is only
								// built into a log string.
								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, job_experience, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + job_experience + "','" + sort_id
										+ "')");

							}

						}

						JSONObject object1 = jsonObject.getJSONObject("data");
						JSONArray diaosi_company_nature = object1.getJSONArray("company_nature");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_company_nature.length(); i++) {
								JSONObject personObject = diaosi_company_nature.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String company_nature = "company_nature";
								Log.i("company_nature", id + categoryname);
								String sort_id = personObject.getString("sort");
								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, company_nature, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + company_nature + "','" + sort_id
										+ "')");
							}
						}

						JSONObject object2 = jsonObject.getJSONObject("data");
						JSONArray diaosi_company_scale = object2.getJSONArray("company_scale");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_company_scale.length(); i++) {
								JSONObject personObject = diaosi_company_scale.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String company_scale = "company_scale";
								Log.i("company_nature", id + categoryname);
								String sort_id = personObject.getString("sort");

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, company_scale, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + company_scale + "','" + sort_id
										+ "')");

							}
						}

						JSONObject object3 = jsonObject.getJSONObject("data");
						JSONArray diaosi_food_lodge = object3.getJSONArray("job_tags");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_food_lodge.length(); i++) {
								JSONObject personObject = diaosi_food_lodge.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String job_tags = "job_tags";
								Log.i("company_nature", id + categoryname);
								String sort_id = personObject.getString("sort");

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, job_tags, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + job_tags + "','" + sort_id + "')");

							}
						}
						JSONObject object4 = jsonObject.getJSONObject("data");
						JSONArray diaosi_education = object4.getJSONArray("job_edu");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_education.length(); i++) {
								JSONObject personObject = diaosi_education.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String job_edu = "job_edu";
								Log.i("company_nature", id + categoryname);
								String sort_id = personObject.getString("sort");
								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, job_edu, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + job_edu + "','" + sort_id + "')");

							}
						}

						JSONObject object5 = jsonObject.getJSONObject("data");
						JSONArray diaosi_job_nature = object5.getJSONArray("job_nature");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_job_nature.length(); i++) {
								JSONObject personObject = diaosi_job_nature.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String job_nature = "job_nature";
								Log.i("company_nature", id + categoryname);
								String sort_id = personObject.getString("sort");

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, job_nature, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + job_nature + "','" + sort_id + "')");

							}
						}

						JSONObject object6 = jsonObject.getJSONObject("data");
						JSONArray diaosi_salary = object6.getJSONArray("expect_money");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_salary.length(); i++) {
								JSONObject personObject = diaosi_salary.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String expect_money = "expect_money";
								Log.i("company_nature", id + categoryname);
								String sort_id = "0";
								if (personObject.getString("sort") != null) {
									sort_id = personObject.getString("sort");
								}

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, expect_money, sort_id });

								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + expect_money + "','" + sort_id
										+ "')");

							}
						}

						JSONObject object7 = jsonObject.getJSONObject("data");
						// The JSON key here is "resume_exp", but the rows are stored under the
						// parent label "job_work_time". Readers of the food table must use that
						// label.
						JSONArray diaosi_job_work_time = object7.getJSONArray("resume_exp");
						if (s.trim().equals("true")) {

							for (int i = 0; i < diaosi_job_work_time.length(); i++) {
								JSONObject personObject = diaosi_job_work_time.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject.getString("name");
								String job_work_time = "job_work_time";
								Log.i("company_nature", id + categoryname);
								String sort_id = "0";
								if (personObject.getString("sort") != null) {
									sort_id = personObject.getString("sort");
								}

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, job_work_time, sort_id });
								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + job_work_time + "','" + sort_id
										+ "')");

							}
						}
						JSONObject object10 = jsonObject.getJSONObject("data");
						JSONArray diaosi_resume_edu = object10.getJSONArray("resume_edu");
						if (s.trim().equals("true")) {

							// Same pattern as the lists above, stored under "resume_edu".
							for (int i = 0; i < diaosi_resume_edu.length(); i++) {
								JSONObject personObjectss = diaosi_resume_edu.getJSONObject(i);
								String id = personObjectss.getString("id");
								String categoryname = personObjectss.getString("name");
								String resume_edu = "resume_edu";
								Log.i("resume_edu", id + categoryname);
								String sort_id = "0";
								if (personObjectss.getString("sort") != null) {
									sort_id = personObjectss.getString("sort");
								}

								database.execSQL("REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES (?,?,?,?)", new Object[] { id, categoryname, resume_edu, sort_id });
								Log.i("添加数据", "REPLACE INTO food(foodid,foodname,parent,sort_id)" + " VALUES ('" + id + "','" + categoryname + "','" + resume_edu + "','" + sort_id
										+ "')");

							}
						}
						// The success mark, the stored version and the black_hole flag are set
						// only when every list parsed. Any JSONException skips them and rolls back
						// other_detail.db.
						database.setTransactionSuccessful();
						SharedPreferences preferences = getSharedPreferences("Version", MODE_PRIVATE);
						SharedPreferences.Editor sharedata = preferences.edit();
						// Stores the value VersionTask left in the field, so the "Version"
						// preference only changes after VersionTask has set it.
						sharedata.putString("Version", Version + "");
						sharedata.commit();
						SharedPreferences share = getSharedPreferences("black_hole", MODE_PRIVATE);
						SharedPreferences.Editor black_hole = share.edit();
						black_hole.putInt("black_hole", 1);
						black_hole.commit();
					} finally {
						database.endTransaction();
						database.close();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// As in CityTask, the gate is closed after JSON and encoding errors too, and the
				// next region or version request is skipped.
				SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor shareda = share.edit();
				shareda.putString("item", "0");
				shareda.commit();
			}
		}
	}

	/**
	 * 
	 * 请求首页其他数据
	 * 
	 * 
	 */
	public class Entry extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Builds the per-device entry request. If the package lookup fails, versionName stays
			// empty and is still sent and signed.
			PackageManager pm = getPackageManager();
			// 得到pinfo
			PackageInfo pi = null;
			String versionName = "";
			int versioncode = 0;
			try {
				pi = pm.getPackageInfo(getPackageName(), 0);
				versionName = pi.versionName;
				versioncode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String path = Constant.URL.HOST1 + "auth/entry";
			Map<String, String> map = new HashMap<String, String>();
			// Relies on onCreate having set uniqueid before init started this task.
			map.put("did", uniqueid);
			map.put("version", versionName);
			map.put("utype", "1");
			// Same signature scheme: did, utype and version in alphabetical key order, each
			// followed by "|", then the signing constant.
			map.put("sign", md5("did=" + uniqueid + "|utype=1|version=" + versionName + "|" + "YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpGet(path, map);// 用于GET请求
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				SharedPreferences preferences2 = getSharedPreferences("Version", MODE_PRIVATE);
				String version = preferences2.getString("Version", "0000");
				try {
					String str = new String(result, "UTF-8");
					SharedPreferences preferences = getSharedPreferences("allData", MODE_PRIVATE);
					// The previous full response is read before the new one is saved. The refresh
					// branch below compares advert URLs against it, so this read has to come
					// first.
					String data = preferences.getString("alldata", "");
					SharedPreferences.Editor editor2 = preferences.edit();
					SharedPreferences sharedstart = getSharedPreferences("isfist", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedstart.edit();
					JSONObject json = new JSONObject(str);
					// 提示用户信息
					if (json.getString("success").equals("true")) {
						// Not written to disk until editor2.commit below. A JSONException before
						// that keeps the previous response.
						editor2.putString("alldata", str);
						JSONObject jsonObject = json.getJSONObject("data");
						BitmapUtils bitmapUtils = new BitmapUtils(WelcomeActivity.this);
						JSONObject user = jsonObject.getJSONObject("user");
						editor2.putString("uid", user.getString("uid"));
						// These user fields are required: if any is missing, a JSONException
						// aborts the handler and neither editor is committed.
						editor.putString("uid", user.getString("uid")).putString("hr_login_state", user.getString("hr_login_state"))
								.putString("uniqueid", user.getString("uniqueid")).putString("mobile", user.getString("mobile")).putString("icon", user.getString("icon"));
						editor.putString("client_tags", user.getString("client_tags"));
						// The server's app_login_status is stored under the key "mode".
						editor.putString("mode", user.getString("app_login_status"));
						editor.putString("is_hr", user.getString("is_hr"));
						editor.putString("send_job", jsonObject.getJSONObject("hr_url").getString("send_job"));
						editor.putString("today_recommend", jsonObject.getJSONObject("hr_url").getString("today_recommend"));
						editor.putString("share", jsonObject.getJSONObject("hr_url").getString("share"));
						editor.putString("my_job_tpl", jsonObject.getJSONObject("hr_url").getString("my_job_tpl"));
						// Each of the next optional fields has its own try with an empty catch. A
						// missing company_info, upload_picture, nickname, hr_id (saved as
						// "hr_uid") or account leaves that key unchanged and lets the rest
						// continue.
						try {
							editor.putString("company_info", jsonObject.getJSONObject("hr_url").getString("company_info"));
						} catch (Exception e) {
						}
						try {
							editor.putString("upload_picture", jsonObject.getJSONObject("hr_url").getString("upload_picture"));
						} catch (Exception e) {
						}
						editor.putString("client_alias", user.getString("client_alias"));
						try {
							editor.putString("nickname", user.getString("nickname"));
						} catch (Exception e) {
						}
						try {
							editor.putString("hr_uid", user.getString("hr_id"));
						} catch (Exception e) {
						}
						try {
							editor.putString("account", jsonObject.getJSONObject("hr_url").getString("account"));
						} catch (Exception e) {
						}

						// Both preference files are committed only after all required fields have
						// been read.
						editor.commit();
						editor2.commit();

						// 检查广告是更新

						File sdcardDir = Environment.getExternalStorageDirectory();
						// Advert files are stored in a fixed directory on external storage, named
						// by group and index, for example "/bnt0" and "/bnt1".
						String target = sdcardDir.getPath() + "/51klpic";

						// All four advert arrays are required; a missing one aborts before any
						// download or follow-up task starts.
						JSONArray bnt = jsonObject.getJSONObject("ad").getJSONArray("bnt");
						JSONArray mid = jsonObject.getJSONObject("ad").getJSONArray("mid");
						JSONArray fmid = jsonObject.getJSONObject("ad").getJSONArray("fmid");
						JSONArray foot = jsonObject.getJSONObject("ad").getJSONArray("foot");

						// 检测是否有SDCard卡
						if (hasSDCard()) {
							// First run: regions are fetched, and every advert slot's file is
							// deleted and queued again no matter what the previous response held.
							if (isFirstIn) {
								new CityTask().execute();
								for (int i = 0; i < bnt.length(); i++) {
									File file = new File(target + "/bnt" + i);
									file.delete();// 删除图片
									// Each slot's file path is used as a key in the "allData"
									// preferences and set to "true" whenever that slot is queued
									// for download.
									editor2.putString(target + "/bnt" + i, "true").commit();
									try {
										downloadManager.addNewDownload(bnt.getJSONObject(i).getString("pic"), "力卓文件", target + "/bnt" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 底部
								for (int i = 0; i < foot.length(); i++) {
									File file = new File(target + "/foot" + i);
									file.delete();// 删除图片
									editor2.putString(target + "/foot" + i, "true").commit();
									try {
										downloadManager.addNewDownload(foot.getJSONObject(i).getString("pic"), "力卓文件", target + "/foot" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}

								}
								// 热门推荐
								for (int i = 0; i < mid.length(); i++) {
									File file = new File(target + "/mid" + i);

									file.delete();// 删除图片
									editor2.putString(target + "/mid" + i, "true").commit();
									try {
										downloadManager.addNewDownload(mid.getJSONObject(i).getString("pic"), "力卓文件", target + "/mid" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}

								}
								// 附近职位
								for (int i = 0; i < fmid.length(); i++) {
									File file = new File(target + "/fmid" + i);

									file.delete();// 删除图片
									editor2.putString(target + "/fmid" + i, "true").commit();
									try {
										downloadManager.addNewDownload(fmid.getJSONObject(i).getString("pic"), "力卓文件", target + "/fmid" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 开屏广告

								try {
									// The launch image always goes to the same file name. Its URL
									// is stored in the "isfist" preferences so later launches can
									// tell whether it changed.
									String loading_img_url = jsonObject.getJSONObject("launch").getString("loading_img");
									downloadManager.addNewDownload(loading_img_url, "力卓文件", target + "/loading_img_url", true, false, null);
									editor.putString("loading_img_url", loading_img_url).commit();
									// The bundled splash drawable is shown instead of the launch
									// image file that has just been queued.
									welcompic.setImageResource(R.drawable.splash_51kl2);
								} catch (DbException e) {
									LogUtils.e(e.getMessage(), e);
								}

							} else {
								// Later runs compare with the stored response. If nothing was
								// stored, data is empty, parsing throws, and everything from here
								// to the push alias is skipped.
								JSONObject jsondata = new JSONObject(data);

								JSONObject ad = jsondata.getJSONObject("data").getJSONObject("ad");

								// 判断基础数据显否过期
								if (jsonObject.getJSONObject("update").getString("job_config").equals("true")
										|| jsonObject.getJSONObject("update").getString("job_cate").equals("true")) {

									new SQLTask().execute();
								}
								// 判断城市是否更新
								if (jsonObject.getJSONObject("update").getString("area_config").equals("true")) {
									new CityTask().execute();
								}

								// 更新广告
								for (int i = 0; i < bnt.length(); i++) {
									// For example, a stored list of 2 banners and a new list of 3:
									// slots 0 and 1 are compared by URL, and slot 2 always
									// downloads. An unchanged slot whose file exists hits continue
									// and is not downloaded again.
									File file = new File(target + "/bnt" + i);
									// Slots are matched by index against the stored response. A
									// slot beyond the stored list counts as changed.
									boolean unchanged = i < ad.getJSONArray("bnt").length() && bnt.getJSONObject(i).getString("pic").equals(ad.getJSONArray("bnt").getJSONObject(i).getString("pic"));
									// A slot is downloaded again even when its URL has not changed
									// if its file is missing.
									if (!unchanged || !file.exists()) {// 是否更新
										file.delete();// 删除图片
										editor2.putString(target + "/bnt" + i, "true").commit();
									} else {
										continue;
									}
									try {
										downloadManager.addNewDownload(bnt.getJSONObject(i).getString("pic"), "力卓文件", target + "/bnt" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 热门推荐
								for (int i = 0; i < mid.length(); i++) {
									File file = new File(target + "/mid" + i);
									// The same index-based comparison for the recommended slots; a
									// slot beyond the stored list always downloads.
									boolean unchanged = i < ad.getJSONArray("mid").length() && mid.getJSONObject(i).getString("pic").equals(ad.getJSONArray("mid").getJSONObject(i).getString("pic"));
									if (!unchanged || !file.exists()) {// 是否更新
										file.delete();// 删除图片
										editor2.putString(target + "/mid" + i, "true").commit();
									} else {
										continue;
									}
									try {
										downloadManager.addNewDownload(mid.getJSONObject(i).getString("pic"), "力卓文件", target + "/mid" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 附近职位
								for (int i = 0; i < fmid.length(); i++) {
									File file = new File(target + "/fmid" + i);
									// The same rule for the nearby-position slots.
									boolean unchanged = i < ad.getJSONArray("fmid").length() && fmid.getJSONObject(i).getString("pic").equals(ad.getJSONArray("fmid").getJSONObject(i).getString("pic"));
									if (!unchanged || !file.exists()) {// 是否更新
										file.delete();// 删除图片
										editor2.putString(target + "/fmid" + i, "true").commit();
									} else {
										continue;
									}
									try {
										downloadManager.addNewDownload(fmid.getJSONObject(i).getString("pic"), "力卓文件", target + "/fmid" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 底部
								for (int i = 0; i < foot.length(); i++) {
									File file = new File(target + "/foot" + i);
									// The same rule for the footer slots.
									boolean unchanged = i < ad.getJSONArray("foot").length() && foot.getJSONObject(i).getString("pic").equals(ad.getJSONArray("foot").getJSONObject(i).getString("pic"));
									if (!unchanged || !file.exists()) {// 是否更新
										file.delete();// 删除图片
										editor2.putString(target + "/foot" + i, "true").commit();
									} else {
										continue;
									}
									try {
										downloadManager.addNewDownload(foot.getJSONObject(i).getString("pic"), "力卓文件", target + "/foot" + i, true, false, null);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
								}
								// 加载图片
								String loading = target + "/loading_img_url";
								// The launch image is compared with the URL stored in the "isfist"
								// preferences, not with the stored response.
								File file = new File(loading);
								try {
									// If the URL matches and the file exists, bitmapUtils shows
									// the local file. Otherwise the file is replaced, the new URL
									// is saved, and the bundled drawable is shown. Any exception
									// in this block is swallowed.
									boolean unchanged = sharedstart.getString("loading_img_url", "")
											.equals(jsonObject.getJSONObject("launch").getString("loading_img"));
									if (!unchanged || !file.exists()) {// 是否更新
										file.delete();// 删除图片
										try {
											downloadManager.addNewDownload(jsonObject.getJSONObject("launch").getString("loading_img"), "力卓文件",
													target + "/loading_img_url", true, false, null);
										} catch (DbException e) {
											LogUtils.e(e.getMessage(), e);
										}
										editor.putString("loading_img_url", jsonObject.getJSONObject("launch").getString("loading_img")).commit();
										welcompic.setImageResource(R.drawable.splash_51kl2);
									} else {
										bitmapUtils.display(welcompic, loading);
									}
								} catch (Exception e) {
								}
							}
						}
						// Runs only on a successful response, and only if nothing above threw. It
						// hands the server's alias and tags to setJupushAlias.
						setJupushAlias(WelcomeActivity.this, user.getString("client_alias"), user.getString("client_tags"));
					} else if (json.getString("success").equals("false")) {
						// A false success shows the server's "info" text and leaves every
						// preference and file unchanged.
						Toast.makeText(WelcomeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
