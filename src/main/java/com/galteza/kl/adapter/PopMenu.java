/*
 * A drop-down text menu: a ListView backed by an ArrayAdapter over an internal list, shown in a
 * focusable PopupWindow 140 dp wide. addItems appends strings and refreshes the list, and
 * showAsDropDown opens the window under an anchor view. Tapping an item dismisses the window first
 * and then passes the item's position to the listener set by setOnItemClickListener. Items are
 * only ever appended, so calling addItems twice with the same array shows every entry twice.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.job_search_scd.R;

import java.util.ArrayList;
import java.util.Arrays;

/** 下拉弹出的文字菜单; 点一项后关闭并回调该项的序号 */
public class PopMenu {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	/**
	 * The adapter reads this list directly, so additions show only after notifyDataSetChanged.
	 */
	private final ArrayList<String> items = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private final PopupWindow popupWindow;
	private OnItemClickListener listener;

	public PopMenu(Context context) {
		ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		adapter = new ArrayAdapter<String>(context, R.layout.popmenu_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks arrive only after the window has been shown, by which time the
				// constructor has assigned popupWindow.
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		// 140 dp in pixels, rounded: at density 2 this is 280 plus 0.5, cast to 280.
		int width = (int) (140 * context.getResources().getDisplayMetrics().density + 0.5f);
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景才能点外面或按返回键关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.setOutsideTouchable(true);
		// Focusable so the list receives key events and the back key can dismiss the window.
		popupWindow.setFocusable(true);
	}

	public void addItems(String[] texts) {
		items.addAll(Arrays.asList(texts));
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
