/*
 * Binds a list of RecommentJob records to recycled list rows, filling two alternative row layouts,
 * tag chips, impression badges, up to two apply previews and a praise button. getView inflates the
 * layout resource given to the constructor once per recycled view, and an "is_sh" preference
 * decides which of the two layout blocks shows. Tapping the praise area plays an animation and
 * starts an AsyncTask that sends a signed GET request; on success it writes the new count and
 * praised flag back into the row's RecommentJob, and notifyDataSetChanged redraws from the list.
 * Comma-separated company and job ids in the shared preferences switch matching rows to the
 * R.color.black2 text color.
 */
package com.galteza.kl.adapter;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.FixGridLayoutThree;
import com.galteza.kl.tools.GetTime;
import com.galteza.kl.tools.Rotate3dAnimation;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Apply;
import com.galteza.kl.tools.domain.RecommentJob;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is kept by reference, not copied, and getCount and getView read it on every call, so a
 * caller that changes it must call notifyDataSetChanged; the praise task also mutates its elements
 * in place.
 */
public class JsonAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	// 数据集合
	private List<RecommentJob> list;
	// 布局填充器
	private LayoutInflater inflater;
	// 数据库
	private SQLiteDatabase database = null;
	// Imageloader调用
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions options;
	/**
	 * Placeholder options for the apply icons, using hr_mo as the stub, the empty-uri image and
	 * the failure image; being static, they are shared by all instances and rebuilt on every
	 * getView call.
	 */
	private static DisplayImageOptions options2;

	private Set<String> job_ids = new HashSet<String>();
	/**
	 * Layout id inflated for every new row; it must contain every view id looked up in getView, or
	 * findViewById returns null and the bind fails.
	 */
	private int Resourse;

	/**
	 * Read for the "company_id" and "job_id" lists that drive the row highlight at the end of
	 * getView.
	 */
	private SharedPreferences shared;

	/**
	 * Only stores references; the inflater is fetched later in getView, the first time a row has
	 * to be created.
	 */
	public JsonAdapter(Context context, final int Resourse,
			List<RecommentJob> list, SharedPreferences get_shared) {
		this.mContext = context;
		this.list = list;
		this.shared = get_shared;
		this.Resourse = Resourse;
	}

	public Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface Callback {
		public void onAction();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when items are inserted or removed.
	 */
	public long getItemId(final int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is attached only when a row is first inflated, but the lookups below run on
		// every call, so the holder is a per-row container rather than a lookup cache.
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(Resourse, null);
			convertView.setTag(holder);

		}

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.job_list)
				.showImageForEmptyUri(R.drawable.job_list)
				.showImageOnFail(R.drawable.job_list).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// options2 supplies the placeholder drawable for the apply icons loaded further down.
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.hr_mo)
				.showImageForEmptyUri(R.drawable.hr_mo)
				.showImageOnFail(R.drawable.hr_mo).cacheInMemory(true)
				.cacheOnDisc(true).build();

		holder = (ViewHolder) convertView.getTag();
		holder.tag_ture = (TextView) convertView.findViewById(R.id.tag_ture);
		holder.tag_ture2 = (TextView) convertView.findViewById(R.id.tag_ture2);
		holder.tag_ture3 = (TextView) convertView.findViewById(R.id.tag_ture3);
		holder.press_times = (TextView) convertView
				.findViewById(R.id.press_times);
		// 推荐
		holder.img_types = (ImageView) convertView
				.findViewById(R.id.img_types);
		// 置顶
		holder.img_types2 = (ImageView) convertView
				.findViewById(R.id.img_types2);
		// 加急
		holder.img_types3 = (ImageView) convertView
				.findViewById(R.id.img_types3);
		holder.tag_ture_img = (ImageView) convertView.findViewById(R.id.tag_ture_img);
		holder.tag_ture_img2 = (ImageView) convertView.findViewById(R.id.tag_ture_img2);
		holder.tag_ture_img3 = (ImageView) convertView.findViewById(R.id.tag_ture_img3);
		// The id-to-field pairing is not one to one by name: experience uses company_names,
		// company_name uses sammary_kind, and profession uses sammary_study; the texts set later
		// follow the field names.
		holder.experience = (TextView) convertView
				.findViewById(R.id.company_names);
		holder.education = (TextView) convertView.findViewById(R.id.education);
		holder.company_name = (TextView) convertView
				.findViewById(R.id.sammary_kind);
		holder.profession = (TextView) convertView
				.findViewById(R.id.sammary_study);
		holder.salary = (TextView) convertView.findViewById(R.id.sammary_salary);
		holder.city = (TextView) convertView.findViewById(R.id.sammary_city);
		holder.job_detail = (TextView) convertView
				.findViewById(R.id.sammary_detail);
		holder.post_time = (TextView) convertView.findViewById(R.id.post_time);

		holder.type_one = (LinearLayout) convertView
				.findViewById(R.id.type_one);

		holder.type_tow = (LinearLayout) convertView
				.findViewById(R.id.type_tow);
		// 赞
		holder.w1 = (LinearLayout) convertView.findViewById(R.id.w1);
		// 评论
		holder.w2 = (LinearLayout) convertView.findViewById(R.id.w2);

		// 印象标签播放
		holder.w3 = (LinearLayout) convertView.findViewById(R.id.w3);
		// 列表显示
		holder.w4 = (LinearLayout) convertView.findViewById(R.id.w4);

		// 岗位名称
		holder.jobTitle = (TextView) convertView.findViewById(R.id.a1);
		// 薪资
		holder.salaryCn = (TextView) convertView.findViewById(R.id.a2);
		// 点击次数
		holder.clickCount = (TextView) convertView.findViewById(R.id.a5);
		// 城市
		holder.cityCn = (TextView) convertView.findViewById(R.id.a6);
		// 刷新时间，
		holder.refreshTime = (TextView) convertView.findViewById(R.id.a7);
		// 输入标签
		holder.spareLabel = (TextView) convertView.findViewById(R.id.a10);

		holder.praiseButton = (TextView) convertView.findViewById(R.id.hart);

		holder.applySection = (TextView) convertView.findViewById(R.id.ss);

		// 证书
		holder.d1 = (LinearLayout) convertView.findViewById(R.id.d1);

		// 可选的备注 职位： 详情
		holder.spareDetail = (TextView) convertView.findViewById(R.id.d2);
		// 薪资面议
		holder.negotiableHint = (TextView) convertView.findViewById(R.id.a3);
		// 标签 1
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

		// 荐
		holder.jian = (LinearLayout) convertView.findViewById(R.id.jian);

		holder.company_na = (TextView) convertView.findViewById(R.id.company_na);

		// 标签布局
		holder.taglayout = (RelativeLayout) convertView
				.findViewById(R.id.taglayout);
		// 带图片的目录
		holder.image = (RelativeLayout) convertView.findViewById(R.id.image);
		// 厂商
		holder.apply1 = (RelativeLayout) convertView.findViewById(R.id.apply1);
		holder.apply2 = (RelativeLayout) convertView.findViewById(R.id.apply2);

		// 点赞数
		final TextView like = (TextView) convertView.findViewById(R.id.like);

		// 可选的备注 回复
		holder.reply_num = (TextView) convertView.findViewById(R.id.reply_num);

		// 职位图片
		holder.job_pic = (ImageView) convertView.findViewById(R.id.job_pic);
		holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
		holder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);

		// 印象按钮创建处

		holder.impressionGrid = (FixGridLayoutThree) convertView
				.findViewById(R.id.aa);

		new RecommentJobs();

		SharedPreferences is_sh = mContext.getSharedPreferences("is_sh", Context.MODE_PRIVATE);

		// A stored 0, which is also the default when the key is absent, shows type_one; any other
		// value shows type_tow; both blocks are filled below either way.
		if (is_sh.getInt("is_sh", 0) == 0) {
			holder.type_one.setVisibility(View.VISIBLE);
			holder.type_tow.setVisibility(View.GONE);
		} else {
			holder.type_one.setVisibility(View.GONE);
			holder.type_tow.setVisibility(View.VISIBLE);
		}

		// 岗位名称
		holder.jobTitle.setText(list.get(position).getProfession());

		// 薪资
		holder.salaryCn.setText(list.get(position).getSalary_cn());
		// The hint is hidden only when the salary text is exactly the negotiable marker 面议;
		// getSalary_cn must not return null here.
		if (list.get(position).getSalary_cn().equals("面议")) {
			holder.negotiableHint.setVisibility(View.GONE);
		} else {
			holder.negotiableHint.setVisibility(View.VISIBLE);
		}
		// 点击数量
		holder.clickCount.setText(list.get(position).getClick());

		// 城市区域
		holder.cityCn.setText(list.get(position).getCity_cn());
		// 刷新时间
		holder.refreshTime.setText(getStrTime(list.get(position)
				.getRefreshtime()));

		holder.company_na.setText(list.get(position).getCompany_name());

		like.setText(list.get(position).getPraise_num());

		holder.reply_num.setText(list.get(position).getComment_remark_num());

		// A non-empty photo list swaps the tag layout for the image block and loads only the first
		// photo, through a BitmapUtils created for this call.
		if (list.get(position).getPhoto().size() != 0) {

			holder.taglayout.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);

			BitmapUtils bitmapUtils = new BitmapUtils(mContext);

			bitmapUtils.display(holder.job_pic, list.get(position).getPhoto()
					.get(0).toString());

		} else {

			holder.image.setVisibility(View.GONE);
			holder.taglayout.setVisibility(View.VISIBLE);
		}

		String food = list.get(position).getFood_lodge_cn();

		// 空串 split 后仍有一个空元素，所以空串当作没有标签
		String[] tagS = food.equals("") ? new String[0] : food.split(",");

		// String.split drops trailing empty strings, so "a,b," gives two tags, while ",a" gives
		// two with an empty first chip; "a,b,c,d" fills the three chips with a, b and c and drops
		// d.
		if (tagS.length == 0) {
			holder.tag2.setVisibility(View.GONE);
			holder.tag3.setVisibility(View.GONE);
			holder.tag1.setVisibility(View.GONE);
			holder.tagg2.setVisibility(View.GONE);
			holder.tagg3.setVisibility(View.GONE);
			holder.tagg1.setVisibility(View.GONE);
		}

		// 标签 1 处理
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
		

		// 标签处理 2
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

		// 标签处理 3 大于3以上的所有情况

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

		// The impression strip w3 appears when either impressions or applies exist, and the w4
		// background switches with it so the list card joins the strip below.
		if (list.get(position).getImpression().size() == 0 && list.get(position).getApply().size() == 0) {
			holder.w3.setVisibility(View.GONE);
			holder.w4.setBackgroundResource(R.drawable.job_list_p);

		} else {
			holder.w3.setVisibility(View.VISIBLE);
			holder.w4.setBackgroundResource(R.drawable.job_list_bk_up);
		}

		if (list.get(position).getImpression().size() != 0) {

			holder.impressionGrid.setVisibility(View.VISIBLE);

			// 先清空
			holder.impressionGrid.removeAllViews();

			for (int i = 0; i < list.get(position).getImpression().size(); i++) {

				// 新建按钮
				TextView textView = new TextView(mContext);

				// A praise count of "0" shows the message alone; otherwise the count is appended
				// after a tab, e.g. message "Friendly" and praise "3" give "Friendly\t(3)".
				if (list.get(position).getImpression().get(i).getPraise().equals("0")) {

					textView.setText(list.get(position).getImpression().get(i).getMessage());
				} else {
					textView.setText(list.get(position).getImpression().get(i).getMessage() + "\t"
							+ "(" + list.get(position).getImpression().get(i).getPraise() + ")");
				}
				textView.setTag(i);
				// 设定字体颜色
				textView.setTextColor(Color.WHITE);
				// 设定字体大小
				textView.setTextSize(14);
				
				// 32 dp converted to pixels, so the chip height is the same physical size on any
				// screen density.
				textView.setHeight(dip2px(mContext,32));

				textView.setGravity(Gravity.CENTER);

				// The background is chosen by index: 0 uses bk_6, 1 to 5 use bk_1 to bk_5, and 6
				// or more all share bk_7.
				if (i == 1) {
					textView.setBackgroundResource(R.drawable.impression_bk_1);
				}
				if (i == 2) {
					textView.setBackgroundResource(R.drawable.impression_bk_2);
				}
				if (i == 3) {
					textView.setBackgroundResource(R.drawable.impression_bk_3);
				}
				if (i == 4) {
					textView.setBackgroundResource(R.drawable.impression_bk_4);
				}
				if (i == 5) {
					textView.setBackgroundResource(R.drawable.impression_bk_5);
				}
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.impression_bk_6);
				}
				if (i >= 6) {
					textView.setBackgroundResource(R.drawable.impression_bk_7);
				}

				holder.impressionGrid.addView(textView);

			}

		}else{
			//没印象
			holder.impressionGrid.setVisibility(View.GONE);
		}

		// Only the first two apply entries are ever displayed; each icon goes through ImageLoader
		// with options2, and each entry's content and reply count fill its row.
		List<Apply> applies = list.get(position).getApply();

		if (applies.size() == 0) {
			holder.applySection.setVisibility(View.GONE);
			holder.apply1.setVisibility(View.GONE);
			holder.apply2.setVisibility(View.GONE);
		} else if (applies.size() == 1) {
			holder.applySection.setVisibility(View.VISIBLE);
			holder.apply1.setVisibility(View.VISIBLE);
			holder.apply2.setVisibility(View.GONE);
			imageLoader.displayImage(applies.get(0).getIcon().toString(), holder.icon1, options2);
			holder.comment1.setText(applies.get(0).getContent());
			holder.num1.setText(applies.get(0).getReply_num());
		} else if (applies.size() == 2) {
			holder.applySection.setVisibility(View.VISIBLE);
			holder.apply1.setVisibility(View.VISIBLE);
			holder.apply2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(applies.get(0).getIcon().toString(), holder.icon1, options2);
			holder.comment1.setText(applies.get(0).getContent());
			holder.num1.setText(applies.get(0).getReply_num());
			imageLoader.displayImage(applies.get(1).getIcon().toString(), holder.icon2, options2);
			holder.comment2.setText(applies.get(1).getContent());
			holder.num2.setText(applies.get(1).getReply_num());

		}

		// 是否点过赞？
		if (list.get(position).getIs_praise().equals("true")) {
			holder.praiseButton.setBackgroundResource(R.drawable.praise2);
		} else {
			holder.praiseButton.setBackgroundResource(R.drawable.praise_click);
		}

		// Copied to a final local so the click listener and its animation can reach the view.
		final View praiseButton = holder.praiseButton;

		// The listener reads list.get(position) when it is clicked, not when it is bound, so it
		// sees an is_praise value that a finished earlier request has already set to "true".
		holder.w1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (list.get(position).getIs_praise().equals("true")) {
					// 已赞过，不再发送
					return;
				} else {
					praiseButton.setBackgroundResource(R.drawable.praise2);

					// Moves the button 50 pixels upward over 1000 ms while the alpha animation
					// fades it from 1.0 to 0.1 over the same time.
					Animation animation1 = new TranslateAnimation(0.1f, 0.1f,
							0.1f, -50f);
					// Animation to take 1000 milliseconds to complete the
					// transformation
					animation1.setDuration(1000);

					Animation anim = new AlphaAnimation(1.0f, 0.1f);
					anim.setDuration(1000);

					// Half the button's measured size, used as the pivot so the 3D rotation turns
					// the button around its own center.
					final float centerX = praiseButton.getWidth() / 2.0f;
					final float centerY = praiseButton.getHeight() / 2.0f;
					final Rotate3dAnimation rotation = new Rotate3dAnimation(
							360f, 0, centerX, centerY, 0, true);
					final Rotate3dAnimation rotation1 = new Rotate3dAnimation(
							360f, 0, centerX, centerY, 310.0f, true);
					final Rotate3dAnimation rotation2 = new Rotate3dAnimation(
							360f, 0, centerX, centerY, 310.0f, false);

					// Animation to take 500 milliseconds to complete the
					// transformation
					rotation.setDuration(500);

					// Persist the animation after it finishes
					rotation.setFillAfter(true);

					// Add an accelerator interpolator
					rotation.setInterpolator(new AccelerateInterpolator());

					// Combines the move, the 500 ms rotation and the fade so all three start
					// together on the button.
					AnimationSet animationSet = new AnimationSet(true);

					// Fill the AnimationSet with the different animations
					animationSet.addAnimation(animation1);
					animationSet.addAnimation(rotation);
					animationSet.addAnimation(anim);

					praiseButton.startAnimation(animationSet);
				}

				// doInBackground runs off the UI thread for the request, and onPostExecute runs on
				// the UI thread, where touching views and showing toasts is allowed.
				class Praise_company extends
						AsyncTask<Void, Void, byte[]> {

					@Override
					protected byte[] doInBackground(Void... arg0) {

						// The query carries uid, jid and a sign equal to the MD5 hex of
						// "jid=<id>|uid=<uid>|" followed by a fixed key; for job 42 and uid 7 the
						// signed text begins "jid=42|uid=7|", and the server side must build the
						// same text in the same order.
						String path = Constant.URL.HOST1 + "job/add-praise"
								+ "?uid=" + getUid() + "&jid="
								+ list.get(position).getId() + "&sign="
								+ md5("jid=" + list.get(position).getId()
										+ "|uid=" + getUid()
										+ "|YOUR_SIGN_KEY");

						byte[] json = null;

						try {
							Log.i("URL", position + "");
							// Any exception leaves json null, which onPostExecute treats as no
							// response.
							json = Tools.sendHttpGet(path, null);

						} catch (Exception e) {

							e.printStackTrace();
						}

						return json;
					}

					@Override
					protected void onPostExecute(byte[] result) {
						super.onPostExecute(result);

						// A null result skips parsing but still falls through to
						// notifyDataSetChanged below.
						if (result != null) {

							String re;
							try {
								re = new String(result, "UTF-8");

								JSONObject json = new JSONObject(re);
								// The server's "info" text is shown as a toast on both success and
								// failure; only the exact success value "true" updates the count.
								if (json.getString("success").equals("true")) {
									Toast.makeText(mContext,
											json.getString("info"),
											Toast.LENGTH_SHORT).show();
									// The count is rebuilt from the model, not the view: a
									// praise_num of "12" becomes 13; praise_num must be a decimal
									// integer, since a NumberFormatException here is not caught.
									like.setText(1 + Integer.valueOf(list.get(position)
											.getPraise_num()) + "");
									// Writing the new state back into the model makes later binds
									// and the click guard above see this job as praised.
									list.get(position).setIs_praise("true");
									list.get(position).setPraise_num(
											like.getText().toString());
								} else {
									Toast.makeText(mContext,
											json.getString("info"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// 按数据重画：失败时红心恢复未赞，行已被复用时也不留别的职位的赞数
						notifyDataSetChanged();
					}

				}
				// A fresh task is created for each click, because an AsyncTask instance can be
				// executed only once.
				new Praise_company().execute();

			}
		});

		// A license_status of exactly "1" shows the certificate block d1; getPhone_data must not
		// be null.
		if (list.get(position).getPhone_data().getLicense_status()
				.equals("1")) {
			holder.d1.setVisibility(View.VISIBLE);
		} else {
			holder.d1.setVisibility(View.GONE);
		}

		// Opens Company_Reply with is_xiang "0" and the job id, company id and company name of the
		// job at this position.
		holder.w2.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intents = new Intent();
				intents.setClass(mContext, Company_Reply.class);
				intents.putExtra("is_xiang", "0");
				intents.putExtra("job_id", list.get(position).getId());
				intents.putExtra("company_id", list.get(position).getCompany_id());
				intents.putExtra("company_name", list.get(position).getCompany_name());
				mContext.startActivity(intents);
			}
		});

		// 判断是否被推荐
		if (list.get(position).getIs_recommend().equals("1")) {
			holder.jian.setVisibility(View.VISIBLE);
		} else {
			holder.jian.setVisibility(View.GONE);
		}

		// 推荐
		if (list.get(position).getIs_hot().equals("1")) {
			holder.img_types.setVisibility(View.VISIBLE);

		} else {
			holder.img_types.setVisibility(View.GONE);

		}
		// 置顶
		if (list.get(position).getIs_good().equals("1")) {
			holder.img_types2.setVisibility(View.VISIBLE);

		} else {
			holder.img_types2.setVisibility(View.GONE);

		}
		if (list.get(position).getIs_good().equals("1")) {
			holder.img_types2.setVisibility(View.VISIBLE);
		} else {
			holder.img_types2.setVisibility(View.GONE);
		}

		holder.education.setText(list.get(position).getEducation_cn());

		// Both the value "不限制" and an empty education text are displayed as "不限".
		if (list.get(position).getEducation_cn().equals("不限制")|| list.get(position).getEducation_cn().equals("")) {
			holder.education.setText("不限");
		}

		// 颜色跟归入第一套方案
		holder.post_time.setTextColor(Color.parseColor("#808080"));
		holder.salary.setTextColor(Color.parseColor("#ff4500"));
		holder.education.setTextColor(Color.parseColor("#808080"));
		holder.profession.setTextColor(Color.parseColor("#000000"));
		holder.company_name.setTextColor(Color.parseColor("#808080"));
		holder.city.setTextColor(Color.parseColor("#808080"));
		holder.post_time.setTextColor(Color.parseColor("#808080"));
		holder.job_detail.setTextColor(Color.parseColor("#808080"));
		holder.press_times.setTextColor(Color.parseColor("#808080"));

		holder.education.setTag(position);
		// 经验
		holder.experience.setText("经验" + list.get(position).getExperience_cn());
		// 公司名
		holder.company_name.setText(list.get(position).getCompany_name());
		// 专业
		holder.profession.setText(list.get(position).getProfession());
		// 工资
		holder.salary.setText(list.get(position).getSalary_cn());
		// 地址
		holder.city.setText(list.get(position).getCity_cn());

		// The click count is wrapped as "查看次数：N次", e.g. a click of "8" gives "查看次数：8次".
		holder.press_times.setText("查看次数：" + list.get(position).getClick() + "次");

		// The detail line shows the raw comma-separated tag string, not the split tags.
		holder.job_detail.setText(food);

		String unixtime = list.get(position).getPost_time();

		GetTime gettime = new GetTime();
		// 时间
		holder.post_time.setText(gettime.getDate(unixtime));

		// Both lists default to "0" when absent, and a company list of "0" turns the highlight
		// off.
		String company_id = shared.getString("company_id", "" + 0);
		String job_id = shared.getString("job_id", "" + 0);

		// Split again without the empty check, so an empty string gives one empty element; the
		// explicit equals("") test has to come first, and length 0 only happens for text made only
		// of commas such as ",,".
		String[] tags = list.get(position).getFood_lodge_cn().toString()
				.split(",");

		if (list.get(position).getFood_lodge_cn().toString().equals("")) {

			holder.tag_ture_img.setVisibility(View.GONE);
			holder.tag_ture_img2.setVisibility(View.GONE);
			holder.tag_ture_img3.setVisibility(View.GONE);

			holder.tag_ture2.setVisibility(View.GONE);
			holder.tag_ture3.setVisibility(View.GONE);
			holder.tag_ture.setVisibility(View.GONE);
		} else if (tags.length == 0) {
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

		// company_id and job_id are parallel comma lists, and entry i of each is compared as a
		// pair; with "5,9" and "100,200", a row with company 9 and job 200 matches at index 1.
		// Every entry must parse as an int, and job_id needs at least as many entries as
		// company_id, or parseInt or the array access throws.
		if (!(company_id.trim()).equals("0")) {
			String[] companyIds = company_id.split(",");

			String[] j_id = job_id.split(",");

			// The job's own company id and job id must also be decimal integers, since parseInt
			// here is not guarded.
			int itemCompanyId = Integer.parseInt(list.get(position).getCompany_id());

			int itemJobId = Integer.parseInt(list.get(position).getId());

			for (int i = 0; i < companyIds.length; i++) {

				if (companyIds[0] != "") {

					int id = Integer.parseInt(companyIds[i]);
					int jobId = Integer.parseInt(j_id[i]);

					if (id == itemCompanyId && jobId == itemJobId) {

						holder.education.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.profession.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.company_name.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.city.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.post_time.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.job_detail.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.press_times.setTextColor(mContext.getResources().getColor(R.color.black2));
						holder.salary.setTextColor(mContext.getResources().getColor(R.color.black2));

					}
				}
			}
		}

		return convertView;
	}

	// 将时间戳转为字符串
	protected static String getStrTime(String cc_time) {
		String re_StrTime = "";
		
		// 例如：cc_time=1291778220
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (!cc_time.equals("") && !cc_time.equals(null)) {
			long lcc_time = Long.valueOf(cc_time);
			// Multiplied by 1000 because Date takes milliseconds and the input is seconds; the
			// long literal keeps the product from overflowing int.
			re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		}

		return re_StrTime;
	}

	/**
	 * A plain field container stored as the row view's tag; getView fills in every field it uses
	 * again on each bind.
	 */
	public class ViewHolder {
		LinearLayout type_one;
		LinearLayout type_tow;

		TextView tag_ture;
		TextView tag_ture2;
		TextView tag_ture3;
		//推荐
		ImageView img_types;
		//置顶
		ImageView img_types2;
		//急
		ImageView img_types3;
		ImageView img_types4;
		ImageView img_ture;
		ImageView tag_ture_img;
		ImageView tag_ture_img2;
		ImageView tag_ture_img3;
		TextView tag1, tag2, tag3, tagg1, tagg2, tagg3, comment1, comment2,
				num1, num2, company_na;

		ImageView job_pic, icon1, icon2;

		TextView reply_num, press_times;

		TextView spareSection, applySection;

		// 公司名
		TextView company_name;
		// 专业
		TextView profession;
		// 工资
		TextView salary;
		// 城市
		TextView city;

		// 推荐
		LinearLayout jian;

		// 经验
		TextView experience;

		// 学历
		TextView education;

		// 任职要求
		TextView job_detail;

		// 发布时间
		TextView post_time;

		// 岗位名称
		TextView jobTitle;

		// 薪资
		TextView salaryCn;

		// 薪资面议
		TextView negotiableHint;

		// 点击数量
		TextView clickCount;

		// 城市区域
		TextView cityCn;

		// 刷新时间
		TextView refreshTime;

		// 板块
		RelativeLayout spareLayout;

		// 赞
		LinearLayout w1;

		// 回复
		LinearLayout w2;

		// 印象
		LinearLayout w3;

		// 列表背景
		LinearLayout w4;

		TextView praiseButton;

		RelativeLayout taglayout;

		RelativeLayout image;

		RelativeLayout apply1, apply2;

		// 印象的显示界面
		FixGridLayoutThree impressionGrid;

		// 输入标签
		TextView spareLabel;

		// 可选的备注 职位： 详情
		TextView spareDetail;

		// 荣誉证书
		LinearLayout d1;

	}

	/**
	 * Reads "uid" from the private "isfist" preferences and returns an empty string when it has
	 * never been stored, in which case the praise URL and sign carry an empty uid.
	 */
	protected String getUid() {
		SharedPreferences fist = mContext.getSharedPreferences(
				"isfist", Context.MODE_PRIVATE);// 只能在本程序使用
		return fist.getString("uid", "");
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the text's UTF-8 bytes.
	 */
	protected String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are wrapped unchecked, since every Java platform is required
			// to provide MD5 and UTF-8.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString drops leading zeros, so bytes below 0x10 get a "0" prefix first: 0x0a
			// becomes "0a", not "a", keeping every byte at two digits.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel for positive values: at density 2.0, 32
	 * dp gives 64.5 and truncates to 64; at density 1.5 it gives 48.5 and truncates to 48.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
