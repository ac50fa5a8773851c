/*
 * Runs the job-search entry screen: the user types a keyword, taps one of up to six saved history
 * entries, or taps one of three hot keywords, and is sent to RecommentJobs with a fully built
 * listing URL. Typed searches go through KeywordSearchTask, whose reply either names one job
 * category directly or gives a category list shown in job_type_list. Tapping a list row, or a
 * reply with exactly one category, opens that category. Hot keywords skip the search and call
 * URLpath straight away. The filter statics on New_Choice, Salary, JobType and CityList and
 * several SharedPreferences files ("job_total_type", "citydetailname", "network_url", "location")
 * are the shared state that every URL builder reads.
 */
package com.galteza.kl.activity.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.JobType_List_Adapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the search box, the history and hot-word buttons and the category result
 * list; it handles every button click itself through onClick.
 */
public class Top_SearchTow extends BaseActivity implements OnClickListener{

	private Button top_back,clean,done;
	SimpleAdapter	job_adapter;
	private String path;
	/**
	 * Sized in init: six history slots and three hot-word slots, matching the loops over 6 and 3
	 * elsewhere in the class.
	 */
	private Button[] search_history,hot_search;
	private EditText autoCompleteTextView;
	ListView job_type_list;
	LinearLayout keyword_search;
	TextView total;
	private InputMethodManager imm;
	/**
	 * 1 when the text came from typing or a history button, 0 when it came from a hot word; only
	 * non-zero values let a search be written to history.
	 */
	int search_type=1;
	/**
	 * Backing rows for job_adapter, rebuilt by KeywordSearchTask; each map holds "job_type",
	 * "job_size" and "job_id", and the row click reads it by position, so list and adapter must
	 * stay in the same order.
	 */
	List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_search2);
		// Must run before the hot-word loop below, because init creates the hot_search and
		// search_history arrays.
		init();
		
		// Fills the hot-word buttons from keys "0", "1" and "2" of "hot_words"; when the first one
		// is empty the keywords are fetched from the server instead.
		SharedPreferences pref = getSharedPreferences("hot_words", Context.MODE_PRIVATE);
		for(int i=0;i<3;i++){
			hot_search[i].setText(pref.getString(i+"", ""));
		}
		if(hot_search[0].getText().toString().equals("")){
			new HotWordTask().execute();	
		}

		// Loads the comma-separated history into the six history buttons.
		initAutoComplete("history", autoCompleteTextView);//自动完成历史操作
		
		done.setText("取消");
		autoCompleteTextView.addTextChangedListener(mTextWatcher);
		
		autoCompleteTextView.setFocusable(true);

		autoCompleteTextView.setFocusableInTouchMode(true);

		autoCompleteTextView.requestFocus();
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Gives the search box focus and forces the soft keyboard open so the user can type at
		// once.
		imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_FORCED);

		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,

				InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		job_type_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears every filter static to its default ("" or "0") so the category results
				// are not narrowed by filters chosen on earlier screens.
				JobType_subclass.jobtype_c="";
				New_Choice.food_lodge="0";
				New_Choice.education="0";
				New_Choice.work_time="0";
				New_Choice.sex="0";
				Salary.salary_c="0";
				CityList.area_c="";
				// Hot-word searches (search_type 0) are never saved, and neither is typed text
				// that exactly matches one of the three hot keywords.
				if(search_type!=0){
				if(!autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString())&&!autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString())&&!autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString())){
					saveHistory("history", autoCompleteTextView);
				}
			}
			// Stores the chosen category id so that URLpath can reuse it as the category for later
			// hot-word searches.
			SharedPreferences settingss =getSharedPreferences("job_total_type", MODE_PRIVATE);

			Editor editor = settingss.edit();//获取编辑器

			editor.putString("job_type_id", list.get(position).get("job_id").toString());

			editor.commit();//提交修改
			
				
				Intent intent=new Intent();
				intent.setClass(Top_SearchTow.this, RecommentJobs.class);
				byte[] bytes = null;
					try {
						bytes = autoCompleteTextView.getText().toString().getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
			RecommentJobs.bytesToHexString(bytes);
			SharedPreferences citySp = getSharedPreferences("citydetailname",Context.MODE_PRIVATE);
			String live_city = citySp.getString("citydetailname", "0");
			JobType.jobtype_c=list.get(position).get("job_id").toString();

			SharedPreferences j_is =getSharedPreferences("job_total_type", MODE_PRIVATE);
			String is=j_is.getString("IS", "");
			// The stored "IS" value chooses the endpoint: "99999" uses job/daizhao, any other
			// value, including a missing one, uses job/get.
			if(is.equals("99999")){
				 path=Constant.URL.HOST1+"job/daizhao?";

			}else{//判断显示接口
				
			 path=Constant.URL.HOST1+"job/get?";
			}
			// Builds the listing URL from the city, the just-reset filters and the chosen
			// category, with type=1 and zero coordinates, meaning no nearby search.
			intent.putExtra("urlPath", path+"city_id="+live_city+"&salary="+Salary.salary_c+ "&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+
					"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat=0.000000"+"&lng=0.000000"+"&area_id="+"&cate1=");

			intent.putExtra("title", list.get(position).get("job_type").toString());
			intent.putExtra("top_title_type", "1");
			intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing RecommentJobs in the task and drops
			// the activities above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// friend_id and friend_name are passed on only when this screen was opened with a
			// friend_id.
			if (getIntent().getStringExtra("friend_id")!=null) {
				intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
				intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
			}
				startActivity(intent);
			}
		});
		
		
		
	}
	
	/**
	 * Switches the done button between its cancel label (empty box) and its search label
	 * (non-empty box); onClick reads that label to decide what to do.
	 */
	TextWatcher mTextWatcher=new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp=s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// temp is always set first, because Android calls onTextChanged before
			// afterTextChanged for the same edit.
			if(temp.length()>0){
				done.setText("搜索");
			}else{
				done.setText("取消");
			}
		}
	};
	
	/**
	 * Puts the current text at the front of the "history" string in "network_url". For example, a
	 * stored "cook," becomes "driver,cook," after saving "driver".
	 */
	private void saveHistory(String field, EditText sFed) {

		String text = sFed.getText().toString();

		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");

		// Uses a substring test on "text,", so an entry already in the string is not added twice
		// and the newest stays first.
		if (!longhistory.contains(text + ",")) {

			StringBuilder sb = new StringBuilder(longhistory);

			sb.insert(0, text + ",");

			Log.i("URL", sb.toString());

			sp.edit().putString("history", sb.toString()).commit();

		}

	}
	
	/**
	 * Splits the stored history on commas and shows the first six entries on the history buttons;
	 * any slots with no entry get the main_bg1 background.
	 */
	private void initAutoComplete(String field,EditText sFed){

		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);

		String longhistory = sp.getString("history","");
		
		// An empty string splits to one empty element, and trailing empty parts are dropped. So
		// "java,driver," gives ["java","driver"], and "" gives [""].
		String[] hisArrays = longhistory.split(",");

		for(int j=0;j<hisArrays.length;j++){
			Log.i("URL", hisArrays[j]+"++++++++++++");
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, hisArrays);

		if(hisArrays.length>10){

		String[] newArrays=new String[10]; 

		System.arraycopy(hisArrays, 0, newArrays, 0,10);

		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, newArrays);

		}
		
		
		// Empty history: all six slots get the main_bg1 background.
		if(hisArrays[0].equals("")){
			for(int i=0;i<6;i++){
				search_history[i].setBackgroundResource(R.drawable.main_bg1);
			}
		}else{
			// With 2 entries, buttons 0 and 1 get text and buttons 2 to 5 get the background; with
			// 6 or more, only the first six, the newest, are shown.
			if(hisArrays.length<6){
				for(int i=0;i<hisArrays.length;i++){
					search_history[i].setText(hisArrays[i]);
				}
				for(int i=hisArrays.length;i<6;i++){
					search_history[i].setBackgroundResource(R.drawable.main_bg1);
				}
			}else{
				
				for(int i=0;i<6;i++){
					search_history[i].setText(hisArrays[i]);
				}
			}
		}
	}
	
	/**
	 * Binds the views, attaches job_adapter to the shared list, and registers this activity as the
	 * click listener for done, back, all six history buttons and all three hot buttons.
	 */
	public void init(){
		
		autoCompleteTextView=(EditText) findViewById(R.id.top_title2s);
		total=(TextView) findViewById(R.id.total);
		keyword_search=(LinearLayout) findViewById(R.id.keyword_search);
		job_type_list=(ListView) findViewById(R.id.job_type_list);
		search_history=new Button[6];
		hot_search=new Button[3];
		hot_search[0]=(Button) findViewById(R.id.hot_search1);
		hot_search[1]=(Button) findViewById(R.id.hot_search2);
		hot_search[2]=(Button) findViewById(R.id.hot_search3);
		search_history[0]=(Button) findViewById(R.id.search_history1);
		search_history[1]=(Button) findViewById(R.id.search_history2);
		search_history[2]=(Button) findViewById(R.id.search_history3);
		search_history[3]=(Button) findViewById(R.id.search_history4);
		search_history[4]=(Button) findViewById(R.id.search_history5);
		search_history[5]=(Button) findViewById(R.id.search_history6);
		
		// Each row maps "job_type" to R.id.job_type and "job_size" to R.id.job_size; "job_id" is
		// kept in the map but not displayed.
		String[] from={"job_type","job_size"};

		job_adapter=new JobType_List_Adapter(Top_SearchTow.this, list, R.layout.job_type_list, from, new int[]{R.id.job_type,R.id.job_size});
		
		job_type_list.setAdapter(job_adapter);

		done=(Button) findViewById(R.id.done);
		top_back=(Button) findViewById(R.id.top_back);
		done.setOnClickListener(this);
		top_back.setOnClickListener(this);
		
		for(int i=0;i<6;i++){
			search_history[i].setOnClickListener(this);
		}
		for(int i=0;i<3;i++){
			hot_search[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
			finish();
			break;
		case R.id.search_history1:
			search_type=1;
			autoCompleteTextView.setText(search_history[0].getText().toString());
			autoCompleteTextView.setSelection(search_history[0].getText().length());
			break;
		case R.id.search_history2:
			search_type=1;
			autoCompleteTextView.setText(search_history[1].getText().toString());
			autoCompleteTextView.setSelection(search_history[1].getText().length());
			break;
		case R.id.search_history3:
			search_type=1;
			autoCompleteTextView.setText(search_history[2].getText().toString());
			autoCompleteTextView.setSelection(search_history[2].getText().length());
			break;
		case R.id.done:
			// The button's own label decides the action, so done either closes the screen after
			// hiding the keyboard or runs the keyword search.
			if(done.getText().toString().equals("取消")){
				imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
				finish();
			}else if(done.getText().toString().equals("搜索")){
				new KeywordSearchTask().execute();
			}
			break;
		case R.id.hot_search1:
			// Hot words go straight to URLpath without a keyword search, and search_type 0 keeps
			// them out of history.
			search_type=0;
			autoCompleteTextView.setText(hot_search[0].getText().toString());
			URLpath();
			break;
		case R.id.hot_search2:
			search_type=0;
			autoCompleteTextView.setText(hot_search[1].getText().toString());
			URLpath();
			break;
		case R.id.hot_search3:
			search_type=0;
			autoCompleteTextView.setText(hot_search[2].getText().toString());	
			URLpath();
			break;
		case R.id.search_history4:
			search_type=1;
			autoCompleteTextView.setText(search_history[3].getText().toString());	
			autoCompleteTextView.setSelection(search_history[3].getText().length());
			break;
		case R.id.search_history5:
			search_type=1;
			autoCompleteTextView.setText(search_history[4].getText().toString());	
			autoCompleteTextView.setSelection(search_history[4].getText().length());
			break;
		case R.id.search_history6:
			search_type=1;
			autoCompleteTextView.setText(search_history[5].getText().toString());		
			autoCompleteTextView.setSelection(search_history[5].getText().length());
			break;
		}
	}
	
	/**
	 * Fetches the hot keywords with a signed GET and, on a successful reply, writes the first
	 * three "keyword" values onto the hot buttons.
	 */
	public class HotWordTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String path=Constant.URL.HOST1+"job/get-Hot-Keyword";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid()+"");

			// The sign is md5 over the "uid=..." string joined with the key text after "|"; the
			// server is expected to check it against the same fields.
			map.put("sign", md5("uid=" + getUid() + "|YOUR_SIGN_KEY"));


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

			// A null result (request failed) leaves the buttons unchanged. Fewer than three
			// entries, or a malformed reply, throws inside the try, and the error is only logged.
			if (result!=null) {
				try {
					String data = new String(result, "UTF-8");

					JSONObject json = new JSONObject(data);

					String success = json.getString("success");
					Log.i("hot_word", data);
					if (success.equals("true")) {
					

						JSONArray job = json.getJSONArray("data");
						for (int i = 0; i < 3; i++) {
							String keyword=job.getJSONObject(i).getString("keyword");
							hot_search[i].setText(keyword);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Runs a signed keyword search for the current city and handles the two kinds of reply: a
	 * direct job match, or a category breakdown.
	 */
	public class KeywordSearchTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {

			byte[] keywordBytes = null;
			try {
				keywordBytes = autoCompleteTextView.getText().toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();

			}
			SharedPreferences citySp = getSharedPreferences("citydetailname",Context.MODE_PRIVATE);
			String live_city = citySp.getString("citydetailname", "0");
			// The keyword is sent as the hex form of its UTF-8 bytes, and that same hex string is
			// what goes into the sign.
			String search_key=RecommentJobs.bytesToHexString(keywordBytes);
			String path = Constant.URL.HOST1 + "job/search";
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", getUid());
			params.put("city_id", live_city);
			params.put("keyword", search_key);
			// Sign fields are listed in alphabetical order (city_id, keyword, uid), each as
			// name=value, joined by "|" and ending with the key text, then hashed with md5.
			params.put("sign", md5("city_id=" + live_city+"|keyword="+search_key+"|uid=" + getUid() + "|YOUR_SIGN_KEY"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		
		
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result!=null) {
				try {
					String data = new String(result, "UTF-8");

					JSONObject json = new JSONObject(data);

					String success = json.getString("success");
					Log.i("URL", "hot_word="+data);
					if (success.equals("true")) {
						// style "job" means the server matched one category and returned its
						// cate_id; any other style returns a "data" list of categories.
						if (json.getString("style").equals("job")) {
							
							if (search_type!=0) {
								
							
							if((!autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString()))&&(!autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString()))&&(!autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString())))
								saveHistory("history", autoCompleteTextView);
							}
							Intent intent=new Intent();
							intent.setClass(Top_SearchTow.this, RecommentJobs.class);
							byte[] bytes = null;
							try {
								bytes = autoCompleteTextView.getText().toString().getBytes("UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
					// The returned cate_id is stored as job_type_id and set as JobType.jobtype_c,
					// so it becomes the category in the URL and later hot-word searches reuse it.
					String jobs=json.getString("cate_id");
					JobType.jobtype_c=json.getString("cate_id");
					intent.setClass(Top_SearchTow.this, RecommentJobs.class);
					SharedPreferences settingss =getSharedPreferences("job_total_type", MODE_PRIVATE);

					Editor editor = settingss.edit();//获取编辑器

					editor.putString("job_type_id", jobs);

					editor.commit();//提交修改
					
					
					RecommentJobs.bytesToHexString(bytes);
					SharedPreferences citySp = getSharedPreferences("citydetailname",Context.MODE_PRIVATE);
					String live_city = citySp.getString("citydetailname", "0");

					SharedPreferences j_is =getSharedPreferences("job_total_type", MODE_PRIVATE);
					String is=j_is.getString("IS", "");
					if(is.equals("99999")){
						 path=Constant.URL.HOST1+"job/daizhao?";

					}else{//判断显示接口
						
					 path=Constant.URL.HOST1+"job/get?";
					}
					intent.putExtra("urlPath", path+"city_id="+live_city+"&salary="+Salary.salary_c+ "&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+
							"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat=0.000000"+"&lng=0.000000"+"&area_id="+"&cate1=");

					intent.putExtra("top_title_type", "1");
					intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (getIntent().getStringExtra("friend_id")!=null) {
						intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
						intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
					}
					intent.putExtra("keyword", autoCompleteTextView.getText().toString()+"");
					startActivity(intent);
							
						} else {
							// Swaps the keyword panel for the category list and rebuilds the rows
							// from the reply.
							list.clear();
							keyword_search.setVisibility(View.GONE);
							job_type_list.setVisibility(View.VISIBLE);
							Map<String, Object> map;
							JSONArray job = json.getJSONArray("data");
							// Sums every category's "num"; with counts "3" and "5" the header says
							// 8 results. A non-numeric count throws and ends in the short no-match
							// toast.
							int total_num=0;
							for (int i = 0; i < job.length(); i++) {
								map = new HashMap<String, Object>();
								map.put("job_type",job.getJSONObject(i).getString("name"));
								map.put("job_size","共"+job.getJSONObject(i).getString("num")+"条");
								map.put("job_id", job.getJSONObject(i).getString("id"));
								list.add(map);
								total_num+=Integer.parseInt(job.getJSONObject(i).getString("num"));
							}
							total.setVisibility(View.VISIBLE);
							total.setText("共"+total_num+"条搜索结果，请选择类别查看");
							job_adapter.notifyDataSetChanged();
							
							// With exactly one category there is nothing to choose, so it opens
							// that category at once, like a row click on position 0.
							if (job.length()==1) {
								if (search_type!=0) {
										
									
									if((!autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString()))&&(!autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString()))&&(!autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString())))
										saveHistory("history", autoCompleteTextView);
									}
								SharedPreferences settingss =getSharedPreferences("job_total_type", MODE_PRIVATE);

								Editor editor = settingss.edit();//获取编辑器

								editor.putString("job_type_id", list.get(0).get("job_id").toString());

								editor.commit();//提交修改
								
								Intent intent=new Intent();
								intent.setClass(Top_SearchTow.this, RecommentJobs.class);
								byte[] bytes = null;
									try {
										bytes = autoCompleteTextView.getText().toString().getBytes("UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
							RecommentJobs.bytesToHexString(bytes);
							SharedPreferences citySp = getSharedPreferences("citydetailname",Context.MODE_PRIVATE);
							String live_city = citySp.getString("citydetailname", "0");
							JobType.jobtype_c=list.get(0).get("job_id").toString();

							SharedPreferences j_is =getSharedPreferences("job_total_type", MODE_PRIVATE);
							String is=j_is.getString("IS", "");
							if(is.equals("99999")){
								 path=Constant.URL.HOST1+"job/daizhao?";

							}else{//判断显示接口
								
							 path=Constant.URL.HOST1+"job/get?";
							}
							intent.putExtra("urlPath", path+"city_id="+live_city+"&salary="+Salary.salary_c+ "&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+
									"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat=0.000000"+"&lng=0.000000"+"&area_id="+"&cate1=");

							intent.putExtra("title", list.get(0).get("job_type").toString());
							intent.putExtra("top_title_type", "1");
							intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (getIntent().getStringExtra("friend_id")!=null) {
								intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
								intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
							}
								startActivity(intent);
							}

							
						}

					} else {
						// success not "true": shows the message that no job fits or the current
						// city could not be located.
						Toast.makeText(Top_SearchTow.this, "没有合适的职位或没有定位到当前城市，请在首页选择", Toast.LENGTH_SHORT).show();
						
					}
				} catch (Exception e1) {
					// Any parse or field error in the reply ends here; a null result shows nothing
					// at all.
					Toast.makeText(Top_SearchTow.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			}
		}
		
	}
	
	
	
	/**
	 * Opens RecommentJobs for a hot keyword, using the last stored job_type_id as the category and
	 * the current filter statics, which are not reset here.
	 */
	public void URLpath(){
		SharedPreferences settingss =getSharedPreferences("job_total_type", MODE_PRIVATE);
		SharedPreferences citySp = getSharedPreferences("citydetailname",Context.MODE_PRIVATE);
		String live_city = citySp.getString("citydetailname", "0");
		Intent intent=new Intent();
		intent.setClass(Top_SearchTow.this, RecommentJobs.class);
		String is=settingss.getString("IS", "");
		if(is.equals("99999")){
			 path=Constant.URL.HOST1+"job/daizhao?";
			 

		}else{//判断显示接口
			
		 path=Constant.URL.HOST1+"job/get?";
		}
		
            SharedPreferences pre = getSharedPreferences("job_total_type", Context.MODE_PRIVATE);
			// An empty string if no category has been chosen yet, which gives an empty cate value
			// in the URL.
			JobType.jobtype_c=pre.getString("job_type_id", "");

			SharedPreferences prefer = getSharedPreferences("location",Context.MODE_PRIVATE);

			String maps_y = prefer.getString("map_y","0");

			String maps_x = prefer.getString("map_x", "0");
			
			// When "is_nearby" is "1", the URL uses type=2 with lat taken from map_y and lng from
			// map_x, and both values are also passed as extras; otherwise it uses type=1 with zero
			// coordinates.
			if (pre.getString("is_nearby", "").equals("1")) {
				intent.putExtra("urlPath", path+"city_id="+live_city+"&salary="+Salary.salary_c+ "&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+
						"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=2"+"&lat="+maps_y+"&lng="+maps_x+"&area_id="+"&cate1=");
				intent.putExtra("map_y", maps_y);
				intent.putExtra("map_x", maps_x);
			}else {
				intent.putExtra("urlPath", path+"city_id="+live_city+"&salary="+Salary.salary_c+ "&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+
						"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat=0.000000"+"&lng=0.000000"+"&area_id="+"&cate1=");

			}
		
		intent.putExtra("top_title_type", "1");
		intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (getIntent().getStringExtra("friend_id")!=null) {
			intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
			intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
		}
		// The keyword extra carries the plain search text, as in the direct-match branch of
		// KeywordSearchTask.
		intent.putExtra("keyword", autoCompleteTextView.getText().toString()+"");
			startActivity(intent);
	}
	

}
