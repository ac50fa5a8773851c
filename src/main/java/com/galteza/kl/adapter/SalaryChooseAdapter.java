/*
 * Shows each string of the given list in a choose_list_item row, using ArrayAdapter's default
 * binding of text into a TextView.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.job_search_scd.R;

/**
 * 薪资、距离弹窗中的文字列表。
 */
public class SalaryChooseAdapter extends ArrayAdapter<String> {

	public SalaryChooseAdapter(Context context, ArrayList<String> objects) {
		super(context, R.layout.choose_list_item, objects);
	}
}
