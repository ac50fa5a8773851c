/*
 * Shows the QR-code page as the shared plain_page with a fixed title and no extras; the top back
 * button finishes the activity.
 */
package com.galteza.kl.activity.selfdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

/**
 * 我的二维码 (MessageHome_My 菜单打开, 不带参数)
 */
public class Self_Tools extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only top_title is filled; page_text keeps its layout default.
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText("我的二维码");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
