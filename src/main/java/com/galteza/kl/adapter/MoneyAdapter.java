/*
 * Shows salary-type options as checkbox rows for RecommentJobs. Selection is kept by position in
 * two static maps, this class's isSelected_type and RecommentJobs.isSelected_types, which every
 * click updates together. The done button reads 确定 when anything is selected and 返回 otherwise.
 * Both maps must hold a Boolean for every key from 0 up to their size before rows are bound, since
 * the loops read those keys and unbox the values.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;

import java.util.HashMap;
import java.util.List;

public class MoneyAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private int resourse;
	private LayoutInflater inflater;
	public MoneyAdapter(Context context, int resource, int textViewResourceId,
			List<String> objects) {
		list = objects;
		this.context = context;
		resourse = resource;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater)context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourse,null);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tagCheckBox = (CheckBox) convertView
				.findViewById(R.id.checkBox_selector_business);
		holder.tagName = (TextView) convertView
				.findViewById(R.id.salary_type);
		// A click flips the stored state for this position, treating a missing entry as unchecked,
		// rather than reading the checkbox.
		holder.tagCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean checked = false;
				if (isSelected_type.get(position) != null) {
					checked = isSelected_type.get(position);
				} else {
					checked = false;
				}
				if (checked) {
					MoneyAdapter.isSelected_type.put(position, false);
					RecommentJobs.isSelected_types.put(position, false);
				} else {
					MoneyAdapter.isSelected_type.put(position, true);
					RecommentJobs.isSelected_types.put(position, true);
				}
				RecommentJobs.popUpDone.setText("返回");
				for (int i = 0; i < isSelected_type.size(); i++) {
					if (isSelected_type.get(i) == true) {
						RecommentJobs.popUpDone.setText("确定");
					}
				}
			}
		});
		// type_click is recomputed from RecommentJobs' map on every bind, so the button label
		// follows the latest selection.
		RecommentJobs.type_click=0;
		for (int i = 0; i < RecommentJobs.isSelected_types.size(); i++) {
			if (RecommentJobs.isSelected_types.get(i) == true) {
				RecommentJobs.type_click = 1;
			}
		}
		holder.tagName.setText(list.get(position));
		if (RecommentJobs.type_click == 1) {
			RecommentJobs.popUpDone.setText("确定");
		} else {
			RecommentJobs.popUpDone.setText("返回");
		}
		// The checkbox is set from the map each time, so a recycled row shows the state of its new
		// position.
		if (isSelected_type.get(position) == true) {
			holder.tagCheckBox.setChecked(true);
		} else {
			holder.tagCheckBox.setChecked(false);
		}
		return convertView;
	}

	public class ViewHolder {
		CheckBox tagCheckBox;
		TextView tagName;
	}

	/**
	 * Static, so it is shared by all MoneyAdapter instances; it is never created in this class and
	 * must be filled before getView runs.
	 */
	public static HashMap<Integer, Boolean> isSelected_type;
}
