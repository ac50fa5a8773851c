/*
 * Lists the user's job applications page by page. onCreate opens the local city database, injects
 * the views, builds the list and adapter, and starts the first ApplyListTask. After that, each
 * load-more callback from the list starts another task after a 1 s delay. Each task sends a signed
 * GET for page hasMore and appends one ApplyItemData per returned row to applyItemList, looking
 * city ids up in the database. It also stores the urge interval in hours under "user_round" and
 * sets hasMore to the next page, or to 0 when no rows remain. A timer dismisses the first-load
 * dialog after 8 s.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galteza.kl.adapter.ApplyRecordsAdapter;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.jpush.MyReceiver;
import com.galteza.kl.tools.ApplyItemData;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ApplyRecordActivity extends BaseActivity {
	/**
	 * 申请记录
	 */

	@ViewInject(R.id.apply_records)
	private CustomListView applyRecordsList;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Assigned the current instance in onCreate.
	 */
	public static ApplyRecordActivity applyRecordActivity;
	private ApplyRecordsAdapter applyRecordsAdapter;
	/**
	 * 没有申请记录的背景
	 */
	@ViewInject(R.id.tv_no_apply)
	private TextView tvNoApply;
	private ProgressDialog dialog;
	/**
	 * The page number to request next, shared by all tasks. It is 1 for a first load and 0 when no
	 * further page is expected.
	 */
	private int hasMore;
	public ArrayList<ApplyItemData> applyItemList;
	private JSONArray jobList;
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_record);
		SharedPreferences sharedPreferences = getSharedPreferences("user_round", MODE_PRIVATE);
		// The value saved by the previous list load, so the title shows the hours from the last
		// fetch, or 24 before any fetch has happened.
		String round = sharedPreferences.getString("round", "24");
		// The manager is opened and closed first, and then cityes.db under DB_PATH is opened
		// directly. This handle serves getCityNames2 and is closed in onDestroy.
		DBCityManager dbManager = new DBCityManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
		applyRecordActivity = this;
		ViewUtils.inject(this);
		initView();
		initEvents();
		tv_title.setText("职位申请如超过"+round+"小时(休息日除外)还未回复，您可以点击催促按钮，系统会自动催促对方HR尽快查看面试申请并回复您。") ;
		new MyReceiver();
		// When MyReceiver invokes this callback, the screen finishes.
		MyReceiver.setApplyRecordActivityBack(new MyReceiver.ApplyRecordActivityBack() {

			@Override
			public void callback() {
				finish();
			}
		});

	}

	/**
	 * 初始化view
	 */
	public void initView() {
		initTitleBar(this, R.string.title_apply, R.string.button_null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
		// 设置标题栏 左右字符
		applyItemList = new ArrayList<ApplyItemData>();
	}

	/**
	 * 初始化控件监听事件
	 */
	public void initEvents() {
		// The task starts before the adapter exists. This works because onPostExecute is posted to
		// the main thread and so runs after onCreate has set the adapter.
		new ApplyListTask(true).execute();
		applyRecordsAdapter = new ApplyRecordsAdapter(this, applyItemList, getUid());
		applyRecordsList.setAdapter(applyRecordsAdapter);// 适配器数据
		applyRecordsList.setonLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// The next page is requested 1000 ms after the list asks for more.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						new ApplyListTask(false).execute();
					}
				}, 1000);
			}
		});
	}

	/**
	 * 分页请求申请记录列表的数据
	 */
	private class ApplyListTask extends AsyncTask<Void, Void, byte[]> {
		private boolean isFirst;

		/**
		 * A first load resets hasMore to 1, so it always requests page 1.
		 */
		public ApplyListTask(boolean isFirst) {
			this.isFirst = isFirst;
			if (isFirst) {
				hasMore = 1;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load shows a dialog and arms the 8 s timeout; later pages rely on the
			// list footer instead.
			if (isFirst) {
				dialog = new ProgressDialog(ApplyRecordActivity.this);
				dialog.setMessage("正在加载申请记录...");
				dialog.show();
				timeoutTest();
			}
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			String uid = getUid();
			// The signed text is, for example, "page=2|uid=U|" followed by the fixed part. Its
			// page and uid match the map entries.
			String sign = md5("page=" + hasMore + "|uid=" + getUid() + "|" + "SIGN_SECRET_PLACEHOLDER");
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("page", hasMore + "");
			map.put("sign", sign);
			byte[] bytes = null;
			try {
				bytes = Tools.sendHttpGet(Constant.URL.URL_APPLYLIST, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			JSONObject jsonObject;
			try {
				// A null result throws here and lands in the catch, so the dialog stays until the
				// timeout or the back key; the catch shows the rows read so far and ends the load.
				String applyStr = new String(result, "UTF-8");
				jsonObject = new JSONObject(applyStr);
				JSONObject data = jsonObject.getJSONObject("data");
				jobList = data.getJSONArray("data");
				// 判断有无更多数据可加载
				if (applyItemList != null) {
					// This runs before the page's rows are appended and assumes 12 rows per page.
					// With total 30: size 0 gives 0+12<30, so hasMore is 0/12+2=2. Size 12 gives
					// 24<30, so hasMore is 3. Size 24 gives 36<30 false, so hasMore is 0.
					if (applyItemList.size() + 12 < data.getInt("total")) {
						hasMore = applyItemList.size() / 12 + 2;
					} else {
						hasMore = 0;
					}
				} else {
					hasMore = 0;
				}
				// Any empty page shows the no-records text, and nothing shown here hides it again.
				if (jobList.length() == 0) {
					tvNoApply.setVisibility(View.VISIBLE);
				}
				if (hasMore == 0) {
					
					applyRecordsList.hideFootView();
				} else {
					applyRecordsList.showFootView();
				}
				int len = jobList.length();
				for (int i = 0; i < len; i++) {
					JSONObject applyItem = jobList.getJSONObject(i);
					String jobId = applyItem.getString("job_id");
					String applyRecordId = applyItem.getString("apply_id");
					String jobName = applyItem.getString("job_name");
					String companyName = applyItem.getString("company_name");
					String c_telephone = applyItem.getString("c_telephone");
					String c_phone = applyItem.getString("c_phone");
					String telephone_show = applyItem.getString("telephone_show");
					String phone_show = applyItem.getString("phone_show");
					int status = applyItem.getInt("status");
					getStandardDate_mill(applyItem.getString("apply_time"));
					Log.i("TAG", getStandardDate_mill(applyItem.getString("apply_time")) + "============"
							+ Long.parseLong(applyItem.getString("urged_time")));
					// urged_time is in seconds and is truncated to whole hours: 86400 gives 24 and
					// 90000 gives 25. Each row overwrites "round", so the last row's value is what
					// the next onCreate shows.
					Long round=Long.parseLong(applyItem.getString("urged_time"))/60/60;
					SharedPreferences sharedPreferences = getSharedPreferences("user_round", MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("round", round+"");
					edit.commit();

					boolean isUrge;
					// Urging is allowed once the seconds since apply_time exceed urged_time. For
					// example, an application made 100000 s ago with urged_time 86400 gives true.
					if (getStandardDate_mill(applyItem.getString("apply_time")) > Long.parseLong(applyItem
							.getString("urged_time"))) {
						isUrge = true;
					} else {
						isUrge = false;
					}
					// 是否优秀
					int excellent = applyItem.getInt("is_good");
					// 面试星
					int star = 0;
					// 薪水
					String applySalary = applyItem.getString("salary_cn");
					String areaName = "";
					// A city of "0" or empty uses CompanyActivity.loc. Any other value must parse
					// as an int, or the exception ends this page at that row; one with no matching
					// row leaves the area empty.
					if (applyItem.getString("current_city") != null
							&& !applyItem.getString("current_city").contains("null")) {
						if (applyItem.getString("current_city").equals("0")
								|| applyItem.getString("current_city").equals("")) {
							if (CompanyActivity.loc != null && !(CompanyActivity.loc).equals("null")) {
								areaName = CompanyActivity.loc;
							}
						} else {
							ArrayList<CityModel> cityModels = getCityNames2(Integer.parseInt(applyItem.getString("current_city")));
							if (!cityModels.isEmpty()) {
								areaName = cityModels.get(0).getCityName();
							}
						}
					}
					// 浏览量
					int pvTotal = 0;
					// 申请时间
					String applyTime = getStrTime(applyItem.getString("apply_time"));
					// 刷新时间
					String publishTime = getStandardDate(applyItem.getString("refreshtime"));
					boolean hasIssued = false;
					if (1 == applyItem.getInt("is_urged")) {
						hasIssued = true;
					} else {
						hasIssued = false;
					}
					// 是否可以再申请
					int applyAgain = applyItem.getInt("again_apply");
					// 职位分类
					int category = applyItem.getInt("category");
					// 面试id
					int inviteId = 0;
					// interview_id is read only for status 2, so other rows may lack that key
					// without failing.
					if (applyItem.getInt("status") == 2) {
						inviteId = applyItem.getInt("interview_id");
					}
					// 标签
					String tag_cn = applyItem.getString("tag_cn");
					applyItemList.add(new ApplyItemData(jobId, applyRecordId, jobName, companyName, status, isUrge,
							excellent, star, applySalary, areaName, pvTotal, applyTime, publishTime, hasIssued,
							applyAgain, category, inviteId, tag_cn, c_telephone, c_phone, telephone_show, phone_show));
				}
				applyRecordsAdapter.notifyDataSetChanged();
				applyRecordsList.onLoadComplete();
				// Otherwise the first-load dialog stays until the 8 s handler fires or the back
				// key is pressed.
				if (applyRecordsAdapter.areAllItemsEnabled() || applyStr.isEmpty()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// hasMore was already advanced before the loop, so the next load asks for the
				// following page even if this page stopped partway.
				applyRecordsAdapter.notifyDataSetChanged();
				applyRecordsList.onLoadComplete();
			}
		}

	}

	/**
	 * 读取数据库方法数据
	 * 
	 * @param cityId 城市id
	 */
	private ArrayList<CityModel> getCityNames2(int cityId) {
		// Returns the rows whose id equals cityId, excluding any row named '不限'. The result is
		// empty when nothing matches, and callers check for that.
		ArrayList<CityModel> cityModels = new ArrayList<CityModel>();
		database.beginTransaction();
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM " + "province_city WHERE province_city.id=" + cityId
					+ " AND name!='不限' ", null);
			// Each row is read by position into a CityModel with the name, parentid and id
			// columns.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				CityModel c = new CityModel();
				c.setCityName(cursor.getString(cursor.getColumnIndex("name")));// 取城市的名称
				c.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));// 取城市父级的id
				c.setCityNum(cursor.getString(cursor.getColumnIndex("id")));// 取城市的id
				cityModels.add(c);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return cityModels;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle opened in onCreate.
		database.close();
	}

	/**
	 * The first press of the back key dismisses the dialog, finishes the screen and returns false,
	 * while repeats and other keys go to the superclass. The dialog exists by then because the
	 * first task's onPreExecute runs inside execute() during onCreate.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 得到标准时间方法
	 * 
	 * @param timeStr 时间戳
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();

		// timeStr is a Unix time in seconds, and a non-numeric value throws NumberFormatException.
		long t = Long.parseLong(timeStr);
		// 当前时间减去时间戳，得到相差的毫秒数
		long time = System.currentTimeMillis() - 1000 * t;

		// Seconds use long division, which truncates, while minutes, hours and days divide as
		// floats and round up. For 90 s: mill is 90, minute is ceil(1.5)=2, and hour and day are
		// 1. Only minute-1>0 holds, which gives "2分钟前".
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			// Exactly 3600000 ms gives minute 60 and hour 1, so this branch prints "1小时" instead
			// of "60分钟".
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	/**
	 * 得到距今相差的秒数
	 * 
	 * @param timeStr 时间戳
	 */
	public Long getStandardDate_mill(String timeStr) {

		long t = Long.parseLong(timeStr);
		// 当前时间减去时间戳，得到相差的毫秒数
		long time = System.currentTimeMillis() - 1000 * t;

		return (long) Math.ceil(time / 1000);// 秒前
	}

	/**
	 * After 8 seconds a timer thread posts message 1, then ends. The handler runs it on the thread
	 * that created this activity.
	 */
	private void timeoutTest() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);
				timer.cancel();
			}
		}, 8 * 1000);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The toast appears only if the dialog is still showing, so a load that already
				// dismissed it produces no timeout message.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(ApplyRecordActivity.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};
}
