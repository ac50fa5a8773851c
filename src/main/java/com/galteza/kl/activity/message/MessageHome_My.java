/*
 * Runs the account home screen. Each row opens another screen, and a popup menu offers scanning
 * and the user's QR code. Every time the screen resumes, it asks the server's user/info endpoint
 * for the current user. The "mode" value in the "isfist" preferences picks the path: "1" runs
 * USER_INFO_Task, which fills in the name, phone, avatar and three badge counters. Any other value
 * runs USER_INFO_Task2, which only updates the counters and leaves the logged-out placeholders in
 * place. Both tasks pass the total count to the static jiaobiao listener, so setJiaobiao must be
 * called before either task finishes.
 */
package com.galteza.kl.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.gotye.api.utils.Log;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.ApplyRecordActivity;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.selfdetail.Self_Detail;
import com.galteza.kl.activity.selfdetail.Self_Tools;
import com.galteza.kl.adapter.PopMenu;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.downloadpic.DownloadManager;
import com.galteza.kl.tools.downloadpic.DownloadService;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopMenu.OnItemClickListener so that taps on popup items arrive at onItemClick with
 * the item's position.
 */
public class MessageHome_My extends BaseActivity implements PopMenu.OnItemClickListener {
	private RelativeLayout self_zone, about, help_frend, type, push_detail_change,
			my_jian, my_recruit, My_resume,my_jifen;
	private Button done, top_back;
	/**
	 * logo_much2, logo_much3 and logo_much4 are badges for the "msg", "comment" and "interview"
	 * counts, shown only when the count is not zero.
	 */
	private TextView top_title, tv_home_name, tv_home_phone,logo_much4,logo_much3,logo_much2;
	private ImageView head;
	/**
	 * Holds the "isfist" preferences. onCreate assigns it before onResume first reads it.
	 */
	private SharedPreferences shared;
	private DownloadManager downloadManager;
	private PopMenu popMenu;
	/**
	 * Static, so every instance and both tasks report to the one listener that setJiaobiao
	 * registered last.
	 */
	public static my_jiaobiao jiaobiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init depends on this layout, so setContentView must run before init, or every
		// findViewById returns null.
		setContentView(R.layout.myjob_home);
		init();
		done.setVisibility(View.VISIBLE);
		top_back.setVisibility(View.GONE);
		top_title.setText("我的快乐工作");
		popMenu = new PopMenu(this);
		// The order of these items sets the indexes onItemClick sees: 0 is scan, 1 is my QR code.
		popMenu.addItems(new String[]{"扫一扫","我的二维码"});
		popMenu.setOnItemClickListener(this);
		downloadManager = DownloadService.getDownloadManager(this);
		shared = getSharedPreferences("isfist", MODE_PRIVATE);

		self_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A "mode" of "0" sends the user to Login. Any other stored value opens
				// Self_Detail.
				if (shared.getString("mode", "").equals("0")) {

					// Stores "to_hr_login" as "false" before Login starts, so the flag is already
					// saved when Login opens.
					shared.edit().putString("to_hr_login", "false").commit();
					Intent intent = new Intent(MessageHome_My.this,Login.class);
					startActivity(intent);

				} else {

					Intent intent = new Intent(MessageHome_My.this,Self_Detail.class);
					// Passes whatever the name view shows, which can be the placeholder text
					// "请完善简历" rather than a real nickname.
					intent.putExtra("Name", tv_home_name.getText().toString());
					startActivity(intent);
				}

			}
		});
		My_resume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageHome_My.this,Notify.class);
				intent.setClass(MessageHome_My.this, Notify.class);
				// The "remark" extra is the string "1", not an integer.
				intent.putExtra("remark", "1");
				startActivity(intent);
			}
		});
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "1");
				intent.setClass(MessageHome_My.this, Company_Reply.class);
				startActivity(intent);
			}
		});
		my_recruit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Clear_detail();
				Intent intent = new Intent();
				intent.setClass(MessageHome_My.this, ApplyRecordActivity.class);
				// 请求职位列表
				String live_city = getSharedPreferences("citydetailname", MODE_PRIVATE)
						.getString("citydetailname", "0");
				// With a stored city of 12 this builds HOST1 +
				// "job/get?city_id=12&salary=0&food_lodge=0&education=0&sex=0&jobtype=15&keyword=&company_id=&flag=1&show_type=1".
				// The keyword and company_id values are left empty.
				String urlPath = Constant.URL.HOST1 + "job/get?"
						+ "city_id=" + live_city + "&salary=" + 0
						+ "&food_lodge=" + 0 + "&education=" + 0 + "&sex=" + 0
						+ "&jobtype=" + 15 + "&keyword=" + "&company_id="
						+ "&flag=" + 1 + "&show_type=" + 1;
				intent.putExtra("urlPath", urlPath);
				// Passed as the int 1, so the receiving screen must read it as an int extra.
				intent.putExtra("mark_companys", 1);
				startActivity(intent);
			}
		});
		my_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageHome_My.this, My_Resume.class);
				startActivity(intent);
			}
		});
		push_detail_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageHome_My.this, System_Message.class);
				startActivity(intent);
			}
		});
		help_frend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageHome_My.this, Help_Friends_jobs.class);
				startActivity(intent);
			}
		});
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AboutUs.class);

			}
		});

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the two-item popup anchored below the tapped button.
				popMenu.showAsDropDown(v);
			}
		});
		my_jifen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same logged-out test as self_zone, but shows a toast instead of opening
				// Login.
				if (shared.getString("mode", "").equals("0")) {
					
					Toast.makeText(MessageHome_My.this, "请先注册登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MessageHome_My.this,Score_Detail.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs on every return to the screen, so the badges refresh after the user comes back from a
	 * child screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String mode = shared.getString("mode", "");
		Log.i("URL",mode);
		if (mode.equals("1")) {
			new USER_INFO_Task().execute();
		} else {
			new USER_INFO_Task2().execute();
			// These placeholders are set at once. USER_INFO_Task2 never touches the name, phone or
			// photo, so they stay as set here.
			tv_home_name.setText("当前未登录");
			tv_home_phone.setText("");
			head.setBackgroundResource(R.drawable.myphoto);
		}

	}

	/**
	 * Caches the view references. Every listener and task uses these fields, so this must run
	 * first.
	 */
	private void init() {
		self_zone = (RelativeLayout) findViewById(R.id.self_zone);
		about = (RelativeLayout) findViewById(R.id.about);
		help_frend = (RelativeLayout) findViewById(R.id.help_frend);
		push_detail_change = (RelativeLayout) findViewById(R.id.push_detail_change);
		my_jian = (RelativeLayout) findViewById(R.id.my_jian);
		my_recruit = (RelativeLayout) findViewById(R.id.my_recruit);
		My_resume = (RelativeLayout) findViewById(R.id.My_resume);
		my_jifen = (RelativeLayout) findViewById(R.id.my_jifen);
		type = (RelativeLayout) findViewById(R.id.type);
		done = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		tv_home_name = (TextView) findViewById(R.id.tv_home_name);
		tv_home_phone = (TextView) findViewById(R.id.tv_home_phone);
		logo_much4=(TextView) findViewById(R.id.logo_much4);
		logo_much3=(TextView) findViewById(R.id.logo_much3);
		logo_much2=(TextView) findViewById(R.id.logo_much2);
		head = (ImageView) findViewById(R.id.head);
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			Intent intent = new Intent();
			intent.setClass(MessageHome_My.this, CaptureActivity.class);
			startActivity(intent);
		} else if (index == 1) {
			if (shared.getString("mode", "").equals("0")) {
				Toast.makeText(MessageHome_My.this, "请先注册登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(MessageHome_My.this,Self_Tools.class);
				startActivity(intent);
			} 
		}
	
	}

	/**
	 * Sends the signed user/info request off the UI thread and applies the reply on the UI thread.
	 */
	class USER_INFO_Task extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) 
		{ 
			byte[] data = null;
			Map<String, String> map = new HashMap<String, String>();
			String path = Constant.URL.HOST1+"user/info";
			
				map.put("uid",getUid());
				// The server checks "sign", which is md5 of "uid=" plus the same uid followed by a
				// fixed suffix, so both entries must use the same getUid value.
				map.put("sign",md5("uid=" + getUid() + "|API_SECRET_PLACEHOLDER"));
			try {
				// Any failure leaves data null, and onPostExecute then skips all UI updates.
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					final String str=new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					// Only the strings "true" and "false" are handled. Any other value changes
					// nothing.
					if(json.getString("success").equals("true"))
					{
						
						JSONObject info = json.getJSONObject("data").getJSONObject("info");
						// Clears the stored "nickname" on every successful fetch.
						shared.edit().putString("nickname", "").commit();
						// A JSON null read with getString comes back as the text "null", so it is
						// compared as a string.
						if (info.getString("nickname").equals("null")|| info.getString("nickname") == null) {
							tv_home_name.setText("请完善简历");
						} else {
							tv_home_name.setText(info.getString("nickname"));
						}
						// When the mobile is "null", the phone view keeps its previous text.
						if (info.getString("mobile").equals("null")|| info.getString("mobile") == null) {
						} else {
							tv_home_phone.setText(info.getString("mobile"));

						}
						//照片处理方面
						File sdcardDir = Environment.getExternalStorageDirectory();
						String dir = sdcardDir.getPath()+"/51klpic";
						// The avatar is cached per user, at /51klpic/<uid> under external storage.
						String path = dir+"/"+getUid();
						final File headpic = new File(path);
						BitmapUtils bitmapUtils = new BitmapUtils(MessageHome_My.this);
						SharedPreferences headphoto = getSharedPreferences("headpic", MODE_PRIVATE);
						// The cached file is reused only when the stored icon URL matches and the
						// file exists. Otherwise the new URL is saved, the stale file is deleted,
						// a download to the same path is queued, and the image is shown straight
						// from the URL in the meantime.
						if (headphoto.getString("icon_pu", "").equals(info.getString("icon"))&&headpic.exists()) {
							bitmapUtils.display(head, path);
						} else {
							headphoto.edit().putString("icon_pu", info.getString("icon")).commit();
							headpic.delete();

							try {
								downloadManager.addNewDownload(info.getString("icon"),"力卓文件",path,true,false, null);
							} catch (DbException e) {
								// A failed queue is only logged. The display below still loads the
								// icon from its URL.
								LogUtils.e(e.getMessage(), e);
							}
							bitmapUtils.display(head, info.getString("icon"));
						}
						
						//处理小红点的问题
					      JSONObject counts=json.getJSONObject("data").getJSONObject("msg");
					      // Called before the badges are set. If "total" is missing, the outer
					      // JSONException catch skips all three badges.
					      jiaobiao.callback(counts.getInt("total"));
					      // Each badge sits in its own try, so a missing or malformed key hides
					      // nothing else. A count of "0" hides the badge.
					      try {
					    	  String messageCount = counts.getString("msg");
					    	  if (!messageCount.equals("0")) {
					    		  logo_much2.setVisibility(View.VISIBLE);
					    		  logo_much2.setText(""+messageCount);
					    	  }else {
								logo_much2.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					      try {
							  String interviewCount = counts.getString("interview");
					    	  if (!interviewCount.equals("0")) {
					    		  logo_much4.setVisibility(View.VISIBLE);
					    		  logo_much4.setText(""+interviewCount);
					    	  }else {
					    		  logo_much4.setVisibility(View.GONE);
					    	  }
						} catch (Exception e) {
						}

					      try {
							  String commentCount = counts.getString("comment");
					    	  if (!commentCount.equals("0")) {
					    		  logo_much3.setVisibility(View.VISIBLE);
					    		  logo_much3.setText(commentCount+"");
					    	  }else {
								logo_much3.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					}
					else if(json.getString("success").equals("false"))
					{
						// Shows the server's "info" text through the BaseActivity toast helper.
						Toast(MessageHome_My.this, json.getString("info"));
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
	 * Sends the same signed request as USER_INFO_Task but updates only the badge counters.
	 */
	class USER_INFO_Task2 extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) 
		{ 
			byte[] data = null;
			Map<String, String> map = new HashMap<String, String>();
			String path = Constant.URL.HOST1+"user/info";
			
				map.put("uid",getUid());
				map.put("sign",md5("uid=" + getUid() + "|API_SECRET_PLACEHOLDER"));
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					final String str=new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if(json.getString("success").equals("true"))
					{
						// The value is discarded. The call only forces a JSONException when "info"
						// is missing, which skips every counter below.
						json.getJSONObject("data").getJSONObject("info");

						//处理小红点的问题
					      JSONObject counts=json.getJSONObject("data").getJSONObject("msg");
					      jiaobiao.callback(counts.getInt("total"));
					      // Here the counts are read with getInt in one block, so a missing key
					      // stops the counters after it. For example,
					      // {"total":5,"msg":3,"interview":0,"comment":2} calls callback(5), shows
					      // "3" on logo_much2, hides logo_much4 and shows "2" on logo_much3.
					      int messageCount = counts.getInt("msg");
					      if (messageCount!=0) {
				    		  logo_much2.setVisibility(View.VISIBLE);
				    		  logo_much2.setText(""+messageCount);
				    	  }else {
							logo_much2.setVisibility(View.GONE);
						}
					      int interviewCount = counts.getInt("interview");
					      if (interviewCount!=0) {
					    	  logo_much4.setVisibility(View.VISIBLE);
					    	  logo_much4.setText(""+interviewCount);
					      }else {
								logo_much4.setVisibility(View.GONE);
							}
					      int commentCount = counts.getInt("comment");
					      if (commentCount!=0) {
					    	  logo_much3.setVisibility(View.VISIBLE);
					    	  logo_much3.setText(commentCount+"");
					      }else {
					    	  logo_much3.setVisibility(View.GONE);
							}
					}
					else if(json.getString("success").equals("false"))
					{
						Toast(MessageHome_My.this, json.getString("info"));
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
	 * Receives the "total" count from either task after each successful fetch.
	 */
	public interface my_jiaobiao {
		void callback(int payload);
	}
	/**
	 * Replaces any earlier listener. Because the field is static, the new listener serves every
	 * instance.
	 */
	public static void setJiaobiao(my_jiaobiao listener) {
		jiaobiao = listener;
	}
	
}
