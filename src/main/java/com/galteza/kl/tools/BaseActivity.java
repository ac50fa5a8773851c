/*
 * Gives subclass activities shared helpers. These read user ids from preferences, build loading
 * dialogs, popups and a title bar, start activities by class or action, and format Unix-second
 * timestamps. They also hash with MD5, save bitmaps to external storage while recording the file
 * name in preferences, check input, and register JPush aliases and tags. Most helpers stand alone.
 * initTitleBar needs a content view that already holds top_title, done and top_back. Clear_detail
 * and Clear_Searchtype change static filter fields in other classes, so their effect reaches every
 * screen. getResources is overridden so that each resource lookup applies a default Configuration.
 */
package com.galteza.kl.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.db.CityList;
import com.galteza.kl.jpush.Push_Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends FragmentActivity {

	/**
	 * The ImageLoader singleton is exposed to subclasses; this class never calls it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected String getUid() {
		// Returns "" when no uid has been stored, so callers check for empty rather than null.
		SharedPreferences userInfo = getSharedPreferences("isfist", MODE_PRIVATE);
		return userInfo.getString("uid", "");

	}

	protected String getHRUid() {
		// Reads the same "isfist" preferences file as getUid, but under the "hr_uid" key.
		SharedPreferences userInfo = getSharedPreferences("isfist", MODE_PRIVATE);
		return userInfo.getString("hr_uid", "");

	}

	/**
	 * The rotation animation starts before the dialog exists. The dialog is returned unshown, so
	 * the caller must call show().
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.bar, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用"返回键"取消
		loadingDialog.setCanceledOnTouchOutside(false);// 点击布局之外屏幕，不取消弹窗。
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;
	}

	/**
	 * Width and height are raw pixels, not dp, so the popup looks smaller on denser screens. The
	 * empty BitmapDrawable background is what lets outside touches and the back key dismiss the
	 * popup together with setOutsideTouchable and setFocusable.
	 */
	public PopupWindow creatPopupWindow(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View menuView = inflater.inflate(R.layout.bar, null);
		ImageView spaceshipImage = (ImageView) menuView.findViewById(R.id.img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		PopupWindow popupWindow = new PopupWindow(menuView);
		popupWindow.setWidth(200);
		popupWindow.setHeight(170);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	protected void Toast(Context context, String text) {
		Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks views up in this activity's current layout, so call it after setContentView. With
	 * R.string.button_null the done button is hidden, but its text and listener are still set.
	 */
	protected void initTitleBar(Context context, int title, int buttonName,
			View.OnClickListener onBackClickListener,
			View.OnClickListener onDoneClickListener) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		Button btDone = (Button) findViewById(R.id.done);
		Button btBack = (Button) findViewById(R.id.top_back);

		if (buttonName == R.string.button_null) {
			btDone.setVisibility(View.GONE);
		}

		topTitle.setText(title);
		btDone.setText(buttonName);
		btBack.setOnClickListener(onBackClickListener);
		btDone.setOnClickListener(onDoneClickListener);

	}

	/**
	 * The dialog is shown before its texts are set. isOk must not be null because it is unboxed.
	 * When it is false the OK button becomes INVISIBLE and keeps its space. Outside touches cannot
	 * cancel, so only the back key or the caller can close the dialog.
	 */
	protected Dialog sysDialog(int title, int message,
			final View.OnClickListener onClickListener, Boolean isOk) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.ask_success, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(v);
		dialog.show();
		TextView asktitle = (TextView) v.findViewById(R.id.tv_asktitle);
		TextView askmessage = (TextView) v.findViewById(R.id.tv_message);
		Button btOk = (Button) v.findViewById(R.id.bt_ok);

		asktitle.setText(title);
		askmessage.setText(message);
		if (!isOk) {
			btOk.setVisibility(View.INVISIBLE);
		} else {
			btOk.setVisibility(View.VISIBLE);
		}

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and the listener receives the
				// OK button view. A null listener just closes the dialog.
				dialog.dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		return dialog;

	}

	public void startActivity(Class<?> cls) {
		// Passes a null bundle, so the started activity gets no extras.
		startActivity(cls, null);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void startActivity(String action) {
		// Builds an implicit intent, so which activity opens is decided by the system's intent
		// resolution.
		startActivity(action, null);
	}

	protected void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected android.app.ProgressDialog proDialog(String message) {
		android.app.ProgressDialog mypDialog;
		mypDialog = new android.app.ProgressDialog(this);
		mypDialog.setMessage(message);
		mypDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		mypDialog.setCanceledOnTouchOutside(false);
		return mypDialog;
	}

	protected void defaultFinish() {
		Intent intent = new Intent();
		// TabHome is started before this activity finishes, so the user lands on it instead of the
		// previous back-stack entry.
		intent.setClass(this, TabHome.class);
		startActivity(intent);
		super.finish();
	}

	/**
	 * cc_time is in Unix seconds and is multiplied by 1000 to get milliseconds. Example:
	 * "1291778220" becomes 1291778220000 ms, formatted as 2010-12-08 in UTC; the date can differ
	 * in other device time zones. An empty string returns "". Any other value must parse as a
	 * long.
	 */
	protected static String getStrTime(String cc_time) {
		String re_StrTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 例如：cc_time=1291778220
		if (!cc_time.equals("") && !cc_time.equals(null)) {
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new java.sql.Date(lcc_time * 1000L));
		}

		return re_StrTime;
	}

	/**
	 * Resets the static filter labels to their default captions. Most codes go to "0", but the
	 * subclass job type and the area code go to "". Code that reads these statics sees the reset
	 * at once.
	 */
	protected void Clear_detail() {

		CityList.city_n = "区域";
		JobType.jobtype_n = "职位";

		Salary.salary_n = "薪资";
		FoodLodge.food_n = "其它";
		// 清空主要类型 筛选
		JobType.jobtype_c = "0";
		JobType_subclass.jobtype_c = "";
		CityList.area_c = "";

		Salary.salary_c = "0";
		FoodLodge.food_c = "0";

		// 清空厂亮助点筛选
		// 就业信息 工作时间 食宿信息 学历
		New_Choice.education = "0";
		New_Choice.sex = "0";
		New_Choice.work_time = "0";
		New_Choice.food_lodge = "0";
	}

	/**
	 * Only null fields are replaced with ""; values already set are left as they are.
	 */
	protected void Clear_Searchtype() {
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

	}

	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters. The checked exceptions for a
	 * missing algorithm or encoding are rethrown unchecked.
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
			// Pads one-digit bytes: 0x0A becomes "0a", not "a". Without this the result could be
			// shorter than 32 characters and would not match other MD5 hex strings.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	@SuppressLint("SimpleDateFormat")
	public void saveBitmap(Bitmap mBitmap, Context context) {
		Date d = new Date(System.currentTimeMillis());
		// The 24-hour name down to the millisecond keeps a later save from overwriting an earlier one.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH-mm-ss-SSS");
		String bitName = format.format(d);

		boolean IsSDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (IsSDcardExist) {
			File f = new File(Environment.getExternalStorageDirectory() + "/"
					+ bitName + ".jpg");
			Log.i("图片地址", Environment.getExternalStorageDirectory() + "/"
					+ bitName + ".jpg");
			try {
				f.createNewFile();
			} catch (IOException e) {
				System.out.println("在保存图片时出错：");
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("在保存图片时出错2：");
			}
			if (fOut == null) {
				return;
			}
			// mBitmap must not be null here; unlike save_head_Bitmap, this method does not check
			// it. PNG is lossless, so the quality value 100 has no effect.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			try {
				fOut.flush();
				SharedPreferences.Editor sharedata = getSharedPreferences(
						"picture_QRCode", MODE_PRIVATE).edit();
				sharedata.putString("save", "1");
				sharedata.putString("picture", bitName);
				sharedata.commit();
				System.out.println("在保存图片时成功：");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("在保存图片时出错3：");
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("在保存图片时出错4：");
			}
		} else {
			Toast.makeText(context, "can not find SDcard", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The caller's name, including any extension, is used as-is at the storage root, so a file
	 * with the same name is overwritten. The name is stored in the "picture" preferences file.
	 */
	public void save_head_Bitmap(Bitmap mBitmap, String name, Context context) {

		boolean IsSDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (IsSDcardExist) {
			File f = new File(Environment.getExternalStorageDirectory() + "/"
					+ name);
			Log.i("图片地址", Environment.getExternalStorageDirectory() + "/"
					+ name);
			try {
				f.createNewFile();
			} catch (IOException e) {
				System.out.println("在保存图片时出错：");
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("在保存图片时出错2：");
			}
			if (mBitmap != null && fOut != null) {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				try {
					fOut.flush();
					SharedPreferences.Editor sharedata = getSharedPreferences(
							"picture", MODE_PRIVATE).edit();
					sharedata.putString("save", "1");
					sharedata.putString("picture", name);
					sharedata.commit();
					System.out.println("在保存图片时成功：");
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("在保存图片时出错3：");
				}
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("在保存图片时出错4：");
				}
			} else if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			Toast.makeText(context, "can not find SDcard", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 得到屏幕的密度
	 */
	@SuppressWarnings("unused")
	public int getDensity() {
		// The density is truncated to an int: 1.5 becomes 1 and 0.75 becomes 0.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (int) dm.density;

	}

	/**
	 * Same as proDialog but with a fixed message; the dialog is returned unshown.
	 */
	public android.app.ProgressDialog proDialogs() {
		android.app.ProgressDialog mypDialog;
		mypDialog = new android.app.ProgressDialog(this);
		mypDialog.setMessage("正在为您加载数据……");
		mypDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		mypDialog.setCanceledOnTouchOutside(false);
		return mypDialog;
	}

	/**
	 * Returns false when there is no active network. Otherwise it returns that network's
	 * isAvailable flag, which it reads with a second getActiveNetworkInfo call.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return (connManager.getActiveNetworkInfo() != null) ? connManager
				.getActiveNetworkInfo().isAvailable() : false;
	}

	@Override
	public Resources getResources() { // 禁止app字体大小跟随系统字体大小调节
		// setToDefaults puts fontScale back to 1, so text sizes ignore the system font-size
		// setting. The update runs again on every getResources call.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;

	}

	// 判断手机格式是否正确
	public boolean isMobile(String phone) {
		// Only the length and the first character are checked: "13800000000" passes and
		// "23800000000" fails. A null phone throws.
		if (phone.length() == 11 && String.valueOf(phone.charAt(0)).equals("1"))
			return true;
		else
			return false;
	}

	// 判断邮箱是否正确
	public boolean emailFormat(String email) {
		// Inside [-|\\.] the | is a literal, so '-', '|' or '.' may separate alphanumeric runs
		// before the @. Domain labels allow one inner hyphen segment, and the final label needs
		// two or more letters. For example "a.b@x-y.com" matches. With ^ and $, find() behaves
		// like a full match.
		String str = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(email);

		return matcher.find();

	}
	
		
	     /**
	      * Code 0 logs success. Code 6002 (timeout) calls Push_Util.isConnected with the
	      * application context. Any other code is only logged. This callback is attached to the
	      * alias call only; setTags gets none.
	      */
	     private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		        @Override
		        public void gotResult(int code, String alias, Set<String> tags) {
		            switch (code) {
		                case 0:
		                    Log.i("URL","SUCCESS");
		                    break;
		                case 6002:
		                    Log.i("URL","Failed to set alias and tags due to timeout. Try again after 60s.");
		                    
		                    Push_Util.isConnected(getApplicationContext());
		                    break;
		                default:
		                    Log.i("URL", "Failed with errorCode = " + code);
		            }

		        }
		    };
		    
		    
			/**
			 * The alias is always requested first. Tags follow only when push_tag is non-null and
			 * not the literal text "null". The value is split on commas and duplicates collapse in
			 * first-seen order: "a,b,a" gives {a,b}. If any tag fails validation, the method
			 * returns without setting tags, but the alias request has already gone out.
			 */
			public void setJupushAlias(Context context,String alias,String push_tag){
				// 给激光推送设置别名
				JPushInterface.setAlias(context, alias, mTagsCallback);
							
				// 如果别名设置失败,那么推送消息时将 和这个人的身份不符合的错误
				Log.i("URL","设置极光别名了");
					
				if (push_tag!=null&&!push_tag.equals("null")) {

					// 输入你想要推送的标签,并转成数组						
					String[] tag_detail = push_tag.split(",");						

					Set<String> currentTag = new LinkedHashSet<String>();						
					for (String sTagItme : tag_detail) {
						if (!Push_Util.isValidTagAndAlias(sTagItme)) {
							return;
						}
						currentTag.add(sTagItme);						
					}					
					JPushInterface.setTags(context, currentTag, null);	
				
				}
			}

}
