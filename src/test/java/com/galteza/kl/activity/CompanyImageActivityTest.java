package com.galteza.kl.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.job_search_scd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompanyImageActivityTest {

	@Test
	public void pagerDropsNullPicturesAndCountsTheRest() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyImageActivity.class);
		intent.putStringArrayListExtra("largeImageUrl", new ArrayList<String>(Arrays.asList(
				"http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png", "null")));
		intent.putExtra("imageId", 0);
		CompanyImageActivity activity = Robolectric.buildActivity(CompanyImageActivity.class, intent).setup().get();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.showmorephotos);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("2/3", ((TextView) activity.findViewById(R.id.pic_num)).getText().toString());
	}
}
