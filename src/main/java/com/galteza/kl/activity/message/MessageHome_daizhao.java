/*
 * Shows the home screen for a logged-in HR account and sends each menu entry to a web page.
 * onResume fetches the HR profile whenever the "hr_login_state" flag is "true". HR_INFO_Task then
 * fills the name, phone, logo and badge counters, saves one URL per feature into the "isfist"
 * preferences, and reports the badge total through the static jiao callback. Each click handler
 * reads its saved URL, appends the uid and a signature, and opens VideoWebViewThree, so a profile
 * fetch must have finished first. The logout dialog runs OUT_APP, which clears the login flags and
 * returns to TabHome.
 */
package com.galteza.kl.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.downloadpic.DownloadManager;
import com.galteza.kl.tools.downloadpic.DownloadService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHome_daizhao extends BaseActivity {
	private RelativeLayout my_recruit;
	private RelativeLayout about;
	private RelativeLayout self_zone;
	private Button out_APP;
	private RelativeLayout third_company,system_message;
	private RelativeLayout talent, push_detail_change,type,result;
	private TextView tv_home_name;
	private TextView tv_home_phone;
	private TextView logo_much1, logo_much2, logo_much3, logo_much5, logo_much6,top_title;
	private RelativeLayout My_resume;
	private ImageView head;
	/**
	 * The "isfist" preferences. They hold the login flags, the device id and the per-feature URLs
	 * that HR_INFO_Task writes and the click handlers read.
	 */
	private SharedPreferences shared;
	/**
	 * Static, so one callback is shared by every instance. It is set only through setJiao and is
	 * called once each time a profile fetch succeeds.
	 */
	public static hr_jiao jiao;
	// 下载
	private DownloadManager downloadManager;
	private Button done,top_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daizhaojob_home);
		// init must run after setContentView, because it looks up views in daizhaojob_home and
		// every listener below needs those fields to be non-null.
		init();
		done.setVisibility(View.VISIBLE);
		top_title.setText("我的快乐工作");
		top_back.setVisibility(View.GONE);
		done.setText("发布招聘");
		shared = MessageHome_daizhao.this.getSharedPreferences("isfist",
				Context.MODE_PRIVATE);
		// 实例化下载
		downloadManager = DownloadService.getDownloadManager(this);

		// Unlike the other entries, this one tells three cases apart. A stored "false" marks
		// to_hr_login as "false" and opens Login. "true" opens the account page. Any other value,
		// including a missing key (read as ""), only shows a toast.
		self_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shared.getString("hr_login_state", "").equals("false")) {
					shared.edit().putString("to_hr_login", "false").commit();
					Intent intent = new Intent(MessageHome_daizhao.this,
							Login.class);
					startActivity(intent);
				} else if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					// The URL is the stored base plus the uid and a signature. For example, a
					// stored base X and uid 42 give "X?uid=42&sign=" followed by md5 of "42" with
					// the fixed suffix appended. If no profile fetch has stored the key yet, the
					// base is "".
					String url = shared.getString("account", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					Log.i("URL", url);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}

			}
		});

		// Uses the same login check and signed URL as the other entries, here with the "comment"
		// URL that HR_INFO_Task saves.
		My_resume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("comment", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					Log.i("URL", url);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});
//		发布招聘
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike self_zone, the handlers from here on treat any value other than "true" as
				// logged out and show a toast.
				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("send_job", "")
							+ "?uid="+getHRUid()+"&sign="+md5(getHRUid()+"SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});

		type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (shared.getString("hr_login_state", "").equals("true")) {

					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("resume", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}

			}
		});

		result.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (shared.getString("hr_login_state", "").equals("true")) {
					

					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("apply", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}

			}
		});

		my_recruit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("job", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});

		push_detail_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("interview", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}

			}
		});

		talent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("talent", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});

		about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The only entry with no login check and no signed URL. It opens AboutUs directly.
				startActivity(AboutUs.class);
			}
		});
		system_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("message", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});
		
		third_company.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (shared.getString("hr_login_state", "").equals("true")) {
					Intent intent = new Intent(MessageHome_daizhao.this,
							VideoWebViewThree.class);
					String url = shared.getString("third", "") + "?uid="
							+ getHRUid() + "&sign="
							+ md5(getHRUid() + "SIGN_SECRET_PLACEHOLDER");
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Toast(MessageHome_daizhao.this, "请登录后重试");
				}
			}
		});
		out_APP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The confirmation dialog appears only while logged in. Confirming dismisses the
				// dialog before OUT_APP starts, and cancelling only dismisses it.
				if (shared.getString("hr_login_state", "").equals("true")) {
					// 对话框
					View dialogLayout = LayoutInflater.from(
							MessageHome_daizhao.this).inflate(
							R.layout.two_buttons_dialogs, null);
					final Button btOk = (Button) dialogLayout
							.findViewById(R.id.dialog_button_ok);
					final Button btNo = (Button) dialogLayout
							.findViewById(R.id.dialog_button_cancel);

					TextView message = (TextView) dialogLayout
							.findViewById(R.id.message);

					btOk.setText("是");
					btNo.setText("否");
					message.setText("是否要退出当前账号？");
					final Dialog dialog = new Dialog(MessageHome_daizhao.this,
							R.style.MyDialog);
					dialog.setContentView(dialogLayout);
					btOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new OUT_APP().execute();
						}
					});
					btNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Toast(MessageHome_daizhao.this, "当前未登录");
				}

			}
		});
	}

	/**
	 * Runs each time the screen becomes visible again, so the profile, badges and saved URLs are
	 * refreshed after the user returns from a web page. When not logged in, the header is reset to
	 * the placeholder text and the default photo.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (shared.getString("hr_login_state", "").equals("true")) {
			new HR_INFO_Task().execute();
		} else {
			tv_home_name.setText("当前未登录");
			tv_home_phone.setText("");
			head.setBackgroundResource(R.drawable.myphoto);
		}
	}

	/**
	 * Fetches the HR profile off the main thread and applies it on the main thread. Its
	 * onPostExecute is the only place in this class that writes the feature URLs read by the click
	 * handlers.
	 */
	class HR_INFO_Task extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			// 参数
			Map<String, String> map = new HashMap<String, String>();

			// 网络请求的地址
			String path = Constant.URL.HOST1 + "auth/get-hr-info";
			map.put("hrid", getHRUid());
			// This request is signed differently from the page URLs. The input is "hrid=" plus the
			// uid, then "|" and the fixed suffix; for uid 42 that is md5 of "hrid=42|" followed by
			// the suffix.
			map.put("sign", md5("hrid=" + getHRUid() + "|SIGN_SECRET_PLACEHOLDER"));
			byte[] by;
			try {
				by = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
				by = null;
			}
			return by;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			if (result != null) {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					// "success" is compared as a string. "false" shows the server's "info" text,
					// and any other value leaves the screen as it is.
					if (json.getString("success").equals("true")) {

						JSONObject hr_info = json.getJSONObject("data");
						// 实例化其类
						BitmapUtils bitmapUtils = new BitmapUtils(
								MessageHome_daizhao.this);
						// The comparison with "null" covers a JSON null: getString turns it into
						// the text "null", and the placeholder prompt is shown instead.
						if (hr_info.getJSONObject("company")
								.getString("company_name") != null
								&& !hr_info.getJSONObject("company")
										.getString("company_name").equals("null")) {
							tv_home_name.setText(hr_info.getJSONObject(
									"company").getString("company_name"));
						} else {
							tv_home_name.setText("请完善企业资料");
						}
						tv_home_phone.setText(hr_info.getJSONObject("company")
								.getString("username"));
						// 第三方公司屏蔽权限
						if(hr_info.getJSONObject("company").getString("type").equals("2")){
							third_company.setVisibility(View.VISIBLE);
						}else{
							third_company.setVisibility(View.GONE);
						}
						// 下载图片并保存
						// 获得sd卡的路径
						File sdcardDir = Environment.getExternalStorageDirectory();
						// 定义一个储存图片的文件夹
						String target = sdcardDir.getPath() + "/51klpic";
						// The logo is cached at a fixed path built from the uid plus "dai", under
						// a "51klpic" folder on external storage.
						String path = target + "/" + getHRUid()+"dai";
						File headpic = new File(path);

						SharedPreferences headphoto = getSharedPreferences(
								"headpic", Context.MODE_PRIVATE);
						// The cached file is reused only when the logo URL saved under "head_dai"
						// still matches the server's URL and the file exists. In both branches the
						// image is then shown from the network URL.
						if (headphoto
								.getString("head_dai", "")
								.equals(hr_info.getJSONObject("company")
										.getString("logo_url"))
								&& headpic.exists()) {
							bitmapUtils.display(head, path);
							bitmapUtils
									.display(head, hr_info.getJSONObject(
											"company").getString("logo_url"));
						} else {
							/* 记录 head 的 地址 */
							headphoto
									.edit()
									.putString(
											"head_dai",
											hr_info.getJSONObject("company")
													.getString("logo_url"))
									.commit();
							headpic.delete();
							bitmapUtils.clearCache(path);
							try {
								downloadManager.addNewDownload(hr_info
										.getJSONObject("company").getString(
												"logo_url"), "力卓文件", path,
										true,
										false,
										null);
							} catch (DbException e) {
								// A failed enqueue is only logged, and the logo is still shown
								// from its URL below.
								LogUtils.e(e.getMessage(), e);
							}

							bitmapUtils
									.display(head, hr_info.getJSONObject(
											"company").getString("logo_url"));
						}

						/* 记录各地址 */
						Editor editor = shared.edit();
						editor.putString("account",
								hr_info.getJSONObject("url").getString(
										"account"));
						editor.putString("comment",
								hr_info.getJSONObject("url").getString(
										"comment"));
						editor.putString("resume",
								hr_info.getJSONObject("url").getString("resume"));
						editor.putString("job",
								hr_info.getJSONObject("url").getString("job"));
						editor.putString("apply",
								hr_info.getJSONObject("url").getString("apply"));
						editor.putString("interview", hr_info.getJSONObject(
								"url").getString("interview"));
						editor.putString("talent",
								hr_info.getJSONObject("url").getString("talent"));
						editor.putString("third",
								hr_info.getJSONObject("url").getString("third"));
						editor.putString("message", hr_info.getJSONObject("url")
								.getString("message"));
						editor.putString("about",
								hr_info.getJSONObject("url").getString("about"));
						editor.commit();

						// The total adds up only the counters that are shown. For example, comment
						// 3, apply 2, interview 0, message 1 and recommended 5 (with
						// using_job_total non-zero) give 3+2+0+1+5 = 11.
						int logo_nums = 0;
						if (!hr_info.getString("comment_total").equals("0")) {
							logo_much6.setVisibility(View.VISIBLE);
							logo_much6.setText(hr_info
									.getString("comment_total"));
							logo_nums += Integer.valueOf(hr_info
									.getString("comment_total"));
						} else {
							logo_much6.setVisibility(View.GONE);
						}
						// apply_total is read as an int. The other totals are compared as strings
						// with "0" and parsed with Integer.valueOf only when they differ.
						if (hr_info.getInt("apply_total") != 0) {
							logo_much2.setVisibility(View.VISIBLE);
							logo_much2.setText(hr_info.getInt("apply_total")
									+ "");
							logo_nums += hr_info.getInt("apply_total");
						} else {
							logo_much2.setVisibility(View.GONE);
						}

						if (!hr_info.getString("interview_total")
								.equals("0")) {
							logo_much3.setVisibility(View.VISIBLE);
							logo_much3.setText(hr_info
									.getString("interview_total"));
							logo_nums += Integer.valueOf(hr_info
									.getString("interview_total"));
						} else {
							logo_much3.setVisibility(View.GONE);
						}

						if (!hr_info.getString("message_total").equals("0")) {
							logo_much5.setVisibility(View.VISIBLE);
							logo_much5.setText(hr_info
									.getString("message_total"));
							logo_nums += Integer.valueOf(hr_info
									.getString("message_total"));
						} else {
							logo_much5.setVisibility(View.GONE);
						}

						// The recommendation badge needs both company values to be non-zero. If
						// using_job_total is "0", recommended_day_times is neither shown nor added
						// to the total.
						if (!hr_info.getJSONObject("company")
								.getString("recommended_day_times")
								.equals("0")
								&& !hr_info.getJSONObject("company")
										.getString("using_job_total")
										.equals("0")) {
							logo_much1.setVisibility(View.VISIBLE);
							logo_much1.setText(hr_info.getJSONObject("company")
									.getString("recommended_day_times"));
							logo_nums += Integer.valueOf(hr_info.getJSONObject(
									"company").getString(
									"recommended_day_times"));
						} else {
							logo_much1.setVisibility(View.GONE);
						}
						// Passes the total to whatever was last given to setJiao.
						jiao.hr_jiaoBack(logo_nums);

					} else if (json.getString("success").equals("false")) {
						Toast(MessageHome_daizhao.this, json.getString("info"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 退出 app
	class OUT_APP extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			// 参数
			Map<String, String> map = new HashMap<String, String>();

			// 网络请求的地址
			String path = Constant.URL.HOST1 + "auth/hr-login-out";
			map.put("hrid", getHRUid());
			map.put("device", shared.getString("uniqueid", ""));
			// The signature input lists device before hrid, each as key=value separated by "|",
			// then the fixed suffix.
			map.put("sign", md5("device=" + shared.getString("uniqueid", "")
					+ "|hrid=" + getHRUid() + "|SIGN_SECRET_PLACEHOLDER"));
			byte[] by;
			try {
				by = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
				by = null;
			}
			return by;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			if (result != null) {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {

						Toast(MessageHome_daizhao.this, "退出登录成功");
						JSONObject outJson = json.getJSONObject("data");
						// 本地数据存储
						SharedPreferences.Editor editer = shared.edit();
						// The hr_uid from the response replaces the stored one. With
						// hr_login_state now "false", onResume and the click handlers treat the
						// user as logged out.
						editer.putString("hr_uid", outJson.getString("hr_uid"));
						editer.putString("hr_login_state", "false");
						editer.putString("is_hr", "false");
						// 找工作模式
						editer.putString("mode", "0");
						editer.commit();

						Log.i("URL", outJson.getString("push_alias"));
						// 退出成功 将 极光 推送 的 别名设置成 个人 别名
						setJupushAlias(MessageHome_daizhao.this, getUid(),
								outJson.getString("push_tag"));

						Intent intent = new Intent(MessageHome_daizhao.this,
								TabHome.class);
						// CLEAR_TOP brings an existing TabHome to the front and finishes the
						// activities above it in its task, this one included.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if (json.getString("success").equals("false")) {
						Toast(MessageHome_daizhao.this, json.getString("info"));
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
	 * Binds every view field from daizhaojob_home. Each cast must match the view type declared in
	 * that layout.
	 */
	private void init() {
		my_recruit = (RelativeLayout) findViewById(R.id.my_recruit);
		about = (RelativeLayout) findViewById(R.id.about);
		self_zone = (RelativeLayout) findViewById(R.id.self_zone);
		out_APP = (Button) findViewById(R.id.out_APP);
		third_company = (RelativeLayout) findViewById(R.id.third_company);
		system_message = (RelativeLayout) findViewById(R.id.system_message);
		talent = (RelativeLayout) findViewById(R.id.talent);
		push_detail_change = (RelativeLayout) findViewById(R.id.push_detail_change);
		type=(RelativeLayout)findViewById(R.id.type);
		result=(RelativeLayout)findViewById(R.id.result);
		My_resume = (RelativeLayout) findViewById(R.id.My_resume);
		tv_home_name = (TextView) findViewById(R.id.tv_home_name);
		tv_home_phone = (TextView) findViewById(R.id.tv_home_phone);
		logo_much1 = (TextView) findViewById(R.id.logo_much1);
		logo_much2 = (TextView) findViewById(R.id.logo_much2);
		logo_much3 = (TextView) findViewById(R.id.logo_much3);
		logo_much5 = (TextView) findViewById(R.id.logo_much5);
		logo_much6 = (TextView) findViewById(R.id.logo_much6);
		top_title = (TextView) findViewById(R.id.top_title);
		head = (ImageView) findViewById(R.id.head);
		done=(Button) findViewById(R.id.done);
		top_back=(Button) findViewById(R.id.top_back);
	}

	/**
	 * Callback that receives the summed badge count after each successful profile fetch.
	 */
	public interface hr_jiao {
		void hr_jiaoBack(int data);
	}

	/**
	 * Replaces the single static holder. The callback given here stays referenced after this
	 * activity is gone, until it is replaced.
	 */
	public static void setJiao(hr_jiao back) {
		jiao = back;
	}

}
