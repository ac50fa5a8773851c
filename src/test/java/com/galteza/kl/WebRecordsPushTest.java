/*
 * End-to-end Robolectric tests that drive the app's real activities against a running server. The
 * server's base URL is the kl.host property, and the tests open its SQLite file server.db under
 * Host.data directly, both to seed rows before the app reads them and to check what the app's
 * requests changed. Accounts come from login(), which clicks through the real Login screen and
 * builds the TabHome it starts; each later screen is built from the Intent its parent started.
 * Robolectric's WebView loads nothing, so loaded() fetches a page and hands its title to the app,
 * and bridge() calls the page's JavaScript interface by reflection. The app's answers to the page
 * are read back as the last loaded javascript: URL.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.ApplyRecordActivity;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.activity.message.MessageHome_daizhao;
import com.galteza.kl.activity.message.VideoWebViewThree;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Set;

/** The HR web pages and their JS bridge, About, application records, push. */
@RunWith(RobolectricTestRunner.class)
public class WebRecordsPushTest {

	/** HR login, "publish a job" opens the server's page; title, done, bridge, upload. */
	@Test
	public void hrWebPagesAndTheirBridge() throws Exception {
		TabHome tabs = login(Host.launch(), true, "hr@hongda.example", "123456");
		// JPushInterface keeps the last alias in a private static field, read here by reflection;
		// for this HR it is hr_1, matching the uid=1 in the page URLs below.
		assertEquals("hr_1", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		home(tabs).findViewById(R.id.company_release).performClick();
		// Robolectric records started activities instead of launching them, so each step builds
		// the next activity from the Intent the previous one started.
		VideoWebViewThree web = Robolectric.buildActivity(VideoWebViewThree.class, Host.nextStarted(home(tabs), 2000))
				.setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		String page = shadowOf(view).getLastLoadedUrl();
		// Only the prefix is checked; the sign parameter that follows is not compared.
		assertTrue(page, page.startsWith(System.getProperty("kl.host") + "page/send_job?uid=1&sign="));
		// The done button follows the page title: after the publish page's title it shows 我的模板, a
		// click loads the template list, and that page's title hides the button again.
		loaded(view, shadowOf(view).getLastLoadedUrl());
		View done = web.findViewById(R.id.done);
		assertEquals(View.VISIBLE, done.getVisibility());
		assertEquals("我的模板", ((TextView) done).getText().toString());
		done.performClick();
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(System.getProperty("kl.host") + "page/my_job_tpl?uid=1&sign="));
		loaded(view, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.GONE, done.getVisibility());

		// contactsAction is the name under which the app registered its bridge object with
		// addJavascriptInterface; the shadow hands that same object back.
		Object js = shadowOf(view).getJavascriptInterface("contactsAction");
		bridge(js, "datetime", "");
		// The date wheel is the latest dialog shown; after year2 and done the app answers the page
		// with javascript:getDatetime, and the wait checks that the value starts with 2016-.
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.year2).performClick();
		wheel.findViewById(R.id.done).performClick();
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:getDatetime('2016-"), 1000);

		// The pickers chain: a province must be chosen before cities, and a city before areas.
		// Each choice reaches the page as javascript:getProvince…('id','name'), where the id may
		// be any digits.
		bridge(js, "getProvince");
		pick(ShadowDialog.getLatestDialog(), "河南");
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().matches("javascript:getProvince\\('\\d+','河南'\\)"), 1000);
		bridge(js, "getProvinceCity");
		pick(ShadowDialog.getLatestDialog(), "郑州");
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().matches("javascript:getProvinceCity\\('\\d+','郑州'\\)"), 1000);
		// The city dialog is kept so the wait can tell when the area dialog, which is given up to
		// 5 seconds to appear, has replaced it as the latest dialog.
		Dialog city = ShadowDialog.getLatestDialog();
		bridge(js, "getProvinceArea");
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != city, 5000);
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The first area is taken by position, so its name is not fixed and the pattern accepts
		// any name.
		areas.performItemClick(null, 0, 0);
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().matches("javascript:getProvinceArea\\('\\d+','.+'\\)"), 1000);

		// A valid mobile number starts ACTION_CALL directly, with the number as a tel: URI.
		bridge(js, "call", "13800000001");
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// picture upload: "拍照", the camera writes its picture, the page gets the server's URL; a shot cancelled in the camera is not sent
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			bridge(js, "uploadCompanyPicture", "2");
			// Item 1 of the chooser alert is 拍照. The test fills the file named by EXTRA_OUTPUT
			// with the server's logo.png and then returns the result, first RESULT_CANCELED, then
			// RESULT_OK.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent camera = shadowOf(web).getNextStartedActivity();
			File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			try (InputStream in = new URL(System.getProperty("kl.host") + "pic/logo.png").openStream();
					FileOutputStream out = new FileOutputStream(shot)) {
				in.transferTo(out);
			}
			shadowOf(web).receiveResult(camera, result, null);
		}
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:getCompanyLogo('"), 10000);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Strips javascript:getCompanyLogo(' and ') to leave the uploaded picture's URL.
		String picture = shadowOf(view).getLastLoadedUrl().replaceAll("^javascript:getCompanyLogo\\('(.*)'\\)$", "$1");
		try (InputStream in = new URL(picture).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		assertEquals(1, count("SELECT COUNT(*) FROM picture WHERE hr_id=? AND ? LIKE '%/uploads/' || filename",
				"1", picture));
		// Exactly one picture row for hr_id 1 means the cancelled first shot was not uploaded;
		// only the RESULT_OK one was.
		assertEquals(1, count("SELECT COUNT(*) FROM picture WHERE hr_id=?", "1"));

		// other keys than back are the system's (volume); a link to another site opens in the browser, not under the bridge
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, System.getProperty("kl.host") + "page/guide"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://shuqi.com/"));
		assertEquals("http://shuqi.com/", shadowOf(web).getNextStartedActivity().getDataString());
		// Opened with a foreign URL from the start, the activity passes it on as ACTION_VIEW and
		// finishes itself during setup.
		Activity other = Robolectric.buildActivity(VideoWebViewThree.class,
				new Intent(web, VideoWebViewThree.class).putExtra("url", "http://shuqi.com/")).setup().get();
		assertTrue(other.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(other).getNextStartedActivity().getAction());
	}

	/** The HR web pages' rules: the pickers' order checks, a wrong number, the category dialog; back on an upload page returns to the account page, on each top-level page closes. */
	@Test
	public void hrPageBackRulesAndCategory() throws Exception {
		TabHome tabs = login(Host.launch(), true, "hr@hongda.example", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoWebViewThree.class);
		// After login, the account page's URL is saved under account in the isfist preferences;
		// replacing account with company_info in it gives the company info page, which is an
		// upload page.
		String account = tabs.getSharedPreferences("isfist", 0).getString("account", "");
		VideoWebViewThree web = Robolectric.buildActivity(VideoWebViewThree.class,
				i.putExtra("url", account.replace("account", "company_info") + "?uid=1")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		String page = shadowOf(view).getLastLoadedUrl();
		Object js = shadowOf(view).getJavascriptInterface("contactsAction");
		// Pickers called out of order only show a toast: areas need a province and a city, cities
		// need a province.
		bridge(js, "getProvinceArea");
		assertEquals("请选择省份和城市", ShadowToast.getTextOfLatestToast());
		bridge(js, "getProvinceCity");
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		// 12345 is not accepted as a phone number, so instead of starting ACTION_CALL the app
		// calls phoneError() in the page.
		bridge(js, "call", "12345");
		Host.waitFor(() -> "javascript:phoneError()".equals(shadowOf(view).getLastLoadedUrl()), 1000);
		// Both lists of the category dialog have to be picked; the answer carries each choice as
		// 'id|name'.
		bridge(js, "category", 1, 0);
		Dialog types = ShadowDialog.getLatestDialog();
		((ListView) types.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		((ListView) types.findViewById(R.id.listView2)).performItemClick(null, 0, 0);
		Host.waitFor(() -> shadowOf(view).getLastLoadedUrl().matches("javascript:getCategory\\('\\d+\\|.+','\\d+\\|.+'\\)"), 1000);

		// Back on the company info page, even with history available, loads the account page with
		// a fresh sign rather than going back. On the account page the same click finishes the
		// activity.
		loaded(view, page);
		shadowOf(view).setCanGoBack(true);
		web.findViewById(R.id.top_back).performClick();
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(account + "?uid=1&sign="));
		loaded(view, shadowOf(view).getLastLoadedUrl());
		web.findViewById(R.id.top_back).performClick();
		assertTrue(web.isFinishing());

		// the HR page's rows open pages titled as the rows and the back rules name them; back closes each
		Activity me = openMyTab(tabs);
		TextView name = (TextView) me.findViewById(R.id.tv_home_name);
		// Waits for the server's company name, which shows the HR profile has loaded, before the
		// rows are clicked.
		Host.waitFor(() -> name.getText().toString().equals("郑州宏达人力资源有限公司"), 5000);
		int[] rows = { R.id.self_zone, R.id.My_resume, R.id.done, R.id.type, R.id.result, R.id.my_recruit,
				R.id.push_detail_change, R.id.talent, R.id.system_message, R.id.third_company };
		String[] titles = { "账户管理", "求职咨询", "发布招聘信息", "简历搜索", "收到的求职申请", "我的招聘信息", "发出的面试邀请",
				"入职人员管理", "系统消息", "用工单位管理" };
		// Each row opens VideoWebViewThree; its top title comes from the loaded page's <title>.
		// With history available, back still finishes it, since each is a top-level page.
		for (int r = 0; r < rows.length; r++) {
			me.findViewById(rows[r]).performClick();
			VideoWebViewThree row = Robolectric.buildActivity(VideoWebViewThree.class, Host.nextStarted(me, 1000)).setup().get();
			WebView rowView = (WebView) row.findViewById(R.id.webview);
			loaded(rowView, shadowOf(rowView).getLastLoadedUrl());
			assertEquals(titles[r], ((TextView) row.findViewById(R.id.top_title)).getText().toString());
			shadowOf(rowView).setCanGoBack(true);
			row.findViewById(R.id.top_back).performClick();
			assertTrue(titles[r], row.isFinishing());
		}
	}

	/** About shows the version, asks Version/check, and offers the update. */
	@Test
	public void aboutChecksTheVersion() throws Exception {
		TabHome tabs = Host.launch();
		Activity my = openMyTab(tabs);
		my.findViewById(R.id.about).performClick();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, Host.nextStarted(my, 2000)).setup().get();
		assertEquals("版本：1.0-yingyongbao", ((TextView) about.findViewById(R.id.banben)).getText().toString());
		TextView hint = (TextView) about.findViewById(R.id.is_update2);
		// The hint is set only once the server's Version/check answer has been handled. The
		// server's default version_code 2 is newer than this build, so an update is offered.
		Host.waitFor(() -> hint.getHint() != null, 5000);
		assertEquals("有新版本更新", hint.getHint().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.a2).getVisibility());
		// With an update available, the about row opens the update alert.
		about.findViewById(R.id.about).performClick();
		assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** About when the server's build is not newer: the row shows "已是最新版本". */
	@Test
	public void aboutSaysLatest() throws Exception {
		Host.start();
		// Lowering the server's version_code to 1 makes it not newer than the app's build; the
		// finally block puts back 2, which aboutChecksTheVersion expects.
		sql("UPDATE setting SET value=? WHERE key=?", "1", "version_code");
		try {
			AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
			TextView hint = (TextView) about.findViewById(R.id.is_update2);
			Host.waitFor(() -> hint.getHint() != null, 5000);
			assertEquals("已是最新版本", hint.getHint().toString());
			assertEquals(View.GONE, about.findViewById(R.id.a2).getVisibility());
			about.findViewById(R.id.about).performClick();
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("已是最新版本", ((TextView) dlg.findViewById(R.id.message_num)).getText().toString());
			// The OK button of the 已是最新版本 dialog dismisses it.
			dlg.findViewById(R.id.dialog_button_ok).performClick();
			assertFalse(dlg.isShowing());
		} finally {
			sql("UPDATE setting SET value=? WHERE key=?", "2", "version_code");
		}
	}

	/** The seeker's applications; urge, interview, call, apply again reach the server. */
	@Test
	public void applicationRecords() throws Exception {
		// Moves the seeker's application for job 24 back by 864000 seconds (10 days). That
		// application is the row expected to offer apply again, while the job 17 application
		// carries the interview invitation.
		sql("UPDATE application SET apply_time=apply_time-? WHERE job_id=? AND uid=(SELECT uid FROM users WHERE mobile=?)", 864000, 24, "13800000001");
		sql("UPDATE job SET city_id=? WHERE id=?", 9999, 24); // a city the app's city list lacks
		TabHome tabs = login(Host.launch(), false, "13800000001", "123456");
		home(tabs).findViewById(R.id.jg).performClick();
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class,
				Host.nextStarted(home(tabs), 2000)).setup().get();
		ListView list = (ListView) records.findViewById(R.id.apply_records);
		// applyItemList fills from the server asynchronously; at least two rows are needed, row 0
		// for job 17 and row 1 for job 24.
		Host.waitFor(() -> records.applyItemList.size() >= 2, 5000);
		View invited = row(list, 0);
		View again = row(list, 1);
		assertEquals(View.VISIBLE, invited.findViewById(R.id.apply_interview).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.apply_interview).getVisibility());

		invited.findViewById(R.id.apply_interview_yes).performClick();
		Host.waitFor(() -> "已接受面试邀请".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(1, count("SELECT interview_reply FROM application WHERE job_id=?", "17"));
		// row() builds a fresh view from the adapter, so the state after the reply is read from a
		// new call, not from the invited view taken earlier.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.apply_interview).getVisibility());

		row(list, 0).findViewById(R.id.apply_urge).performClick();
		Host.waitFor(() -> "已提醒HR尽快处理".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(1, count("SELECT is_urged FROM application WHERE job_id=?", "17"));
		assertEquals("已催促", ((TextView) row(list, 0).findViewById(R.id.apply_urge)).getText().toString());

		assertEquals(View.VISIBLE, again.findViewById(R.id.apply_again).getVisibility());
		again.findViewById(R.id.apply_again).performClick();
		Host.waitFor(() -> "再次投递成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// again=1 on the job 24 application records the second submission.
		assertEquals(1, count("SELECT again FROM application WHERE job_id=?", "24"));

		row(list, 1).findViewById(R.id.apply_call).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(records).getNextStartedActivity().getAction());
	}

	/** The application records' paging: 12 rows a page, the footer loads the next page and hides after the last. */
	@Test
	public void applicationRecordsLoadMore() throws Exception {
		// Adds applications for jobs 1 to 12, dated 5184000 seconds (60 days) back. With the
		// seeker's applications for jobs 17 and 24 that makes 14: the first page shows 12, the
		// footer brings the other 2, and then it hides.
		for (int j = 1; j <= 12; j++) {
			sql("INSERT INTO application(uid,job_id,apply_time) SELECT uid,?,strftime('%s','now')-? FROM users WHERE mobile=?", j, 5184000, "13800000001");
		}
		TabHome tabs = login(Host.launch(), false, "13800000001", "123456");
		home(tabs).findViewById(R.id.jg).performClick();
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class,
				Host.nextStarted(home(tabs), 2000)).setup().get();
		Host.waitFor(() -> records.applyItemList.size() == 12, 5000);
		View more = records.findViewById(R.id.foot_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Host.waitFor(() -> records.applyItemList.size() == 14, 5000);
		assertEquals(View.GONE, more.getVisibility());
	}

	/** After the seeker's login the alias and the server's tags reach JPush; a push opened closes the records. */
	@Test
	public void pushAliasTagsAndOpenedNotification() throws Exception {
		TabHome tabs = login(Host.launch(), false, "13800000001", "123456");
		// For a seeker the alias is the bare uid saved in isfist, unlike an HR's hr_ prefix.
		String uid = tabs.getSharedPreferences("isfist", 0).getString("uid", "");
		assertEquals(uid, ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		// Tags arrive only after the server answers, so the test waits for seeker; another tag
		// starts with city_.
		Host.waitFor(() -> ((Set<?>) ReflectionHelpers.getStaticField(JPushInterface.class, "tags")).contains("seeker"), 5000);
		assertTrue(ReflectionHelpers.getStaticField(JPushInterface.class, "tags").toString().contains("city_"));

		home(tabs).findViewById(R.id.jg).performClick();
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class,
				Host.nextStarted(home(tabs), 2000)).setup().get();
		((RadioButton) tabs.findViewById(R.id.tab_more)).setChecked(true);
		// The more tab was checked first so the switch back to home is visible. setPackage limits
		// the broadcast to the app's own receiver, and extra type 0 makes it finish the records
		// screen, check the home tab and start TabHome.
		tabs.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage(tabs.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"0\"}"));
		Host.waitFor(() -> records.isFinishing(), 2000);
		assertTrue(((RadioButton) tabs.findViewById(R.id.tab_home)).isChecked());
		assertEquals(TabHome.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
		// With no extras the receiver starts an activity with tag message; idling the main looper
		// delivers the broadcast before the Intent is read.
		tabs.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(tabs.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("message", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tag"));
	}

	/** Push for an HR: an opened notification shows the HR page. */
	@Test
	public void anOpenedPushShowsAnHrTheHrPage() throws Exception {
		TabHome tabs = login(Host.launch(), true, "hr@hongda.example", "123456");
		tabs.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(tabs.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The Intent the receiver started is built into a TabHome, whose current tab for an HR is
		// MessageHome_daizhao.
		TabHome opened = Robolectric.buildActivity(TabHome.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Activity me = opened.getCurrentActivity();
		assertTrue(me instanceof MessageHome_daizhao);
		TextView name = (TextView) me.findViewById(R.id.tv_home_name);
		Host.waitFor(() -> name.getText().toString().equals("郑州宏达人力资源有限公司"), 5000);
	}

	// --- helpers ---

	private static CompanyActivity home(TabHome tabs) {
		// The home tab runs as a child activity under the tag tab_home in TabHome's
		// LocalActivityManager.
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	private static Activity openMyTab(TabHome tabs) {
		((RadioButton) tabs.findViewById(R.id.tab_more)).setChecked(true);
		// Checking the more radio button switches the TabHost, so the current tab tag read
		// afterwards names the my tab's activity.
		String tag = tabs.getTabHost().getCurrentTabTag();
		return tabs.getLocalActivityManager().getActivity(tag);
	}

	/** The app's Login screen from the home's "publish a job" row; returns the TabHome it starts. */
	private static TabHome login(TabHome tabs, boolean hr, String user, String pwd) throws Exception {
		// While logged out, the publish-job row starts Login. key_out selects the HR role and
		// key_in the seeker, before the account and password are filled and get_in submits.
		home(tabs).findViewById(R.id.company_release).performClick();
		Login login = Robolectric.buildActivity(Login.class, Host.nextStarted(home(tabs), 2000)).setup().get();
		login.findViewById(hr ? R.id.key_out : R.id.key_in).performClick();
		((EditText) login.findViewById(R.id.secretNum)).setText(user);
		((EditText) login.findViewById(R.id.secretNum_key)).setText(pwd);
		login.findViewById(R.id.get_in).performClick();
		Intent next = Host.nextStarted(login, 5000);
		// Login must end by starting TabHome; that Intent builds the logged-in home the caller
		// continues with.
		assertEquals(TabHome.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TabHome.class, next).setup().get();
	}

	/**
	 * What the WebView does once a page has loaded (Robolectric's WebView loads nothing): the
	 * page's title from the server, as getTitle() answers (the shadow answers its originalUrl) and
	 * as the chrome client receives it.
	 */
	private static void loaded(WebView view, String url) throws Exception {
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		// (?s) lets .* cross line breaks; if there is no <title>, the pattern does not match and
		// the whole HTML becomes the title.
		String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		ReflectionHelpers.setField(shadowOf(view), "originalUrl", title);
		// The activity must have set a WebChromeClient; onReceivedTitle hands it the title the way
		// a real page load would.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
	}

	/** Calls a @JavascriptInterface method of the bridge object as the page does. */
	private static void bridge(Object js, String name, Object... args) throws Exception {
		// getDeclaredMethods sees only the bridge class's own methods, and the first one with the
		// name wins, so overloads are not told apart. The arguments must fit its parameters, for
		// example ints for category.
		for (Method m : js.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(js, args);
				return;
			}
		}
		// A name with no matching method fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	private static void pick(Dialog dialog, String prefix) {
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		// getView with no convertView builds each row afresh. Every row is taken to be a TextView,
		// and the first whose text starts with the prefix is clicked, with its position as id.
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			TextView t = (TextView) list.getAdapter().getView(p, null, list);
			if (t.getText().toString().startsWith(prefix)) {
				list.performItemClick(t, p, p);
				return;
			}
		}
		throw new AssertionError(prefix);
	}

	private static View row(ListView list, int i) {
		// Adapter positions count header views, so item i sits at i plus the header count; with
		// one header, row 0 is position 1.
		int p = i + list.getHeaderViewsCount();
		return list.getAdapter().getView(p, null, list);
	}

	private static SQLiteDatabase server() {
		// OPEN_READWRITE without CREATE_IF_NECESSARY fails if server.db does not exist yet.
		return SQLiteDatabase.openDatabase(new File(Host.data, "server.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static void sql(String sql, Object... args) throws Exception {
		// Host.start() runs first so that seeding can come before Host.launch() in a test.
		Host.start();
		SQLiteDatabase db = server();
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	/**
	 * Returns column 0 of the first row, so it also reads a single value such as interview_reply,
	 * not only COUNT(*); a query with no row fails the assertion.
	 */
	private static int count(String sql, String... args) {
		SQLiteDatabase db = server();
		try (Cursor c = db.rawQuery(sql, args)) {
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
