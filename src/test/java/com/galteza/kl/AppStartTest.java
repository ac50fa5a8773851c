/*
 * Launches the app through Host.launch() and checks TabHome's first screen by gathering every
 * visible non-empty text in the window. The list is printed, and it must start with the city and
 * contain the two expected labels.
 */
package com.galteza.kl;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.TabHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		TabHome tabs = Host.launch();
		List<String> texts = new ArrayList<String>();
		collectTexts(tabs.getWindow().getDecorView(), texts);
		System.out.println("TabHome shows: " + texts);
		// The first text in tree order must start with the city name. On failure the message shows
		// that text.
		assertTrue(texts.get(0), texts.get(0).startsWith("郑州"));
		assertTrue(texts.toString(), texts.contains("技工") && texts.contains("主页"));
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees, such
		// as tabs not in front, are skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty TextViews are left out so that they can't become the first entry.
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
