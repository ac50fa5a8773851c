/*
 * Robolectric tests drive the home tab (CompanyActivity inside TabHome) against the server that
 * Host runs. They click tiles, ads and shortcuts, then check the Intent each click starts, the
 * screens built from those Intents, and rows in the server's SQLite file. Every test begins with
 * home() or Host.launch(), so the server restarts from its seed data; a test that rewrites a row
 * also restores it in a finally. click() and Host.nextStarted() run the main looper until a start
 * is recorded, so a click that starts nothing fails on timeout instead of returning null. Sign-in,
 * login and publish checks share the seed job seeker's phone and password and the server's signin
 * and integral tables.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.Self_in_home;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.Villager;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.info.Top_Jobtype;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.activity.message.VideoWebViewThree;
import com.galteza.kl.tools.PullLayout;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's tiles, ads, sign-in, publish and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/** The app's start, at its home tab. */
	private static CompanyActivity home() throws Exception {
		// Host.launch() starts or restarts the server, goes through the welcome and guide screens,
		// and waits until the home tab shows a city, so the returned activity has already loaded
		// its first data.
		return home(Host.launch());
	}

	private static CompanyActivity home(TabHome tabs) {
		// The home tab is the child activity that TabHome's LocalActivityManager keeps under the
		// id "tab_home"; the cast fails if that tab holds another activity.
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	/** Clicks a view of the home screen and returns the Intent of the screen it starts. */
	private static Intent click(Activity activity, int id) throws Exception {
		// The click is dispatched synchronously, but the screen may only be started after a server
		// reply, which is why the wait follows.
		activity.findViewById(id).performClick();
		// Fails with "timed out waiting" after 5 s if nothing starts; getNextStartedActivity
		// removes the Intent it returns, so each click's Intent can be taken only once.
		return Host.nextStarted(activity, 5000);
	}

	private static String started(Intent intent) {
		// Expects an explicit Intent; with no component, getComponent() is null and this throws.
		return intent.getComponent().getClassName();
	}

	/** Opens a job list from its Intent and waits for its first page. */
	private static RecommentJobs list(Class<? extends RecommentJobs> cls, Intent intent) throws Exception {
		// setup() runs the whole create-to-resume sequence, so the list sends its first request
		// here.
		final RecommentJobs list = Robolectric.buildActivity(cls, intent).setup().get();
		// The wait ends once the count header contains "找到", taken as the sign that the first page
		// has arrived, and fails after 10 s; reading the adapter earlier could find it empty.
		Host.waitFor(() -> ((TextView) list.findViewById(R.id.recomment_count)).getText().toString().contains("找到"), 10000);
		return list;
	}

	private static List<RecommentJob> rows(RecommentJobs list) {
		ListView view = (ListView) list.findViewById(R.id.list_company);
		List<RecommentJob> out = new ArrayList<RecommentJob>();
		// A ListView with footers wraps its adapter, so the count includes them; they come after
		// all data rows and are subtracted. Headers are assumed absent.
		for (int i = 0; i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
			out.add((RecommentJob) view.getAdapter().getItem(i));
		}
		// An empty list fails here, so every test that loops over rows checks at least one job.
		assertFalse(out.isEmpty());
		return out;
	}

	private static SQLiteDatabase server() {
		// server.db lives in Host.data, which serve() replaces on each restart, so this must run
		// after the test has started the server; every caller closes the handle itself.
		return SQLiteDatabase.openDatabase(new File(Host.data, "server.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** A web page screen opened from the Intent: its title and the address it loads. */
	private static String[] page(Intent intent) {
		assertEquals(VideoWebViewThree.class.getName(), started(intent));
		// Index [0] of the result is the page title and [1] the last URL passed to loadUrl, as the
		// WebView shadow records it; no page content is loaded or checked.
		Activity web = Robolectric.buildActivity(VideoWebViewThree.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		return new String[] { ((TextView) web.findViewById(R.id.top_title)).getText().toString(),
				shadowOf(view).getLastLoadedUrl() };
	}

	/** Logs in through the Login screen the Intent opens; returns the home tab of the TabHome it opens. */
	private static CompanyActivity login(Intent intent, String user, String pwd) throws Exception {
		assertEquals(Login.class.getName(), started(intent));
		Activity login = Robolectric.buildActivity(Login.class, intent).setup().get();
		((EditText) login.findViewById(R.id.secretNum)).setText(user);
		((EditText) login.findViewById(R.id.secretNum_key)).setText(pwd);
		// The get_in click must lead to TabHome within click's 5 s, which includes the server's
		// login reply.
		Intent next = click(login, R.id.get_in);
		assertEquals(TabHome.class.getName(), started(next));
		// A new TabHome is built from that Intent, so the returned home tab is a different
		// instance from any the caller held before.
		CompanyActivity home = home(Robolectric.buildActivity(TabHome.class, next).setup().get());
		// self_setting shows the city; once it is non-empty, the new home tab has finished its
		// first load.
		Host.waitFor(() -> ((TextView) home.findViewById(R.id.self_setting)).getText().length() > 0, 10000);
		return home;
	}

	@Test
	public void categoryTileListsThatCategoryInTheCity() throws Exception {
		Intent intent = click(home(), R.id.ids); // 技工, category 18
		// Expected names come from the server's seed data: the category's professions appear, and
		// 电子厂普工 must not.
		assertEquals(RecommentJobs.class.getName(), started(intent));
		List<String> names = new ArrayList<String>();
		for (RecommentJob job : rows(list(RecommentJobs.class, intent))) {
			names.add(job.getProfession());
			// Every row must carry the city that the location properties set in Host.launch
			// resolve to.
			assertEquals("郑州", job.getCity_cn());
		}
		// The list of names is the failure message, so a wrong category shows which professions
		// came back.
		assertTrue(names.toString(), names.contains("电工") && names.contains("焊工") && !names.contains("电子厂普工"));
	}

	@Test
	public void nearbyBoardAndNoExperienceTilesListTheirJobs() throws Exception {
		CompanyActivity home = home();
		Intent intent = click(home, R.id.have_eatandhouse);
		// have_eatandhouse and the other tiles open Top_Jobtype, a RecommentJobs subclass, so
		// list() and rows() work on it unchanged.
		assertEquals(Top_Jobtype.class.getName(), started(intent));
		for (RecommentJob job : rows(list(Top_Jobtype.class, intent))) {
			assertEquals("郑州", job.getCity_cn());
			// Both 包吃 and 包住 must appear in each row's food and lodging text; either one alone
			// fails.
			assertTrue(job.getFood_lodge_cn(), job.getFood_lodge_cn().contains("包吃") && job.getFood_lodge_cn().contains("包住"));
		}
		for (RecommentJob job : rows(list(Top_Jobtype.class, click(home, R.id.no_experience)))) {
			// Only these two experience labels pass.
			assertTrue(job.getExperience_cn(), job.getExperience_cn().equals("无经验") || job.getExperience_cn().equals("1年以下"));
		}
		// nearby: the city's jobs, nearest first from the located point (34.7466, 113.6253)
		double last = -1;
		// RecommentJob is not used for coordinates here; each row's lat and lng are read by id
		// from the server's job table.
		SQLiteDatabase db = server();
		for (RecommentJob job : rows(list(Top_Jobtype.class, click(home, R.id.nearl_work)))) {
			assertEquals("郑州", job.getCity_cn());
			Cursor c = db.rawQuery("SELECT lat, lng FROM job WHERE id=?", new String[] { job.getId() });
			c.moveToFirst();
			// Equirectangular approximation: the longitude difference is scaled by the cosine of
			// the latitude so both axes measure roughly the same ground length. Example: a job at
			// (34.7566, 113.6253) gives dy 0.01, dx 0 and d 0.0001.
			double dy = c.getDouble(0) - 34.7466, dx = (c.getDouble(1) - 113.6253) * Math.cos(Math.toRadians(34.7466));
			// The squared distance is not rooted, because only the order is compared.
			double d = dx * dx + dy * dy;
			c.close();
			// Equal distances pass (>=); last starts at -1, so the first row always passes.
			assertTrue(job.getProfession(), d >= last);
			last = d;
		}
		db.close();
	}

	@Test
	public void adsOpenAJobAWebPageOrTheGatedVillager() throws Exception {
		CompanyActivity home = home();
		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.image_wall_gallery);
		// banner 0: job 1 through PushJob, which hands it to the job detail
		banner.performItemClick(null, 0, 0);
		// Banner 0 routes through PushJob rather than opening JobDetail directly.
		Intent intent = Host.nextStarted(home, 5000);
		assertEquals(PushJob.class.getName(), started(intent));
		Activity push = Robolectric.buildActivity(PushJob.class, intent).setup().get();
		// PushJob starts JobDetail by itself after loading the job, so the wait is longer than the
		// 5 s allowed for a click.
		Intent detail = Host.nextStarted(push, 10000);
		assertEquals(JobDetail.class.getName(), started(detail));
		// The serinfo extra carries a list whose first entry must be the pushed job.
		assertEquals("电子厂普工", ((SerInfo) detail.getSerializableExtra("serinfo")).getList().get(0).getProfession());
		// banner 1 and the fmid ad: web pages
		banner.performItemClick(null, 1, 1);
		// Only the URL's ending is checked, because it begins with the server address, which
		// changes with the free port.
		assertTrue(page(Host.nextStarted(home, 5000))[1].endsWith("page/job_fair"));
		String[] fmid = page(click(home, R.id.image2));
		assertEquals("附近招聘会", fmid[0]);
		assertTrue(fmid[1].endsWith("page/job_fair"));
		// foot ads: a web page with its own title, then a job
		String[] foot = page(click(home, R.id.image3));
		assertEquals("求职指南", foot[0]);
		assertTrue(foot[1].endsWith("page/guide"));
		// The job ads put the id into "job_id" as a String extra; an int extra would read as null
		// here.
		assertEquals("24", click(home, R.id.image4).getStringExtra("job_id"));
		assertEquals("6", click(home, R.id.image1).getStringExtra("job_id"));
		// a life-service tile
		String[] h5 = page(click(home, R.id.hc));
		assertEquals("天气查询", h5[0]);
		assertTrue(h5[1].endsWith("page/tianqi"));
		// the Villager ad: a guest is told to log in; a logged-in job seeker enters
		home.findViewById(R.id.image5).performClick();
		// Polling instead of asserting at once lets the check pass whether the toast appears
		// immediately or after a reply.
		Host.waitFor(() -> "请先登录后再进入".equals(ShadowToast.getTextOfLatestToast()), 10000);
		home.findViewById(R.id.rl_top).performClick(); // a guest's points header: the log-in prompt
		// The prompt is the latest dialog ShadowDialog recorded; its self_login button starts
		// Login.
		ShadowDialog.getLatestDialog().findViewById(R.id.self_login).performClick();
		// From here on, home is the logged-in seeker's new home tab, not the guest's.
		home = login(Host.nextStarted(home, 5000), "13800000001", "123456");
		home.findViewById(R.id.image5).performClick();
		assertEquals(Villager.class.getName(), started(Host.nextStarted(home, 10000)));
		// no stored entry (it never answered): a life-service tile does nothing
		home.getSharedPreferences("allData", 0).edit().putString("alldata", "").commit();
		CompanyActivity bare = home(Robolectric.buildActivity(TabHome.class).setup().get());
		bare.findViewById(R.id.hc).performClick();
		// A null from getNextStartedActivity shows that the tile started nothing.
		assertNull(shadowOf(bare).getNextStartedActivity());
		// the server out of reach: the Villager ad's progress dialog goes away
		Host.stop();
		home.findViewById(R.id.image5).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// The progress dialog must be showing right after the click and gone within 5 s, so the
		// failed request has to dismiss it.
		assertTrue(spinner.isShowing());
		Host.waitFor(() -> !spinner.isShowing(), 5000);
	}

	@Test
	public void footAdWebPageShowsItsOwnTitle() throws Exception {
		// The server is started before the row is changed; home() then calls start() with the same
		// application, keeps this server, and the change survives.
		Host.start();
		SQLiteDatabase db = server();
		Cursor c = db.rawQuery("SELECT id, open_type, target, title FROM ad WHERE slot=? ORDER BY id", new String[] { "foot" });
		c.moveToPosition(1); // the second foot ad becomes a web page of its own, the first stays one too
		// The old values are stored in the UPDATE's parameter order (open_type, target, title,
		// id), so the finally can pass the array unchanged.
		Object[] second = { c.getString(1), c.getString(2), c.getString(3), c.getString(0) };
		c.close();
		// Only the second foot ad is rewritten, to a web page target with its own title.
		db.execSQL("UPDATE ad SET open_type=?, target=?, title=? WHERE id=?", new Object[] { "2", "job_fair", "招聘会", second[3] });
		try {
			String[] foot = page(click(home(), R.id.image4));
			assertEquals("招聘会", foot[0]);
			assertTrue(foot[1].endsWith("page/job_fair"));
		} finally {
			// Restoring in finally means a failed assert does not leave the row changed for later
			// steps.
			db.execSQL("UPDATE ad SET open_type=?, target=?, title=? WHERE id=?", second);
			db.close();
		}
	}

	/** The seed job seeker's points on the server and whether he has signed in today. */
	private static int[] seekerPoints() {
		SQLiteDatabase db = server();
		// [0] is the sum of the seeker's integral deltas, or 0 through COALESCE when there are no
		// rows; [1] counts the signin rows whose day equals today's local date.
		Cursor c = db.rawQuery("SELECT (SELECT COALESCE(SUM(delta), 0) FROM integral i WHERE i.uid=u.uid), "
				+ "(SELECT COUNT(*) FROM signin s WHERE s.uid=u.uid AND s.day=date('now','localtime')) "
				+ "FROM users u WHERE u.mobile=?", new String[] { "13800000001" });
		c.moveToFirst();
		int[] out = { c.getInt(0), c.getInt(1) };
		c.close();
		db.close();
		return out;
	}

	@Test
	public void signInGivesPointsToALoggedInUserAndPromptsAGuest() throws Exception {
		CompanyActivity home = home();
		// a guest who pulls the home screen down is asked to log in; "not again today" lasts one day
		pullDown(home);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt must be a Self_in_home dialog that is actually showing.
		assertTrue(prompt instanceof Self_in_home && prompt.isShowing());
		((CheckBox) prompt.findViewById(R.id.no_prompt)).setChecked(true);
		prompt.findViewById(R.id.self_cancel).performClick();
		home = home(Robolectric.buildActivity(TabHome.class).setup().get()); // a new start on the same day keeps it
		pullDown(home);
		// The check passes if there is no new prompt or the latest dialog is not showing.
		assertFalse(ShadowDialog.getLatestDialog() instanceof Self_in_home && ShadowDialog.getLatestDialog().isShowing());
		home.getSharedPreferences("no_prompt", 0).edit().putString("date", "2000-01-01").commit(); // as if set on another day
		home = home(Robolectric.buildActivity(TabHome.class).setup().get());
		pullDown(home);
		prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof Self_in_home && prompt.isShowing());
		// logging in from the prompt signs the seeker in for the day; the home screen shows his points
		int[] before = seekerPoints();
		prompt.findViewById(R.id.self_login).performClick();
		final CompanyActivity user = login(Host.nextStarted(home, 5000), "13800000001", "123456");
		final TextView points = (TextView) user.findViewById(R.id.jifen);
		Host.waitFor(() -> "今日已签到".equals(((TextView) user.findViewById(R.id.a1)).getText().toString()), 10000);
		int[] after = seekerPoints();
		assertEquals(1, after[1]);
		// Example: with 10 points and no sign-in today, after[0] must be 15; if the seed had
		// already signed in today, it stays 10.
		assertEquals(before[1] == 1 ? before[0] : before[0] + 5, after[0]);
		// The home tab's jifen text must match the server's sum exactly.
		assertEquals(String.valueOf(after[0]), points.getText().toString());
		// pulling down signs in (once a day) and shows the points again
		points.setText("");
		pullDown(user);
		Host.waitFor(() -> String.valueOf(after[0]).equals(points.getText().toString()), 10000);
		// publishing a job needs an HR account
		user.findViewById(R.id.company_release).performClick();
		// The seeker is not an HR account; the toast is checked with no wait, so it is expected
		// without a server reply.
		assertEquals("请用企业账号登录", ShadowToast.getTextOfLatestToast());
	}

	/** A finger pulling the screen down by 600 px from its top. */
	private static void pullDown(Activity activity) throws Exception {
		// The first child of the content view must be the PullLayout, because it is the view that
		// receives the raw touch events.
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root instanceof PullLayout);
		// All events share one down time; their event times step 10 ms per move and end at 200 ms.
		long t = SystemClock.uptimeMillis();
		float x = 100, y = 10;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 60 px each take y from 10 to 610, a 600 px pull before the up at that
		// point.
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the spring-back, then its callback
	}

	@Test
	public void publishOpensTheHrPageForAnHrElseLogin() throws Exception {
		CompanyActivity home = home();
		// A guest's publish click goes straight to Login.
		Intent intent = click(home, R.id.company_release);
		assertEquals(Login.class.getName(), started(intent));
		home = login(intent, "hr@hongda.example", "123456"); // opened on its HR side
		// For the HR account, publish opens a web page instead of toasting.
		String[] hrPage = page(click(home, R.id.company_release));
		SQLiteDatabase db = server();
		Cursor c = db.rawQuery("SELECT id FROM hr WHERE username=?", new String[] { "hr@hongda.example" });
		c.moveToFirst();
		String hr = c.getString(0);
		c.close();
		db.close();
		// The URL must carry the HR's server id as uid, followed by a sign parameter; only that
		// prefix is checked, because the sign value is not recomputed.
		assertTrue(hrPage[1], hrPage[1].contains("page/send_job?uid=" + hr + "&sign="));
	}

	@Test
	public void shortcutsOpenTheirScreens() throws Exception {
		CompanyActivity home = home();
		Intent intent = click(home, R.id.youxuan);
		// Both shortcuts pass getin_type as a String extra, "2" for youxuan and "1" for
		// formechouse.
		assertEquals("2", intent.getStringExtra("getin_type"));
		intent = click(home, R.id.formechouse);
		assertEquals("1", intent.getStringExtra("getin_type"));
		// The class to build is taken from the Intent, so the test follows whichever screen the
		// shortcut starts.
		Activity forMe = Robolectric.buildActivity(Class.forName(started(intent)).asSubclass(Activity.class), intent).setup().get();
		assertEquals("为我优选", ((TextView) forMe.findViewById(R.id.top_title)).getText().toString());
		// ids and screens are parallel arrays: each shortcut must start the activity whose simple
		// name sits at the same index.
		int[] ids = { R.id.jg, R.id.jg2, R.id.helpOther, R.id.xs, R.id.conversion_number, R.id.in_out };
		String[] screens = { "ApplyRecordActivity", "Company_Reply", "Help_Friends_jobs", "Notify", "Top_SearchTow", "CompanyAllJob" };
		for (int i = 0; i < ids.length; i++) {
			intent = click(home, ids[i]);
			// Matching on "." plus the name rules out a different class whose name merely ends the
			// same way.
			assertTrue(started(intent), started(intent).endsWith("." + screens[i]));
			Activity screen = Robolectric.buildActivity(Class.forName(started(intent)).asSubclass(Activity.class), intent).setup().get();
			// A screen that finished itself during setup fails here.
			assertFalse(screens[i], screen.isFinishing());
		}
		// These take fresh clicks because the loop already consumed the earlier Intents.
		assertEquals("1", click(home, R.id.jg2).getStringExtra("type"));
		assertEquals(1, click(home, R.id.in_out).getIntExtra("mark_screen", 0));
	}

	@Test
	public void aTileCarriesNoExtrasOfTheTileBefore() throws Exception {
		CompanyActivity home = home();
		// This tile's Intent is discarded; what matters is that the nearby tile clicked next does
		// not inherit its food-and-lodging filter.
		click(home, R.id.have_eatandhouse);
		RecommentJobs nearby = list(Top_Jobtype.class, click(home, R.id.nearl_work));
		nearby.findViewById(R.id.job_more).performClick();
		// The popup opened by job_more is the latest PopupWindow that the application shadow
		// recorded.
		PopupWindow other = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// An inherited filter would show 包吃 in the popup's first label.
		assertFalse(((TextView) other.getContentView().findViewById(R.id.linear_city_one)).getText().toString().contains("包吃"));
	}

	@Test
	public void tileWithoutNetworkSaysSo() throws Exception {
		CompanyActivity home = home();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is replaced with a disconnected WiFi entry, so the app's connectivity
		// check sees no network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		home.findViewById(R.id.nearl_work).performClick();
		// The toast is asserted with no wait, so the check has to happen synchronously in the
		// click.
		assertEquals("您的网络不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
