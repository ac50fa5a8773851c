/*
 * Shows the personal-details page with the Name extra as its body text under a fixed title; back
 * finishes the activity.
 */
package com.galteza.kl.activity.selfdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

/**
 * 个人资料 (MessageHome_My 打开, 带 "Name")
 */
public class Self_Detail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText("个人资料");
		// MessageHome_My 传来的当前显示名
		((TextView) findViewById(R.id.page_text)).setText(getIntent().getStringExtra("Name"));
		// No result is set, so nothing on the caller's side changes from here.
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
