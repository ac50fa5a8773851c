/*
 * The caller supplies the row layout, which ArrayAdapter's default binding requires to be a
 * TextView.
 */
package com.galteza.kl.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 单选文字列表（性别、学历、经验），行布局的根为 TextView。
 */
public class SpecialList extends ArrayAdapter<String> {

	public SpecialList(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
	}
}
