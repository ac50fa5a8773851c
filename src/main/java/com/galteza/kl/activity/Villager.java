/*
 * Shows a titled placeholder screen on the shared plain_page layout; its back button only finishes
 * the screen.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * 老乡专区，xmember/is-permit 通过后由 TabHome、CompanyActivity 打开。代码里没有这一页的
 * 接口和数据，这里只显示标题，返回即关闭。
 */
public class Villager extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// plain_page is the same layout PushJob uses, with top_title and top_back.
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText(R.string.villager_title);
		((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
