/*
 * Drives the app's account screens end to end under Robolectric. Each test starts from
 * Host.launch(), moves through tabs and screens by clicking views, and follows every started
 * Intent by building the target activity with open(). It checks toasts, view texts and visibility.
 * Values only the server knows (user and HR ids, SMS codes, counts) are read from server.db under
 * Host.data with sql(), so assertions compare against stored data. mine(), loginScreen(),
 * loginSeeker() and hrLogin() hold the click paths the tests share, and asynchronous loads are
 * awaited with Host.waitFor instead of being assumed done.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.ApplyRecordActivity;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.info.ApplyInfo;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.Top_Jobtype;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.activity.message.MessageHome_My;
import com.galteza.kl.activity.message.MessageHome_daizhao;
import com.galteza.kl.activity.message.My_Resume;
import com.galteza.kl.activity.message.Notify;
import com.galteza.kl.activity.message.Register_my;
import com.galteza.kl.activity.message.Score_Detail;
import com.galteza.kl.activity.message.System_Message;
import com.galteza.kl.activity.selfdetail.Self_Detail;
import com.galteza.kl.activity.selfdetail.Self_Tools;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Logins, SMS login, HR registration, the job seeker's and the HR's "mine" pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** A job seeker logs in from "mine"; a wrong phone number shows its message; the login outlasts a restart. */
	@Test
	public void seekerLogsInAndMineShowsTheServersName() throws Exception {
		TabHome tabs = Host.launch();
		Activity mine = mine(tabs);
		assertTrue(mine instanceof MessageHome_My);
		mine.findViewById(R.id.self_zone).performClick();
		Login login = open(mine, Login.class);
		// The toast is checked right after the click with no wait, so a seven-digit phone must be
		// refused before any request is made.
		type(login, R.id.secretNum, "1380000");
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.secretNum, "13800000001");
		login.findViewById(R.id.get_in).performClick();
		// open() asserts that the started Intent names TabHome, so a failed login stops the test
		// here.
		TabHome home = open(login, TabHome.class);
		final Activity me = mine(home);
		// The name shows only after the page's load, so the test polls for up to 5 s.
		Host.waitFor(() -> text(me, R.id.tv_home_name).equals("小王"), 5000);
		assertEquals("13800000001", text(me, R.id.tv_home_phone));
		// A fresh launch must show the same name without logging in again, which proves the login
		// state outlasts a restart.
		final Activity again = mine(Host.launch());
		Host.waitFor(() -> text(again, R.id.tv_home_name).equals("小王"), 5000);
	}

	/** SMS-code login with the code the server sent; then "mine" shows the new account. */
	@Test
	public void smsCodeLogin() throws Exception {
		Login login = loginScreen(Host.launch());
		login.findViewById(R.id.register).performClick();
		Register_my reg = open(login, Register_my.class);
		assertEquals("无账号登录", text(reg, R.id.top_title));
		// A 13-digit millisecond count from index 5 leaves 8 digits. For example, 1234567890123
		// gives "13967890123", an 11-digit phone that differs on each run, so the account is new.
		String phone = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		type(reg, R.id.myphoneNum, phone);
		reg.findViewById(R.id.send_sms).performClick();
		Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The newest sms_code row for this phone (highest id) is the code the server just sent, so
		// no real SMS is needed.
		type(reg, R.id.secretNum, sql("SELECT code FROM sms_code WHERE phone=? ORDER BY id DESC", phone));
		reg.findViewById(R.id.get_in).performClick();
		TabHome home = open(reg, TabHome.class);
		final Activity me = mine(home);
		assertTrue(me instanceof MessageHome_My);
		Host.waitFor(() -> text(me, R.id.tv_home_phone).equals(phone), 5000);
		// A brand-new account has no resume, so the name row shows its placeholder.
		assertEquals("请完善简历", text(me, R.id.tv_home_name));
	}

	/** HR registration; passwords that differ show their message; it ends on the HR tab under the company page. */
	@Test
	public void hrRegistration() throws Exception {
		TabHome tabs = Host.launch();
		// The home tab is the CompanyActivity stored under "tab_home" in TabHome's
		// LocalActivityManager.
		CompanyActivity home = (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
		home.findViewById(R.id.company_release).performClick();
		Login login = open(home, Login.class);
		login.findViewById(R.id.register).performClick();
		Register_my reg = open(login, Register_my.class);
		assertEquals("企业注册", text(reg, R.id.top_title));
		// nanoTime keeps the username unique across runs.
		String name = "hr" + System.nanoTime() + "@reg.example";
		type(reg, R.id.hr_Num, name);
		type(reg, R.id.hr_Num_key1, "abcdef");
		type(reg, R.id.hr_Num_key2, "abcdeg");
		reg.findViewById(R.id.get_in).performClick();
		// The mismatch is caught locally, so the toast is there at once.
		assertEquals("密码不相同", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.hr_Num_key2, "abcdef");
		reg.findViewById(R.id.get_in).performClick();
		// A successful registration starts two activities in turn. The first, the company page
		// carrying "url", can wait up to 10 s for the server. TabHome follows it and needs only 1
		// s.
		Intent page = Host.nextStarted(reg, 10000);
		Intent tab = Host.nextStarted(reg, 1000);
		String hrId = sql("SELECT id FROM hr WHERE username=?", name);
		assertEquals(TabHome.class.getName(), tab.getComponent().getClassName());
		assertEquals("message_daizhao", tab.getStringExtra("tag"));
		// The url must carry the new HR's id as stored in the hr table, followed by "&" so that,
		// for example, id 1 cannot match 12.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("page/company_info?uid=" + hrId + "&"));
		// TabHome is built from the started Intent so that its "tag" extra selects the HR tab.
		TabHome hrTabs = Robolectric.buildActivity(TabHome.class, tab).setup().get();
		final Activity me = hrTabs.getCurrentActivity();
		assertTrue(me instanceof MessageHome_daizhao);
		Host.waitFor(() -> text(me, R.id.tv_home_phone).equals(name), 5000);
		assertEquals("请完善企业资料", text(me, R.id.tv_home_name));
	}

	/** The job seeker's page: avatar, badges, every row and menu item, points. */
	@Test
	public void seekerPage() throws Exception {
		TabHome tabs = loginSeeker(Host.launch());
		final Activity me = mine(tabs);
		Host.waitFor(() -> text(me, R.id.tv_home_name).equals("小王"), 5000);
		// The uid is looked up by mobile, so the checks below follow the server's data whatever
		// the seeded id is.
		String uid = sql("SELECT uid FROM users WHERE mobile=?", "13800000001");
		// The avatar is expected under external storage as 51klpic/<uid>. Waiting for a non-empty
		// file shows the download finished.
		final File avatar = new File(Environment.getExternalStorageDirectory(), "51klpic/" + uid);
		Host.waitFor(() -> avatar.length() > 0, 5000);
		// Only applications with an interview and no reply count. The badge is hidden at 0, and
		// otherwise it shows this number and TabHome's huifu_num is visible.
		String interviews = sql("SELECT COUNT(*) FROM application WHERE uid=? AND interview_id>0 AND interview_reply=0", uid);
		TextView badge = (TextView) me.findViewById(R.id.logo_much4);
		assertEquals(interviews.equals("0") ? View.GONE : View.VISIBLE, badge.getVisibility());
		if (!interviews.equals("0")) {
			assertEquals(interviews, badge.getText().toString());
			assertEquals(View.VISIBLE, tabs.findViewById(R.id.huifu_num).getVisibility());
		}
		// rows and screens are parallel arrays: the i-th row must start the i-th class, so both
		// must change together.
		int[] rows = { R.id.self_zone, R.id.My_resume, R.id.type, R.id.my_recruit, R.id.my_jian,
				R.id.push_detail_change, R.id.help_frend, R.id.about, R.id.my_jifen };
		Class<?>[] screens = { Self_Detail.class, Notify.class, Company_Reply.class, ApplyRecordActivity.class,
				My_Resume.class, System_Message.class, Help_Friends_jobs.class, AboutUs.class, Score_Detail.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			Intent next = Host.nextStarted(me, 1000);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the profile screen is built, to check that it shows the server's name.
			if (i == 0) {
				Activity detail = Robolectric.buildActivity(Self_Detail.class, next).setup().get();
				assertEquals("小王", text(detail, R.id.page_text));
			}
		}
		// done opens the drop-down menu. Item 0 must start the scanner and item 1 Self_Tools, and
		// the menu is reopened before each item.
		me.findViewById(R.id.done).performClick();
		menu().performItemClick(null, 0, 0);
		assertEquals(CaptureActivity.class.getName(), Host.nextStarted(me, 1000).getComponent().getClassName());
		me.findViewById(R.id.done).performClick();
		menu().performItemClick(null, 1, 1);
		assertEquals(Self_Tools.class.getName(), Host.nextStarted(me, 1000).getComponent().getClassName());
	}

	/** An HR logs in from the home's publish button, sees its company, opens its pages and logs out. */
	@Test
	public void hrPage() throws Exception {
		// This HR logs in with an e-mail. loginChecks uses a phone-based HR, which has no
		// third_company row.
		TabHome hrTabs = hrLogin("hr@hongda.example");
		final Activity me = mine(hrTabs);
		assertTrue(me instanceof MessageHome_daizhao);
		Host.waitFor(() -> text(me, R.id.tv_home_name).equals("郑州宏达人力资源有限公司"), 5000);
		assertEquals("hr@hongda.example", text(me, R.id.tv_home_phone));
		assertEquals(View.VISIBLE, me.findViewById(R.id.third_company).getVisibility());
		assertEquals("3", text(me, R.id.logo_much1));
		assertEquals(View.VISIBLE, hrTabs.findViewById(R.id.huifu_num).getVisibility());
		String hrId = sql("SELECT id FROM hr WHERE username=?", "hr@hongda.example");
		// The company logo is expected under 51klpic with the HR id plus "dai".
		final File logo = new File(Environment.getExternalStorageDirectory(), "51klpic/" + hrId + "dai");
		Host.waitFor(() -> logo.length() > 0, 5000);
		me.findViewById(R.id.about).performClick();
		assertEquals(AboutUs.class.getName(), Host.nextStarted(me, 1000).getComponent().getClassName());
		// rows and keys are parallel: the i-th row's url must contain
		// /page/<key>?uid=<hrId>&sign=.
		int[] rows = { R.id.self_zone, R.id.My_resume, R.id.done, R.id.type, R.id.result, R.id.my_recruit,
				R.id.push_detail_change, R.id.talent, R.id.system_message, R.id.third_company };
		String[] keys = { "account", "comment", "send_job", "resume", "apply", "job", "interview", "talent",
				"message", "third" };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			String url = Host.nextStarted(me, 1000).getStringExtra("url");
			assertTrue(url, url.contains("/page/" + keys[i] + "?uid=" + hrId + "&sign="));
		}
		// Logging out goes through a confirm dialog. After it, the "isfist" preferences hold
		// "false" for hr_login_state, and "mine" is the job seeker's page again.
		me.findViewById(R.id.out_APP).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		TabHome after = open(me, TabHome.class);
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("false", me.getSharedPreferences("isfist", 0).getString("hr_login_state", ""));
		assertTrue(mine(after) instanceof MessageHome_My);
	}

	/** Login's checks: HR mode wants a phone or an e-mail and a password; the server's refusal is shown; 30 s later a retry logs in, and stays in after a restart. */
	@Test
	public void loginChecks() throws Exception {
		Login login = loginScreen(Host.launch());
		// key_out switches Login to HR mode, where "hr@hongda" is neither a phone nor an e-mail.
		login.findViewById(R.id.key_out).performClick();
		type(login, R.id.secretNum, "hr@hongda");
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		assertEquals("手机号或邮箱不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.secretNum, "13801010002");
		type(login, R.id.secretNum_key, "");
		login.findViewById(R.id.get_in).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.secretNum_key, "654321");
		login.findViewById(R.id.get_in).performClick();
		// This refusal comes from the server, so the test waits for it instead of reading the
		// toast at once.
		Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// Advancing the main looper's clock by 31 s lets the 30 s wait pass without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		final Activity me = mine(open(login, TabHome.class));
		assertTrue(me instanceof MessageHome_daizhao);
		Host.waitFor(() -> text(me, R.id.tv_home_phone).equals("13801010002"), 5000);
		// This phone-based HR has no third_company row, unlike the e-mail HR in hrPage.
		assertEquals(View.GONE, me.findViewById(R.id.third_company).getVisibility());
		final Activity again = mine(Host.launch());
		assertTrue(again instanceof MessageHome_daizhao);
		Host.waitFor(() -> text(again, R.id.tv_home_phone).equals("13801010002"), 5000);
	}

	/** A job seeker who logs in (a job's apply asks for it) on a device where an HR was logged in gets the job seeker's page. */
	@Test
	public void seekerLoginAfterHrLogin() throws Exception {
		TabHome hrTabs = hrLogin("13801010002");
		CompanyActivity home = (CompanyActivity) hrTabs.getLocalActivityManager().getActivity("tab_home");
		home.findViewById(R.id.nearl_work).performClick();
		// open() asserts the started class is Top_Jobtype. Assigning it to RecommentJobs needs
		// Top_Jobtype to be a RecommentJobs.
		RecommentJobs jobs = open(home, Top_Jobtype.class);
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		// Waiting for more than one entry, up to 10 s, ensures the list has loaded before its
		// first row is clicked.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
		list.performItemClick(null, 0, 0);
		JobDetail detail = open(jobs, JobDetail.class);
		((ViewPager) detail.findViewById(R.id.vp_navigation)).getChildAt(0).findViewById(R.id.dp_apply).performClick();
		ApplyInfo apply = open(detail, ApplyInfo.class);
		apply.findViewById(R.id.ai_submit).performClick();
		Login login = open(apply, Login.class);
		// key_in puts Login back in job seeker mode.
		login.findViewById(R.id.key_in).performClick();
		type(login, R.id.secretNum, "13800000001");
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		final Activity me = mine(open(login, TabHome.class));
		// On failure the message names the class actually shown.
		assertTrue(me.getClass().getName(), me instanceof MessageHome_My);
		Host.waitFor(() -> text(me, R.id.tv_home_name).equals("小王"), 5000);
	}

	/** Register_my's checks: phone, resend wait, code length, a wrong code, short passwords. */
	@Test
	public void smsAndRegistrationChecks() throws Exception {
		Login login = loginScreen(Host.launch());
		login.findViewById(R.id.register).performClick();
		Register_my reg = open(login, Register_my.class);
		// A 10-digit number starting with 2 is refused locally, before any code is sent.
		type(reg, R.id.myphoneNum, "2390000000");
		reg.findViewById(R.id.send_sms).performClick();
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		// The 137 prefix keeps this phone apart from smsCodeLogin's 139 numbers built the same
		// way.
		String phone = "137" + String.valueOf(System.currentTimeMillis()).substring(5);
		type(reg, R.id.myphoneNum, phone);
		reg.findViewById(R.id.send_sms).performClick();
		Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// After a send the button counts down, and a click during the countdown is refused
		// locally.
		assertTrue(text(reg, R.id.send_sms).endsWith("秒后重发"));
		reg.findViewById(R.id.send_sms).performClick();
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
		// Five digits fail the local length check, so this toast differs from the server's refusal
		// below.
		type(reg, R.id.secretNum, "12345");
		reg.findViewById(R.id.get_in).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		String code = sql("SELECT code FROM sms_code WHERE phone=? ORDER BY id DESC", phone);
		// A six-digit code that surely differs from the stored one passes the local check and is
		// refused by the server.
		type(reg, R.id.secretNum, code.equals("000000") ? "000001" : "000000");
		reg.findViewById(R.id.get_in).performClick();
		Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// 61 s of looper time ends the countdown and restores the button's label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(reg, R.id.send_sms));
		// In HR mode, matching three-letter passwords must still fail the six-character minimum.
		reg.findViewById(R.id.key_out).performClick();
		type(reg, R.id.hr_Num, "13700000000");
		type(reg, R.id.hr_Num_key1, "abc");
		type(reg, R.id.hr_Num_key2, "abc");
		reg.findViewById(R.id.get_in).performClick();
		assertEquals("密码最少6位", ShadowToast.getTextOfLatestToast());
	}

	/** A guest's page: no name, and points and "my QR code" ask for a login. */
	@Test
	public void guestPage() throws Exception {
		TabHome tabs = Host.launch();
		Activity me = mine(tabs);
		assertEquals("当前未登录", text(me, R.id.tv_home_name));
		me.findViewById(R.id.my_jifen).performClick();
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts ensures the second check can't pass on the first toast.
		ShadowToast.reset();
		me.findViewById(R.id.done).performClick();
		menu().performItemClick(null, 1, 1);
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
	}

	// --- helpers ---

	/** "Mine" → its login row → the Login screen. */
	private static Login loginScreen(TabHome tabs) throws Exception {
		// The self_zone row opens Login when nobody is logged in.
		Activity mine = mine(tabs);
		mine.findViewById(R.id.self_zone).performClick();
		return open(mine, Login.class);
	}

	/**
	 * Logs in the seeded job seeker and returns the TabHome that login starts.
	 */
	private static TabHome loginSeeker(TabHome tabs) throws Exception {
		Login login = loginScreen(tabs);
		type(login, R.id.secretNum, "13800000001");
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		return open(login, TabHome.class);
	}

	/** The list of the drop-down menu that is showing. */
	private static ListView menu() {
		// The window views are read through reflection, because WindowManagerGlobal offers no
		// public list of them.
		List<View> views = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
		// Searching from the last window first finds the newest window, the menu popup, before any
		// ListView in the activity beneath it.
		for (int i = views.size() - 1; i >= 0; i--) {
			ListView list = find(views.get(i), ListView.class);
			if (list != null) {
				return list;
			}
		}
		throw new AssertionError("no menu");
	}

	/**
	 * Depth-first search that checks the view itself first, then its children in order, and
	 * returns null when nothing matches.
	 */
	private static <V> V find(View view, Class<V> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V v = find(((ViewGroup) view).getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static Activity mine(TabHome tabs) throws Exception {
		// tab_more selects "mine". What it shows depends on who is logged in: MessageHome_My for
		// job seekers and guests, MessageHome_daizhao for HRs.
		tabs.findViewById(R.id.tab_more).performClick();
		// The always-true condition makes this call only a settle step between the click and
		// reading the current tab.
		Host.waitFor(() -> true, 200);
		return tabs.getCurrentActivity();
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
		// Waits up to 10 s for the next started Intent, checks its class, and builds the activity
		// through create, start and resume.
		Intent next = Host.nextStarted(from, 10000);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens server.db read-only on each call and returns the first column of the first row, or
	 * null when no row matches. The cursor closes before the database.
	 */
	private static String sql(String query, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Host.data, "server.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(query, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	/** From the start, the home's publish button leads an HR to Login; returns TabHome after it. */
	private static TabHome hrLogin(String user) throws Exception {
		TabHome tabs = Host.launch();
		CompanyActivity home = (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
		home.findViewById(R.id.company_release).performClick();
		Login login = open(home, Login.class);
		type(login, R.id.secretNum, user);
		type(login, R.id.secretNum_key, "123456");
		login.findViewById(R.id.get_in).performClick();
		return open(login, TabHome.class);
	}
}
