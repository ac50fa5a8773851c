/*
 * A screen that shows the "city_cn" and "addr" string extras from its starting intent under a
 * fixed title and closes on the back button. A missing extra gives null, which TextView shows as
 * empty text. There is no map view; only these two values are displayed.
 */
package com.galteza.kl.baidumap;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

/**
 * Stands in for the map (POI search) screen: without a map SDK it only shows the city and the
 * address CompanyDetail hands it ("city_cn", "addr"), with a back button.
 */
public class PoiSearchDemo extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.poi_search_demo);
		((TextView) findViewById(R.id.top_title)).setText("公司位置");
		((TextView) findViewById(R.id.poi_city)).setText(getIntent().getStringExtra("city_cn"));
		((TextView) findViewById(R.id.poi_addr)).setText(getIntent().getStringExtra("addr"));
		((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
