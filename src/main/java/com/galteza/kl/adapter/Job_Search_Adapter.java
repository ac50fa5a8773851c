/*
 * Lists job search results, one row per Search with profession, city, salary, company and post
 * time. Rows whose company and job ids appear as a pair in the stored read history get the darker
 * black2 colour, and the rest keep grey text with an orange-red salary. The history is read from
 * SharedPreferences on every bind, so newly read jobs change colour on the next redraw.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.domain.Search;

import java.util.List;

public class Job_Search_Adapter extends BaseAdapter {

	private List<Search> list = null;
	private LayoutInflater inflater;
	private int resourse;
	private Context context;
	private SharedPreferences shared;

	public Job_Search_Adapter(Context context, int resourse,
			List<Search> list, SharedPreferences shared) {
		this.context = context;
		this.resourse = resourse;
		this.shared = shared;
		this.list = list;
	}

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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourse, null);
		}
		TextView sammary_kind = (TextView) convertView
				.findViewById(R.id.sammary_kind);
		TextView sammary_city = (TextView) convertView
				.findViewById(R.id.sammary_city);
		TextView sammary_salary = (TextView) convertView
				.findViewById(R.id.sammary_salary);
		TextView company_names = (TextView) convertView
				.findViewById(R.id.company_names);
		TextView post_time = (TextView) convertView
				.findViewById(R.id.post_time);
		sammary_kind.setText(list.get(position).getProfession());
		sammary_city.setText(list.get(position).getCity_cn());
		sammary_salary.setText(list.get(position).getSalary_cn());
		company_names.setText(list.get(position).getCompany_name());
		post_time.setText(list.get(position).getPost_time());
		// 先恢复未读的颜色，复用的行不留已读的颜色
		sammary_kind.setTextColor(Color.parseColor("#808080"));
		sammary_salary.setTextColor(Color.parseColor("#ff4500"));
		sammary_city.setTextColor(Color.parseColor("#808080"));
		company_names.setTextColor(Color.parseColor("#808080"));
		post_time.setTextColor(Color.parseColor("#808080"));
		
		// company_id and job_id hold comma-separated lists that pair up by index, e.g. "12,34" and
		// "5,6" mean job 5 of company 12 and job 6 of company 34 were read; the default "0"
		// matches only id 0.
		String company_id = shared.getString("company_id", "0");
		String job_id = shared.getString("job_id", "0");
		String[] readCompanyIds = company_id.split(",");
		String[] readJobIds = job_id.split(",");
		//用于解析阅读过的企业的Id与职位Id
		//取出本条目对应的公司Id与职位Id
		int itemCompanyId = Integer.parseInt(list.get(position).getCompany_id());
		int itemJobId = Integer.parseInt(list.get(position).getId());
		// Both item ids must be numeric strings. A row counts as read only when both ids match at
		// the same index, so company 34 with job 5 stays unread in the example above. An empty
		// company_id splits into one empty string, which the check on the first element skips.
		for (int i = 0; i < readCompanyIds.length; i++) {
			if(!readCompanyIds[0].equals("")) {
			int readCompanyId = Integer.parseInt(readCompanyIds[i]);
			int readJobId = Integer.parseInt(readJobIds[i]);
			if(readCompanyId == itemCompanyId && readJobId == itemJobId ) {
				int readColor = context.getResources().getColor(R.color.black2);
				sammary_kind.setTextColor(readColor);
				sammary_salary.setTextColor(readColor);
				sammary_city.setTextColor(readColor);
				company_names.setTextColor(readColor);
				post_time.setTextColor(readColor);
			}
		  }
	    }
		return convertView;
	}
	
	public class ViewHolder {
		TextView sammary_kind,sammary_city,
		sammary_salary,company_names,post_time;
	}

}
