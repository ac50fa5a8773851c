/*
 * Tells the user a web page failed to load, using plain_page with a fixed title and message; no
 * extras are read, and back finishes.
 */
package com.galteza.kl.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

/**
 * 网页加载失败 (VideoWebViewThree.onReceivedError 打开, 不带参数)
 */
public class WebViewFail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.top_title)).setText("加载失败");
		((TextView) findViewById(R.id.page_text)).setText("网页加载失败，请检查网络后重试");
		// Finishing returns to the stack below; the failed page is not reloaded here.
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
