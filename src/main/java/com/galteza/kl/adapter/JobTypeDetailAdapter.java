/*
 * Binds a list of CityModel entries, showing only getCityName, into choose_list_item rows whose
 * root view is a TextView. The level given at construction picks the styling: at level 0 the row
 * whose position equals the static JobTypeDialog.list_pos is highlighted, and other levels get a
 * fixed white style with a wider left padding. Rows are restyled only when getView runs again, so
 * a change to list_pos shows after the list redraws.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.mydate.JobTypeDialog;
import com.galteza.kl.db.CityModel;

/**
 * 职位类别弹窗的列表。level 0：一级类别（灰底，JobTypeDialog.list_pos 所指的行为白底红字）；
 * level 1：二级类别（白底，缩进）。
 */
public class JobTypeDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityModel> list;
	private int level;

	public JobTypeDetailAdapter(Context context, ArrayList<CityModel> list, int level) {
		this.context = context;
		this.list = list;
		this.level = level;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_list_item, parent, false);
		}
		// The cast relies on choose_list_item having a TextView as its root.
		TextView name = (TextView) convertView;
		name.setText(list.get(position).getCityName());
		// Both colours are set in every branch because convertView may be a recycled row still
		// carrying another row's highlight.
		if (level == 0) {
			boolean selected = position == JobTypeDialog.list_pos;
			name.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#EEEEEE"));
			name.setTextColor(selected ? Color.parseColor("#E11422") : Color.parseColor("#333333"));
		} else {
			name.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.parseColor("#333333"));
			// The level is fixed for the adapter, so level 0 rows are never given this padding.
			name.setPadding(dip(24), dip(12), dip(12), dip(12));
		}
		return convertView;
	}

	private int dip(int v) {
		// Converts dp to pixels, rounded to nearest: 12 dp at density 1.33 is 15.96, plus 0.5 is
		// 16.46, cast to 16.
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
