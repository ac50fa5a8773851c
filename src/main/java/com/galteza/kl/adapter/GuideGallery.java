/*
 * A Gallery for the home ad banner that moves exactly one item per fling and reports to a
 * CompanyActivity set through setImageActivity. Selection changes call changePointView with
 * position modulo 4, so positions 1, 5 and 9 all light the same dot. Touch down sets the
 * activity's timeTaks.timeCondition to false, and touch up or cancel sets its timeFlag to false.
 * Until setImageActivity is called, none of this reaches the activity.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.galteza.kl.activity.CompanyActivity;

/**
 * 首页广告位 Gallery: 一次滑动只翻一张; 手指按下时暂停自动轮播, 抬起后由 CompanyActivity 的计时线程恢复;
 * 选中项变化时更新下方的圆点(共 4 张).
 */
public class GuideGallery extends Gallery {
	/**
	 * Null until setImageActivity runs; every use checks for null first.
	 */
	private CompanyActivity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (imageActivity != null) {
					imageActivity.changePointView(position % 4);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// 广告位总有选中项
			}
		});
	}

	public void setImageActivity(CompanyActivity activity) {
		imageActivity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一张, 向左滑看下一张, 每次一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A single key event moves the selection by one item whatever the fling speed, instead of
		// letting Gallery scroll by velocity.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageActivity != null && imageActivity.timeTaks != null) {
			// Masking removes the pointer-index bits, so touches from any finger compare equal to
			// ACTION_DOWN or ACTION_UP.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_DOWN) {
				// 暂停自动轮播
				imageActivity.timeTaks.timeCondition = false;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// 计时线程看到 timeFlag 为 false 后恢复轮播
				imageActivity.timeFlag = false;
			}
		}
		// Always passes the event on, so the Gallery still scrolls and receives flings.
		return super.onTouchEvent(event);
	}
}
