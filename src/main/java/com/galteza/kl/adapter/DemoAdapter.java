/*
 * Pager adapter for the job detail screen: each page is one RecommentJob with its text, photos and
 * action buttons. The constructor records the opening job as read and installs a page listener. On
 * any other page, that listener updates intentposition, records the job as read and starts a
 * ClickTask view count. Pages launch other activities with job ids in their extras, while
 * PraiseTask updates the job object and its praise button in place after a successful reply. The
 * read history lives in the SharedPreferences passed in, as two parallel comma lists.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyDetail;
import com.galteza.kl.activity.CompanyImageActivity;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.Company_impression;
import com.galteza.kl.activity.info.ApplyInfo;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.GetTime;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Phone_data;
import com.galteza.kl.tools.domain.RecommentJob;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 职位详情的翻页适配器：每页显示一个职位，intentposition 始终是当前显示的页。
 */
public class DemoAdapter extends PagerAdapter {
	/**
	 * Typed as JobDetail rather than Context because the share button calls its shareInit.
	 */
	private JobDetail context;
	private List<RecommentJob> list;
	/** 浏览记录（"tag"：company_id / job_id 两个逗号列表，列表页据此把看过的职位变灰） */
	private SharedPreferences shared;
	/**
	 * Starts as the page the caller opened on; the page listener updates it.
	 */
	public int intentposition;
	private String friend_id, friend_name, is_daizhao;
	/**
	 * total only feeds the page counter, and mark is only forwarded to CompanyDetail.
	 */
	private int total, mark;
	private List<AddressClass> address_list, address_interview_list;

	public DemoAdapter(JobDetail context, List<RecommentJob> list,
			SharedPreferences shared, int intentposition, String uniqueid,
			String friend_id, String friend_name, int currpage,
			ViewPager viewPager, int allpage, int total, int mark,
			List<AddressClass> address_list,
			List<AddressClass> address_interview_list, String is_daizhao) {
		this.context = context;
		this.list = list;
		this.shared = shared;
		this.intentposition = intentposition;
		// Null ids and names become empty strings, so the extras passed on to ApplyInfo and
		// CompanyDetail are never null.
		this.friend_id = friend_id == null ? "" : friend_id;
		this.friend_name = friend_name == null ? "" : friend_name;
		this.total = total;
		this.mark = mark;
		this.address_list = address_list;
		this.address_interview_list = address_interview_list;
		this.is_daizhao = is_daizhao == null ? "" : is_daizhao;
		// list must not be empty and intentposition must be a valid index, or this throws.
		saveRead(list.get(intentposition));
		// setOnPageChangeListener replaces any listener already on the pager.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 打开时定位到的那一页，列表页已经计过数
				if (position != DemoAdapter.this.intentposition) {
					// Only the starting selection is skipped: opening at 3, swiping to 4 and back
					// to 3 sends two ClickTasks, while saveRead still records each job once.
					DemoAdapter.this.intentposition = position;
					saveRead(DemoAdapter.this.list.get(position));
					new ClickTask(DemoAdapter.this.list.get(position).getId()).execute();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.job_detail_page, container, false);
		final RecommentJob job = list.get(position);

		((TextView) view.findViewById(R.id.dp_counter)).setText((position + 1) + "/" + Math.max(total, list.size()));
		((TextView) view.findViewById(R.id.dp_profession)).setText(job.getProfession());
		((TextView) view.findViewById(R.id.dp_salary)).setText("薪资：" + job.getSalary_cn());
		((TextView) view.findViewById(R.id.dp_company)).setText(job.getCompany_name());
		((TextView) view.findViewById(R.id.dp_city)).setText("地区：" + job.getCity_cn()
				+ "    性质：" + job.getJob_nature_cn());
		((TextView) view.findViewById(R.id.dp_require)).setText("学历：" + job.getEducation_cn()
				+ "    经验：" + job.getExperience_cn());
		((TextView) view.findViewById(R.id.dp_tags)).setText(job.getFood_lodge_cn());
		((TextView) view.findViewById(R.id.dp_click)).setText("查看次数：" + job.getClick() + "次");
		((TextView) view.findViewById(R.id.dp_time)).setText("发布时间：" + new GetTime().getDate(job.getPost_time()));
		((TextView) view.findViewById(R.id.dp_work_address)).setText("工作地址：" + findAddress(address_list, job));
		((TextView) view.findViewById(R.id.dp_interview_address)).setText("面试地址：" + findAddress(address_interview_list, job));
		((TextView) view.findViewById(R.id.dp_contents)).setText(job.getContents());

		// 职位图片：点击进入大图浏览
		LinearLayout photos = (LinearLayout) view.findViewById(R.id.dp_photos);
		// Built as an ArrayList for putStringArrayListExtra; getPhoto must not be null, because
		// this copy throws on null.
		final ArrayList<String> urls = new ArrayList<String>(job.getPhoto());
		// 96dp in pixels: at density 2.0 each thumbnail is 192 px square.
		int size = (int) (96 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			final int index = i;
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// This margin of 8 is raw pixels, not dp.
			lp.rightMargin = 8;
			image.setLayoutParams(lp);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(R.drawable.job_list);
			ImageLoader.getInstance().displayImage(urls.get(i), image);
			image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyImageActivity.class);
					intent.putStringArrayListExtra("largeImageUrl", urls);
					// index is a final copy of i, so each listener opens the browser at its own
					// photo.
					intent.putExtra("imageId", index);
					context.startActivity(intent);
				}
			});
			photos.addView(image);
		}

		final Button praise = (Button) view.findViewById(R.id.dp_praise);
		// Set from the job's current fields; PraiseTask calls this again after a successful
		// praise.
		showPraise(praise, job);
		praise.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new PraiseTask(job, praise).execute();
			}
		});

		view.findViewById(R.id.dp_share).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				context.shareInit();
			}
		});

		view.findViewById(R.id.dp_consult).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Company_Reply.class);
				intent.putExtra("is_xiang", "1");
				intent.putExtra("job_id", job.getId());
				intent.putExtra("company_id", job.getCompany_id());
				intent.putExtra("company_name", job.getCompany_name());
				context.startActivity(intent);
			}
		});

		// One listener shared by the company-detail link and the company name.
		OnClickListener companyDetail = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, CompanyDetail.class);
				intent.putExtra("company_id", job.getCompany_id());
				intent.putExtra("city_cn", job.getCity_cn());
				intent.putExtra("is_daizhao", is_daizhao);
				intent.putExtra("mark", mark);
				context.startActivity(intent);
			}
		};
		view.findViewById(R.id.dp_company_detail).setOnClickListener(companyDetail);
		view.findViewById(R.id.dp_company).setOnClickListener(companyDetail);

		view.findViewById(R.id.dp_impression).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Company_impression.class);
				intent.putExtra("company_id", job.getCompany_id());
				context.startActivity(intent);
			}
		});

		view.findViewById(R.id.dp_call).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Mobile wins when its show flag is "1" and it is non-empty, otherwise the
				// landline under the same rule, otherwise a toast; ACTION_DIAL only opens the
				// dialer, and p must be non-null.
				Phone_data p = job.getPhone_data();
				String tel = "";
				if ("1".equals(p.getPhone_show()) && !"".equals(p.getPhone())) {
					tel = p.getPhone();
				} else if ("1".equals(p.getTelephone_show()) && !"".equals(p.getTelephone())) {
					tel = p.getTelephone();
				}
				if (tel.equals("")) {
					Toast.makeText(context, "电话未公开", Toast.LENGTH_SHORT).show();
				} else {
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
				}
			}
		});

		view.findViewById(R.id.dp_apply).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Phone_data p = job.getPhone_data();
				// Passes the raw numbers and show flags together with friend_id and friend_name,
				// which the constructor already turned from null into empty strings.
				Intent intent = new Intent(context, ApplyInfo.class);
				intent.putExtra("job_id", job.getId());
				intent.putExtra("profession", job.getProfession());
				intent.putExtra("company_name", job.getCompany_name());
				intent.putExtra("salary_cn", job.getSalary_cn());
				intent.putExtra("city_cn", job.getCity_cn());
				intent.putExtra("friend_id", friend_id);
				intent.putExtra("friend_name", friend_name);
				intent.putExtra("phone", p.getPhone());
				intent.putExtra("phone_show", p.getPhone_show());
				intent.putExtra("telephone", p.getTelephone());
				intent.putExtra("telephone_show", p.getTelephone_show());
				context.startActivity(intent);
			}
		});

		// Added to the container before returning, as PagerAdapter requires of instantiateItem.
		container.addView(view);
		return view;
	}

	/** 地址按 job_id 对应（列表翻页后下标可能错位） */
	private String findAddress(List<AddressClass> addresses, RecommentJob job) {
		// A null list or no match gives an empty address; the first match wins.
		if (addresses != null) {
			for (AddressClass a : addresses) {
				if (job.getId().equals(a.getJob_id())) {
					return a.getAddress();
				}
			}
		}
		return "";
	}

	private void showPraise(Button praise, RecommentJob job) {
		// The count is shown as stored; for example, is_praise "true" with 12 gives 已赞 12.
		praise.setText(("true".equals(job.getIs_praise()) ? "已赞 " : "赞 ") + job.getPraise_num());
	}

	/** 记入浏览记录：同一职位只记一次 */
	private void saveRead(RecommentJob job) {
		// The default "0" means no history; the two lists are parallel, and index i in each names
		// one viewed job.
		String companyIds = shared.getString("company_id", "0");
		String jobIds = shared.getString("job_id", "0");
		// Example: with "3,5" and "10,11" stored, company 5 job 11 returns early, while company 5
		// job 12 appends to give "3,5,5" and "10,11,12".
		if (!companyIds.trim().equals("0")) {
			String[] c = companyIds.split(",");
			String[] j = jobIds.split(",");
			// Bounded by both lengths, so lists of unequal size never overrun.
			for (int i = 0; i < c.length && i < j.length; i++) {
				if (c[i].equals(job.getCompany_id()) && j[i].equals(job.getId())) {
					return;
				}
			}
			companyIds = companyIds + "," + job.getCompany_id();
			jobIds = jobIds + "," + job.getId();
		} else {
			companyIds = job.getCompany_id();
			jobIds = job.getId();
		}
		// commit writes synchronously on the calling thread, which here is the UI thread.
		shared.edit().putString("company_id", companyIds).putString("job_id", jobIds).commit();
	}

	private String getUid() {
		// The uid comes from the isfist preferences, or is empty if absent; both tasks use it in
		// their signatures.
		return context.getSharedPreferences("isfist", Context.MODE_PRIVATE).getString("uid", "");
	}


	/** 翻到的职位记一次查看（job/jobviews），结果不显示 */
	class ClickTask extends AsyncTask<Void, Void, byte[]> {
		private String jid;

		ClickTask(String jid) {
			this.jid = jid;
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String uid = getUid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("jid", jid);
			// Same sign layout as ApplyRecordsAdapter.signed, with jid as the key.
			params.put("sign", Tools.md5("jid=" + jid + "|uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.CLICK, params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/** 赞（job/add-praise） */
	class PraiseTask extends AsyncTask<Void, Void, byte[]> {
		private RecommentJob job;
		private Button praise;

		PraiseTask(RecommentJob job, Button praise) {
			this.job = job;
			this.praise = praise;
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String uid = getUid();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("jid", job.getId());
			// Signed like ClickTask; uid is read on the background thread.
			params.put("sign", Tools.md5("jid=" + job.getId() + "|uid=" + uid + "|YOUR_SIGN_KEY"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.PRAISE_JOB, params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// Only a true success flips is_praise and bumps the count; the info toast shows
				// either way, even when it is empty.
				if (json.getString("success").equals("true")) {
					job.setIs_praise("true");
					// praise_num is stored as text, so "12" becomes "13"; a non-numeric count
					// throws here after is_praise is set, which skips the redraw and the toast.
					job.setPraise_num((Integer.parseInt(job.getPraise_num()) + 1) + "");
					showPraise(praise, job);
				}
				Toast.makeText(context, json.optString("info"), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
