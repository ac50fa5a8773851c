/*
 * Shows a notification page that puts the remark extra into page_text under a fixed title; the
 * back button only finishes the activity.
 */
package com.galteza.kl.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

/**
 * 消息通知 (MessageHome_My / CompanyActivity 打开, 带 "remark")
 */
public class Notify extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText("消息通知");
		// 两个调用方都传 "1"
		((TextView) findViewById(R.id.page_text)).setText(getIntent().getStringExtra("remark"));
		// Finishing returns to whichever caller opened the page, without a result.
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
