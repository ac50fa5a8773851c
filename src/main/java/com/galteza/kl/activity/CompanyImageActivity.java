/*
 * Full-screen pager over a company's large images. initData reads the URL list and the starting
 * index from the intent extras. initView drops the "null" entries and builds the adapter.
 * initEvents attaches the adapter, jumps to the starting page and keeps a "current/total" counter
 * in step with page changes. The running instance is published in a static field.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.CompanyImageBrowserAdapter;

import java.util.ArrayList;

public class CompanyImageActivity extends Activity {

    GestureDetector gestureDetector;
    private ArrayList<String> imageUrls;
    private int currentImageId;
    private ViewPager mVpPager;
    private TextView pic_num;
    private PagerAdapter mAdapter;
    /**
     * Set in onCreate to the newest instance; nothing shown clears it when the activity finishes.
     */
    public static CompanyImageActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company_image);
        instance = this;
        initData();
        initView();
        initEvents();
    }

    /**
     * While gestureDetector is null, touches go to the default Activity handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * currentImageId stays 0 without an imageId extra, but largeImageUrl must be present, since
     * initView reads its size.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if ((bundle != null) && bundle.containsKey("largeImageUrl")) {
                imageUrls = bundle.getStringArrayList("largeImageUrl");
            }
            if ((bundle != null) && bundle.containsKey("imageId")) {
                currentImageId = bundle.getInt("imageId");
            }
        }
    }

    private void initView() {
        //获取“null”值的个数
        int i, nullCount = 0;
        for (i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).equals("null")) {
                nullCount++;
            }
        }
        //新建集合，只取前面非“null”的数据
        ArrayList<String> imageUrlData = new ArrayList<String>();
        // Keeps the first size minus nullCount entries, so the "null" entries are expected at the
        // end: with five URLs whose last two are "null", the pager gets three pages.
        for (i = 0; i < imageUrls.size() - nullCount; i++) {
            imageUrlData.add(imageUrls.get(i));
        }
        mVpPager = (ViewPager) findViewById(R.id.showmorephotos);
        pic_num = (TextView) findViewById(R.id.pic_num);

        mAdapter = new CompanyImageBrowserAdapter(this, imageUrlData);
    }

    private void initEvents() {
        mVpPager.setAdapter(mAdapter);
        // currentImageId indexes the filtered list; e.g. 1 with three pages opens the second page
        // and shows "2/3".
        mVpPager.setCurrentItem(currentImageId);
        pic_num.setText((currentImageId + 1)+"/"+mAdapter.getCount());

        mVpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Log.i("URL", "onPageSelected 参数  1=" + arg0);
                // arg0 is 0-based. The total is the pager's, after the "null" entries were dropped.
                pic_num.setText((arg0 + 1)+"/"+mAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.i("URL", "onPageScrollStateChanged 参数  1=" + arg0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish comes first, then the exit plays zoom_exit with no enter animation for the screen
        // beneath.
        finish();
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
