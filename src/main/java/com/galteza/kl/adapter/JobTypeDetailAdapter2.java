/*
 * Adds no behaviour to JobTypeDetailAdapter; it passes its arguments straight through, so the
 * level argument alone sets the row style.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;

import android.content.Context;

import com.galteza.kl.db.CityModel;

/**
 * 代招职位弹窗右侧的二级类别列表（即 level 1 的 JobTypeDetailAdapter）。
 */
public class JobTypeDetailAdapter2 extends JobTypeDetailAdapter {

	public JobTypeDetailAdapter2(Context context, ArrayList<CityModel> list, int level) {
		super(context, list, level);
	}
}
