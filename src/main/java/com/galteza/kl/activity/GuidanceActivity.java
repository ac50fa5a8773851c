/*
 * Shows the first-launch guide as a swipeable pager of centered text pages built from the
 * guide_pages string array. The start button stays hidden until the last page. Tapping it records
 * that the guide was seen, opens TabHome and finishes this screen, so back does not return here.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * 首次启动的引导页。最后一页点"立即体验"后记下 first_pref.isFirstIn=false（WelcomeActivity
 * 据此以后直接进主页），再进入 TabHome。
 */
public class GuidanceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidance);
		final String[] pages = getResources().getStringArray(R.array.guide_pages);
		final Button start = (Button) findViewById(R.id.guide_start);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own TextView, so the key from instantiateItem is
				// compared with the view directly.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuidanceActivity.this);
				page.setText(pages[position]);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(22);
				page.setTextColor(Color.WHITE);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the last page shows the start button; with three pages it appears at
				// position 2.
				start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not fire for the initial page, so a one-page guide needs the button
		// shown here.
		start.setVisibility(pages.length == 1 ? View.VISIBLE : View.GONE);
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
				editor.putBoolean("isFirstIn", false);
				// commit writes synchronously, so the flag is stored before TabHome starts.
				editor.commit();
				startActivity(new Intent(GuidanceActivity.this, TabHome.class));
				finish();
			}
		});
	}
}
