/*
 * A SimpleAdapter with no added behaviour; each map's value for from[i] is bound to the view with
 * id to[i], pairing the arrays by index.
 */
package com.galteza.kl.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.SimpleAdapter;

/**
 * 搜索结果的职位类别列表：每行为 {job_type, job_size}，由 SimpleAdapter 绑定到行布局。
 */
public class JobType_List_Adapter extends SimpleAdapter {

	public JobType_List_Adapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
