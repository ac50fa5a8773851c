/*
 * A dialog that asks a signed-out user to log in or cancel. The do-not-show-again box is visible
 * only when isfist.is_xiahua is "1". Its state is read in onStop, so it applies however the dialog
 * closes.
 */
package com.galteza.kl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.Login;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页给未登录用户的签到提示: 去登录或取消. 由下拉打开时(isfist.is_xiahua 为 "1")可勾"今天不再提示",
 * 关闭时记到 no_prompt.<uid>(不再是 2) 并记下日期, CompanyActivity 按日期每天清掉.
 */
public class Self_in_home extends Dialog {
	private final CheckBox noPrompt;

	public Self_in_home(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.self_in_home);
		final SharedPreferences shared = context.getSharedPreferences("isfist", Context.MODE_PRIVATE);
		noPrompt = (CheckBox) findViewById(R.id.no_prompt);
		noPrompt.setVisibility("1".equals(shared.getString("is_xiahua", "")) ? View.VISIBLE : View.GONE);
		findViewById(R.id.self_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 个人用户登录
				shared.edit().putString("to_hr_login", "false").commit();
				context.startActivity(new Intent(context, Login.class));
				dismiss();
			}
		});
		findViewById(R.id.self_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (noPrompt.getVisibility() == View.VISIBLE && noPrompt.isChecked()) {
			// The flag is keyed by the uid saved in isfist, or by an empty key if none is saved,
			// and today's date is stored beside it.
			String uid = getContext().getSharedPreferences("isfist", Context.MODE_PRIVATE).getString("uid", "");
			getContext().getSharedPreferences("no_prompt", Context.MODE_PRIVATE).edit().putInt(uid, 1)
					.putString("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		}
	}
}
