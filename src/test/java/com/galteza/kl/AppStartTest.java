package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.GuidanceActivity;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher's WelcomeActivity against the server replacement, the first-run guide,
 * then TabHome. Run alone (README) it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherRunsIntoTheHomeTab() throws Exception {
		Host.start();
		System.setProperty("kl.location.lat", "34.7466");
		System.setProperty("kl.location.lng", "113.6253");
		System.setProperty("kl.location.city", "郑州市");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Host.nextStarted(welcome, 10000);
		assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(GuidanceActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.guide_start).performClick();
		next = Host.nextStarted(guide, 1000);
		assertEquals(TabHome.class.getName(), next.getComponent().getClassName());

		final TabHome tabs = Robolectric.buildActivity(TabHome.class, next).setup().get();
		final CompanyActivity home = (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
		Host.waitFor(() -> ((TextView) home.findViewById(R.id.self_setting)).getText().length() > 0, 10000);

		List<String> texts = new ArrayList<String>();
		collectTexts(tabs.getWindow().getDecorView(), texts);
		System.out.println("TabHome shows: " + texts);
		assertTrue(((TextView) home.findViewById(R.id.self_setting)).getText().toString().startsWith("郑州"));
		assertTrue(texts.size() > 10);
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
