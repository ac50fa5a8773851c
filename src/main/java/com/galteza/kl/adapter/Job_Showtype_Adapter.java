/*
 * Binds a list of job records to list rows: each record is a map holding strings plus a url list,
 * Impression and Apply lists and a Phone_data object. getView inflates the row layout when no view
 * is recycled and looks up every child view. It then fills one of two row styles, chosen by an int
 * in the "is_sh" preferences, with text, tag chips, impression badges, up to two comments and
 * images from the shared ImageLoader. Clicking the praise area animates the heart and sends a
 * signed GET request built with getUid and md5 on a background task. On success the task writes
 * is_praise and praise_num back into the same map, and notifyDataSetChanged then redraws rows from
 * that data.
 */
package com.galteza.kl.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.mydate.ListViewForScrollView;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.FixGridLayoutThree;
import com.galteza.kl.tools.Rotate3dAnimation;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Apply;
import com.galteza.kl.tools.domain.Impression;
import com.galteza.kl.tools.domain.Phone_data;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Job_Showtype_Adapter extends BaseAdapter {
	/**
	 * Row data, held by reference rather than copied; the praise task mutates the maps in place,
	 * so the caller's list sees the new is_praise and praise_num values.
	 */
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	/**
	 * Layout resource id inflated for each new row; it must contain every id looked up in getView,
	 * or the holder fields are null and the later setVisibility calls throw.
	 */
	private int Resourse;
	private SQLiteDatabase database = null;
	private Context mContext;
	/**
	 * Shared ImageLoader singleton; displayImage loads job_pic with options and the comment icons
	 * with options2.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static, so every adapter instance shares these two option sets; getView rebuilds both on
	 * every call before any image is displayed.
	 */
	private static DisplayImageOptions options;
	private static DisplayImageOptions options2;

	public Job_Showtype_Adapter(Context mContext, int Resourse,
			List<Map<String, Object>> list) {
		this.mContext = mContext;
		this.list = list;
		this.Resourse = Resourse;
	}

	@Override
	public int getCount() {
		// The row count follows the list size directly, so callers must call notifyDataSetChanged
		// after adding or removing entries.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	/**
	 * Holds the row's child views; the holder object is created once per inflated row and kept as
	 * the view tag, but its fields are reassigned on every getView.
	 */
	public class ViewHolder {	
		LinearLayout type_one;
		LinearLayout type_tow;
		TextView company_name;
		TextView profession;
		TextView salary;
		TextView city;
		TextView press_times;
		TextView experience;
		TextView education;
		ImageView img_ture;
		ImageView img_types;
		ImageView img_types2;
		ImageView img_types3;
		ImageView img_types4;
		RelativeLayout spareLayout;
		TextView job_detail;
		ImageView tag_ture_img;
		ImageView tag_ture_img2;
		ImageView tag_ture_img3;
		TextView tag_ture;
		TextView tag_ture2;
		TextView tag_ture3;
		TextView time, post_time;
		TextView spareSection;

		LinearLayout w1, w2, w3, w4;
		TextView jobTitle, salaryCn, clickCount, cityCn, refreshTime, spareLabel,
				praiseButton, applySection;
		LinearLayout d1;
		TextView spareDetail, negotiableHint;
		TextView tag1, tag2, tag3, tagg1, tagg2, tagg3, comment1, comment2,
				num1, num2;
		LinearLayout jian;
		TextView company_na;
		RelativeLayout taglayout, apply1, apply2, image;
		TextView reply_num;
		ImageView job_pic, icon1, icon2;
		FixGridLayoutThree impressionGrid;
		ListViewForScrollView apply;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused as is; only a new row is inflated, with a null parent, and
		// given a fresh holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(Resourse, null);
			convertView.setTag(holder);

		}
		// options supplies the job_list drawable as placeholder for job_pic, while options2 below
		// uses back_pic for the comment author icons.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.job_list)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.job_list) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.job_list) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		// 指定头像
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.back_pic)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.back_pic) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.back_pic) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// Taking the holder back from the tag works for both new and recycled rows, because the
		// tag was set when the row was first inflated.
		holder = (ViewHolder) convertView.getTag();
		holder.tag_ture_img = (ImageView) convertView
				.findViewById(R.id.tag_ture_img);
		holder.tag_ture_img2 = (ImageView) convertView
				.findViewById(R.id.tag_ture_img2);
		holder.tag_ture_img3 = (ImageView) convertView
				.findViewById(R.id.tag_ture_img3);
		// 标签
		holder.tag_ture = (TextView) convertView.findViewById(R.id.tag_ture);
		holder.tag_ture2 = (TextView) convertView.findViewById(R.id.tag_ture2);
		holder.tag_ture3 = (TextView) convertView.findViewById(R.id.tag_ture3);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.press_times = (TextView) convertView
				.findViewById(R.id.press_times);
		holder.experience = (TextView) convertView
				.findViewById(R.id.company_names);
		holder.education = (TextView) convertView.findViewById(R.id.education);
		holder.company_name = (TextView) convertView
				.findViewById(R.id.sammary_kind);
		holder.profession = (TextView) convertView
				.findViewById(R.id.sammary_study);
		holder.salary = (TextView) convertView
				.findViewById(R.id.sammary_salary);
		holder.city = (TextView) convertView.findViewById(R.id.sammary_city);
		holder.job_detail = (TextView) convertView
				.findViewById(R.id.sammary_detail);
		holder.post_time = (TextView) convertView.findViewById(R.id.post_time);
		holder.type_one = (LinearLayout) convertView
				.findViewById(R.id.type_one);
		holder.type_tow = (LinearLayout) convertView
				.findViewById(R.id.type_tow);
		holder.w1 = (LinearLayout) convertView.findViewById(R.id.w1);
		holder.w2 = (LinearLayout) convertView.findViewById(R.id.w2);
		holder.w3 = (LinearLayout) convertView.findViewById(R.id.w3);
		holder.w4 = (LinearLayout) convertView.findViewById(R.id.w4);
		holder.jobTitle = (TextView) convertView.findViewById(R.id.a1);
		holder.salaryCn = (TextView) convertView.findViewById(R.id.a2);
		holder.clickCount = (TextView) convertView.findViewById(R.id.a5);
		holder.cityCn = (TextView) convertView.findViewById(R.id.a6);
		holder.refreshTime = (TextView) convertView.findViewById(R.id.a7);
		holder.spareLabel = (TextView) convertView.findViewById(R.id.a10);
		holder.praiseButton = (TextView) convertView.findViewById(R.id.hart);
		holder.applySection = (TextView) convertView.findViewById(R.id.ss);
		holder.d1 = (LinearLayout) convertView.findViewById(R.id.d1);
		holder.spareDetail = (TextView) convertView.findViewById(R.id.d2);
		holder.negotiableHint = (TextView) convertView.findViewById(R.id.a3);
		holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
		holder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
		holder.tag3 = (TextView) convertView.findViewById(R.id.tag3);
		holder.tagg1 = (TextView) convertView.findViewById(R.id.tagg1);
		holder.tagg2 = (TextView) convertView.findViewById(R.id.tagg2);
		holder.tagg3 = (TextView) convertView.findViewById(R.id.tagg3);
		holder.comment1 = (TextView) convertView.findViewById(R.id.comment1);
		holder.comment2 = (TextView) convertView.findViewById(R.id.comment2);
		holder.num1 = (TextView) convertView.findViewById(R.id.num1);
		holder.num2 = (TextView) convertView.findViewById(R.id.num2);
		holder.jian = (LinearLayout) convertView.findViewById(R.id.jian);
		holder.company_na = (TextView) convertView.findViewById(R.id.company_na);
		holder.taglayout = (RelativeLayout) convertView
				.findViewById(R.id.taglayout);
		holder.apply1 = (RelativeLayout) convertView.findViewById(R.id.apply1);
		holder.apply2 = (RelativeLayout) convertView.findViewById(R.id.apply2);
		holder.image = (RelativeLayout) convertView.findViewById(R.id.image);
		// Kept as a final local instead of a holder field so the praise callback can update the
		// count shown in this row.
		final TextView like = (TextView) convertView.findViewById(R.id.like);
		holder.reply_num = (TextView) convertView.findViewById(R.id.reply_num);
		holder.job_pic = (ImageView) convertView.findViewById(R.id.job_pic);

		holder.apply = (ListViewForScrollView) convertView
				.findViewById(R.id.apply);
		holder.impressionGrid = (FixGridLayoutThree) convertView
				.findViewById(R.id.aa);
		holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
		holder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);

		SharedPreferences is_sh = mContext.getSharedPreferences("is_sh", Activity.MODE_PRIVATE);
		// A missing key counts as 0, so the type_one style is the default and any other stored
		// value selects type_tow.
		if (is_sh.getInt("is_sh", 0) == 0) {
			holder.type_one.setVisibility(View.VISIBLE);
			holder.type_tow.setVisibility(View.GONE);
		} else {
			holder.type_one.setVisibility(View.GONE);
			holder.type_tow.setVisibility(View.VISIBLE);
		}

		holder.jobTitle.setText(list.get(position).get("job_name").toString());
		holder.salaryCn.setText(list.get(position).get("salary_cn").toString());
		// When salary_cn is the literal 面议 text, negotiableHint is hidden; any other salary string
		// shows it.
		if (list.get(position).get("salary_cn").toString().equals("面议")) {
			holder.negotiableHint.setVisibility(View.GONE);
		} else {
			holder.negotiableHint.setVisibility(View.VISIBLE);
		}
		holder.clickCount.setText(list.get(position).get("click").toString());
		holder.cityCn.setText(list.get(position).get("city").toString());
		holder.refreshTime.setText(list.get(position).get("time").toString());
		holder.company_na.setText(list.get(position).get("company_name")
				.toString());
		like.setText(list.get(position).get("praise_num").toString());

		holder.reply_num.setText(list.get(position).get("reply_num").toString());

		// A non-empty url list shows only its first entry in job_pic and hides the tag layout; an
		// empty list shows the tags instead.
		if (((List<String>) list.get(position).get("url")).size() != 0) {
			holder.taglayout.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((List<String>) list.get(position).get(
					"url")).get(0).toString(), holder.job_pic, options);
		} else {
			holder.image.setVisibility(View.GONE);
			holder.taglayout.setVisibility(View.VISIBLE);
		}
		String tag_cn = list.get(position).get("tag_cn").toString();
		// 空串 split 后仍有一个空元素，所以空串当作没有标签
		String[] tagS = tag_cn.equals("") ? new String[0] : tag_cn.split(",");
		// The four size checks are exclusive. For example "a,b,c,d" gives four elements, so only
		// the last block runs and shows the first three. split also drops trailing empty strings,
		// so "a," counts as one tag.
		if (tagS.length == 0) {
			holder.tag2.setVisibility(View.GONE);
			holder.tag3.setVisibility(View.GONE);
			holder.tag1.setVisibility(View.GONE);
			holder.tagg2.setVisibility(View.GONE);
			holder.tagg3.setVisibility(View.GONE);
			holder.tagg1.setVisibility(View.GONE);
		}
		if (tagS.length == 1) {
			holder.tag1.setText(tagS[0]);
			holder.tag2.setVisibility(View.GONE);
			holder.tag3.setVisibility(View.GONE);
			holder.tag1.setVisibility(View.VISIBLE);

			holder.tagg1.setText(tagS[0]);
			holder.tagg2.setVisibility(View.GONE);
			holder.tagg3.setVisibility(View.GONE);
			holder.tagg1.setVisibility(View.VISIBLE);
		}
		if (tagS.length == 2) {
			holder.tag1.setText(tagS[0]);
			holder.tag2.setText(tagS[1]);
			holder.tag2.setVisibility(View.VISIBLE);
			holder.tag3.setVisibility(View.GONE);
			holder.tag1.setVisibility(View.VISIBLE);

			holder.tagg1.setText(tagS[0]);
			holder.tagg2.setText(tagS[1]);
			holder.tagg2.setVisibility(View.VISIBLE);
			holder.tagg3.setVisibility(View.GONE);
			holder.tagg1.setVisibility(View.VISIBLE);
		}
		if (tagS.length >= 3) {
			holder.tag1.setText(tagS[0]);
			holder.tag2.setText(tagS[1]);
			holder.tag3.setText(tagS[2]);
			holder.tag2.setVisibility(View.VISIBLE);
			holder.tag3.setVisibility(View.VISIBLE);
			holder.tag1.setVisibility(View.VISIBLE);

			holder.tagg1.setText(tagS[0]);
			holder.tagg2.setText(tagS[1]);
			holder.tagg3.setText(tagS[2]);
			holder.tagg2.setVisibility(View.VISIBLE);
			holder.tagg3.setVisibility(View.VISIBLE);
			holder.tagg1.setVisibility(View.VISIBLE);
		}

		// With neither impressions nor comments, the w3 block is hidden and w4 takes the
		// job_list_p background in place of job_list_bk_up.
		if (((List<Impression>) list.get(position).get("impression")).size() == 0
				&& ((List<Apply>) list.get(position).get("comment")).size() == 0) {
			holder.w3.setVisibility(View.GONE);
			holder.w4.setBackgroundResource(R.drawable.job_list_p);
		} else {
			holder.w3.setVisibility(View.VISIBLE);
			holder.w4.setBackgroundResource(R.drawable.job_list_bk_up);
		}

		if (((List<Impression>) list.get(position).get("impression")).size() != 0) {
			holder.impressionGrid.setVisibility(View.VISIBLE);
			// Clearing the grid first matters because recycled rows still hold the badges of the
			// job they showed before.
			holder.impressionGrid.removeAllViews();
			for (int i = 0; i < ((List<Impression>) list.get(position).get(
					"impression")).size(); i++) {
				TextView view = new TextView(mContext);
				// A praise count of "0" shows the bare message; any other value is appended in
				// brackets, e.g. message "nice" with praise "3" reads "nice\t(3)".
				if (((List<Impression>) list.get(position).get("impression"))
						.get(i).getPraise().equals("0")) {
					view.setText(((List<Impression>) list.get(position).get(
							"impression")).get(i).getMessage());
				} else {
					view.setText(((List<Impression>) list.get(position).get(
							"impression")).get(i).getMessage()
							+ "\t"
							+ "("
							+ ((List<Impression>) list.get(position).get(
									"impression")).get(i).getPraise() + ")");
				}
				view.setTag(i); 
				view.setTextColor(Color.WHITE);
				view.setTextSize(14);
				view.setHeight(50);
				// This call sets the final badge height to 32 dp in pixels, e.g. 64 px at density
				// 2.0.
				view.setHeight(dip2px(mContext, 32));
				view.setGravity(Gravity.CENTER);
				// The first badge uses impression_bk_6, badges 1 to 5 use impression_bk_1 to
				// impression_bk_5, and every badge from index 6 on uses impression_bk_7.
				if (i == 1) {
					view.setBackgroundResource(R.drawable.impression_bk_1);
				}
				if (i == 2) {
					view.setBackgroundResource(R.drawable.impression_bk_2);
				}
				if (i == 3) {
					view.setBackgroundResource(R.drawable.impression_bk_3);
				}
				if (i == 4) {
					view.setBackgroundResource(R.drawable.impression_bk_4);
				}
				if (i == 5) {
					view.setBackgroundResource(R.drawable.impression_bk_5);
				}

				if (i == 0) {
					view.setBackgroundResource(R.drawable.impression_bk_6);
				}
				if (i >= 6) {
					view.setBackgroundResource(R.drawable.impression_bk_7);
				}

				holder.impressionGrid.addView(view);
			}
		} else {
			holder.impressionGrid.setVisibility(View.GONE);
		}

		List<Apply> applies = (List<Apply>) list.get(position).get("comment");
		// Only zero, one or two comments are handled; for a longer list none of these branches
		// runs and the comment views keep their current state.
		if (applies.size() == 0) {
			holder.applySection.setVisibility(View.GONE);
			holder.apply1.setVisibility(View.GONE);
			holder.apply2.setVisibility(View.GONE);
		} else if (applies.size() == 1) {
			holder.applySection.setVisibility(View.VISIBLE);
			holder.apply1.setVisibility(View.VISIBLE);
			holder.apply2.setVisibility(View.GONE);
			// getReply_num is passed straight to setText, so it is taken as text here; the icon
			// URL goes through options2.
			imageLoader.displayImage(applies.get(0).getIcon().toString(),
					holder.icon1, options2);
			holder.comment1.setText(applies.get(0).getContent());
			holder.num1.setText(applies.get(0).getReply_num());
		} else if (applies.size() == 2) {
			holder.applySection.setVisibility(View.VISIBLE);
			holder.apply1.setVisibility(View.VISIBLE);
			holder.apply2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(applies.get(0).getIcon().toString(),
					holder.icon1, options2);
			holder.comment1.setText(applies.get(0).getContent());
			holder.num1.setText(applies.get(0).getReply_num());
			imageLoader.displayImage(applies.get(1).getIcon().toString(),
					holder.icon2, options2);
			holder.comment2.setText(applies.get(1).getContent());
			holder.num2.setText(applies.get(1).getReply_num());
		}

		// The heart reflects is_praise as stored in the map; the praise task changes that value,
		// and notifyDataSetChanged makes this line redraw the row.
		if (list.get(position).get("is_praise").toString().equals("true")) {
			holder.praiseButton.setBackgroundResource(R.drawable.praise2);
		} else {
			holder.praiseButton.setBackgroundResource(R.drawable.praise_click);
		}
		// Copied into a final local so the anonymous listener can reach the heart view of this
		// row.
		final TextView praiseButton = holder.praiseButton;
		holder.w1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The animation runs only while the job is still unpraised, and the heart turns to
				// praise2 at once, before the server has answered.
				if (!list.get(position).get("is_praise").equals("true")) {
					praiseButton.setBackgroundResource(R.drawable.praise2);
					// 平移动画
					// 创建一个AnimationSet实例
					AnimationSet set = new AnimationSet(true);
					// Moves the heart from its start to 50 px above it while the alpha animation
					// fades it to 0.1 over the same second.
					TranslateAnimation animation = new TranslateAnimation(0.1f,
							0.1f, 0.1f, -50f);
					animation.setDuration(1000);// 设置动画持续时间

					/** 渐变透明度动画效果 */
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
					alphaAnimation.setDuration(1000);

					// The 3D rotation pivots on the heart's centre, so its size must already be
					// measured; before layout both values are 0.
					float centerX = praiseButton.getWidth() / 2.0f;
					float centerY = praiseButton.getHeight() / 2.0f;
					Rotate3dAnimation rotate1 = new Rotate3dAnimation(360, 0,
							centerX, centerY, 0, true);
					Rotate3dAnimation rotate2 = new Rotate3dAnimation(360, 0,
							centerX, centerY, 310.0f, true);
					Rotate3dAnimation rotate3 = new Rotate3dAnimation(360, 0,
							centerX, centerY, 310.0f, false);

					// 设置动画执行的时间
					rotate1.setDuration(500);
					// 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
					rotate1.setFillAfter(true);
					// 设置一个动画效果执行的变化速度(先快后慢)
					rotate1.setInterpolator(new AccelerateInterpolator());

					// The set plays the move, the half-second rotation and the fade together.
					set.addAnimation(animation);
					set.addAnimation(rotate1);
					set.addAnimation(alphaAnimation);

					praiseButton.startAnimation(set);
				}

				// Declared inside onClick so it captures position and like; each click that passes
				// the check below creates and runs a new instance.
				class Praise_company extends AsyncTask<Void, Void, byte[]> {
					@Override
					protected byte[] doInBackground(Void... params) {

						// sign is the MD5 of the request parameters plus a shared key
						String urlPathGet = Constant.URL.HOST1
								+ "job/add-praise" + "?uid=" + getUid() + "&jid="
								+ list.get(position).get("job_id").toString()
								+ "&sign="
								+ md5("jid="
										+ list.get(position).get("job_id")
												.toString()
										+ "|uid="+getUid()+"|YOUR_SIGN_KEY");

						// Stays null when the HTTP call throws, and onPostExecute then skips
						// parsing.
						byte[] datas = null;
						try {
							Log.i("URL", position+"");
							datas = Tools.sendHttpGet(urlPathGet, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return datas;

					}

					/**
					 * Runs on the UI thread, so it may update like, show toasts and change the
					 * list maps.
					 */
					protected void onPostExecute(byte[] result) {
						super.onPostExecute(result);
						if (result != null) {
							String datas;
							try {
								datas = new String(result, "UTF-8");
								JSONObject json = new JSONObject(datas);
								// The server reply must hold "success" and "info" fields; when
								// either is missing getString throws and the JSONException branch
								// only logs it.
								if (json.getString("success").equals("true")) {
									Toast.makeText(mContext,
											json.getString("info"),
											Toast.LENGTH_SHORT).show();
									// The new count is based on the stored praise_num, not on the
									// label, e.g. "12" becomes "13"; a non-numeric value throws
									// NumberFormatException.
									like.setText((Integer.valueOf(list.get(position)
											.get("praise_num").toString()) + 1)
											+ "");
									// Storing "true" makes later clicks skip both the animation
									// and the request for this job.
									list.get(position)
											.put("is_praise", "true");
									list.get(position).put("praise_num",
											like.getText().toString());
								} else {
									Toast.makeText(mContext,
											json.getString("info"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// 按数据重画：失败时红心恢复未赞，行已被复用时也不留别的职位的赞数
						notifyDataSetChanged();
					}
				}

				// 已赞过，不再发送
				if (!list.get(position).get("is_praise").equals("true")) {
					// The check repeats the one above because the task class is declared between
					// them; a job whose is_praise is already "true" sends nothing.
					new Praise_company().execute();
				}

			}
		});
		// An is_recommend value of "1" shows the jian view; any other value hides it.
		if (list.get(position).get("is_recommend").equals("1")) {
			holder.jian.setVisibility(View.VISIBLE);
		} else {
			holder.jian.setVisibility(View.GONE);
		}
		// d1 appears only when the Phone_data license status is "1".
		if (((Phone_data) list.get(position).get("phone_data")).getLicense_status()
				.equals("1")) {
			holder.d1.setVisibility(View.VISIBLE);
		} else {
			holder.d1.setVisibility(View.GONE);
		}

		// Opens Company_Reply for this row with is_xiang set to "0" plus the job id, company id
		// and company name read from the map.
		holder.w2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intents = new Intent();
				intents.setClass(mContext, Company_Reply.class);
				intents.putExtra("is_xiang", "0");
				intents.putExtra("job_id", list.get(position).get("job_id")
						.toString());
				intents.putExtra("company_id",
						list.get(position).get("company_id").toString());
				intents.putExtra("company_name", list.get(position).get("company_name").toString());
				mContext.startActivity(intents);
			}
		});
		// The time label is shown only when time is non-empty and isone is "0"; every other case
		// hides it.
		if (!list.get(position).get("time").toString().equals("")) {
			if (list.get(position).get("isone").toString().equals("0")) {
				holder.time.setVisibility(View.VISIBLE);
			} else {
				holder.time.setVisibility(View.GONE);
			}
		} else {
			holder.time.setVisibility(View.GONE);
		}
		holder.company_name.setText(list.get(position).get("company_name")
				.toString());
		holder.profession
				.setText(list.get(position).get("job_name").toString());
		holder.salary.setText(list.get(position).get("salary_cn")
				.toString());
		holder.city.setText(list.get(position).get("city").toString());
		holder.press_times.setText(list.get(position).get("click").toString());
		holder.time.setText(list.get(position).get("time").toString());
		holder.post_time.setText(list.get(position).get("addtime").toString());

		// Here ",".split(",") yields an empty array, so a non-empty tag_cn made of commas alone
		// reaches the length 0 branch.
		String[] tags = list.get(position).get("tag_cn").toString().split(",");
		if (list.get(position).get("tag_cn").toString().equals("")) {
			holder.tag_ture_img.setVisibility(View.GONE);
			holder.tag_ture_img2.setVisibility(View.GONE);
			holder.tag_ture_img3.setVisibility(View.GONE);
			holder.tag_ture2.setVisibility(View.GONE);
			holder.tag_ture3.setVisibility(View.GONE);
			holder.tag_ture.setVisibility(View.GONE);
		} else {
			if (tags.length == 0) {
				holder.tag_ture_img.setVisibility(View.GONE);
				holder.tag_ture_img2.setVisibility(View.GONE);
				holder.tag_ture_img3.setVisibility(View.GONE);
				holder.tag_ture2.setVisibility(View.GONE);
				holder.tag_ture3.setVisibility(View.GONE);
				holder.tag_ture.setVisibility(View.GONE);
			} else if (tags.length == 1) {

				holder.tag_ture_img3.setVisibility(View.GONE);
				holder.tag_ture_img2.setVisibility(View.GONE);
				holder.tag_ture_img.setVisibility(View.VISIBLE);
				holder.tag_ture2.setVisibility(View.GONE);
				holder.tag_ture3.setVisibility(View.GONE);
				holder.tag_ture.setVisibility(View.VISIBLE);
				holder.tag_ture.setText(tags[0]);
			} else if (tags.length == 2) {

				holder.tag_ture_img3.setVisibility(View.GONE);
				holder.tag_ture_img2.setVisibility(View.VISIBLE);
				holder.tag_ture_img.setVisibility(View.VISIBLE);
				holder.tag_ture3.setVisibility(View.GONE);
				holder.tag_ture.setVisibility(View.VISIBLE);
				holder.tag_ture2.setVisibility(View.VISIBLE);
				holder.tag_ture2.setText(tags[1]);
				holder.tag_ture.setText(tags[0]);
			} else if (tags.length >= 3) {
				holder.tag_ture_img3.setVisibility(View.VISIBLE);

				holder.tag_ture_img2.setVisibility(View.VISIBLE);
				holder.tag_ture_img.setVisibility(View.VISIBLE);
				holder.tag_ture3.setVisibility(View.VISIBLE);
				holder.tag_ture.setVisibility(View.VISIBLE);
				holder.tag_ture2.setVisibility(View.VISIBLE);
				holder.tag_ture3.setText(tags[2]);
				holder.tag_ture2.setText(tags[1]);
				holder.tag_ture.setText(tags[0]);
			}
		}
		return convertView;
	}

	/**
	 * Turns a string of seconds since the epoch into a yyyy-MM-dd date in the default time zone;
	 * an empty string returns "", and non-numeric text throws from Long.valueOf.
	 */
	protected static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String re_StrTime = "";
		if (!cc_time.equals("") && !cc_time.equals(null)) {
			long lcc_time = Long.valueOf(cc_time);
			// Multiplied by 1000 because Date takes milliseconds, e.g. "86400" becomes 86400000
			// ms, one day after the epoch.
			re_StrTime = sdf.format(new java.sql.Date(lcc_time * 1000L));
		}

		return re_StrTime;
	}

	/**
	 * Reads uid from the "isfist" preferences; with no stored value it returns "", which then goes
	 * into both the query string and the signature.
	 */
	protected String getUid() {
		SharedPreferences sp1 = mContext.getSharedPreferences("isfist",
				Activity.MODE_PRIVATE);
		return sp1.getString("uid", "");
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, two for each of the 16
	 * digest bytes.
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
			// Masking with 0xFF treats the byte as unsigned, and values below 16 get a leading
			// zero, so byte 0x0A becomes "0a" rather than "a" and the length stays fixed.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public static int dip2px(Context context, float dpValue) {
		// Converts density-independent pixels to pixels and rounds to nearest by adding 0.5 before
		// the cast, e.g. 32 dp at density 1.5 gives 48.5, cast to 48.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
