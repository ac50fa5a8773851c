/*
 * Shows a list of CityModel entries as one choose_list_item row each, filled with getCityName and
 * reusing recycled rows. The position doubles as the item id, and getItem returns the CityModel at
 * that position.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.db.CityModel;

/**
 * 区域弹窗：每行显示一个区域名称。
 */
public class TestAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityModel> list;

	public TestAdapter(Context context, ArrayList<CityModel> list) {
		this.context = context;
		this.list = list;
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
			// Passing parent with false takes layout params from the list without attaching the
			// row, since the ListView attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_list_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCityName());
		return convertView;
	}
}
