/*
 * Adds month, day, hour and minute wheels evenly across a horizontal container and keeps the day
 * range valid for the chosen month. The year is external: updateDays takes it from
 * VideoWebViewThree.year when the month changes, and from the callback registered here when a year
 * is picked. Seed the wheels with initDateTimePicker, then read the result with getTime.
 */
package com.galteza.kl.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 月/日/时/分 四个滚轮, 放进传入的容器(一个横向的 ViewGroup). 年份由 VideoWebViewThree.year 决定,
 * 换年或换月时重算当月天数. getTime() 返回 "MM-dd HH:mm", 调用方在前面拼上年份.
 */
public class TimeWheel {
	private final NumberPicker month;
	private final NumberPicker day;
	private final NumberPicker hour;
	private final NumberPicker minute;

	public TimeWheel(View view) {
		ViewGroup parent = (ViewGroup) view;
		month = addWheel(parent, 1, 12);
		day = addWheel(parent, 1, 31);
		hour = addWheel(parent, 0, 23);
		minute = addWheel(parent, 0, 59);
		month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays(VideoWebViewThree.year);
			}
		});
		// 对话框里点年份时回调这里
		VideoWebViewThree.setTimeback(new VideoWebViewThree.timeback() {
			@Override
			public void timeCallback(int year) {
				updateDays(year);
			}
		});
	}

	private static NumberPicker addWheel(ViewGroup parent, int min, int max) {
		NumberPicker picker = new NumberPicker(parent.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(Locale.US, "%02d", value);
			}
		});
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** 日滚轮的上限跟着年、月变(2 月按闰年算) */
	private void updateDays(int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Pickers count months from 1 and Calendar from 0: month 2 gives 29 days in 2024 and 28 in
		// 2023.
		calendar.set(year, month.getValue() - 1, 1);
		// NumberPicker lowers a larger current day to the new maximum, so 31 becomes 30 on
		// switching to April.
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void initDateTimePicker(int month, int day, int hour, int minute) {
		this.month.setValue(month);
		// The range is recomputed before day is set, so 29 in February survives only in a leap
		// year.
		updateDays(VideoWebViewThree.year);
		this.day.setValue(day);
		this.hour.setValue(hour);
		this.minute.setValue(minute);
	}

	public String getTime() {
		return String.format(Locale.US, "%02d-%02d %02d:%02d", month.getValue(), day.getValue(),
				hour.getValue(), minute.getValue());
	}
}
