/*
 * Runs a screen with two sign-in paths, chosen by register_type: login with a phone number and SMS
 * code (0), or HR registration with a username and password (any other value). The starting mode
 * comes from the "register_type" intent extra, and the key_in and key_out buttons switch it at
 * runtime. Valid input starts an AsyncTask that calls a Constant.URL.HOST1 endpoint with an md5
 * sign parameter; on success its onPostExecute writes login state into the "isfist" preferences,
 * sets a JPush alias and tags, and opens TabHome. Two CountDownTimers throttle taps: MyCount
 * rewrites the send button's label for 60 s, and that label is also what allows a resend; MyCount2
 * holds sleepTime at 0 for 30 s to block repeated submits.
 */
package com.galteza.kl.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Register_my extends BaseActivity {
	private Button send_sms;
	/**
	 * Its checked state is sent as is_bound "1" or "0" in the SMS-code login request.
	 */
	private CheckBox lock_num; 
	private EditText myphoneNum;
	private EditText secretNum;
	private Button get_in;
	private Button key_in;
	private Button key_out;
	private EditText hr_Num;
	private LinearLayout verification_in; 
	private LinearLayout password_in;
	private TextView top_title;
	/**
	 * Set in Lock_sms_AsyncTask.doInBackground together with the is_bound parameter, so the signed
	 * string and the request carry the same value.
	 */
	private String is_bounds;
	private Button top_back;
	/**
	 * The "isfist" preferences. Tasks read "uniqueid" and "company_info" from them and write the
	 * login state fields into them.
	 */
	private SharedPreferences shareds;
	/**
	 * Bound to the same view as send_sms in init. Its label text is the flag that decides whether
	 * another SMS may be requested.
	 */
	private Button countdownButton;
	/**
	 * 1 allows a submit. MyCount2 sets it to 0 on every tick and back to 1 in onFinish.
	 */
	private int sleepTime=1;
	/**
	 * Read by the get_in listener on each tap, so switching tabs changes which request a submit
	 * sends.
	 */
	private int register_type;
	private TextView have_zh;
	private TextView time_delete;
	private EditText hr_Num_key2;
	private EditText hr_Num_key1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_my);
		// Must run before any visibility or listener call below, because the view fields stay null
		// until init assigns them.
		init();
		shareds = getSharedPreferences("isfist",MODE_PRIVATE);
		
		//判断登录类型
		register_type = getIntent().getExtras().getInt("register_type");
		
		// Only 0 shows the verification panel. Any other value, not just 1, shows the password
		// panel.
		if(register_type==0){
			verification_in.setVisibility(View.VISIBLE);
			password_in.setVisibility(View.GONE);
			top_title.setText("无账号登录");
			key_in.setBackgroundColor(Color.WHITE);
			key_out.setBackgroundResource(R.drawable.main_bg1);
		}else{
			verification_in.setVisibility(View.GONE);
			password_in.setVisibility(View.VISIBLE);
			key_in.setBackgroundResource(R.drawable.main_bg1);
			key_out.setBackgroundColor(Color.WHITE);
			top_title.setText("企业注册");
		}
		
		//两种登录的切换
		key_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				register_type=0;
				key_in.setBackgroundColor(Color.WHITE);
				key_out.setBackgroundResource(R.drawable.main_bg1);
				verification_in.setVisibility(View.VISIBLE);
				password_in.setVisibility(View.GONE);
				top_title.setText("无账号登录");
			}
		});
		
		key_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				register_type=1;
				key_in.setBackgroundResource(R.drawable.main_bg1);
				key_out.setBackgroundColor(Color.WHITE);
				verification_in.setVisibility(View.GONE);
				password_in.setVisibility(View.VISIBLE);
				top_title.setText("企业注册");
			}
		});
		
		//验证码登录
		//验证码获取
		send_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The send button is gated twice: the number must pass isMobile, and the label
				// must read exactly the idle text that MyCount.onFinish restores.
				String phonenum = myphoneNum.getText().toString(); 
				boolean isMobilenum = isMobile(phonenum);
				if(isMobilenum){
					if(countdownButton.getText().toString().equals("获取验证码")){
						// The timer starts right after the request is queued and does not wait for
						// the result. For 60 s the label differs from the idle text, so further
						// taps only show the "try later" toast.
						MyCount mc = new MyCount(60000, 1000);
						new Send_sms_AsyncTask().execute(); 
						mc.start(); 
					}else{
					    Toast.makeText(Register_my.this, "请稍后再试", Toast.LENGTH_SHORT).show(); 
					}
				}else{
					Toast.makeText(Register_my.this, "手机号不正确", Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		//验证码提交
		get_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(register_type == 0){
					String phonenum = myphoneNum.getText().toString();
					int codeLength = secretNum.getText().toString().length();
					boolean isMobilenum = isMobile(phonenum); 
					if(isMobilenum){
						// Only the length is checked, so any six characters pass. If sleepTime is
						// 0 the tap is ignored without a message.
						if(codeLength == 6){
							if(sleepTime == 1){
								// The 30 s MyCount2 timer blocks a second login request while this
								// one is in progress or just finished.
								MyCount2 mc2 = new MyCount2(30000, 1000);
								new Lock_sms_AsyncTask().execute(); 
								mc2.start();
							}
						}else{
							Toast.makeText(Register_my.this, "验证码不正确", Toast.LENGTH_SHORT).show();	  
						}
					}else{
						Toast.makeText(Register_my.this, "手机号不正确", Toast.LENGTH_SHORT).show(); 
					}
				}else{
					String phonenum = hr_Num.getText().toString();
					String hr_key1 = hr_Num_key1.getText().toString();
					String hr_key2 = hr_Num_key2.getText().toString();
					// The identifier is accepted as either a phone number or an email address.
					// Both checks must fail for the error toast to appear.
					if(isMobile(phonenum)||emailFormat(phonenum)){
						// Equality is checked before length. For example, "abc12" typed twice
						// passes the equality check but fails the length check, since 5 < 6.
						if(hr_key1.equals(hr_key2)){
							if(hr_key1.length() >= 6){
								if(sleepTime == 1){
									MyCount2 mc2 = new MyCount2(30000, 1000);
									new HR_Regidt_AsyncTask().execute(); 
									mc2.start();
								}
							}else{
								Toast.makeText(Register_my.this, "密码最少6位", Toast.LENGTH_SHORT).show();	 
							}
						}else{
							Toast.makeText(Register_my.this, "密码不相同", Toast.LENGTH_SHORT).show();	 
						}
					}else{
						Toast.makeText(Register_my.this, "手机号或邮箱不正确", Toast.LENGTH_SHORT).show();	  
					}
				}
			}
		});
		
		//返回按钮
		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both this button and have_zh only finish the activity and return to the previous
				// screen.
				Register_my.this.finish();
			}
		});
		
		//返回无账号登录
		have_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Register_my.this.finish();
			}
		});
		
		//找回密码
		time_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Register_my.this, Forget_PW.class);
				startActivity(intent); 
			}
		});
		
	}
	
	//别名回调 
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// 0 needs no action. 6002 hands the application context to Push_Util.isConnected. All
			// other codes are ignored.
			switch (code) {
			case 0:
				break;
			case 6002:
				Push_Util.isConnected(getApplicationContext());
				break;
			default:
				String logs = "Failed with errorCode = " + code;
				break;
			}
		}
	};
	
	//***********************  HR登录&&注册   *************************//
	public class HR_Regidt_AsyncTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected byte[] doInBackground(Void... params) {
			// These are the form fields. device falls back to an empty string when "uniqueid" was
			// never stored, and sys_type is always "1".
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", hr_Num.getText().toString());
			map.put("pwd", hr_Num_key2.getText().toString());
			map.put("repwd", hr_Num_key2.getText().toString());
			map.put("device", shareds.getString("uniqueid",""));
			map.put("sys_type","1");
			// uid and sign go in the query string, not the form body. sign is the md5 of
			// "uid=<uid>|" followed by a fixed suffix.
			String path = Constant.URL.HOST1+"auth/hr-reg"
					+ "?uid=" + getUid()
					+ "&sign=" + md5("uid=" + getUid() + "|YOUR_API_SECRET");
			
			byte[] data = null;
			// Any exception is only logged and null is returned. onPostExecute then skips all
			// handling, so the user sees no message.
			try {
				data = Tools.sendHttpPost(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] data) {
			if (data != null) {
				String result = new String(data);
				try {
					JSONObject jsonobject=new JSONObject(result);
					// success is compared as trimmed text. A value other than "true" or "false"
					// produces no toast and no navigation.
					if(jsonobject.getString("success").trim().equals("true")){
						Toast(Register_my.this, jsonobject.getString("info"));
						
						//存个人数据
						JSONObject data1 = jsonobject.getJSONObject("data");
						// hr_uid is stored as a string, with hr_login_state "true", mode "0" and
						// is_hr "true". commit writes synchronously before the activities below
						// are started.
						int hr_uid = data1.getInt("hr_uid");
						String push_tag = data1.getString("push_tag");
						Editor editer = shareds.edit();
						editer.putString("hr_uid", hr_uid+"").putString("hr_login_state","true").putString("mode","0").putString("is_hr", "true");
						editer.commit();
						
						//推送别名
						JPushInterface.setAlias(Register_my.this, "hr_"+hr_uid, mTagsCallback);
						//推送标签
						if (push_tag != null && !push_tag.equals("null")) {
							String[] tag_detail = push_tag.split(",");
							Set<String> tagSet = new LinkedHashSet<String>();
							for (String sTagItme : tag_detail) {
								if (!Push_Util.isValidTagAndAlias(sTagItme)) {
									continue;
								}
								tagSet.add(sTagItme);
							}
							JPushInterface.setTags(Register_my.this, tagSet, null);
						}
						// startActivities places the last intent on top. VideoWebViewThree opens
						// over TabHome, and TabHome receives the "message_daizhao" tag extra.
						Intent intent = new Intent(Register_my.this,TabHome.class);
						Intent intentreplace= new Intent(Register_my.this,VideoWebViewThree.class);
						intent.putExtra("tag","message_daizhao");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// This sign is the md5 of the HR uid joined directly to the suffix, with
						// no "uid=" key or "|" separator, unlike the other requests in this class.
						intentreplace.putExtra("url", shareds.getString("company_info","")+"?uid="+getHRUid()+"&sign="+md5(getHRUid()+"YOUR_API_SECRET"));
						Intent[] in = { intent, intentreplace };
						startActivities(in);
					}else if(jsonobject.getString("success").trim().equals("false")){
						Toast.makeText(Register_my.this, jsonobject.getString("info").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			super.onPostExecute(data);
		}
	}
	//***********************  HR登录&&注册结束 ************************//
	
	//**********************     获取标签    ****************************//
	 public class JPUSH_TAG extends AsyncTask<Void, Void, byte[]> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected byte[] doInBackground(Void... params) {
				// uid and its sign are sent as GET parameters to user/set-user-tags. The tags are
				// read from the client_tags field of data.
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", getUid());
				map.put("sign", ""+md5("uid="+getUid()+"|YOUR_API_SECRET"));
				String path = Constant.URL.HOST1+"user/set-user-tags";
				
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
				if (data != null) {
					String result = new String(data);
					try {
						JSONObject jsonobject=new JSONObject(result);
						if(jsonobject.getString("success").trim().equals("true")){
							JSONObject data1 = jsonobject.getJSONObject("data");
							String push_tag = data1.getString("client_tags");
							if (push_tag != null && !push_tag.equals("null")) {
								String[] tag_detail = push_tag.split(",");
								Set<String> tagSet = new LinkedHashSet<String>();
								for (String sTagItme : tag_detail) {
									if (!Push_Util.isValidTagAndAlias(sTagItme)) {
										continue;
									}
									tagSet.add(sTagItme);
								}
								// setTags gets a null callback, so its result is never observed
								// here. Unlike the other tasks, this catch covers every Exception,
								// not only JSONException.
								JPushInterface.setTags(Register_my.this, tagSet, null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(data);
			}
		}
	 //***********************  获取标签    结束**********************************//
		
		
	//***********************  验证码登录    ************************//
	
	public class Lock_sms_AsyncTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", myphoneNum.getText().toString());
			map.put("uid", getUid());
			// is_bound and is_bounds are always assigned together so the sign below matches the
			// parameter actually sent.
			if(lock_num.isChecked()){
				map.put("is_bound", "1");
				is_bounds = "1";
			}else{
				map.put("is_bound", "0");
				is_bounds = "0";
			}
			map.put("code", secretNum.getText().toString());
			// The signed string lists the keys in alphabetical order and ends with the fixed
			// suffix. For example, code 123456 with the box unchecked gives
			// "code=123456|is_bound=0|phone=<phone>|uid=<uid>|" plus the suffix.
			map.put("sign", md5("code="+secretNum.getText().toString()+"|is_bound="+is_bounds+"|phone="+myphoneNum.getText().toString()+"|uid="+getUid()+"|YOUR_API_SECRET"));
			
			String path = Constant.URL.HOST1+"auth/check-sms-code";
			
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
			if (data != null) {
				String result = new String(data);
				try {
					JSONObject jsonobject=new JSONObject(result);
					if(jsonobject.getString("success").trim().equals("true")){
						Editor editer = shareds.edit();
						// uid is taken from the top level of the response, unlike the HR path,
						// which reads it from data. mode "1" and is_hr "false" mark a non-HR
						// login.
						editer.putString("hr_login_state","false").putString("mode","1").putString("uid", jsonobject.getString("uid")).putString("is_hr", "false");
						editer.commit();
						//推送别名
						JPushInterface.setAlias(Register_my.this, jsonobject.getString("uid"), mTagsCallback);
						//推送标签
						new JPUSH_TAG().execute();
						//签到
						new ScoreNoteTask().execute();

						// This activity is not finished explicitly. CLEAR_TOP together with
						// NEW_TASK decides what remains under TabHome.
						Intent intent = new Intent(Register_my.this,TabHome.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Toast.makeText(Register_my.this, jsonobject.getString("info").toString(), Toast.LENGTH_LONG).show();
					}else if(jsonobject.getString("success").trim().equals("false")){
						Toast.makeText(Register_my.this, jsonobject.getString("info").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			super.onPostExecute(data);
		}
	}
	//***********************  验证码登录 结束 ************************//
	
	
	//***********************  验证码发送  ************************//
	public class Send_sms_AsyncTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected byte[] doInBackground(Void... params) {
			// sign is the md5 of "phone=<phone>|uid=<uid>|" plus the fixed suffix, matching the
			// key order of the parameters.
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", myphoneNum.getText().toString());
			map.put("uid", getUid());
			map.put("sign", md5("phone="+myphoneNum.getText().toString()+"|uid="+getUid()+"|YOUR_API_SECRET"));
			
			String path = Constant.URL.HOST1+"auth/send-sms";
			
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
			if (data != null) {
				String result = new String(data);
				try {
					JSONObject jsonobject=new JSONObject(result);
					// A failed send shows the server's info text, but the 60 s countdown started
					// in the click handler keeps running either way.
					if(jsonobject.getString("success").trim().equals("true")){
						Toast.makeText(Register_my.this, "验证码发送成功", Toast.LENGTH_LONG).show();
						
					}else if(jsonobject.getString("success").trim().equals("false")){
						Toast.makeText(Register_my.this, jsonobject.getString("info").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			super.onPostExecute(data);
		}
	}
	//***********************  验证码发送 结束 ************************//
	
	
	
	//初始化
	private void init(){
		password_in = (LinearLayout) findViewById(R.id.password_in);
		verification_in = (LinearLayout) findViewById(R.id.verification_in);
		myphoneNum = (EditText) findViewById(R.id.myphoneNum);
		secretNum = (EditText) findViewById(R.id.secretNum);
		get_in = (Button) findViewById(R.id.get_in);
		send_sms = (Button) findViewById(R.id.send_sms); 
		top_back = (Button) findViewById(R.id.top_back); 
		key_in=(Button)findViewById(R.id.key_in);
		key_out=(Button)findViewById(R.id.key_out);
		lock_num = (CheckBox) findViewById(R.id.lock_num);
		top_title = (TextView) findViewById(R.id.top_title); 
		have_zh = (TextView) findViewById(R.id.have_zh);
		time_delete = (TextView) findViewById(R.id.time_delete); 
		hr_Num_key2 = (EditText) findViewById(R.id.hr_Num_key2); 
		hr_Num_key1 = (EditText) findViewById(R.id.hr_Num_key1); 
		hr_Num = (EditText) findViewById(R.id.hr_Num); 
		// send_sms and countdownButton refer to the same view, so the label MyCount writes is the
		// label the send listener compares.
		countdownButton = (Button) findViewById(R.id.send_sms); 
	}
	
	//验证码 发送等待
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			countdownButton.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value. 59800 ms left shows 59, and the last tick before
			// onFinish shows 1 or 0, depending on timer drift.
			countdownButton.setText("请"+millisUntilFinished / 1000+"秒后重发");
		}
	}
	
	//等待
	public class MyCount2 extends CountDownTimer {
		public MyCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			sleepTime=1;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick rewrites 0, so the get_in listener ignores submits until onFinish sets it
			// back to 1.
			sleepTime=0;
		}
	}
	//***********************  签到  ************************//
		public class ScoreNoteTask extends AsyncTask<Void, Void, byte[]> {
			@Override
			protected byte[] doInBackground(Void... params){
				// Signs only the uid, in the same "uid=<uid>|" plus suffix format used by the HR
				// and tag requests.
				String path = Constant.URL.HOST1 + "integral/signin";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", getUid());
				map.put("sign", md5("uid=" + getUid() + "|YOUR_API_SECRET"));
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
				if (data != null) {
					try {
						// The reply is decoded explicitly as UTF-8. The other tasks use the
						// platform default charset.
						String result = new String(data, "UTF-8");
						JSONObject jsonobject = new JSONObject(result);
						jsonobject.getString("success").equals("true");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		//***********************  签到结束  ************************//
}
