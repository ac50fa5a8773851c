/*
 * Shows a paged list of job postings fetched from a server, with a row of filter controls for
 * area, nearby or whole-city search, job type, salary, distance, and an "other" popup for tags,
 * experience, education and sex. Filter choices are kept in static fields of CityList, JobType,
 * JobType_subclass, Salary and New_Choice, and also in the static urlPath query string. Each
 * filter handler rebuilds urlPath, resets paging, clears the row and address lists, then starts
 * RecommentJobsTask. The task adds the page, uid, hex keyword and an MD5 signature, calls
 * SendService.getRecommentJobs, and appends the returned page to the list shown by JsonAdapter.
 * Option lists come from local SQLite files that are opened in onCreate and closed in onDestroy.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.info.Top_SearchTow;
import com.galteza.kl.activity.mydate.JobTypeDialog;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.adapter.JobTypeDetailAdapter;
import com.galteza.kl.adapter.JobTypeDetailAdapter2;
import com.galteza.kl.adapter.JsonAdapter;
import com.galteza.kl.adapter.MoneyAdapter;
import com.galteza.kl.adapter.SalaryChooseAdapter;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.adapter.TestAdapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommentJobs extends BaseActivity {
	
	LinearLayout btn_city,btn_nearby;
	
	/**
	 * Set to the activity in onCreate and not cleared anywhere in this class, so it refers to the
	 * most recently created screen.
	 */
	public static RecommentJobs instance = null;
	/* 弹出下拉框按钮 */
	public static Button popUpDone;
	/**
	 * Filled from the display metrics in onCreate; initPopuWindow uses screen_w as the width of
	 * every filter popup.
	 */
	public static int screen_w = 0, screen_h = 0;

	LinearLayout cheng_type2;
	private JSONArray array;
	ListView job_type_list,job_experience_list,job_edu_list,job_sex_list;
	String[] salary_ids,EducationData,ExperienceData,tagNames,tagIds;
	private TextView city, salary, jobtype, food;
	TextView linear_city_one,linear_city_one2,linear_city_one4,linear_city_one3,linear_city_one22,linear_city_one32,linear_city_one42,linear_city_one12;
	private Button back, screen_btn,job_area,job_place,job_more,job_money,job_detail;
	private EditText top_title,top_title2;
	TextView top_title3;
	LinearLayout bottom,search_type_two;
	private View view;
	private Intent intent = new Intent();
	private ProgressDialog dialog;
	/**
	 * onCreate overwrites the four name defaults with intent extras, so each becomes null when its
	 * extra is absent. The id fields keep "0".
	 */
	private String strResult, uniqueid, city_id = "0", jobtype_id = "0", salary_id = "0", food_id = "0",
			city_name = "区域", jobtype_name = "职位", food_name = "其它", salary_name = "薪资";
	/**
	 * Rows behind JsonAdapter. Each page's jobs are appended here, and a new search clears it
	 * before the first page arrives, so list positions match adapter positions.
	 */
	List<RecommentJob> list = new ArrayList<RecommentJob>();
	/**
	 * Per-job work and interview addresses from the responses, passed whole to JobDetail together
	 * with the tapped position.
	 */
	List<AddressClass> work_address = new ArrayList<AddressClass>();
	List<AddressClass> work_address_change = new ArrayList<AddressClass>();
	List<AddressClass> interview_address = new ArrayList<AddressClass>();
	private TextView titleText, count,cheng_type;

	/**
	 * Checked state of each welfare tag row, keyed by row position in the job_tags query and
	 * parallel to tagIds and tagNames. Being static, it outlives the activity; onCreate sets every
	 * existing key back to false.
	 */
	public static HashMap<Integer, Boolean> isSelected_types = new HashMap<Integer, Boolean>();

	private Button screen;
	JsonAdapter adapter;
	
	/**
	 * Stays 0 until the nearby or whole-city button sets it to 1. While it is 0, each task run
	 * re-reads keyword and possibly urlPath from the launching intent.
	 */
	int search = 0;
	/**
	 * Set to 1 when the tag list is opened while some tag is already checked; the done button of
	 * the "other" popup reads it and resets it to 0.
	 */
	public static int type_click = 0;
	
	private SharedPreferences shareds,shared;
	
	private String path;
	/**
	 * currpage is 1-based and each request asks for unitpage rows. total comes from each response
	 * and allpage is derived from it in onPostExecute.
	 */
	int currpage = 1, total = 0, allpage = 0, unitpage = 12;
	public static int choice_drawable;
	
	RelativeLayout search_title;

	private String num = "";

	LinearLayout linner_subscription,linner_subscription2,linner_subscription3,linner_subscription4;
	
	private LinearLayout job_sex_disappear,job_edu_disappear,job_experience_disappear,job_type_disappear; 
	
	/**
	 * Cleared in onPreExecute and set again only when a result arrives, so endEventFont cannot
	 * start a second page load while one is running. After a null result it stays false until
	 * another successful request.
	 */
	boolean flags = true;
	
	private static String keyword;// 搜索框中得关键字

	private SQLiteDatabase databasess,database,jobDetailDatabase,otherDatabase;
	/**
	 * map_y is sent as lat and map_x as lng; 0.0 means no position and is written out as
	 * "0.000000".
	 */
	Double map_x = 0.0, map_y = 0.0;
	
	String search_word = "", job_big_id,is_daizhao,is_daizhao2,job_type_id,live_city;
	/**
	 * 0 for whole-city search, 1 for nearby. Requests send it as type=search_type+1, so 1 means
	 * whole city and 2 means nearby.
	 */
	int search_type = 0;
	
	private String uid = "";

	String friend_id,friend_name;

	/**
	 * Base request with all filter parameters but no page, uid, keyword or sign; static, so it is
	 * shared with any other instance of this screen.
	 */
	private static String urlPath = null;
	/**
	 * After init it holds either the job/get base URL (when the intent extra was "1") or the
	 * marker "1". The task treats "1" as signed mode built on urlPath, and anything else as the
	 * fixed-query mode.
	 */
	private static String urlPathcom;
	private int mark_screen;
	
	int selectType;
	
	MoneyAdapter adapter_salary;
	SpecialList adapter_edu,adapter_exp,adapter_sex;
	
	CheckBox checkBox_selector_business;
	private InputMethodManager imm;
	private int job_id;
	private int other2;
	private int requestCode;
	TextView salary_type;
	TextView ss;
	String distance_type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recomment_jobs);
		
		
		// Keys are assumed to run from 0 to size-1, the same range getWelfareData writes, so every
		// stored tag choice is unchecked when this screen opens.
		if(isSelected_types.size()!=0){
			for(int i=0;i<isSelected_types.size();i++){
				isSelected_types.put(i,false);
			}
		}
		
		SharedPreferences preferences2 = getSharedPreferences("city_areas", MODE_PRIVATE);
	    int size = preferences2.getInt("city_areas_size", 0);
	    DBOtherManager dbManager = new DBOtherManager(RecommentJobs.this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		String dbFile=DBOtherManager.DB_PATH + "/"+ "other_detail.db";
		// databasess is queried only by getExpectMoneyNames for the salary choices.
		databasess = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		
	      
	    DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    screen_w = dm.widthPixels;  
	    screen_h = dm.heightPixels;  
	    
  		String dbFilea = DBCityManager.DB_PATH + "/" + "cityes.db";
  		// Queried by getCityNames for the sub-areas of the live city.
  		database = SQLiteDatabase.openOrCreateDatabase(dbFilea, null);
  		
  		
  		//***********************职位所用数据库
  		String new_jobFile = DBNewJobManager.DB_PATH + "/" + "new_job.db";
  		// Job category tree used by getJobTypeNames, getJobType_FatherName and
  		// getJobType_Fatherid.
  		jobDetailDatabase = SQLiteDatabase.openOrCreateDatabase(new_jobFile, null);
  		
  		String other_detailFile = DBOtherManager.DB_PATH + "/" + "other_detail.db";
  		// Source of the tag, experience and education lists. Like the three databases above, it is
  		// closed in onDestroy.
  		otherDatabase = SQLiteDatabase.openOrCreateDatabase(other_detailFile, null);
  		

  		SharedPreferences jobTotalType = getSharedPreferences("job_total_type",Activity.MODE_PRIVATE);
        // is_daizhao is the "IS" flag that TabHome sets and Top_SearchTow reads; "99999" selects
        // the job/daizhao endpoint in every request built below.
        job_type_id = jobTotalType.getString("job_type_id", "0");
        
        is_daizhao = jobTotalType.getString("IS", "0");
        Log.i("URL", is_daizhao+"");
  		
  		uid=getUid();
		
  		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Writes item "1" under "data"; ClickTask sends a view record only while this value is not
		// "0".
		SharedPreferences refresh = getSharedPreferences("data",Activity.MODE_PRIVATE);
		SharedPreferences.Editor sharedata2 = refresh.edit();
		sharedata2.putString("item", "1");
		sharedata2.commit();
		
		SharedPreferences preferences = getSharedPreferences("citydetailname", MODE_PRIVATE);
        // The stored city id defaults to "0". CityList.city_c starts as the live city, so the
        // first signed request and the area filter target it.
        live_city = preferences.getString("citydetailname", "0");
        CityList.city_c = live_city;
		shared = getSharedPreferences("tag", MODE_PRIVATE);
		
		
		city_name = getIntent().getStringExtra("city_name");
		jobtype_name = getIntent().getStringExtra("jobtype_name");
		food_name = getIntent().getStringExtra("food_lodge_name");
		salary_name = getIntent().getStringExtra("salary_name");
		
		// The presence of a map_y extra switches the screen to nearby mode. map_x must then also
		// be present, and both must be numeric text, because parseDouble throws on null or
		// non-numeric input.
		if(getIntent().getStringExtra("map_y")!=null){
			Log.i("ffffffffffffffffffffffffffffffffffffffffffffffff", search_type+"");
			search_type=1;
			map_y = Double.parseDouble(getIntent().getStringExtra("map_y"));
			map_x = Double.parseDouble(getIntent().getStringExtra("map_x"));
		}
		
		top_title2 = (EditText) findViewById(R.id.top_title2);
		
		// A search extra fills the keyword box and search_word. From then on the task hex-encodes
		// the box text even when the user empties it.
		if(getIntent().getStringExtra("search")!=null){
			top_title2.setText(getIntent().getStringExtra("search")+"");
			search_word = getIntent().getStringExtra("search")+"";
		}
		
		if (getIntent().getStringExtra("friend_id") != null) {
			friend_id = getIntent().getStringExtra("friend_id");
			friend_name = getIntent().getStringExtra("friend_name");
		}
		
		
		// Footer row with foot_end_list, whose text tells endEventFont whether another page may be
		// loaded.
		view = getLayoutInflater().inflate(R.layout.list_foot, null);
		foot_end_list = (TextView) view.findViewById(R.id.foot_end_list);

		instance = this;

		// A network state of 0 means no connection. The dialog's only button ends the process, and
		// none of the views or handlers below are set up in that case.
		if (NetworkUtil.getNetworkState(this) == 0) {// 先判断网络是否连接
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("网络连接失败，请在检查网络连接后重试");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					System.exit(0);
				}
			});
			builder.create().show();
		} else {
			
			// proDialog must run before the first task, whose onPreExecute shows the dialog. init
			// must run before the code below, which uses views it finds such as cheng_type2,
			// top_title3, search_title, search_type_two and job_welfare.
			proDialog();
			
			init();
			
			
			cheng_type = (TextView) findViewById(R.id.cheng_type);
			// The is_sh preference holds the display mode as 0 or 1 and sets the toggle icon. Each
			// tap flips the stored value, swaps the icon and redraws the rows.
			SharedPreferences is_sh = getSharedPreferences("is_sh", MODE_PRIVATE);
			if(is_sh.getInt("is_sh", 0)==1){
				cheng_type.setBackgroundResource(R.drawable.list_shows_icon);
			}else{
				cheng_type.setBackgroundResource(R.drawable.picture_show_icon);
			}
			
			cheng_type2.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {
					SharedPreferences is_sh = getSharedPreferences("is_sh", MODE_PRIVATE);
					if(is_sh.getInt("is_sh", 0)==1){
						is_sh.edit().putInt("is_sh", 0).commit();
						cheng_type.setBackgroundResource(R.drawable.picture_show_icon);
						adapter.notifyDataSetChanged();
					}else{
						is_sh.edit().putInt("is_sh", 1).commit();
						cheng_type.setBackgroundResource(R.drawable.list_shows_icon);
						adapter.notifyDataSetChanged();
					}
				}
			});
			
			// A top_title_type extra shows the search box in place of the plain title.
			if (getIntent().getStringExtra("top_title_type") != null) {
        		top_title3.setVisibility(View.GONE);
        		search_title.setVisibility(View.VISIBLE);
        		
        	}
			
			// A title extra is shown only when top_title_type is absent. In every other case the
			// title text is set to the default label, even when it is hidden.
			if(getIntent().getStringExtra("title") != null && getIntent().getStringExtra("top_title_type") == null){
        		top_title3.setVisibility(View.VISIBLE);
        		search_title.setVisibility(View.GONE);
        		top_title3.setText(getIntent().getStringExtra("title"));
        	}else{
        		top_title3.setText("职位类型");
        	}
			
			// A layout_dismiss of "1" hides the second filter row. With that row gone, job_place
			// is hidden and job_welfare takes its place.
			if(getIntent().getStringExtra("layout_dismiss") != null && getIntent().getStringExtra("layout_dismiss").equals("1")){
				search_type_two.setVisibility(View.GONE);
			}
			
			if(search_type_two.getVisibility()==View.GONE){
				job_place.setVisibility(View.GONE);
				job_welfare.setVisibility(View.VISIBLE);
			}
			
			// The footer is added before setAdapter because ListView on older Android releases
			// only accepts footers before an adapter is attached.
			adapter = new JsonAdapter(RecommentJobs.this, R.layout.company_items,
					list,shared);
			listView.addFooterView(view);
			listView.setAdapter(adapter);
			foot_end_list.setVisibility(View.GONE);

			listView.setOnItemClickListener(new MyListener());

			// First page load, using the intent's urlPath or urlPathcom as chosen at the end of
			// init.
			new RecommentJobsTask().execute();

		}
	}

	
	/**
	 * Fetches one page of results. The result map is read for "total", "RecommentJobs",
	 * "work_address" and "interview_address".
	 */
	public class RecommentJobsTask extends
			AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is shown only for page 1. onPostExecute uses a showing dialog as the
			// sign that the rows must be replaced rather than appended.
			if (currpage == 1) {
				dialog.show();
			}
			
			flags = false;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// Starts the 10-second timeout timer unless one is already pending.
			timeoutTest();
			
			String hexKeyword = "";
			byte[] keywordBytes;
			try {
				keywordBytes = top_title2.getText().toString().getBytes("UTF-8");
				// The keyword is sent as hex of its UTF-8 bytes. It is "" only when both
				// search_word and the box are empty. If search_word is set but the box is empty,
				// bytesToHexString returns null and hexKeyword is null.
				if(search_word.equals("") && top_title2.getText().toString().equals("")){
					hexKeyword = "";
				} else{
					hexKeyword = bytesToHexString(keywordBytes);
				}
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			
			if (search != 1) {
				if(getIntent().getStringExtra("keyword")!=null){
					keyword = getIntent().getStringExtra("keyword");
				}

				// Every filter handler sets filterChosen to 2, so the intent's urlPath is read only before
				// the first filter choice.
				if (filterChosen == 0) {
					urlPath = getIntent().getStringExtra("urlPath");
				}
			}
			String path = null,query = null;
			// Signed mode. Null static filter values are turned into empty strings so that "null"
			// never appears in the signature text.
			if(urlPathcom.trim().equals("1")){
				
				if(New_Choice.work_time==null){
					New_Choice.work_time = "";
				}
				
				if(New_Choice.food_lodge==null){
					New_Choice.food_lodge = "";
				}
				
				if(New_Choice.education==null){
					New_Choice.education = "";
				}
				
				if(New_Choice.sex==null){
					New_Choice.sex = "";
				}
				
				if(JobType.jobtype_c==null){
					JobType.jobtype_c = "";
				}
				
				if(Salary.salary_c==null){
					Salary.salary_c = "";
				}
				
				// Sends 1 for whole city and 2 for nearby.
				int search_type2 = search_type+1;
				
				// A zero position prints as "0.0"; it is rewritten as "0.000000" so the signature
				// text matches the coordinates the filter handlers put into urlPath. A real value
				// such as 31.2 is sent unchanged.
				String map_yy =  map_y+"";
				String map_xx =  map_x+"";
				if(map_yy.equals("0.0")){
					map_yy = "0.000000";
					map_xx = "0.000000";
				}
				
				// Fields are joined as key=value with "|" in alphabetical key order, and the uid
				// and a fixed trailing key field come last. The signed values come from the static
				// filter fields, while the sent values come from urlPath, so the two agree only
				// when a handler writes the same values into both.
				String sign = "area_id="+CityList.area_c+"|cate="+JobType.jobtype_c+"|cate1="+JobType_subclass.jobtype_c+
	  	  				"|city_id="+CityList.city_c+"|education="+New_Choice.education+"|exp="+New_Choice.work_time+
	  	  				"|keyword="+hexKeyword+"|lat="+map_yy+"|lng="+map_xx+"|page="+currpage+"|salary="+
	  	  				Salary.salary_c+"|sex="+New_Choice.sex+"|tag="+New_Choice.food_lodge+"|type="+search_type2
	  	  				+
	  				"|uid="+uid+"|SIGN_KEY_PLACEHOLDER";
				
				// Example: with urlPath ".../job/get?city_id=5&...", page 2, uid "u1" and an empty
				// keyword, the path ends with "&page=2&uid=u1&keyword=&sign=" followed by the
				// hash.
				path =urlPath+ "&page="+currpage+"&uid=" + uid + "&keyword=" + hexKeyword + "&sign=" + md5(sign);
				num = "2";
			}else{
				// Fixed-query mode: every filter is left blank, flag is 1, and the page size goes
				// out as offset.
				query = "city_id=&salary=&food_lodge=&jobtype=&keyword="+hexKeyword+"&company_id=&flag=1&sortfield=&sortorder=&page="
						+ currpage
						+ "&offset="
						+ unitpage
						+ "&uid="
						+ uid;
				path = urlPathcom+query;
				num = "2";
			}
			
			Log.i("path", path+"");

			try {
				path=new String(path.getBytes("UTF-8"),"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Log.i("搜索", path);
			Map<String, String> map = new HashMap<String, String>();
			Map<String, Object> map2 = null;
			try {
				// Any exception from the request leaves map2 null, and onPostExecute then shows
				// the no-results text.
				map2 = SendService.getRecommentJobs(path, map,
						num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map2;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The list is cleared only when this was a page-1 request still showing its spinner.
			// If the timeout handler already closed the dialog, this step is skipped, but the
			// filter handlers clear list before they start a search.
			if(dialog.isShowing()){
				dialog.dismiss();
				list.clear();
			}

				if (result != null) {
					flags = true;
				if (num.trim().equals("2")) {

					count.setVisibility(View.GONE);

					// allpage is the ceiling of total/unitpage: 24 results give 24/12 = 2 pages,
					// and 25 results give 25%12 = 1, so 25/12+1 = 3 pages. The footer offers more
					// only while allpage exceeds currpage.
					total = Integer.parseInt(result.get("total") + "");
					Log.i("获得的total是", total+"");
					if (total % unitpage == 0) {
						allpage = total / unitpage;
					} else {
						allpage = total / unitpage + 1;
					}
					if (allpage > currpage) {
						foot_end_list.setVisibility(View.VISIBLE);
						foot_end_list.setText("点击加载更多");
					} else {
						foot_end_list.setVisibility(View.VISIBLE);
						foot_end_list.setText("没有更多信息");
						foot_end_list.setBackgroundResource(R.drawable.main_bg2);
					}
				}

				List<RecommentJob> date = (List<RecommentJob>) result
						.get("RecommentJobs");
				// work_address_change keeps a reference to the previous list. The list returned
				// for this page then becomes work_address, and the earlier entries are appended
				// after it, so the returned list object itself grows. interview_address starts
				// afresh with a search's first page and gains each later page.
				work_address_change = work_address;
				work_address =(List<AddressClass>) result.get("work_address");
				work_address.addAll(work_address_change);
				if (currpage == 1) {
					interview_address.clear();
				}
				interview_address.addAll((List<AddressClass>) result.get("interview_address"));
				
				// Rows are appended, so page 2 follows page 1 in the same adapter.
				for (RecommentJob c : date) {
					list.add(c);
				}
				
				// The result count is shown only once CompanyActivity.self_settings is 1. The
				// first time, the hint text is shown instead and the flag is set, so later
				// searches show counts.
				if(CompanyActivity.self_settings==1){
				
				count.setText("  找到 " + total + "条职位！");
				}else{
					count.setText("  请点选上列标签中的备选项，选择您满意的工作。");
					CompanyActivity.self_settings=1;
				}
				adapter.notifyDataSetChanged();
				

			} else {
				// No result, either from an empty response or a failed request. The rows are
				// emptied and the footer is hidden, with the same one-time hint behaviour as
				// above.
				if(CompanyActivity.self_settings==1){
				count.setVisibility(View.VISIBLE);
				count.setText("  找到0条职位！");
				list.clear();
				adapter.notifyDataSetChanged();
				foot_end_list.setVisibility(View.GONE);
				}else{
					count.setText("   请点选上列标签中的备选项，选择您满意的工作。");
					CompanyActivity.self_settings=1;
					list.clear();
					adapter.notifyDataSetChanged();
				}

			}

		}

	}

	/**
	 * Receives message 1 from timeoutTest. The toast appears only if the spinner is still up when
	 * the 10 seconds pass. time_out is reset either way, so the next request can start a new
	 * timer.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
	switch(msg.what){
	case 1:
	if(dialog.isShowing()){
	dialog.dismiss();
	
	Toast.makeText(RecommentJobs.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
	
	}
	
	time_out = 0;
	break;
	}
	
	}
	};
	
    /**
     * One popup is shared by all filter buttons and replaced each time one of them opens.
     */
    private PopupWindow mPopupWindow = null;
    
    /**
     * 0 until the first filter choice. Every filter handler sets it to 2, which stops the task
     * from reloading urlPath from the intent.
     */
    int filterChosen=0;
    
    LayoutInflater inflater = null;
    
    ListView listView1 = null;
    TestAdapter testAdapter = null;
	
    /**
     * Builds the shared popup at full screen width. Its height depends on selectType: 1 gives
     * 400dp, 2 gives 330dp and 3 gives 280dp. Each caller sets selectType first; any other value
     * would leave mPopupWindow as it was.
     */
    public void initPopuWindow(View view) {
        
    	if (selectType == 1) {
    		mPopupWindow = new PopupWindow(view, screen_w, dip2px(this, 400));
		} else if (selectType == 2) {
			mPopupWindow = new PopupWindow(view, screen_w, dip2px(this, 330));
		} else if (selectType == 3) {
			mPopupWindow = new PopupWindow(view, screen_w, dip2px(this, 280));
		}
        
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Closing any popup resets the first-level job category position that showJobsPop2
				// stores on each tap.
				JobTypeDialog.list_pos = 999;
			}
		});
        
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // This empty BitmapDrawable replaces pop_bg. On older PopupWindow versions a non-null
        // background is what lets outside touches and the back key close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }
    
    /**
     * Rounds to the nearest pixel: at density 0.75, 330dp gives 247.5 + 0.5 = 248.0, which is 248
     * px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    
	private TextView job_welfare;
	/**
	 * Labels and id strings last applied in the "other" popup. They prefill the popup when it is
	 * reopened; the four id strings are also copied into the New_Choice statics when applied.
	 */
	public String job_tagname = "";
	String job_edu_name = "";
	String job_sex_name = "";
	String job_experience_name = "";
	public String food_lodge = "";
	public String education = "";
	public String work_time = "";
	public String sex = "";
	
	int type_salary = 0,type_edu = 0,type_exp = 0,type_sex = 0;
	
	
	/**
	 * Finds the views and attaches every filter handler. At the end it sets urlPathcom and urlPath
	 * from the intent, so it must run before the first RecommentJobsTask.
	 */
	@SuppressWarnings({ "unused", "static-access" })
    public void init() {
		
		
		final ImageView imgNearby = (ImageView) findViewById(R.id.img_nearby);
        final TextView tvNearby = (TextView) findViewById(R.id.tv_nearby);

        final ImageView imgAllcity = (ImageView) findViewById(R.id.img_all_city);
        final TextView tvAllcity = (TextView) findViewById(R.id.tv_all_city);
		
		
		cheng_type2 = (LinearLayout) findViewById(R.id.cheng_type2);
		
		search_type_two = (LinearLayout) findViewById(R.id.search_type_two);
		search_title = (RelativeLayout) findViewById(R.id.search_title);
		
		top_title3 = (TextView) findViewById(R.id.top_title);

		
		btn_city = (LinearLayout) findViewById(R.id.btn_city);
		btn_nearby = (LinearLayout) findViewById(R.id.btn_nearby);
		// Nearby search: resets the city to the stored live city, clears the area, reads the last
		// saved position from the "location" preferences and requests type=2 at that position.
		btn_nearby.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences preference_sd = getSharedPreferences("citydetailname",
				          Context.MODE_PRIVATE);
				  live_city = preference_sd.getString("citydetailname", "0");
				  
				CityList.city_c = live_city;
				job_place.setText("区域 ▼");
				CityList.area_c = "";
				if (v.isClickable()) {
					imgAllcity.setBackgroundResource(R.drawable.all_ctiy_gray);
					tvAllcity.setTextColor(Color.parseColor("#666666"));
					
					imgNearby.setBackgroundResource(R.drawable.nearby_red);
					tvNearby.setTextColor(Color.parseColor("#E11422"));
					
				}
				search_type = 1;
				search = 1;
				if(New_Choice.work_time==null){
					New_Choice.work_time = "";
				}
				
				if(New_Choice.food_lodge==null){
					New_Choice.food_lodge = "";
				}
				
				if(New_Choice.education==null){
					New_Choice.education = "";
				}
				
				if(New_Choice.sex==null){
					New_Choice.sex = "";
				}
				
				SharedPreferences preferences = getSharedPreferences("location",MODE_PRIVATE);
				String map_ys = preferences.getString("map_y", "0");
				String map_xs = preferences.getString("map_x", "0");
				
				byte[] keywordBytes = null;
				 try {
					keywordBytes = top_title2.getText().toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				// Stored coordinates default to "0", and parseDouble throws on non-numeric text.
				// urlPath carries these parsed doubles in the same text as the signature.
				map_y = Double.parseDouble(map_ys);
				map_x = Double.parseDouble(map_xs);
				map_ys = map_y+"";
				map_xs = map_x+"";
				if(map_ys.equals("0.0")){
					map_ys = "0.000000";
					map_xs = "0.000000";
				}
				if(!search_word.equals("") && !top_title2.getText().toString().equals("")){
					bytesToHexString(keywordBytes);
				}
				search_type = 1;
				
				 // The "99999" flag chooses job/daizhao; any other value uses job/get. Most of the
				 // handlers below repeat this choice.
				 if (is_daizhao.equals("99999")) {
			 		path = Constant.URL.HOST1 + "job/daizhao?";
			 	} else {
			 		path = Constant.URL.HOST1 + "job/get?";
			 	}
				 
				 urlPath = path +  "city_id="+ CityList.city_c + "&salary=" + Salary.salary_c
				
					+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
					+ "&cate=" + JobType.jobtype_c + "&type=2" + "&lat=" + map_ys
					+ "&lng=" + map_xs +"&area_id="+CityList.area_c+"&cate1="+JobType_subclass.jobtype_c;

				// top_title is found by the same id as top_title2, so both fields name the one
				// search box.
				if (top_title.getText() != null) {
					keyword = top_title.getText().toString();
				}
				// Restarts from page 1. filterChosen = 2 keeps the intent's urlPath from being reused,
				// currpage 1 makes the task show the dialog and replace rows, and clearing both
				// lists drops positions and addresses of the old search. Every filter handler
				// below repeats this sequence.
				filterChosen = 2;
				currpage = 1;
				list.clear();
				work_address.clear();
				new RecommentJobsTask().execute();

			}
		});
		
		// Whole-city search: zeroes the position, sets CityList.city_c back to the live city,
		// keeps the current area and requests type=1.
		btn_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (arg0.isClickable()) {
					imgAllcity.setBackgroundResource(R.drawable.all_ctiy_red);
					tvAllcity.setTextColor(Color.parseColor("#E11422"));
					
					imgNearby.setBackgroundResource(R.drawable.nearby_gray);
					tvNearby.setTextColor(Color.parseColor("#666666"));
				}
				map_y = 0.0;
				map_x = 0.0;
				search_type = 0;
				search = 1;
				if(New_Choice.work_time==null){
					New_Choice.work_time = "";
				}
				
				if(New_Choice.food_lodge==null){
					New_Choice.food_lodge = "";
				}
				
				if(New_Choice.education==null){
					New_Choice.education = "";
				}
				
				if(New_Choice.sex==null){
					New_Choice.sex = "";
				}
				
				
				byte[] keywordBytes = null;
				 try {
					keywordBytes = top_title2.getText().toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				 
				if(!search_word.equals("") && !top_title2.getText().toString().equals("")){
					bytesToHexString(keywordBytes);
				}
				search_type = 0;
				CityList.city_c = live_city;
				
				if (is_daizhao.equals("99999")) {
					path = Constant.URL.HOST1 + "job/daizhao?";
				} else {
			 		path = Constant.URL.HOST1 + "job/get?";
			 	}
				
				
				urlPath = path + "city_id=" + live_city + "&salary=" + Salary.salary_c
						 + "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
						+ "&cate=" + JobType.jobtype_c + "&type=1"+ "&lat=0.000000"
						+ "&lng=0.000000" +"&area_id="+CityList.area_c+"&cate1="+JobType_subclass.jobtype_c;

				if (top_title.getText() != null) {
					keyword = top_title.getText().toString();
				}
				filterChosen = 2;
				currpage = 1;
				list.clear();
				work_address.clear();
				new RecommentJobsTask().execute();

			}
		});
		
		
		
		// Used when the second filter row is hidden. It opens the "other" popup directly on the
		// tag list and anchors it under job_more.
		job_welfare = (Button) findViewById(R.id.job_welfare);
		job_welfare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectType = 3;
				showOtherPop();				
				
			}
			
			private void showOtherPop() {
				
				// Builds the popup views and the four option lists. getWelfareData,
				// getEducationData and getExperienceData also refill tagIds, EducationData and
				// ExperienceData, which the item handlers below index by position.
				View view = LayoutInflater.from(RecommentJobs.this).inflate(R.layout.new_choice, null);
				initPopuWindow(view);
				popUpDone = (Button) view.findViewById(R.id.getin);
				popUpDone.setText("确定");
				
				linear_city_one = (TextView) view.findViewById(R.id.linear_city_one);
				linear_city_one2 = (TextView) view.findViewById(R.id.linear_city_one2);
				linear_city_one3 = (TextView) view.findViewById(R.id.linear_city_one3);
				linear_city_one4 = (TextView) view.findViewById(R.id.linear_city_one4);
				
				linear_city_one22 = (TextView) view.findViewById(R.id.linear_city_one22);
				linear_city_one12 = (TextView) view.findViewById(R.id.linear_city_one12);
				linear_city_one32 = (TextView) view.findViewById(R.id.linear_city_one32);
				linear_city_one42 = (TextView) view.findViewById(R.id.linear_city_one42);
				
				
				job_sex_disappear = (LinearLayout) view.findViewById(R.id.job_sex_disappear);
				job_edu_disappear = (LinearLayout) view.findViewById(R.id.job_edu_disappear);
				job_experience_disappear = (LinearLayout) view.findViewById(R.id.job_experience_disappear);
				job_type_disappear = (LinearLayout) view.findViewById(R.id.job_type_disappear);
				
				
				linner_subscription = (LinearLayout) view.findViewById(R.id.linner_subscription);
				linner_subscription2 = (LinearLayout) view.findViewById(R.id.linner_subscription2);
				linner_subscription3 = (LinearLayout) view.findViewById(R.id.linner_subscription3);
				linner_subscription4 = (LinearLayout) view.findViewById(R.id.linner_subscription4);
				
				adapter_sex = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getSexData());
				adapter_salary = new MoneyAdapter(RecommentJobs.this,R.layout.choose_list_salary,R.id.salary_type,getWelfareData());
				adapter_edu = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getEducationData());
				adapter_exp = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getExperienceData());
				
				job_sex_list = (ListView) view.findViewById(R.id.job_sex_list);
				job_edu_list = (ListView) view.findViewById(R.id.job_edu_list);
				job_type_list = (ListView) view.findViewById(R.id.job_type_list);
				job_experience_list = (ListView) view.findViewById(R.id.job_experience_list);
				
				job_sex_list.setAdapter(adapter_sex);
				job_edu_list.setAdapter(adapter_edu);
				job_type_list.setAdapter(adapter_salary);
				job_experience_list.setAdapter(adapter_exp);
				
				mPopupWindow.showAsDropDown(job_more, 20, 0);
				
				linner_subscription.setVisibility(View.GONE);
				linner_subscription2.setVisibility(View.GONE);
        		linner_subscription3.setVisibility(View.GONE);
        		linner_subscription4.setVisibility(View.GONE);
        		job_type_disappear.setVisibility(View.VISIBLE);
        		
				// The hidden id views start with the last applied sex, education and experience
				// ids, so confirming without new taps keeps those filters.
				linear_city_one42.setText(sex);
				linear_city_one32.setText(education);
				linear_city_one22.setText(work_time);
				
				if(popUpDone.getText().toString().equals("返回")){
      				popUpDone.setText("确定");
      			}else{
      				popUpDone.setText("确定");
      			}
				
				
				popUpDone.setOnClickListener(new OnClickListener() {
 					@Override
 					public void onClick(View v) {
						popUpDone.setText("确定");
						String name="";
						String other_more = "";
						int m = 0;
						// get(i) is unboxed, so every key from 0 to size-1 must exist, and
						// tagIds must have at least that many entries; getWelfareData, run when
						// the dialog is built, keeps them in step. With rows 0 and 2 checked and
						// foodids "3" and "7", other_more becomes "3|7" and name joins the two
						// labels with ",". An other_more that is exactly "其它" is replaced rather
						// than extended.
						for (int i = 0; i < isSelected_types.size(); i++) {
							if (isSelected_types.get(i)) {
								
								m++;
								if (other_more.trim().equals("其它")
										|| other_more.trim().equals("")) {
									name = tagNames[i] + "";
									other_more = tagIds[i] + "";
								} else {
									name += "," + tagNames[i];
									other_more += "|"+ tagIds[i];
								}
								
								
							}
							
						}
						job_tagname = name;
						
						linear_city_one.setText(job_tagname);
						
						// In this handler city_id comes from the stored live city rather than
						// CityList.city_c, so a chosen area's city is not used here.
						SharedPreferences preference = getSharedPreferences("citydetailname",
						          Context.MODE_PRIVATE);
						String live_city = preference.getString("citydetailname", "0");
						  
						  // With no row checked, other_more still refers to the empty literal it
						  // started as, so the comparison holds and the tag filter becomes "0".
						  if(other_more=="")
							  other_more = "0";
			                Log.i("chkone.isChecked()：----------->", other_more+"");
			            // The three hidden text views hold ids, not labels: the sex position, the
			            // education foodid and the experience foodid written by the list handlers
			            // below.
			            sex = linear_city_one42.getText().toString();
						education = linear_city_one32.getText().toString();
						food_lodge = other_more;
						work_time = linear_city_one22.getText().toString();
						
						
						New_Choice.food_lodge = food_lodge;
						New_Choice.education = education;
						New_Choice.sex = sex;
						New_Choice.work_time = work_time;
						
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						
						String map_yy =  map_y+"";
						String map_xx =  map_x+"";
						if(map_yy.equals("0.0")){
							map_yy = "0.000000";
							map_xx = "0.000000";
						}
						int search_types = search_type+1;
						
						 if (is_daizhao.equals("99999")) {
					 		path = Constant.URL.HOST1 + "job/daizhao?";
					 	} else {
					 		path = Constant.URL.HOST1 + "job/get?";
					 	}
						
						String urlPaths = path + "city_id="+ live_city
								+ "&salary=" + Salary.salary_c + "&tag=" + food_lodge
								+ "&education=" + education + "&sex=" + sex
								+ "&exp=" + work_time + "&cate="
								+ JobType.jobtype_c + "&type=" + search_types + "&lat=" + map_yy
								+ "&lng=" + map_xx +"&area_id="+CityList.area_c+"&cate1="+JobType_subclass.jobtype_c;

						mPopupWindow.dismiss();
						urlPath = urlPaths;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
 						
					}
				});
				
				// The position indexes EducationData, which getEducationData filled while this
				// popup was built. The label goes to the visible summary row, the foodid to the
				// hidden id view, and the summary rows come back.
				job_edu_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						String name = getEducationData().get(id);
						
						linear_city_one3.setText(name);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one32.setText(String.valueOf(EducationData[id]));
		        		
		        		
		        		job_edu_disappear.setVisibility(View.GONE);
		        		type_edu--;
	        			
	        			
					}
				});
				
				// The sex id sent to the server is the row position itself: 0 for no limit, 1 for
				// male, 2 for female, in getSexData order.
				job_sex_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						
						String name = getSexData().get(id);
						
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one4.setText(name);
		        		linear_city_one42.setText(String.valueOf(id));
	        			
	        			job_sex_disappear.setVisibility(View.GONE);
	        			type_sex--;
	        			
	        			
					}
				});
				
				// Same pattern as education: the position indexes ExperienceData, and the foodid
				// is stored in the hidden view that the done button reads.
				job_experience_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						
						String name = getExperienceData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one2.setText(name);
		        		linear_city_one22.setText(String.valueOf(ExperienceData[id]));
	        			
	        			job_experience_disappear.setVisibility(View.GONE);
	        			type_exp--;
	        			
	        			
					}
				});
				
			}
			
			
		});
		
		job_place = (Button) findViewById(R.id.job_place);
		job_place.setBackgroundResource(R.drawable.btn_jobsearch);
		
		
		// Area popup. Its entries come from the "city_areas" preferences rather than the cities
		// database.
		job_place.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				selectType = 1;
				ArrayList<CityModel> cityNames = new ArrayList<CityModel>();
				SharedPreferences preferences2 = getSharedPreferences("city_areas", MODE_PRIVATE);
			    int size = preferences2.getInt("city_areas_size", 0);
			    CityModel cityModel2 = new CityModel();
			    SharedPreferences cityNamePrefs = getSharedPreferences("detail_city_name", MODE_PRIVATE);
				if (cityNamePrefs.getString("city_name","").equals("")) {
					cityModel2.setCityName("全部");
				} else {
					cityModel2.setCityName(cityNamePrefs.getString("city_name",""));
				}
				cityModel2.setCItyProNum("0");
				cityModel2.setCityNum(live_city);
				cityNames.add(cityModel2);
			    // Entry 0 is the whole city: live_city with "全部" or the stored city name. Then
			    // name_i and id_i are read for i from 0 to size-1.
			    for (int i = 0; i < size; i++) {
			    		CityModel cityModel = new CityModel();
			    		cityModel.setCityName(preferences2.getString("name_" + i, ""));
						cityModel.setCItyProNum(preferences2.getString("id_" + i, ""));
						cityModel.setCityNum(preferences2.getString("id_" + i, ""));
						cityNames.add(cityModel);
					}
			    // Any open popup is closed and dropped before the new one replaces it.
			    if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			    showDistrictPop(cityNames);
			}
			
			private void showDistrictPop(final ArrayList<CityModel> names) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_area_choose_view_test, null);
				initPopuWindow(view);
             	listView1 = (ListView) view.findViewById(R.id.listView1);
				listView1.setAdapter(new TestAdapter(RecommentJobs.this,names));
				mPopupWindow.showAsDropDown(job_place, 20, 0);
				listView1.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						
						names.get(position).getCityNum();
						
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						
						
						// Entry 0 carries the live city id, so city_c always becomes the live city
						// and area_c the chosen area. Choosing entry 0 clears area_c, which
						// searches the whole city.
						CityList.city_n = names.get(position).getCityName();
						CityList.city_c = names.get(0).getCityNum();
						CityList.area_c = names.get(position).getCityNum();
						
						if(position==0){
				  				CityList.area_c = "";
				  			}
						
						mPopupWindow.dismiss();
						// search_type becomes whole city, but map_x and map_y are kept; lat and
						// lng are written as "0.000000" only when map_x prints as "0.0".
						search_type = 0;
						
						String map_XS =  map_x+"";
						String map_YS =  map_y+"";
						if(map_XS.equals("0.0")){
							map_YS = "0.000000";
							map_XS = "0.000000";
						} 
						
						imgAllcity.setBackgroundResource(R.drawable.all_ctiy_red);
						tvAllcity.setTextColor(Color.parseColor("#E11422"));
						
						imgNearby.setBackgroundResource(R.drawable.nearby_gray);
						tvNearby.setTextColor(Color.parseColor("#666666"));
						
						 if (is_daizhao.equals("99999")) {
					 		path = Constant.URL.HOST1 + "job/daizhao?";
					 	} else {
					 		path = Constant.URL.HOST1 + "job/get?";
					 	}
						String testurlPath = path + "city_id="+ CityList.city_c 
								+ "&salary=" + Salary.salary_c +"&cate="+JobType.jobtype_c+
								"&type=1" + "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time+"&lat="+map_YS+"&lng="+map_XS+"&area_id="+CityList.area_c+"&cate1="+JobType_subclass.jobtype_c;
								if(CityList.city_n!=null){
									job_place.setText(CityList.city_n+"▼");
								}else{
									job_place.setText("区域 ▼");
								}
						 
						urlPath = testurlPath;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
						
					}
				});
				
			}
			
		});
		
		
		/*** 职位类型按钮 */
		job_detail = (Button) findViewById(R.id.job_detail);
		
		// A title_jobtype extra labels the job type button before any choice is made.
		if(getIntent().getStringExtra("title_jobtype") != null){
			job_detail.setText(getIntent().getStringExtra("title_jobtype")+"▼");
		}
		
		job_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three routes: a job_type_id of "0" opens the JobType screen, passing coordinates
				// only in nearby mode; "99999" opens the two-level category popup; any other id
				// lists that category's children in a single-level popup.
				selectType = 1;
				if(job_type_id.equals("0")){
					Intent intent = new Intent(RecommentJobs.this,JobType.class);
					if(search_type==1){
						intent.putExtra("map_x", map_x+"");
						intent.putExtra("map_y", map_y+"");
					}
					int search = search_type +1;
					intent.putExtra("search_type",search+"");
					intent.putExtra("mark_choose", "1");
					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
					startActivity(intent);
				}else{
					if(job_type_id.equals("99999")){
						
						ArrayList<CityModel> jobModels = getJobType_FatherName();
						
						showJobsPop2(jobModels);
					}else{
						ArrayList<CityModel> jobTypeNamesData = getJobTypeNames(job_type_id);
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
							mPopupWindow = null;
						}
						showJobsPop(jobTypeNamesData);
					}
				}
				
			}
			
			// Single-level popup for the children of job_type_id. Entry 0 is the "全部" entry, whose
			// number is job_type_id itself, so cate is always job_type_id here. Position 0 clears
			// cate1, and this route always calls job/get.
			private void showJobsPop(final ArrayList<CityModel> jobTypeNamesData) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_job_choose_view_test, null);
				initPopuWindow(view);
				ListView jobChooseList = (ListView) view.findViewById(R.id.job_choose_listview);
				jobChooseList.setAdapter(new JobTypeDetailAdapter(RecommentJobs.this,jobTypeNamesData,0));
				mPopupWindow.showAsDropDown(job_detail, 20, 0);
				jobChooseList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						
						String jobtype_c = jobTypeNamesData.get(0).getCityNum();
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						
						JobType.jobtype_c = job_type_id;
						JobType.jobtype_n = jobTypeNamesData.get(position).getCityName();
						JobType_subclass.jobtype_c = jobTypeNamesData.get(position).getCityNum();
						
						mPopupWindow.dismiss();
						int search_type2 = search_type + 1;
						
						String map_d_x,map_d_y;
						if(search_type==0){
							map_d_y = "0.000000";
							map_d_x = "0.000000";
						}else{
							map_d_y =  map_y+"";
							map_d_x =  map_x+"";
						}
						
						if(position==0){
				  			JobType_subclass.jobtype_c = "";
				  		}
						String testurlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c + "&salary=" + Salary.salary_c
								+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
								+ "&cate=" + jobtype_c + "&type=" + search_type2
								+ "&lng=" + map_d_x + "&lat=" + map_d_y
								+ "&area_id=" + CityList.area_c +"&cate1="+JobType_subclass.jobtype_c;

						if (JobType.jobtype_n != null) {
							job_detail.setText(JobType.jobtype_n + "▼");
						} else {
							job_detail.setText("职位▼");
						}
						urlPath = testurlPath;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
						
						
					}
				});
			}
			
			// Two-level category popup. The first level comes from getJobType_FatherName. Tapping
			// "全部" at position 0 searches at once with cate "0"; any other row loads its children
			// into listView2.
			private void showJobsPop2(final ArrayList<CityModel> jobTypeNamesData) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_area_choose_view_test2, null);
				initPopuWindow(view);
             	ListView listView1 = (ListView) view.findViewById(R.id.listView1);
             	final ListView listView2 = (ListView) view.findViewById(R.id.listView2);
				final JobTypeDetailAdapter adapter = new JobTypeDetailAdapter(RecommentJobs.this, jobTypeNamesData, 0);
				listView1.setAdapter(adapter);
				mPopupWindow.showAsDropDown(job_detail, 20, 0);
				listView1.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position,
							long id) {
						// The tapped position is stored before the redraw, and closing the popup
						// puts the stored value back to 999.
						JobTypeDialog.list_pos = position;
						adapter.notifyDataSetChanged();
						CityModel jobModel = (CityModel) adapter.getItem(position);
						if(position==0){
							job_big_id = "0";
							JobType.jobtype_c=job_big_id;
							JobType_subclass.jobtype_c="";
							JobType.jobtype_n="全部";
							
							int search_type2 = search_type + 1;
							
							String map_d_x,map_d_y;
							if(search_type==0){
								map_d_y = "0.000000";
								map_d_x = "0.000000";
							}else{
								map_d_y =  map_y+"";
								map_d_x =  map_x+"";
							}
							
							mPopupWindow.dismiss();
							
							String testurlPath = Constant.URL.HOST1 + "job/daizhao?"
									+ "city_id=" + CityList.city_c + "&salary=" + Salary.salary_c
									+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
									+ "&cate=" + job_big_id + "&type=" + search_type2
									+ "&lng=" + map_d_x + "&lat=" + map_d_y
									+ "&area_id=" + CityList.area_c +"&cate1="+JobType_subclass.jobtype_c;

							if (JobType.jobtype_n != null) {
								job_detail.setText(JobType.jobtype_n + "▼");
							} else {
								job_detail.setText("职位▼");
							}
							urlPath = testurlPath;
							filterChosen = 2;
							currpage = 1;
							list.clear();
							work_address.clear();
							new RecommentJobsTask().execute();
						}else{
							job_big_id = jobModel.getCityNum();
							
							ArrayList<CityModel> jobSecond = getJobType_Fatherid(job_big_id);
							listView2.setVisibility(View.VISIBLE);
							
							// Kept in a field so the listView2 handler reads the adapter of the
							// most recently opened second level.
							adapterjobsecond = new JobTypeDetailAdapter2(RecommentJobs.this,jobSecond,1);
							listView2.setAdapter(adapterjobsecond);
							
							
						}
					}
				});
				
				// A second-level choice sends the parent id as cate and the chosen child as cate1
				// to job/daizhao; position 0 sends an empty cate1.
				listView2.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						
						CityModel jobModel = (CityModel) adapterjobsecond.getItem(position);
						
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						
						JobType.jobtype_c = job_big_id;
						JobType.jobtype_n = jobModel.getCityName();
						JobType_subclass.jobtype_c = jobModel.getCityNum();
						
						mPopupWindow.dismiss();
						int search_type2 = search_type + 1;
						
						String map_d_x,map_d_y;
						if(search_type==0){
							map_d_y = "0.000000";
							map_d_x = "0.000000";
						}else{
							map_d_y =  map_y+"";
							map_d_x =  map_x+"";
						}
						
						if(position==0){
				  			JobType_subclass.jobtype_c = "";
				  		}
						String testurlPath = Constant.URL.HOST1 + "job/daizhao?"
								+ "city_id=" + CityList.city_c + "&salary=" + Salary.salary_c
								+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
								+ "&cate=" + job_big_id + "&type=" + search_type2
								+ "&lng=" + map_d_x + "&lat=" + map_d_y
								+ "&area_id=" + CityList.area_c +"&cate1="+JobType_subclass.jobtype_c;

						if (JobType.jobtype_n != null) {
							job_detail.setText(JobType.jobtype_n + "▼");
						} else {
							job_detail.setText("职位▼");
						}
						urlPath = testurlPath;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
						
					}
				});
			}
		});
		// 分隔符1

		job_area = (Button) findViewById(R.id.job_area);
		// Distance popup with three fixed rows, anchored under job_money. Any row restarts the
		// search from page 1 with the current filters.
		job_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType = 2;
				ArrayList<String> distanceNames = new ArrayList<String>();
				distanceNames.add("1公里以内");
				distanceNames.add("3公里以内");
				distanceNames.add("10公里以内");
				showAreaPop(distanceNames);
			}

			private void showAreaPop(final ArrayList<String> distanceNames) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_salary_choose_view_test, null);
				initPopuWindow(view);
				ListView salaryChooseList = (ListView) view.findViewById(R.id.salary_choose_listview);
				salaryChooseList.setAdapter(new SalaryChooseAdapter(RecommentJobs.this,distanceNames));
				mPopupWindow.showAsDropDown(job_money, 20, 0);
				salaryChooseList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPopupWindow.dismiss();
						int search_type2 = search_type + 1;
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						String map_d_x,map_d_y;
						if(search_type==0){
							map_d_y = "0.000000";
							map_d_x = "0.000000";
						}else{
							map_d_y =  map_y+"";
							map_d_x =  map_x+"";
						}
						String testurlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c + "&salary=" + Salary.salary_c
								+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
								+ "&cate=" + JobType.jobtype_c + "&type=" + search_type2
								+ "&lat=" + map_d_y + "&lng=" + map_d_x
								+ "&area_id=" + CityList.area_c +"&cate1="+JobType_subclass.jobtype_c;
						urlPath = testurlPath;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
					}
				});
			}
		});
		// 分隔符2

		job_more = (Button) findViewById(R.id.job_more);
		// The button label is FoodLodge.food_n if another screen set one, otherwise the default
		// text.
		if (FoodLodge.food_n != null) {
			job_more.setText(FoodLodge.food_n + " ▼");
		} else {
			job_more.setText("其它" + "   ▼");
		}
		job_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType = 3;
				showOtherPop();
			}
			
			// Full "other" popup. Four summary rows (tags, experience, education, sex) each open
			// their own list. The visible labels come from the names saved by earlier choices, and
			// the hidden id views from the last applied ids.
			private void showOtherPop() {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(R.layout.new_choice, null);
				initPopuWindow(view);
				popUpDone = (Button) view.findViewById(R.id.getin);
				linear_city_one = (TextView) view.findViewById(R.id.linear_city_one);
				linear_city_one2 = (TextView) view.findViewById(R.id.linear_city_one2);
				linear_city_one3 = (TextView) view.findViewById(R.id.linear_city_one3);
				linear_city_one4 = (TextView) view.findViewById(R.id.linear_city_one4);
				
				linear_city_one.setText(job_tagname);
				linear_city_one3.setText(job_edu_name);
				linear_city_one4.setText(job_sex_name);
				linear_city_one2.setText(job_experience_name);
				
				// The food_place and no_exp_name extras fill the labels only until the user has
				// picked tags or experience.
				if(getIntent().getStringExtra("food_place")!=null && job_tagname.equals("")){
					linear_city_one.setText(getIntent().getStringExtra("food_place"));
				}
				
				if(getIntent().getStringExtra("no_exp_name")!=null && job_experience_name.equals("")){
					linear_city_one2.setText(getIntent().getStringExtra("no_exp_name"));
				}
				
				linear_city_one22 = (TextView) view.findViewById(R.id.linear_city_one22);
				linear_city_one12 = (TextView) view.findViewById(R.id.linear_city_one12);
				linear_city_one32 = (TextView) view.findViewById(R.id.linear_city_one32);
				linear_city_one42 = (TextView) view.findViewById(R.id.linear_city_one42);
				
				
				job_sex_disappear = (LinearLayout) view.findViewById(R.id.job_sex_disappear);
				job_edu_disappear = (LinearLayout) view.findViewById(R.id.job_edu_disappear);
				job_experience_disappear = (LinearLayout) view.findViewById(R.id.job_experience_disappear);
				job_type_disappear = (LinearLayout) view.findViewById(R.id.job_type_disappear);
				
				
				linner_subscription = (LinearLayout) view.findViewById(R.id.linner_subscription);
				linner_subscription2 = (LinearLayout) view.findViewById(R.id.linner_subscription2);
				linner_subscription3 = (LinearLayout) view.findViewById(R.id.linner_subscription3);
				linner_subscription4 = (LinearLayout) view.findViewById(R.id.linner_subscription4);
				
				adapter_sex = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getSexData());
				adapter_salary = new MoneyAdapter(RecommentJobs.this,R.layout.choose_list_salary,R.id.salary_type,getWelfareData());
				adapter_edu = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getEducationData());
				adapter_exp = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getExperienceData());
				
				linear_city_one42.setText(sex);
				linear_city_one32.setText(education);
				linear_city_one22.setText(work_time);
				
				job_sex_list = (ListView) view.findViewById(R.id.job_sex_list);
				job_edu_list = (ListView) view.findViewById(R.id.job_edu_list);
				job_type_list = (ListView) view.findViewById(R.id.job_type_list);
				job_experience_list = (ListView) view.findViewById(R.id.job_experience_list);
				
				job_sex_list.setAdapter(adapter_sex);
				job_edu_list.setAdapter(adapter_edu);
				job_type_list.setAdapter(adapter_salary);
				job_experience_list.setAdapter(adapter_exp);
				
				mPopupWindow.showAsDropDown(job_more, 20, 0);
				// When job_welfare is on screen the tags row is hidden here, and every list
				// handler below hides it again after showing the summary rows.
				if(job_welfare.getVisibility()==View.VISIBLE){
					linner_subscription.setVisibility(View.GONE);
				}
				
				// Opening the tag list turns the button into "返回". If any tag is already checked,
				// type_click becomes 1 and the button shows "确定" instead.
				linner_subscription.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popUpDone.setText("返回");
						
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
		        		linner_subscription3.setVisibility(View.GONE);
		        		linner_subscription4.setVisibility(View.GONE);
		        		job_type_disappear.setVisibility(View.VISIBLE);
		        		
		        		for(int i=0;i<isSelected_types.size();i++){
		        			if (isSelected_types.get(i)) {
		        				type_click = 1;
		        			}
		        			
		        		}
		        		if(type_click==1){
		        			popUpDone.setText("确定");
		        		}else{
		        			popUpDone.setText("返回");
		        		}
		        			
					}
				});
				linner_subscription2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popUpDone.setText("返回");
						
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
		        		linner_subscription3.setVisibility(View.GONE);
		        		linner_subscription4.setVisibility(View.GONE);
		        		job_experience_disappear.setVisibility(View.VISIBLE);
		        		
					}
				});
				
				linner_subscription3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popUpDone.setText("返回");
						
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
		        		linner_subscription3.setVisibility(View.GONE);
		        		linner_subscription4.setVisibility(View.GONE);
		        		job_edu_disappear.setVisibility(View.VISIBLE);
		        		
					}
				});
				
				linner_subscription4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popUpDone.setText("返回");
						
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
		        		linner_subscription3.setVisibility(View.GONE);
		        		linner_subscription4.setVisibility(View.GONE);
		        		job_sex_disappear.setVisibility(View.VISIBLE);
		        		
					}
				});
				
				// Two modes. If the button reads "返回" or type_click is 1, it only returns to the
				// summary rows and refreshes the tag label, without a request. Otherwise it
				// applies every choice and searches. Example: with a tag already checked, opening
				// the list sets type_click to 1; the first tap returns and resets it to 0, and the
				// second tap searches.
				popUpDone.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(popUpDone.getText().toString().equals("返回") || type_click==1){
							
							linner_subscription.setVisibility(View.VISIBLE);
							linner_subscription2.setVisibility(View.VISIBLE);
			        		linner_subscription3.setVisibility(View.VISIBLE);
			        		linner_subscription4.setVisibility(View.VISIBLE);
			        		
							job_sex_disappear.setVisibility(View.GONE);
			        		job_edu_disappear.setVisibility(View.GONE);
			        		job_experience_disappear.setVisibility(View.GONE);
			        		job_type_disappear.setVisibility(View.GONE);
			        		popUpDone.setText("确定");
			        		
			        		if(type_click==1){
			        			type_click=0;
			        		}
			        		
			        		if(job_welfare.getVisibility()==View.VISIBLE){
								linner_subscription.setVisibility(View.GONE);
							}
			        		
			        		String name="";
							String other_more = "";
							int m = 0;
							for (int i = 0; i < isSelected_types.size(); i++) {
								if (isSelected_types.get(i)) {
									
									m++;
									if (other_more.trim().equals("其它")
											|| other_more.trim().equals("")) {
										name = tagNames[i] + "";
										other_more = tagIds[i] + "";
									} else {
										name += "," + tagNames[i];
										other_more += "|"+ tagIds[i];
									}
									
									
								}
								
							}
							job_tagname = name;
							
							linear_city_one.setText(job_tagname);
							
							getSharedPreferences("citydetailname",
							          Context.MODE_PRIVATE).getString("citydetailname", "0");
			        		
						}else{
							String name = "";
							String other_more = "";
							int m = 0;
							for (int i = 0; i < isSelected_types.size(); i++) {
								Log.i("chkone.isChecked()：----------->", "" + String.valueOf(isSelected_types.get(Integer.valueOf(i))));
								if (isSelected_types.get(i)) {
									
									m++;
									if (other_more.trim().equals("其它")
											|| other_more.trim().equals("")) {
										name = tagNames[i] + "";
										other_more = tagIds[i] + "";
									} else {
										name += "," + tagNames[i];
										other_more += "|"+ tagIds[i];
									}
									Log.i("chkone.isChecked()：----------->", "" + String.valueOf(isSelected_types.get(Integer.valueOf(i))));
									
								}
								
							}
							job_tagname = name;
							
							linear_city_one.setText(job_tagname);
							
							getSharedPreferences("citydetailname",
							          Context.MODE_PRIVATE).getString("citydetailname", "0");
							  
							  // As in the welfare popup, no checked tag leaves the empty literal
							  // in place, so the tag filter becomes "0".
							  if(other_more=="")
								  other_more = "0";
				                
				            sex = linear_city_one42.getText().toString();
							education = linear_city_one32.getText().toString();
							food_lodge = other_more;
							work_time = linear_city_one22.getText().toString();
							
							
							New_Choice.food_lodge = food_lodge;
							New_Choice.education = education;
							New_Choice.sex = sex;
							New_Choice.work_time = work_time;
							
							if(New_Choice.work_time==null){
								New_Choice.work_time = "";
							}
							
							if(New_Choice.food_lodge==null){
								New_Choice.food_lodge = "";
							}
							
							if(New_Choice.education==null){
								New_Choice.education = "";
							}
							
							if(New_Choice.sex==null){
								New_Choice.sex = "";
							}
							
							if(JobType.jobtype_c==null){
								JobType.jobtype_c = "";
							}
							
							if(Salary.salary_c==null){
								Salary.salary_c = "";
							}
							
							
							
							int search_types = search_type+1;
							
							String map_yy,map_xx;
							if(search_type==0){
								map_yy =  "0.000000";
								map_xx =  "0.000000";
							}else{
								map_yy =  map_y+"";
								map_xx =  map_x+"";
							}
							 if (is_daizhao.equals("99999")) {
						 		path = Constant.URL.HOST1 + "job/daizhao?";
						 	} else {
						 		path = Constant.URL.HOST1 + "job/get?";
						 	}
							
							
							String urlPaths = path + "city_id="+ CityList.city_c
									+ "&salary=" + Salary.salary_c + "&tag=" + food_lodge
									+ "&education=" + education + "&sex=" + sex
									+ "&exp=" + work_time + "&cate="
									+ JobType.jobtype_c + "&type=" + search_types + "&lat=" + map_yy
									+ "&lng=" + map_xx +"&area_id="+CityList.area_c+"&cate1="+JobType_subclass.jobtype_c;

							mPopupWindow.dismiss();
							urlPath = urlPaths;
							filterChosen = 2;
							currpage = 1;
							list.clear();
							work_address.clear();
							new RecommentJobsTask().execute();
							if(job_welfare.getVisibility()==View.VISIBLE){
								linner_subscription.setVisibility(View.GONE);
							}
						}
					}
				});
				
				// Besides setting the hidden id, each list handler saves the display name so a
				// reopened popup shows it, then returns to the summary rows with the button
				// reading "确定".
				job_edu_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						String name = getEducationData().get(id);
						job_edu_name = getEducationData().get(id);
						
						linear_city_one3.setText(name);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one32.setText(String.valueOf(EducationData[id]));
		        		
		        		
		        		job_edu_disappear.setVisibility(View.GONE);
		        		type_edu--;
	        			
		        		if(job_welfare.getVisibility()==View.VISIBLE){
							linner_subscription.setVisibility(View.GONE);
						}
		        		
		        		popUpDone.setText("确定");
		        		
	        			
					}
				});
				
				
				job_sex_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						
						String name = getSexData().get(id);
						job_sex_name = getSexData().get(id);
						
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one4.setText(name);
		        		linear_city_one42.setText(String.valueOf(id));
	        			
	        			job_sex_disappear.setVisibility(View.GONE);
	        			type_sex--;
	        			if(job_welfare.getVisibility()==View.VISIBLE){
							linner_subscription.setVisibility(View.GONE);
						}
	        			
	        			popUpDone.setText("确定");
	        			
					}
				});
				
				job_experience_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						int id = arg2;
						
						String name = getExperienceData().get(id);
						job_experience_name = getExperienceData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
		        		linner_subscription3.setVisibility(View.VISIBLE);
		        		linner_subscription4.setVisibility(View.VISIBLE);
		        		linear_city_one2.setText(name);
		        		linear_city_one22.setText(String.valueOf(ExperienceData[id]));
	        			
	        			job_experience_disappear.setVisibility(View.GONE);
	        			type_exp--;
	        			if(job_welfare.getVisibility()==View.VISIBLE){
							linner_subscription.setVisibility(View.GONE);
						}
	        			popUpDone.setText("确定");
	        			
					}
				});
				
				
			}
		});
		// 分隔符3

		job_money = (Button) findViewById(R.id.job_money);
		// Salary popup. Its choices and the parallel salary_ids come from getExpectMoneyNames,
		// whose first entry is the no-limit row with id "0".
		job_money.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType = 2;
				int search_type2 = search_type + 1;
				getSalaryNames();
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				showSalaryPop(getExpectMoneyNames());
			}

			private void showSalaryPop(final ArrayList<String> salaryNames) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_salary_choose_view_test, null);
				initPopuWindow(view);
				ListView salaryChooseList = (ListView) view.findViewById(R.id.salary_choose_listview);
				salaryChooseList.setAdapter(new SalaryChooseAdapter(RecommentJobs.this,salaryNames));
				mPopupWindow.showAsDropDown(job_money, 20, 0);
				salaryChooseList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Salary.salary_n = salaryNames.get(position);
						
						// position indexes salary_ids, which getExpectMoneyNames filled when this popup
						// was built.
						Salary.salary_c = salary_ids[position]+"";
						mPopupWindow.dismiss();
						int search_type2 = search_type+1;
						
						if(New_Choice.work_time==null){
							New_Choice.work_time = "";
						}
						if(New_Choice.food_lodge==null){
							New_Choice.food_lodge = "";
						}
						if(New_Choice.education==null){
							New_Choice.education = "";
						}
						if(New_Choice.sex==null){
							New_Choice.sex = "";
						}
						if(JobType.jobtype_c==null){
							JobType.jobtype_c = "";
						}
						if(Salary.salary_c==null){
							Salary.salary_c = "";
						}
						String map_d_x,map_d_y;
						if(search_type==0){
							map_d_y = "0.000000";
							map_d_x = "0.000000";
						}else{
							map_d_y =  map_y+"";
							map_d_x =  map_x+"";
						}
						
						
						 if (is_daizhao.equals("99999")) {
					 		path = Constant.URL.HOST1 + "job/daizhao?";
					 	} else {
					 		path = Constant.URL.HOST1 + "job/get?";
					 	}
						
						// The salary id is read straight from salary_ids here, and Salary.salary_c
						// was set to the same value just above, so the signature sees the same
						// value.
						String testurlPath = path + "city_id="+ CityList.city_c
								+ "&salary=" + salary_ids[position] + "&tag=" + New_Choice.food_lodge
								+ "&education=" + New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
								+ "&cate=" + JobType.jobtype_c + "&type=" + search_type2
								+ "&lat=" + map_d_y + "&lng=" + map_d_x
								+ "&area_id=" + CityList.area_c+
								"&cate1="+JobType_subclass.jobtype_c;
						
						
						
						if (Salary.salary_n != null) {
							job_money.setText(Salary.salary_n + " ▼");
						} else {
							job_money.setText("薪资" + "   ▼");
						}
						urlPath = testurlPath;
						filterChosen = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();
					}
				});
			}
		});

		// 分隔符4

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without
		// it.
		uniqueid = TelephonyMgr.getDeviceId();

		/**
		 * ListView控件实例
		 */
		listView = (ListView) findViewById(R.id.list_company);
		/**
		 * 各控件实例
		 */
		top_title = (EditText) findViewById(R.id.top_title2);
		count = (TextView) findViewById(R.id.recomment_count);
		back = (Button) findViewById(R.id.top_back);
		screen_btn = (Button) findViewById(R.id.done);
		// Calls Clear_detail, then opens Top_SearchTow with the current first-level category id,
		// clearing any activities above an existing Top_SearchTow.
		screen_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Clear_detail();
				Intent intent = new Intent();
				intent.setClass(RecommentJobs.this, Top_SearchTow.class);
				intent.putExtra("job_big_id", job_big_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// With a jump_type extra, back goes to TabHome for "1" or CompanyAllJob for "2" with
		// CLEAR_TOP; without it the screen simply finishes. onKeyDown does the same for the back
		// key.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(getIntent().getStringExtra("jump_type") !=null ){
					
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(getIntent().getStringExtra("jump_type").equals("1")){
						intent.setClass(RecommentJobs.this, TabHome.class);
					}else if(getIntent().getStringExtra("jump_type").equals("2")){
						intent.setClass(RecommentJobs.this, CompanyAllJob.class);
					}
					startActivity(intent);
				}else{
					finish();
				}
			}
		});

		urlPathcom = getIntent().getStringExtra("urlPathcom");
		

		// Example: an extra of "1" makes urlPathcom the job/get base URL and selects fixed-query
		// mode. A null or any other value stores "1", which selects signed mode on urlPath.
		if ("1".trim().equals(urlPathcom)) {
			urlPathcom = Constant.URL.HOST1 + "job/get?";
			
		} else {
			urlPathcom ="1";
		}
		
		// search is still 0 when init runs from onCreate, so the launching intent's urlPath is
		// taken here.
		if(search != 1)
		urlPath = getIntent().getStringExtra("urlPath");

		
		Log.i("接受到的路径是",urlPath+"==============" + urlPathcom);
		
	}
	
	
	/**
	 * Builds the first-level category list: "全部" with number "0", the children of parents 1141,
	 * 1142 (skipping "其他") and 1143 in that order, and finally a fixed "其他" entry with parent
	 * "1142" and number "238".
	 */
	private ArrayList<CityModel> getJobType_FatherName() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String selectJobTypeSql1 = "SELECT * FROM new_jobs WHERE parentid = 1141";
		String selectJobTypeSql2 = "SELECT * FROM new_jobs WHERE parentid = 1142";
		String selectJobTypeSql3 = "SELECT * FROM new_jobs WHERE parentid = 1143";
		Cursor cursor = jobDetailDatabase.rawQuery(selectJobTypeSql1, null);
		Cursor cursor2 = jobDetailDatabase.rawQuery(selectJobTypeSql2, null);
		Cursor cursor3 = jobDetailDatabase.rawQuery(selectJobTypeSql3, null);
		final int cnt = cursor.getCount(),cnt2=cursor2.getCount(),cnt3=cursor3.getCount();
		CityModel cityModelone = new CityModel();
		cityModelone.setCityName("全部");
		cityModelone.setCityNum("0");
		cityModelone.setNameSort("");
		names.add(cityModelone);
		for (int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		for (int i = 0; i < cnt2; i++) {
			cursor2.moveToPosition(i);
			if(!cursor2.getString(cursor2.getColumnIndex("name")).equals("其他")){
				CityModel cityModel = new CityModel();
				cityModel.setCityName(cursor2.getString(cursor2.getColumnIndex("name")));
				cityModel.setNameSort(cursor2.getString(cursor2.getColumnIndex("parentid")));
				cityModel.setCityNum(cursor2.getString(cursor2.getColumnIndex("id")));
				names.add(cityModel);
			}
			
		}
		for (int i = 0; i < cnt3; i++) {
			cursor3.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor3.getString(cursor3.getColumnIndex("name")));
			cityModel.setNameSort(cursor3.getString(cursor3.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor3.getString(cursor3.getColumnIndex("id")));
			names.add(cityModel);
		}
		cursor.close();
		cursor2.close();
		cursor3.close();
		
		CityModel cityModelq = new CityModel();
		cityModelq.setCityName("其他");
		cityModelq.setNameSort("1142");
		cityModelq.setCityNum("238");
		names.add(cityModelq);
		
		return names;
	}


	/**
	 * Lists the children of a category, moving the row named "其他" to the end. The field other
	 * holds that row's cursor position; when no row has that name it keeps its previous value (0
	 * at first), and the row at that position is appended again.
	 */
	private ArrayList<CityModel> getJobType_Fatherid(String id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String selectJobTypeSql2 = "SELECT * FROM new_jobs WHERE parentid =" + id;
		Cursor cursor2 = jobDetailDatabase.rawQuery(selectJobTypeSql2, null);
		final int cnt2 = cursor2.getCount();
		for (int i = 0; i < cnt2; i++) {
			cursor2.moveToPosition(i);
			if(cursor2.getString(cursor2.getColumnIndex("name")).equals("其他")){
				other = i;
			}else{
				CityModel cityModel = new CityModel();
				cityModel.setCityName(cursor2.getString(cursor2
						.getColumnIndex("name")));
				cityModel.setNameSort(cursor2.getString(cursor2
						.getColumnIndex("parentid")));
				cityModel.setCityNum(cursor2.getString(cursor2
						.getColumnIndex("id")));
				names.add(cityModel);
			}
		}
		cursor2.moveToPosition(other);
		CityModel cityModel = new CityModel();
		cityModel.setCityName(cursor2.getString(cursor2
				.getColumnIndex("name")));
		cityModel.setNameSort(cursor2.getString(cursor2
				.getColumnIndex("parentid")));
		cityModel.setCityNum(cursor2.getString(cursor2
				.getColumnIndex("id")));
		names.add(cityModel);
		cursor2.close();
		return names;
	}
	
	private int other;


	/**
	 * Opens and closes its own connection to other_detail.db. Each salary name is prefixed with
	 * two spaces, in salaryid order.
	 */
	public ArrayList<String> getSalaryNames(){
  		SQLiteDatabase databases2 = null;
  		String dbFile=DBOtherManager.DB_PATH + "/"+ "other_detail.db";
  		databases2 = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
  		
  		ArrayList<String> names = new ArrayList<String>();
		String select="SELECT * FROM salary ORDER BY salaryid asc";
		Cursor cursor = databases2.rawQuery(select, null);
		final int cnt = cursor.getCount();
		for (int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);
			names.add("  "+cursor.getString(cursor.getColumnIndex("salaryname")));
		}
		cursor.close();
		databases2.close();
		return names;
	}
	
	
	/**
	 * Reports a view of job jid with a signed GET to job/jobviews, but only while the "data"
	 * preference item is not "0". A failed request returns null, and onPostExecute does nothing
	 * with it.
	 */
	public class ClickTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected byte[] doInBackground(Void... params) {

			SharedPreferences sharedata = getSharedPreferences("data", Activity.MODE_PRIVATE);
			String data = sharedata.getString("item", "1");
			Log.i("cola", "data=" + data);
			if (!data.equals("0")) {
				String path = Constant.URL.HOST1 + "job/jobviews";
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid);
				map.put("jid", jid);
				
				// The signature text is "jid=<jid>|uid=<uid>|" followed by a fixed key field,
				// hashed with md5.
				map.put("sign", md5("jid=" + jid + "|uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));
				try {
					return Tools.sendHttpGet(path, map);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				SharedPreferences sharedata = getSharedPreferences("Version", Activity.MODE_PRIVATE);
				String data = sharedata.getString("Version", "0000");
				
				try {
					String str = new String(result, "UTF-8");
					Log.i("UIDUIDUIDUIDUIDUIDUID", str+"");
					
				try {
					JSONObject json = new JSONObject(str);
					String success = json.getString("success");
					if (success.equals("true")) {


					} else if (json.getString("success").equals("false")) {
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Written by MyListener just before ClickTask starts, and read by ClickTask on its background
	 * thread.
	 */
	private String jid="";
	/**
	 * Opens JobDetail for the tapped row when the network is up, after starting the view report.
	 * Any exception while building the extras is caught and printed, and nothing opens.
	 */
	class MyListener implements OnItemClickListener {

		
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			try {
			if (NetworkUtil.getNetworkState(RecommentJobs.this)==0) {
				Toast.makeText(RecommentJobs.this, "您的网络不可用", Toast.LENGTH_LONG).show();
			} else {
				int mark = 0;
				Intent intent = new Intent(RecommentJobs.this, JobDetail.class);
				jid = list.get(position).getId();
				new ClickTask().execute();
				// The whole list, currpage and total go to the detail screen, which finds each
				// job's work and interview address by its job id.
				SerInfo serInfo = new SerInfo(list, position,friend_id,friend_name, mark,currpage,total);
				Address_Info address_info = new Address_Info(work_address, position);
				Address_Info address_info2 = new Address_Info(interview_address, position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serinfo", serInfo);
				bundle.putSerializable("work_address", address_info);
				bundle.putSerializable("interview_address", address_info2);
				
				// JobDetail receives "99999" when the screen runs in daizhao mode and an empty
				// string otherwise.
				if(is_daizhao.equals("99999")){
					bundle.putString("is_daizhao", "99999");
				}else{
					bundle.putString("is_daizhao", "");
				}
				
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	

	/**
	 * Created once in onCreate and shown only for page-1 requests; touches outside it do not close
	 * it.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您搜索职位……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	 protected void onRestart() {
	  super.onRestart();
	  // Redraws the rows when the activity returns to the front.
	  adapter.notifyDataSetChanged();
	  
	 }
	

	/**
	 * Loads the next page unless the footer says there are none or a request is running. Example:
	 * at currpage 1 with allpage 3, currpage becomes 2. No spinner is shown for page 2, so the new
	 * rows are appended.
	 */
	public void endEventFont(View v) {
		if (!foot_end_list.getText().toString().equals("没有更多信息") && flags) {
			currpage += 1;
			foot_end_list.setText("正在加载中...");
			new RecommentJobsTask().execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("JobScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JobScreen"); 
		MobclickAgent.onPause(this);
		
	}
	
	/**
	 * Returns lowercase hex, two digits per byte; "& 0xFF" turns negative bytes into 0 to 255.
	 * Example: the bytes 0x41 and 0x0A give "41" and "a" padded to "0a", so "410a". A null or
	 * empty array gives null, not an empty string.
	 */
	public static String bytesToHexString(byte[] src) {

		StringBuilder stringBuilder = new StringBuilder("");

		if (src == null || src.length <= 0) {

			return null;

		}

		for (int i = 0; i < src.length; i++) {

			int v = src[i] & 0xFF;

			String hv = Integer.toHexString(v);

			if (hv.length() < 2) {

				stringBuilder.append(0);

			}

			stringBuilder.append(hv);

		}

		return stringBuilder.toString();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(getIntent().getStringExtra("jump_type") !=null ){
				
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(getIntent().getStringExtra("jump_type").equals("1")){
					intent.setClass(RecommentJobs.this, TabHome.class);
				}else if(getIntent().getStringExtra("jump_type").equals("2")){
					intent.setClass(RecommentJobs.this, CompanyAllJob.class);
				}
				startActivity(intent);
			}else{
				finish();
			}
			return true;

		} else
			return super.onKeyDown(keyCode, event);

	}
	
	/**
	 * Entry 0 is the whole live city, labelled "全部" or with the stored city name; the rest are the
	 * rows of province_city whose parentid is the live city id.
	 */
	private ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String live_city = getSharedPreferences(
				"citydetailname", MODE_PRIVATE).getString("citydetailname", "0");
		SharedPreferences cityNamePrefs = getSharedPreferences("detail_city_name", MODE_PRIVATE);
		String selectCitySql = "SELECT * FROM province_city WHERE province_city.parentid="+live_city;
		Cursor cursor = database.rawQuery(selectCitySql, null);
		CityModel cityModel2 = new CityModel();
		if (cityNamePrefs.getString("city_name","").equals("")) {
			cityModel2.setCityName("全部");
		} else {
			cityModel2.setCityName(cityNamePrefs.getString("city_name",""));
		}
		cityModel2.setCItyProNum("0");
		cityModel2.setCityNum(live_city);
		names.add(cityModel2);
		final int cnt = cursor.getCount();
		for (int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}
	
	/**
	 * Entry 0 is a "全部" entry whose number is the parent id itself. Children named "全部" are
	 * excluded from the query, so only this one appears.
	 */
	private ArrayList<CityModel> getJobTypeNames(String id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String selectJobTypeSql = "SELECT * FROM new_jobs WHERE parentid=" + id + " And name!='全部' ORDER BY parentid";
		Cursor cursor = jobDetailDatabase.rawQuery(selectJobTypeSql, null);
		final int cnt = cursor.getCount();
		CityModel cityModels = new CityModel();
		cityModels.setCityName("全部");
		cityModels.setNameSort(id);
		cityModels.setCityNum(id);
		names.add(cityModels);
		for (int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// databasess and otherDatabase are separate connections to the same other_detail.db file.
		// Both are closed here.
		database.close();
		jobDetailDatabase.close();
		databasess.close();
		otherDatabase.close();
	}
	
	/**
	 * Replaces MoneyAdapter.isSelected_type with a new map on every call and resizes tagNames and
	 * tagIds to the row count. Positions in all four structures line up.
	 */
	private ArrayList<String> getWelfareData() {
		ArrayList<String> names = new ArrayList<String>();
		MoneyAdapter.isSelected_type = new HashMap<Integer, Boolean>();
		String selectTagsSql = "SELECT * FROM food WHERE parent = 'job_tags' ORDER BY sort_id asc";
		Cursor cursor2 = otherDatabase.rawQuery(selectTagsSql, null);
		final int cnt2 = cursor2.getCount();
		tagNames = new String[cnt2];
		tagIds = new String[cnt2];
		for (int i = 0; i < cnt2; i++) {
			cursor2.moveToPosition(i);
			names.add(cursor2.getString(cursor2.getColumnIndex("foodname")));
			tagNames[i] = cursor2.getString(cursor2.getColumnIndex("foodname"));
			tagIds[i] = cursor2.getString(cursor2.getColumnIndex("foodid"));
			// Keys are row positions in the job_tags query, parallel to tagIds and
			// tagNames. New rows start unchecked; existing choices are copied into the
			// freshly created MoneyAdapter.isSelected_type.
			if (isSelected_types.get(i) == null) {
				isSelected_types.put(i, false);
				MoneyAdapter.isSelected_type.put(i, false);
			} else {
				if (isSelected_types.get(i)) {
					MoneyAdapter.isSelected_type.put(i, true);
				} else {
					MoneyAdapter.isSelected_type.put(i, false);
				}
			}
			
		}
		cursor2.close();
		return names;
	}
	
	/**
	 * Names are tab-prefixed for display. ExperienceData[i] holds the foodid of row i, which the
	 * experience list handler sends as exp.
	 */
	private ArrayList<String> getExperienceData() {
		ArrayList<String> names = new ArrayList<String>();
		String selectExperienceSql = "SELECT * FROM food WHERE parent = 'job_experience' ORDER BY sort_id asc";
		Cursor cursor2 = otherDatabase.rawQuery(selectExperienceSql, null);
		final int cnt2 = cursor2.getCount();
		ExperienceData = new String[cnt2];
		
		for (int i = 0; i < cnt2; i++) {
			cursor2.moveToPosition(i);
			names.add("\t" + cursor2.getString(cursor2.getColumnIndex("foodname")));
			
			ExperienceData[i] = cursor2.getString(cursor2.getColumnIndex("foodid"));
			
		}
		cursor2.close();
		return names;
	}
	
	/**
	 * Same layout as getExperienceData. EducationData[i] holds the foodid sent as education when
	 * row i is tapped.
	 */
	private ArrayList<String> getEducationData() {
		ArrayList<String> names = new ArrayList<String>();
		String selectEducationSql = "SELECT * FROM food WHERE parent = 'job_edu' ORDER BY sort_id asc";
		Cursor cursor2 = otherDatabase.rawQuery(selectEducationSql, null);
		final int cnt2 = cursor2.getCount();
		EducationData = new String[cnt2];
		
		for (int i = 0; i < cnt2; i++) {
			cursor2.moveToPosition(i);
			names.add("\t" + cursor2.getString(cursor2.getColumnIndex("foodname")));
			
			EducationData[i] = cursor2.getString(cursor2.getColumnIndex("foodid"));
			
		}
		cursor2.close();
		return names;
	}
	
	/**
	 * Position is the id sent as sex, so this order must not change.
	 */
	private ArrayList<String> getSexData() {
		ArrayList<String> names = new ArrayList<String>();
		names.add("  不限");
		names.add("  男");
		names.add("  女");
		return names;
	}
	
	
	/**
	 * 1 while a timeout timer is pending; the handler sets it back to 0.
	 */
	private int time_out = 0;
	  /**
	   * Schedules one message to the handler after 10 seconds. The timer is not cancelled when the
	   * request finishes, so the message always arrives; the handler ignores it if the spinner has
	   * already closed.
	   */
	  private void timeoutTest(){
	  if (time_out == 0) {
	    time_out = 1;
	    Timer timer = new Timer(); // 设置定时器
	   timer.schedule(new TimerTask() {

	     @Override
	     public void run() {
	      Message msgMessage = new Message();
	      msgMessage.what = 1;
	      handler.sendMessage(msgMessage);

	     }
	   }, 10000);
	  }
	 }
	  
	  TextView foot_end_list;
	  
	  private ListView listView;
	  
	  /**
	   * Position 0 is the no-limit entry with id "0"; row i of the query goes to index i+1.
	   * Example: three expect_money rows give four names and salary_ids of {"0", id1, id2, id3}.
	   */
	  public ArrayList<String> getExpectMoneyNames(){
	  		
	  		ArrayList<String> names = new ArrayList<String>();
			String selectSalarySql = "SELECT * FROM food WHERE parent = 'expect_money' ORDER BY foodid asc";
			Cursor cursor = databasess.rawQuery(selectSalarySql, null);
			salary_ids = new String[cursor.getCount()+1];
			names.add("  不限");
			salary_ids[0] ="0";
			final int cnt = cursor.getCount();
			for (int i = 0; i < cnt; i++) {
				cursor.moveToPosition(i);
				names.add("  " + cursor.getString(cursor.getColumnIndex("foodname")));
				
				salary_ids[i+1] = cursor.getString(cursor.getColumnIndex("foodid"));
				
			}
			cursor.close();
			return names;
		}
	  /**
	   * Adapter of the second-level category list, replaced each time a first-level category other
	   * than "全部" is tapped.
	   */
	  private JobTypeDetailAdapter2 adapterjobsecond;
}
