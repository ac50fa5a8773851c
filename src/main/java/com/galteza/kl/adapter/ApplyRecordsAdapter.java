/*
 * Binds a list of application records to rows and wires each row's actions to signed GET requests.
 * getView fills a recycled ViewHolder, sets button state from the item's flags, and starts an
 * ActionTask with an action code. When the success field is true, the task changes that same item
 * and calls notifyDataSetChanged, so the next bind shows the new state. The adapter keeps the
 * caller's list and the uid used in every signature.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.ApplyItemData;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请记录列表: 每行一条 ApplyItemData, 带 催一催 / 再投一次 / 打电话 / 接受或拒绝面试
 */
public class ApplyRecordsAdapter extends BaseAdapter {

	/**
	 * Secret appended last when signed builds each request signature.
	 */
	private static final String SIGN_KEY = "SIGN_SECRET_PLACEHOLDER";
	private Context context;
	/**
	 * Held as given, not copied; ActionTask edits its items in place.
	 */
	private ArrayList<ApplyItemData> list;
	private String uid;

	public ApplyRecordsAdapter(Context context, ArrayList<ApplyItemData> list, String uid) {
		this.context = context;
		this.list = list;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and recycled; every field and listener below is reset on each
		// bind, so a recycled row never keeps another item's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_record_item, parent, false);
			holder = new ViewHolder();
			holder.jobName = (TextView) convertView.findViewById(R.id.apply_job_name);
			holder.status = (TextView) convertView.findViewById(R.id.apply_status);
			holder.company = (TextView) convertView.findViewById(R.id.apply_company);
			holder.info = (TextView) convertView.findViewById(R.id.apply_info);
			holder.time = (TextView) convertView.findViewById(R.id.apply_time);
			holder.urge = (Button) convertView.findViewById(R.id.apply_urge);
			holder.again = (Button) convertView.findViewById(R.id.apply_again);
			holder.call = (Button) convertView.findViewById(R.id.apply_call);
			holder.interview = (LinearLayout) convertView.findViewById(R.id.apply_interview);
			holder.interviewYes = (Button) convertView.findViewById(R.id.apply_interview_yes);
			holder.interviewNo = (Button) convertView.findViewById(R.id.apply_interview_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ApplyItemData item = list.get(position);
		holder.jobName.setText(item.jobName);
		holder.status.setText(statusText(item.status));
		holder.company.setText(item.companyName);
		holder.info.setText(item.applySalary + "  " + item.areaName + "  " + item.tag_cn);
		holder.time.setText("申请时间：" + item.applyTime + "    刷新：" + item.publishTime);

		// 催一催: 已催过不能再催; 未到 urged_time 不能催
		boolean issued = item.hasIssued != null && item.hasIssued;
		holder.urge.setText(issued ? "已催促" : "催一催");
		holder.urge.setEnabled(!issued && item.isUrge);
		holder.urge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action 1: on success, hasIssued becomes true and the button turns into its
				// disabled 已催促 state.
				new ActionTask(item, 1).execute(Constant.URL.URL_URGE, signed("apply_id", item.applyRecordId));
			}
		});

		// 再投一次: again_apply 为 1 时才显示
		holder.again.setVisibility(item.applyAgain == 1 ? View.VISIBLE : View.GONE);
		holder.again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionTask(item, 2).execute(Constant.URL.HOST1 + Constant.URL.URL_APPLYJOBAGAIN, signed("job_id", item.jobId));
			}
		});

		// 打电话: 只拨公开的号码 (show 为 "1"), 先手机后座机
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = null;
				if ("1".equals(item.phone_show) && item.c_phone != null && !item.c_phone.equals("")) {
					tel = item.c_phone;
				} else if ("1".equals(item.telephone_show) && item.c_telephone != null
						&& !item.c_telephone.equals("")) {
					tel = item.c_telephone;
				}
				if (tel == null) {
					Toast.makeText(context, "电话未公开", Toast.LENGTH_SHORT).show();
				} else {
					context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
				}
			}
		});

		// 面试邀请 (status 2 带 interview_id): 接受 / 拒绝
		holder.interview.setVisibility(item.status == 2 && item.inviteId != 0 ? View.VISIBLE : View.GONE);
		holder.interviewYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionTask(item, 3).execute(Constant.URL.HOST1 + Constant.URL.NOTIFY_REPLY_YES, signed("interview_id", item.inviteId + ""));
			}
		});
		holder.interviewNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionTask(item, 3).execute(Constant.URL.HOST1 + Constant.URL.NOTIFY_REPLY_NO, signed("interview_id", item.inviteId + ""));
			}
		});
		return convertView;
	}

	/** 一个操作的参数: key, uid 和它们的签名 */
	private Map<String, String> signed(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		map.put("uid", uid);
		map.put("sign", Tools.md5(key + "=" + value + "|uid=" + uid + "|" + SIGN_KEY));
		return map;
	}

	private static String statusText(int status) {
		// Codes other than 1, 2, 5 and 6 show an empty status, so status 3 leaves the label blank.
		switch (status) {
		case 1:
			return "未查看";
		case 2:
			return "已查看";
		case 5:
			return "感兴趣";
		case 6:
			return "优先";
		default:
			return "";
		}
	}

	/**
	 * GET 一个操作 (params[0] 地址, params[1] 参数); 成功后改本行状态并刷新, 提示服务器的 info
	 */
	private class ActionTask extends AsyncTask<Object, Void, byte[]> {
		private ApplyItemData item;
		private int action;

		ActionTask(ApplyItemData item, int action) {
			this.item = item;
			this.action = action;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected byte[] doInBackground(Object... params) {
			try {
				return Tools.sendHttpGet((String) params[0], (Map<String, String>) params[1]);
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
				// A missing success field throws and is caught, leaving the row unchanged; any
				// value other than true also leaves it unchanged.
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				if (json.getString("success").equals("true")) {
					if (action == 1) {
						item.hasIssued = true;
					} else if (action == 2) {
						item.applyAgain = 0;
					} else {
						item.inviteId = 0;
					}
					notifyDataSetChanged();
				}
				// The server's info text is toasted whether or not the action succeeded, and
				// skipped when it is absent or empty.
				if (!json.optString("info").equals("")) {
					Toast.makeText(context, json.optString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Holds the row's views so getView avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder {
		TextView jobName, status, company, info, time;
		Button urge, again, call, interviewYes, interviewNo;
		LinearLayout interview;
	}
}
