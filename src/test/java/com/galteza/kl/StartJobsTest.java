/*
 * Robolectric tests that start the app through Host.launch() and then check what the launch leaves
 * behind (preferences, and SQLite files compared with the server database under Host.data) and how
 * TabHome's tabs, dialogs, red dots and lifecycle behave. Each test starts from a fresh launch;
 * later steps read values that the launch wrote, such as the uid kept in "isfist". The private
 * helpers at the end log in, find the home tab's CompanyActivity, read one cell from a database,
 * click a named list row and flatten a job list's rows into their texts. Views that change later
 * are polled through Host.waitFor with a timeout instead of being asserted at once.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.Villager;
import com.galteza.kl.activity.WelcomeActivity;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.db.CityList3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The launch, TabHome's tabs, the update offer and the city. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/** Entry stored, cities and categories imported, the guide only on the first run. */
	@Test
	public void launchStoresEntryImportsDataAndGuidesOnlyTheFirstRun() throws Exception {
		Host.launch();
		Context app = RuntimeEnvironment.getApplication();
		// The stored entry is the JSON under "alldata"; its data.user.uid must equal the uid in
		// "isfist", so both preferences come from the same response.
		JSONObject entry = new JSONObject(prefs("allData").getString("alldata", ""));
		assertEquals(entry.getJSONObject("data").getJSONObject("user").getString("uid"), prefs("isfist").getString("uid", ""));
		// 郑州 must have id 201 in cityes.db, and province id 2 must be 河南.
		assertEquals("201", one(app.getDatabasePath("cityes.db"), "SELECT id FROM province_city WHERE name=?", "郑州"));
		assertEquals("河南", one(app.getDatabasePath("cityes.db"), "SELECT name FROM province WHERE id=?", "2"));
		File server = new File(Host.data, "server.db");
		// Each server category must become one new_jobs row; one() returns the counts as strings,
		// and equal strings mean equal counts.
		assertEquals(one(server, "SELECT count(*) FROM category"), one(app.getDatabasePath("new_job.db"), "SELECT count(*) FROM new_jobs"));
		// The same check for education items: server rows of kind job_edu against local food rows
		// whose parent is job_edu.
		assertEquals(one(server, "SELECT count(*) FROM item WHERE kind=?", "job_edu"),
				one(app.getDatabasePath("other_detail.db"), "SELECT count(*) FROM food WHERE parent=?", "job_edu"));
		// The read defaults to true, so false proves the first run cleared isFirstIn.
		assertFalse(prefs("first_pref").getBoolean("isFirstIn", true));

		// The second start, offline this time: the warning, the splash, then straight to TabHome.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("您的网络不可用", ShadowToast.getTextOfLatestToast());
		assertNotNull(((ImageView) welcome.findViewById(R.id.welcompic)).getDrawable());
		// The splash must hand over to TabHome within the 10000 ms that nextStarted waits.
		assertEquals(TabHome.class.getName(), Host.nextStarted(welcome, 10000).getComponent().getClassName());
	}

	/** "代招专区" lists the agency jobs of the city; "我的" is the job seeker's page; back asks. */
	@Test
	public void tabsOpenAgencyJobsMineAndAskBeforeExit() throws Exception {
		TabHome tabs = Host.launch();
		tabs.findViewById(R.id.tab_msg).performClick();
		// The agency tab starts its own activity, and the title travels in the intent.
		Intent daizhao = Host.nextStarted(tabs, 3000);
		assertEquals("代招专区", daizhao.getStringExtra("title"));
		List<String> jobs = jobRows(Robolectric.buildActivity(RecommentJobs.class, daizhao).setup().get());
		assertTrue(jobs.toString(), jobs.size() > 0);
		for (String job : jobs) {
			// Every salary row must name the agency company and 郑州 and never 洛阳, so the list
			// follows the launch city.
			assertTrue(job, job.contains("郑州宏达人力资源有限公司") && job.contains("郑州") && !job.contains("洛阳"));
		}
		// Home stays checked because tab_msg started an activity instead of switching tabs.
		assertTrue(((android.widget.RadioButton) tabs.findViewById(R.id.tab_home)).isChecked());

		tabs.findViewById(R.id.tab_more).performClick();
		// The tab_more button shows the tab tagged "tab_msg"; button ids and tab tags differ.
		assertEquals("tab_msg", tabs.getTabHost().getCurrentTabTag());

		// The first back press returns to home; only the second, on home, opens the exit dialog.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("tab_home", tabs.getTabHost().getCurrentTabTag());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("是否退出应用？", ((TextView) exit.findViewById(R.id.message)).getText().toString());
		exit.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(tabs.isFinishing());
	}

	/** The Villager entry (a guest gets the server's info, a logged-in user Villager); red dots. */
	@Test
	public void villagerEntryAndRedDotsFollowTheLoggedInUser() throws Exception {
		TabHome tabs = Host.launch();
		// Before login the reply dot is hidden.
		assertEquals(View.GONE, tabs.findViewById(R.id.huifu_num).getVisibility());
		tabs.findViewById(R.id.tab_new).performClick();
		// A guest gets a toast and no started activity.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("请先登录后再进入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((Activity) tabs).getNextStartedActivity());

		// After login the app starts a new TabHome; every check below uses that one.
		ActivityController<TabHome> run = login(tabs, "13800000001");
		TabHome seeker = run.get();
		seeker.findViewById(R.id.tab_new).performClick();
		assertEquals(Villager.class.getName(), Host.nextStarted(seeker, 5000).getComponent().getClassName());

		// The seeker asks about job 1 and the HR of its company answers (that HR's web page's request).
		String uid = prefs("isfist").getString("uid", "");
		// The HR-side requests go straight to the server; openStream sends the GET and close drops
		// the body.
		new URL(Host.start() + "company/add-comment?job_id=1&content=q&uid=" + uid).openStream().close();
		// max(id) picks the comment just added, even if this uid has older ones.
		String question = one(new File(Host.data, "server.db"), "SELECT max(id) FROM comment WHERE uid=?", uid);
		new URL(Host.start() + "company/add-comment-remark?hr_uid=1&content=ok&comment_id=" + question).openStream().close();
		seeker.findViewById(R.id.tab_more).performClick();
		final View reply = seeker.findViewById(R.id.huifu_num);
		Host.waitFor(() -> reply.getVisibility() == View.VISIBLE, 5000);
		// The chat dot appears only after the TabHome goes through pause and resume.
		run.pause().resume();
		final View chat = seeker.findViewById(R.id.fensi_num);
		Host.waitFor(() -> chat.getVisibility() == View.VISIBLE, 5000);

		// the server out of reach: the entry's progress dialog goes away
		Host.stop();
		seeker.findViewById(R.id.tab_new).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		Host.waitFor(() -> !spinner.isShowing(), 5000);
		// closed, the home tab lets go of its receiver, timer and thread
		CompanyActivity home = home(seeker);
		// The references are taken before destroy so that they can be checked afterwards.
		Object receiver = ReflectionHelpers.getField(home, "mMessageReceiver");
		Thread thread = ReflectionHelpers.getField(home, "timeThread");
		run.pause().stop().destroy();
		// After destroy, no receiver registered for MESSAGE_RECEIVED_ACTION may be the home tab's.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(CompanyActivity.MESSAGE_RECEIVED_ACTION)).contains(receiver));
		Timer timer = ReflectionHelpers.getField(home, "autoGallery");
		// Timer.schedule throws IllegalStateException only on a cancelled timer, which proves
		// autoGallery was cancelled.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
		// The home's thread must end within 5 s.
		Host.waitFor(() -> !thread.isAlive(), 5000);
	}

	/** The entry reports a newer version than the app's: UpdateManager offers it. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		Host.launch();
		AlertDialog offer = null;
		// The latest shown AlertDialog titled 软件版本更新 is kept.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "软件版本更新".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				offer = (AlertDialog) d;
			}
		}
		assertNotNull(offer);
		// The message must offer version 2, the version the entry reports.
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本 2"));
		// The negative button must close the offer within 1000 ms.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		final AlertDialog later = offer;
		Host.waitFor(() -> !later.isShowing(), 1000);
	}

	/** The picker's city is shown, used by the lists and kept over a new location fix. */
	@Test
	public void chosenCityIsShownUsedAndKept() throws Exception {
		TabHome tabs = Host.launch();
		CompanyActivity home = home(tabs);
		String uid = prefs("isfist").getString("uid", "");
		// The city is changed only once the server holds this user's mapx, so the chosen city must
		// survive that location update.
		Host.waitFor(() -> "113.6253".equals(one(new File(Host.data, "server.db"), "SELECT mapx FROM users WHERE uid=?", uid)), 5000);
		// The picker's areas must be stored before the picker opens.
		Host.waitFor(() -> prefs("city_areas").getInt("city_areas_size", 0) > 0, 5000);

		home.findViewById(R.id.self_setting).performClick();
		Intent pick = Host.nextStarted(home, 1000);
		CityList3 picker = Robolectric.buildActivity(CityList3.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.pick_list);
		// Province first, then city; click fails if either is not listed, and the picker must
		// return result code 5.
		click(list, "河南");
		click(list, "洛阳");
		assertEquals(5, shadowOf(picker).getResultCode());
		// Robolectric doesn't deliver results by itself, so the picker's result intent is handed
		// to home.
		shadowOf(home).receiveResult(pick, 5, shadowOf(picker).getResultIntent());
		assertEquals("洛阳 ▼", ((TextView) home.findViewById(R.id.self_setting)).getText().toString());

		// A new TabHome must read the city back, which shows that it was kept.
		TabHome again = Robolectric.buildActivity(TabHome.class).setup().get();
		Host.waitFor(() -> true, 500);
		assertEquals("洛阳 ▼", ((TextView) home(again).findViewById(R.id.self_setting)).getText().toString());
		again.findViewById(R.id.tab_msg).performClick();
		List<String> jobs = jobRows(Robolectric.buildActivity(RecommentJobs.class, Host.nextStarted(again, 3000)).setup().get());
		// With 洛阳 chosen the agency list must hold exactly two salary rows, both in 洛阳.
		assertTrue(jobs.toString(), jobs.size() == 2 && jobs.get(0).contains("洛阳") && jobs.get(1).contains("洛阳"));
	}

	/** Without a city yet, "代招专区" asks for one and its OK opens the picker. */
	@Test
	public void agencyTabWithoutCityAsksForOne() throws Exception {
		Host.launch();
		// The location properties are cleared and location_over is set to "0" before a new TabHome
		// is built, so it starts without a city.
		System.clearProperty("kl.location.lat");
		System.clearProperty("kl.location.lng");
		prefs("detail_city_name").edit().putString("location_over", "0").commit();
		TabHome tabs = Robolectric.buildActivity(TabHome.class).setup().get();
		Host.waitFor(() -> true, 500);
		tabs.findViewById(R.id.tab_msg).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The agency tab then shows this prompt instead of starting the list.
		assertEquals("当前城市定位中，如需手动选择请点击继续。", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(CityList3.class.getName(), Host.nextStarted(tabs, 1000).getComponent().getClassName());
	}

	/** Logs in through the home's prompt and the app's Login screen; returns the TabHome it opens. */
	private static ActivityController<TabHome> login(TabHome tabs, String user) throws Exception {
		CompanyActivity home = home(tabs);
		// rl_top opens a dialog, and its self_login button starts Login.
		home.findViewById(R.id.rl_top).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.self_login).performClick();
		Activity login = Robolectric.buildActivity(Login.class, Host.nextStarted(home, 1000)).setup().get();
		((TextView) login.findViewById(R.id.secretNum)).setText(user);
		((TextView) login.findViewById(R.id.secretNum_key)).setText("123456");
		// get_in must start a TabHome within 5000 ms; it is built from that intent and set up.
		login.findViewById(R.id.get_in).performClick();
		ActivityController<TabHome> next = Robolectric.buildActivity(TabHome.class, Host.nextStarted(login, 5000)).setup();
		Host.waitFor(() -> true, 500);
		return next;
	}

	private static CompanyActivity home(TabHome tabs) {
		// The home tab is the activity held under "tab_home"; the cast fails if that tab hosts
		// another class.
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * Returns column 0 of the first row as a string, or null when there are no rows; e.g. count(*)
	 * comes back as a digit string.
	 */
	private static String one(File db, String sql, String... args) {
		// The database is opened read-only, so checks never change the data; the cursor closes
		// before the database does.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = database.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			database.close();
		}
	}

	/**
	 * Items are compared with equals against the name, so the adapter must hold the names
	 * themselves; the click uses a null view with position and id both i.
	 */
	private static void click(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reaching here means no item matched, so the test fails with the missing name.
		throw new AssertionError(name + " not listed");
	}

	/** The job rows a job list shows once loaded, each as the texts of its row. */
	private static List<String> jobRows(Activity jobList) throws Exception {
		final ListView list = (ListView) jobList.findViewById(R.id.list_company);
		// Waits up to 10 s for the adapter to hold more than one item.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
		List<String> rows = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			texts(a.getView(i, null, list), texts);
			// Only rows with a separate "元/月" text are job rows; other adapter items are dropped.
			if (texts.contains("元/月")) {
				rows.add(texts.toString());
			}
		}
		return rows;
	}

	/**
	 * Collects non-empty TextView texts depth-first, in child order, a parent's own text before
	 * its children's.
	 */
	private static void texts(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
