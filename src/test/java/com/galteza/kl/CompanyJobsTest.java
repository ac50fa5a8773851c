/*
 * Follows company screens as a user reaches them: jobPage() opens the home tab's full local job
 * list, picks the first job of a company and returns its page in JobDetail. click() then follows a
 * row to the company's screens. Every hop reads the started Intent with Host.nextStarted and
 * builds it with start(), which asserts the class. Server effects are checked through the lists
 * and through server.db with count(). Two tests end by calling Host.stop() to check the screens'
 * behaviour when the server is unreachable.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.CompanyAllJob;
import com.galteza.kl.activity.CompanyDetail;
import com.galteza.kl.activity.CompanyImageActivity;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.Company_impression;
import com.galteza.kl.activity.DetailedMessage;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.domain.Impression;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.System_Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Companies: reached as the user reaches them, from the home tab's "本地全部职位" list, a
 * job's detail page, then the company's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	@Test
	public void companyDetailShowsMapAndAllItsJobs() throws Exception {
		TabHome tabs = Host.launch();
		// Company 1's first job page, then its company-detail row, leads to CompanyDetail.
		CompanyDetail detail = start(CompanyDetail.class, click(jobPage(home(tabs), "1"), R.id.dp_company_detail));
		final TextView name = (TextView) detail.findViewById(R.id.company_detail_name);
		Host.waitFor(() -> name.getText().toString().equals("郑州宏达人力资源有限公司"), 10000);
		assertEquals("13903710001", text(detail, R.id.detail_phone));
		// The phone row starts a dial Intent whose data is the tel: URI of the shown number.
		assertEquals("tel:13903710001", click(detail, R.id.phone_getin).getData().toString());

		detail.findViewById(R.id.company_detail_location).performClick();
		// The location row first asks for confirmation in a dialog. Only OK starts the map screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		PoiSearchDemo poi = start(PoiSearchDemo.class, Host.nextStarted(detail, 1000));
		assertEquals("郑州", text(poi, R.id.poi_city));
		assertEquals("郑州市金水区花园路88号", text(poi, R.id.poi_addr));

		assertEquals(View.VISIBLE, detail.findViewById(R.id.company_detail_alljob).getVisibility());
		CompanyAllJob jobs = start(CompanyAllJob.class, click(detail, R.id.company_detail_alljob));
		ListView list = listOf(jobs);
		assertEquals("郑州宏达人力资源有限公司", text(jobs, R.id.top_title));
		// items() leaves out the footer, so only real job entries are checked for company 1.
		for (int i = 0; i < items(list); i++) {
			assertEquals("1", ((RecommentJob) list.getAdapter().getItem(i)).getCompany_id());
		}
		assertTrue(items(list) > 5);
		// from the company's own list, its detail offers no "all jobs" row again
		CompanyDetail again = start(CompanyDetail.class, click(openJob(jobs, "1"), R.id.dp_company_detail));
		assertEquals(View.GONE, again.findViewById(R.id.company_detail_alljob).getVisibility());
	}

	@Test
	public void impressionAddedShowsWithItsPraise() throws Exception {
		TabHome tabs = Host.launch();
		// Impressions need a logged-in user, so the test logs in first.
		login(tabs);
		Intent visit = click(jobPage(home(tabs), "3"), R.id.dp_impression);
		Company_impression screen = start(Company_impression.class, visit);
		final ListView list = (ListView) screen.findViewById(R.id.aa);
		// The test waits until at least one row has loaded, so that the counts below start from
		// the real list.
		Host.waitFor(() -> list.getAdapter().getCount() > 0, 10000);
		// an empty impression: the server's message
		screen.findViewById(R.id.sendTextBtn).performClick();
		Host.waitFor(() -> "请输入印象".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// Adds impressions one at a time, waiting each time for exactly one more row, until the
		// list has at least 7. do-while adds at least one even if 7 are already there, and first
		// keeps the first text added.
		String first = null;
		do {
			final int n = list.getAdapter().getCount();
			String said = "印象" + n + "-" + System.nanoTime();
			first = first == null ? said : first;
			((EditText) screen.findViewById(R.id.sendTextEdit)).setText(said);
			screen.findViewById(R.id.sendTextBtn).performClick();
			Host.waitFor(() -> list.getAdapter().getCount() == n + 1, 5000);
		} while (list.getAdapter().getCount() < 7);
		int pos = 0;
		// The test finds the row for its own impression by message text, because the list's order
		// is not assumed.
		while (!((Impression) list.getAdapter().getItem(pos)).getMessage().equals(first)) {
			pos++;
		}
		final int at = pos;
		// A new impression shows no praise count until it is praised once.
		assertEquals(View.GONE, row(list, at).findViewById(R.id.praise_num).getVisibility());
		row(list, at).findViewById(R.id.impressionItem).performClick();
		Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		TextView praise = (TextView) row(list, at).findViewById(R.id.praise_num);
		assertEquals(View.VISIBLE, praise.getVisibility());
		assertEquals("1", praise.getText().toString());
		// the seventh row has its colour too
		assertNotNull(row(list, 6).findViewById(R.id.impressionItem).getBackground());

		// the server gone: the unsent impression stays typed, and a new visit's loading dialog closes
		Host.stop();
		// The text is typed after the server is gone so that a failed send can be checked to leave
		// it in place.
		EditText typed = (EditText) screen.findViewById(R.id.sendTextEdit);
		typed.setText("未发出的印象");
		screen.findViewById(R.id.sendTextBtn).performClick();
		// Reusing the earlier Intent starts a second visit, whose loading dialog must close even
		// though the load fails.
		start(Company_impression.class, visit);
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		assertEquals("未发出的印象", typed.getText().toString());
	}

	@Test
	public void consultationAskedAppearsInMineAndIsOpenedAndDeleted() throws Exception {
		TabHome tabs = Host.launch();
		login(tabs);
		Company_Reply ask = start(Company_Reply.class, click(jobPage(home(tabs), "3"), R.id.dp_consult));
		final ListView list = (ListView) ask.findViewById(R.id.companys);
		// The test waits for the loading dialog to close before counting toasts or rows.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		// an empty question is not sent
		int toasts = ShadowToast.shownToastCount();
		ask.findViewById(R.id.sendTextBtn).performClick();
		Host.waitFor(() -> true, 500);
		assertEquals(toasts, ShadowToast.shownToastCount());
		String last = null;
		// Asks 11 questions. Each must appear as a new row at position n with its text and the
		// company's name.
		for (int i = 0; i < 11; i++) {
			final int n = items(list);
			last = "问题" + i + "-" + System.nanoTime();
			((EditText) ask.findViewById(R.id.sendTextEdit)).setText(last);
			ask.findViewById(R.id.sendTextBtn).performClick();
			Host.waitFor(() -> items(list) == n + 1, 5000);
			View row = list.getAdapter().getView(n, null, list);
			assertEquals(last, ((TextView) row.findViewById(R.id.reply_detail)).getText().toString());
			assertEquals("郑州中原物流有限公司", ((TextView) row.findViewById(R.id.company_title)).getText().toString());
		}
		assertEquals("提问成功，请等待回复", ShadowToast.getTextOfLatestToast());

		// "mine" from the home tab: newest first, 12 a page, then the rest
		Intent mineVisit = click(home(tabs), R.id.jg2);
		Company_Reply mine = start(Company_Reply.class, mineVisit);
		final ListView mineList = (ListView) mine.findViewById(R.id.companys);
		// The first page holds exactly 12 entries.
		Host.waitFor(() -> items(mineList) == 12, 10000);
		assertEquals(last, ((System_Notice) mineList.getAdapter().getItem(0)).getmessage());
		Set<String> ids = new HashSet<String>();
		int asked = -1;
		// Walks the entries until the seeded question is found. When the walk reaches the end of
		// the loaded entries, the footer loads the next page. ids.add fails on an id seen twice,
		// so pages must not overlap.
		for (int i = 0; asked < 0; i++) {
			if (i == items(mineList)) {
				final int n = i;
				mineList.findViewById(R.id.foot_content).performClick();
				Host.waitFor(() -> items(mineList) > n, 5000);
			}
			System_Notice item = (System_Notice) mineList.getAdapter().getItem(i);
			assertTrue(ids.add(item.getId()));
			asked = item.getmessage().equals("请问包住是几人间？") ? i : asked;
		}
		// open one: its reply
		mineList.performItemClick(mineList.getAdapter().getView(asked, null, mineList), asked, asked);
		DetailedMessage message = start(DetailedMessage.class, Host.nextStarted(mine, 1000));
		final TextView replies = (TextView) message.findViewById(R.id.message_content);
		// The detail shows the question as its content and the reply among its replies.
		Host.waitFor(() -> replies.getText().toString().equals("请问包住是几人间？"), 5000);
		assertTrue(texts(message.findViewById(R.id.message_replies)).contains("四人间，有空调和热水。"));

		// delete the newest
		longPress(mineList, row(mineList, 0));
		// A long press must open no screen, only the delete dialog.
		assertNull(shadowOf(mine).getNextStartedActivity());
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定删除此留言吗", ((TextView) dlg.findViewById(R.id.message_num)).getText().toString());
		final int before = items(mineList);
		dlg.findViewById(R.id.dialog_button_ok).performClick();
		Host.waitFor(() -> items(mineList) == before - 1, 5000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted question must also be gone from the server's comment table.
		assertEquals(0, count("SELECT COUNT(*) FROM comment WHERE content=?", last));

		// the server gone: a question's dialog closes and it can be sent again; a list's load ends
		Host.stop();
		((EditText) ask.findViewById(R.id.sendTextEdit)).setText("问题");
		ask.findViewById(R.id.sendTextBtn).performClick();
		// After a failed send the dialog closes. A second click shows it again, so the button
		// still works.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		ask.findViewById(R.id.sendTextBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Reopening "mine" with the server gone must still end its loading dialog.
		start(Company_Reply.class, mineVisit);
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
	}

	@Test
	public void jobPhotosOpenFullScreenWithACounter() throws Exception {
		TabHome tabs = Host.launch();
		ViewGroup photos = (ViewGroup) jobPage(home(tabs), "3").findViewById(R.id.dp_photos);
		// Company 3's job page has three photos. Tapping the second must open the pager on index
		// 1.
		assertEquals(3, photos.getChildCount());
		photos.getChildAt(1).performClick();
		CompanyImageActivity pictures = start(CompanyImageActivity.class, Host.nextStarted(home(tabs), 1000));
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.showmorephotos);
		assertEquals(1, pager.getCurrentItem());
		// The counter is one-based: index 1 of 3 shows 2/3.
		assertEquals("2/3", text(pictures, R.id.pic_num));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(pictures, R.id.pic_num));
	}

	// ---------------------------------------------------------------------------------------------

	private static void login(TabHome tabs) throws Exception {
		// rl_top on the home tab opens a dialog whose self_login button starts Login.
		home(tabs).findViewById(R.id.rl_top).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.self_login).performClick();
		Login login = start(Login.class, Host.nextStarted(home(tabs), 1000));
		((EditText) login.findViewById(R.id.secretNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.secretNum_key)).setText("123456");
		login.findViewById(R.id.get_in).performClick();
		assertEquals(TabHome.class.getName(), Host.nextStarted(login, 10000).getComponent().getClassName());
	}

	/** A finger held on the row past the long-press time, then lifted. */
	private static void longPress(ListView list, View row) throws Exception {
		// The centre of the row, in the list's coordinates, because getLeft and getTop are
		// relative to the list.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The looper's clock is moved 200 ms past the long-press timeout so the long press fires
		// before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work the touch posted, such as showing the dialog, before the caller looks for
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The footer (the "load more" row) is counted by the adapter but is not an entry.
	 */
	private static int items(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The row shown for a position, once the list has laid it out. */
	private static View row(final ListView list, final int pos) throws Exception {
		// A row past the last visible position is scrolled to first. A row above the first visible
		// position is not scrolled to.
		if (pos > list.getLastVisiblePosition()) {
			list.setSelection(pos);
		}
		// Child views exist only for visible rows, so the index is pos minus the first visible
		// position. With first visible 3 and pos 6, it is child 3.
		Host.waitFor(() -> list.getChildAt(pos - list.getFirstVisiblePosition()) != null, 5000);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/**
	 * A TextView gives its text, a group gives its children's texts each followed by a newline,
	 * and other views give "".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
		}
		return all.toString();
	}

	private static int count(String sql, String arg) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Host.data, "server.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, new String[] { arg })) {
			c.moveToFirst();
			// COUNT always returns one row, so reading the first row needs no check.
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	private static CompanyActivity home(TabHome tabs) {
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	/** "本地全部职位" on the home tab, then the first job of the company given: its detail page. */
	private static View jobPage(CompanyActivity home, String companyId) throws Exception {
		// in_out opens the full local job list from the home tab.
		home.findViewById(R.id.in_out).performClick();
		return openJob(start(CompanyAllJob.class, Host.nextStarted(home, 1000)), companyId);
	}

	private static View openJob(CompanyAllJob jobs, String companyId) throws Exception {
		ListView list = listOf(jobs);
		int pos = 0;
		// Takes the first entry of the given company. The JobDetail counter for it is pos + 1.
		while (!((RecommentJob) list.getAdapter().getItem(pos)).getCompany_id().equals(companyId)) {
			pos++;
		}
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		JobDetail detail = start(JobDetail.class, Host.nextStarted(jobs, 1000));
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_navigation);
		// The pager keeps neighbouring pages as children, so the page is chosen by its counter.
		// For pos 4 that is the one starting with "5/".
		final String counter = (pos + 1) + "/";
		final View[] page = new View[1];
		Host.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (((TextView) pager.getChildAt(i).findViewById(R.id.dp_counter)).getText().toString().startsWith(counter)) {
					page[0] = pager.getChildAt(i);
				}
			}
			return page[0] != null;
		}, 5000);
		return page[0];
	}

	private static ListView listOf(Activity jobs) throws Exception {
		final ListView list = (ListView) jobs.findViewById(R.id.all_job_list);
		// Waits up to 10 s until the adapter holds at least one entry beyond its footers.
		Host.waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount(), 10000);
		return list;
	}

	private static Intent click(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		// The view's context must be the Activity it was inflated in, because nextStarted is asked
		// about that Activity.
		return Host.nextStarted((Activity) root.getContext(), 1000);
	}

	private static Intent click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		return Host.nextStarted(activity, 1000);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// Fails if the Intent names another class, then builds the activity through create, start
		// and resume.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
