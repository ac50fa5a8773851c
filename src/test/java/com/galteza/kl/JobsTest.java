/*
 * Robolectric tests walk the job screens against Host's seeded server. They cover the nearby list
 * with paging and its area, tag and salary filters; search by category, keyword and hot word; job
 * detail paging with click counts, praise and contact actions; applying first as a guest and then
 * logged in; the preferred and hot lists; and a new seeker's expectations. Expected counts are
 * queried from the server's SQLite file through count() and text() rather than written into the
 * tests. open() builds whatever screen the previous one recorded, so steps must follow the order
 * in which screens are started.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.Everyday_Job;
import com.galteza.kl.activity.StartedBy;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.info.ApplyInfo;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.SeccessInfo;
import com.galteza.kl.activity.info.Top_SearchTow;
import com.galteza.kl.activity.message.Login;
import com.galteza.kl.activity.message.My_Resume;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.tools.domain.RecommentJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Job list, search, job detail, apply, preferred and hot jobs. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Test
	public void jobListPagesFiltersTogglesAndGoesBack() throws Exception {
		CompanyActivity home = home(Host.launch());
		home.findViewById(R.id.nearl_work).performClick();
		RecommentJobs jobs = (RecommentJobs) open(home);
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		TextView foot = (TextView) jobs.findViewById(R.id.foot_end_list);
		// rows() excludes the footer, so 12 is the first page alone; the wait fails if a different
		// number arrives.
		Host.waitFor(() -> rows(list) == 12, 10000);
		assertEquals("点击加载更多", foot.getText().toString());
		foot.performClick();
		// Clicking the footer loads page two, 17 rows in total, after which the footer switches to
		// its no-more text.
		Host.waitFor(() -> rows(list) == 17, 10000);
		assertEquals("没有更多信息", foot.getText().toString());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 17; i++) {
			ids.add(job(list, i).getId());
		}
		// 17 distinct ids means page two repeated none of page one's jobs.
		assertEquals("page two follows page one", 17, ids.size());
		list.performItemClick(null, 0, 0); // a page-one job keeps its interview address
		Activity detail = open(jobs);
		// pageOf finds the page by its counter text, because the pager's children are not kept in
		// position order.
		View first = pageOf((ViewPager) detail.findViewById(R.id.vp_navigation), 0);
		// The interview address must be the address of the job's company.
		assertEquals("面试地址：" + text("SELECT c.address FROM job j JOIN company c ON c.id=j.company_id WHERE j.id=?", job(list, 0).getId()),
				((TextView) first.findViewById(R.id.dp_interview_address)).getText().toString());
		detail.getWindowManager().removeViewImmediate(detail.getWindow().getDecorView()); // closed: no longer laid out

		jobs.findViewById(R.id.job_place).performClick();
		ListView areas = (ListView) popup(jobs).getContentView().findViewById(R.id.listView1);
		// The area list has one row more than the regions whose parent is 201.
		assertEquals(1 + count("SELECT COUNT(*) FROM region WHERE parentid=?", 201), areas.getAdapter().getCount());
		areas.performItemClick(null, 3, 3);
		// Position 3 is expected to be district 20103, so the seed data's region order matters
		// here.
		int inArea = count("SELECT COUNT(*) FROM job WHERE district_id=?", 20103);
		// Both the count and the closed loading dialog are required, so the list from before the
		// filter cannot pass by accident.
		Host.waitFor(() -> rows(list) == inArea && !dialogShown(), 10000);

		// The filter popups draw their choices from other_detail.db, which the start fills;
		// waiting for its salary rows ensures they have data.
		Host.waitFor(() -> salaryRows() > 0, 15000);
		jobs.findViewById(R.id.job_more).performClick();
		View other = popup(jobs).getContentView();
		other.findViewById(R.id.linner_subscription).performClick();
		ListView tags = (ListView) other.findViewById(R.id.job_type_list);
		for (int i = 0; i < 2; i++) { // 包吃, 包住
			// The popup list is not laid out, so each tag row is built through getView and its box
			// clicked there.
			tags.getAdapter().getView(i, null, tags).findViewById(R.id.checkBox_selector_business).performClick();
		}
		other.findViewById(R.id.getin).performClick();
		other.findViewById(R.id.getin).performClick();
		// Fewer rows than the area's count, but more than zero, shows that the tag filter narrowed
		// the area's list.
		Host.waitFor(() -> rows(list) > 0 && rows(list) < inArea && !dialogShown(), 10000);
		for (int i = 0; i < rows(list); i++) {
			// The tags must appear joined exactly as "包吃,包住".
			assertTrue(job(list, i).getFood_lodge_cn().contains("包吃,包住"));
		}

		jobs.findViewById(R.id.job_money).performClick();
		ListView salaries = (ListView) popup(jobs).getContentView().findViewById(R.id.salary_choose_listview);
		// Salary position 2 must select 2000-3000.
		salaries.performItemClick(null, 2, 2);
		Host.waitFor(() -> !dialogShown(), 10000);
		assertTrue(rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			// The lower bound is the number before "-"; for example, "2500-3500" gives 2500, which
			// passes.
			int low = Integer.parseInt(job(list, i).getSalary_cn().split("-")[0]);
			// The tag filter from before still applies, so 包吃 must still be present.
			assertTrue(job(list, i).getSalary_cn(), low >= 2000 && low < 3000 && job(list, i).getFood_lodge_cn().contains("包吃"));
		}
		// The salary button's label must show the chosen range.
		assertTrue(((TextView) jobs.findViewById(R.id.job_money)).getText().toString().contains("2000-3000"));

		jobs.findViewById(R.id.job_detail).performClick();
		assertEquals(JobType.class.getName(), Host.nextStarted(jobs, 1000).getComponent().getClassName());

		jobs.findViewById(R.id.cheng_type2).performClick();
		View row = list.getAdapter().getView(0, null, list);
		// After cheng_type2 is clicked, a freshly built row shows type_tow and hides type_one.
		assertEquals(View.VISIBLE, row.findViewById(R.id.type_tow).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.type_one).getVisibility());

		jobs.findViewById(R.id.top_back).performClick();
		// top_back starts TabHome instead of only finishing the list.
		assertEquals(TabHome.class.getName(), Host.nextStarted(jobs, 1000).getComponent().getClassName());
	}

	@Test
	public void searchByCategoryKeywordAndHotWord() throws Exception {
		CompanyActivity home = home(Host.launch());
		home.findViewById(R.id.conversion_number).performClick();
		Top_SearchTow search = (Top_SearchTow) open(home);
		Button hot = (Button) search.findViewById(R.id.hot_search1);
		// The hot words arrive from the server; the first button is empty until they do.
		Host.waitFor(() -> hot.getText().length() > 0, 10000);
		EditText field = (EditText) search.findViewById(R.id.top_title2s);
		field.setText("物流仓储");
		search.findViewById(R.id.done).performClick();
		RecommentJobs jobs = (RecommentJobs) open(search);
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		// The list must reach the number of jobs in category 3 within city 201.
		int inCategory = count("SELECT COUNT(*) FROM job WHERE cate=? AND city_id=?", 3, 201);
		Host.waitFor(() -> rows(list) == inCategory && !dialogShown(), 10000);

		search = (Top_SearchTow) Robolectric.buildActivity(Top_SearchTow.class).setup().get();
		// A new search screen shows the last query as its first history entry.
		assertEquals("物流仓储", ((Button) search.findViewById(R.id.search_history1)).getText().toString());
		field = (EditText) search.findViewById(R.id.top_title2s);
		field.setText("中原物流");
		search.findViewById(R.id.done).performClick();
		ListView cats = (ListView) search.findViewById(R.id.job_type_list);
		Host.waitFor(() -> cats.getAdapter().getCount() > 1, 10000);
		// A company-name query opens a category chooser whose total line is built from the
		// company's job count in the city.
		assertEquals("共" + count("SELECT COUNT(*) FROM job WHERE company_id=? AND city_id=?", 3, 201) + "条搜索结果，请选择类别查看",
				((TextView) search.findViewById(R.id.total)).getText().toString());
		cats.performItemClick(null, 0, 0);
		jobs = (RecommentJobs) open(search);
		ListView list2 = (ListView) jobs.findViewById(R.id.list_company);
		Host.waitFor(() -> rows(list2) > 0, 10000);
		for (int i = 0; i < rows(list2); i++) {
			// Every row must belong to the company that was searched for.
			assertEquals("郑州中原物流有限公司", job(list2, i).getCompany_name());
		}

		search = (Top_SearchTow) Robolectric.buildActivity(Top_SearchTow.class).setup().get();
		Button hot1 = (Button) search.findViewById(R.id.hot_search1);
		Host.waitFor(() -> hot1.getText().length() > 0, 10000);
		hot1.performClick();
		Intent results = Host.nextStarted(search, 1000);
		// A hot word starts the results screen with that word as the "search" extra.
		assertEquals(hot1.getText().toString(), results.getStringExtra("search"));
	}

	@Test
	public void searchMistakesShowTheirMessages() throws Exception {
		CompanyActivity home = home(Host.launch());
		home.findViewById(R.id.conversion_number).performClick();
		Top_SearchTow search = (Top_SearchTow) open(home);
		Button done = (Button) search.findViewById(R.id.done);
		// With an empty field, the done button reads 取消.
		assertEquals("取消", done.getText().toString());
		((EditText) search.findViewById(R.id.top_title2s)).setText("火星宇航员");
		done.performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("没有合适的职位或没有定位到当前城市，请在首页选择", ShadowToast.getTextOfLatestToast());
		// Resetting clears the latest toast, so the next wait needs a new one.
		ShadowToast.reset();
		((EditText) search.findViewById(R.id.top_title2s)).setText("全部"); // a child's name, not a category
		done.performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("没有合适的职位或没有定位到当前城市，请在首页选择", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.top_title2s)).setText("");
		done.performClick();
		// An empty query closes the screen instead of searching.
		assertTrue(search.isFinishing());
	}

	@Test
	public void daizhaoListKeepsToDaizhaoJobsAfterSearchAndFilter() throws Exception {
		TabHome tabs = Host.launch();
		tabs.findViewById(R.id.tab_msg).performClick();
		// The tab_msg tab starts a RecommentJobs list, which is built here from its Intent.
		RecommentJobs jobs = (RecommentJobs) open(tabs);
		Host.waitFor(() -> salaryRows() > 0, 15000);
		ListView daizhao = (ListView) jobs.findViewById(R.id.list_company);
		Host.waitFor(() -> rows(daizhao) > 0 && !dialogShown(), 10000);
		String[][] expected = { { "焊工" }, { "电工", "焊工" } }; // 技工's 焊工, then its 全部
		for (int p = 0; p < expected.length; p++) { // 技工: 全部, its children once each, 其他 last
			jobs.findViewById(R.id.job_detail).performClick();
			View pop = popup(jobs).getContentView();
			((ListView) pop.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
			ListView children = (ListView) pop.findViewById(R.id.listView2);
			StringBuilder names = new StringBuilder();
			for (int c = 0; c < children.getAdapter().getCount(); c++) {
				names.append(((CityModel) children.getAdapter().getItem(c)).getCityName()).append(' ');
			}
			// The child list must be identical in every round: 全部 first, 其他 last, each child once.
			assertEquals("全部 电工 焊工 钳工 其他 ", names.toString());
			// The first round picks position 2 (焊工) and the second picks position 0 (全部).
			children.performItemClick(null, p == 0 ? 2 : 0, 0);
			Set<String> want = new HashSet<String>(Arrays.asList(expected[p]));
			// An equal row count together with the equal set below means exactly one job per
			// expected profession.
			Host.waitFor(() -> rows(daizhao) == want.size() && !dialogShown(), 10000);
			Set<String> shown = new HashSet<String>();
			for (int i = 0; i < rows(daizhao); i++) {
				shown.add(job(daizhao, i).getProfession());
			}
			assertEquals(want, shown);
		}

		jobs.findViewById(R.id.done).performClick();
		Top_SearchTow search = (Top_SearchTow) open(jobs);
		Button hot = (Button) search.findViewById(R.id.hot_search2);
		// The second hot word must be 司机, because the step that follows relies on that word.
		Host.waitFor(() -> hot.getText().toString().equals("司机"), 10000);
		hot.performClick();
		ListView hotList = (ListView) ((RecommentJobs) open(search)).findViewById(R.id.list_company);
		Host.waitFor(() -> rows(hotList) == 1 && !dialogShown(), 10000);
		assertEquals("货车司机", job(hotList, 0).getProfession());
		((EditText) search.findViewById(R.id.top_title2s)).setText("司机");
		search.findViewById(R.id.done).performClick();
		RecommentJobs found = (RecommentJobs) open(search);
		ListView list = (ListView) found.findViewById(R.id.list_company);
		Host.waitFor(() -> rows(list) == 1 && !dialogShown(), 10000);
		found.findViewById(R.id.job_money).performClick();
		((ListView) popup(found).getContentView().findViewById(R.id.salary_choose_listview)).performItemClick(null, 0, 0);
		Host.waitFor(() -> !dialogShown(), 10000);
		assertEquals(1, rows(list));
		assertEquals("郑州宏达人力资源有限公司", job(list, 0).getCompany_name());

		found.findViewById(R.id.job_area).performClick();
		assertTrue(popup(found).isShowing());
	}

	@Test
	public void jobDetailShowsTheTappedJobAndItsActions() throws Exception {
		RecommentJobs jobs = nearbyList();
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		Host.waitFor(() -> salaryRows() > 0, 15000);
		// Rows 2 and 3 of the first page; clicks is the server's count before the tap.
		RecommentJob tapped = job(list, 2), next = job(list, 3);
		int clicks = count("SELECT click FROM job WHERE id=?", tapped.getId());
		list.performItemClick(null, 2, 2);
		JobDetail detail = (JobDetail) open(jobs);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_navigation);
		// The detail pager must open at the tapped row's position.
		assertEquals(2, pager.getCurrentItem());
		View page = pageOf(pager, 2);
		assertEquals(tapped.getProfession(), ((TextView) page.findViewById(R.id.dp_profession)).getText().toString());
		// Showing the page adds exactly one click on the server for that job.
		Host.waitFor(() -> count("SELECT click FROM job WHERE id=?", tapped.getId()) == clicks + 1, 5000);

		int nextClicks = count("SELECT click FROM job WHERE id=?", next.getId());
		pager.setCurrentItem(3);
		// Moving to the next page counts one click for that job as well.
		Host.waitFor(() -> count("SELECT click FROM job WHERE id=?", next.getId()) == nextClicks + 1, 5000);
		page = pageOf(pager, 3);
		page.findViewById(R.id.dp_praise).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// The praise button's text must show the server's praise count for the job.
		assertEquals("已赞 " + count("SELECT COUNT(*) FROM praise WHERE job_id=?", next.getId()),
				((Button) page.findViewById(R.id.dp_praise)).getText().toString());

		page.findViewById(R.id.dp_share).performClick();
		// The share action starts a chooser; the share Intent itself sits in the chooser's
		// EXTRA_INTENT.
		Intent share = Host.nextStarted(detail, 1000).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("职位：" + next.getProfession()));
		page.findViewById(R.id.dp_company_detail).performClick();
		assertEquals(next.getCompany_id(), Host.nextStarted(detail, 1000).getStringExtra("company_id"));
		page.findViewById(R.id.dp_impression).performClick();
		assertEquals(next.getCompany_id(), Host.nextStarted(detail, 1000).getStringExtra("company_id"));
		page.findViewById(R.id.dp_consult).performClick();
		assertEquals(next.getId(), Host.nextStarted(detail, 1000).getStringExtra("job_id"));
		((ViewGroup) page.findViewById(R.id.dp_photos)).getChildAt(0).performClick();
		Intent photos = Host.nextStarted(detail, 1000);
		// The first photo opens the large-image screen, with the job's first photo URL first in
		// its list.
		assertEquals(next.getPhoto().get(0).toString(), photos.getStringArrayListExtra("largeImageUrl").get(0));
		page.findViewById(R.id.dp_call).performClick();
		// The call action opens a tel: URI built from the job's phone.
		assertEquals("tel:" + next.getPhone_data().getPhone(), Host.nextStarted(detail, 1000).getData().toString());

		detail.findViewById(R.id.top_back).performClick();
		View row = list.getAdapter().getView(2, null, list);
		// After going back, row 2 is drawn in the read colour #999999.
		assertEquals(Color.parseColor("#999999"), ((TextView) row.findViewById(R.id.sammary_study)).getCurrentTextColor());
		// that read row, recycled for an unread job, loses the read colour
		row = list.getAdapter().getView(0, row, list);
		assertEquals(Color.parseColor("#808080"), ((TextView) row.findViewById(R.id.press_times)).getCurrentTextColor());
	}

	@Test
	public void applyAsGuestThenLoggedInIsStored() throws Exception {
		RecommentJobs jobs = nearbyList();
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		// Row 11 is the last row of the 12-row first page.
		String jobId = job(list, 11).getId();
		list.performItemClick(null, 11, 11);
		JobDetail detail = (JobDetail) open(jobs);
		pageOf((ViewPager) detail.findViewById(R.id.vp_navigation), 11).findViewById(R.id.dp_apply).performClick();
		ApplyInfo apply = (ApplyInfo) open(detail);
		apply.findViewById(R.id.ai_submit).performClick();
		// A guest's submit only toasts.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The apply screen stays open underneath the login and is reused for the second submit.
		login((Login) open(apply));

		apply.findViewById(R.id.ai_submit).performClick();
		SeccessInfo done = (SeccessInfo) open(apply);
		// Exactly one application row must exist for this seeker and job.
		assertEquals(1, count("SELECT COUNT(*) FROM application a JOIN users u ON u.uid=a.uid WHERE u.mobile=? AND a.job_id=?", "13800000001", jobId));
		done.findViewById(R.id.phone_call).performClick();
		// The call button asks for confirmation in a dialog rather than dialing at once.
		assertEquals("是否拨打电话？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_detail)).getText().toString());
		done.findViewById(R.id.back_resumedetail).performClick();
		assertEquals(My_Resume.class.getName(), Host.nextStarted(done, 1000).getComponent().getClassName());
		done.findViewById(R.id.continue_choose).performClick();
		// continue_choose finishes the apply, detail and success screens together.
		assertTrue(apply.isFinishing() && detail.isFinishing() && done.isFinishing());
	}

	@Test
	public void preferredAndHotJobs() throws Exception {
		CompanyActivity home = home(Host.launch());
		// A Login screen built on its own is enough to log the seeker in for the screens opened
		// afterwards.
		login((Login) Robolectric.buildActivity(Login.class).setup().get());
		home.findViewById(R.id.formechouse).performClick();
		Everyday_Job everyday = (Everyday_Job) open(home);
		ListView list = (ListView) everyday.findViewById(R.id.more_jobs);
		TextView intention = (TextView) everyday.findViewById(R.id.intention_jobs);
		// The suffix closes each subquery on the seed seeker's row, so cate is the name of that
		// seeker's job_cate.
		String seeker = " FROM users WHERE mobile=?)";
		String cate = text("SELECT name FROM category WHERE id=(SELECT job_cate" + seeker, "13800000001");
		Host.waitFor(() -> intention.getText().toString().equals(cate) && list.getAdapter().getCount() > 0 && !dialogShown(), 10000);
		// The wage label must be the item name of the seeker's wage id.
		assertEquals(text("SELECT name FROM item WHERE id=(SELECT wage" + seeker, "13800000001"),
				((TextView) everyday.findViewById(R.id.wage)).getText().toString());

		everyday.findViewById(R.id.hot_job).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 12 && !dialogShown(), 10000);
		// The first hot row must be the city's most-clicked job, with ties broken by the lower id.
		// count() parses the id, and + "" turns it back into text for the comparison.
		assertEquals(count("SELECT id FROM job WHERE city_id=? ORDER BY click DESC, id LIMIT 1", 201) + "",
				String.valueOf(((Map<?, ?>) list.getAdapter().getItem(0)).get("job_id")));

		everyday.findViewById(R.id.done).performClick();
		// After done, a freshly built row uses the type_tow layout.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.type_tow).getVisibility());
		list.performItemClick(null, 0, 0);
		assertEquals(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(0)).get("job_id")),
				Host.nextStarted(everyday, 1000).getStringExtra("job_id"));
		everyday.findViewById(R.id.change_detail).performClick();
		assertEquals(StartedBy.class.getName(), Host.nextStarted(everyday, 1000).getComponent().getClassName());

		// the server gone: each list's loading dialog closes
		Host.stop();
		everyday.findViewById(R.id.hot_job).performClick();
		Host.waitFor(() -> !dialogShown(), 5000);
		everyday.findViewById(R.id.push_betterjob).performClick();
		Host.waitFor(() -> !dialogShown(), 5000);
	}

	/** The job seeker's expectations: a new seeker creates its own, the header shows them, and then a change. */
	@Test
	public void expectationsOfANewSeekerShowInTheHeader() throws Exception {
		TabHome tabs = Host.launch();
		tabs.findViewById(R.id.tab_more).performClick();
		Activity mine = tabs.getCurrentActivity();
		// The more tab's self_zone leads to Login, and from there to registration.
		mine.findViewById(R.id.self_zone).performClick();
		Activity login = open(mine);
		login.findViewById(R.id.register).performClick();
		Activity reg = open(login);
		// "136" plus the millisecond time after its fifth digit gives eight more digits, so each
		// run registers a new eleven-digit number.
		String phone = "136" + String.valueOf(System.currentTimeMillis()).substring(5);
		((EditText) reg.findViewById(R.id.myphoneNum)).setText(phone);
		reg.findViewById(R.id.send_sms).performClick();
		Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		((EditText) reg.findViewById(R.id.secretNum)).setText(text("SELECT code FROM sms_code WHERE phone=?", phone));
		reg.findViewById(R.id.get_in).performClick();
		assertEquals(TabHome.class.getName(), Host.nextStarted(reg, 5000).getComponent().getClassName());

		home(tabs).findViewById(R.id.formechouse).performClick();
		Everyday_Job everyday = (Everyday_Job) open(home(tabs));
		TextView intention = (TextView) everyday.findViewById(R.id.intention_jobs);
		// A new seeker has no expectations until they are saved.
		Host.waitFor(() -> intention.getText().toString().contains("您还未设置个人期望") && !dialogShown(), 10000);
		// Each row holds job, wage, education, year and month for the spinners, then welfare tags
		// from index 5 on.
		String[][] choices = { { "技工", "3000-5000", "高中/中专", "1995年", "6月", "包吃", "五险一金" },
				{ "技工", "5000-8000", "高中/中专", "1995年", "6月", "五险一金" } };
		// The expected welfare texts, in the comma-joined form the header must show.
		String[] welfare = { "包吃,五险一金", "五险一金" };
		for (int c = 0; c < choices.length; c++) {
			everyday.findViewById(R.id.change_detail).performClick();
			StartedBy by = (StartedBy) open(everyday);
			int[] spinners = { R.id.sb_job, R.id.sb_wage, R.id.sb_edu, R.id.sb_year, R.id.sb_month };
			for (int i = 0; i < spinners.length; i++) {
				Spinner spinner = (Spinner) by.findViewById(spinners[i]);
				for (int p = 0; p < spinner.getCount(); p++) {
					if (spinner.getItemAtPosition(p).equals(choices[c][i])) {
						// A value that is not among a spinner's items leaves its selection
						// unchanged.
						spinner.setSelection(p);
					}
				}
			}
			ViewGroup tags = (ViewGroup) by.findViewById(R.id.sb_tags);
			for (int t = 0; t < tags.getChildCount(); t++) {
				CheckBox box = (CheckBox) tags.getChildAt(t);
				// Every tag box is set explicitly, so the second round clears 包吃.
				box.setChecked(Arrays.asList(choices[c]).subList(5, choices[c].length).contains(box.getText().toString()));
			}
			by.findViewById(R.id.done).performClick();
			everyday = (Everyday_Job) open(by);
			Everyday_Job shown = everyday;
			String[] want = choices[c];
			Host.waitFor(() -> ((TextView) shown.findViewById(R.id.intention_jobs)).getText().toString().equals(want[0])
					&& ((TextView) shown.findViewById(R.id.wage)).getText().toString().equals(want[1]), 10000);
			assertEquals(welfare[c], ((TextView) everyday.findViewById(R.id.welfare)).getText().toString());
			SharedPreferences role = everyday.getSharedPreferences("self_job_role", 0);
			// The preferences must hold the education as "32", then the year, and the month padded
			// to two digits ("06").
			assertEquals("32 1995 06", role.getString("education", "") + " " + role.getString("year", "") + " "
					+ role.getString("month", ""));
			// After a save, the button reads 更改期望.
			assertEquals("更改期望", ((Button) everyday.findViewById(R.id.change_detail)).getText().toString());
		}
	}

	/** Logs the seed job seeker in through the app's Login screen. */
	private static void login(Login login) throws Exception {
		((EditText) login.findViewById(R.id.secretNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.secretNum_key)).setText("123456");
		login.findViewById(R.id.get_in).performClick();
		// The "mode" entry in "isfist" turning "1" marks the login reply as handled; only then is
		// the 1 s wait for TabHome started.
		Host.waitFor(() -> "1".equals(login.getSharedPreferences("isfist", 0).getString("mode", "")), 10000);
		assertEquals(TabHome.class.getName(), Host.nextStarted(login, 1000).getComponent().getClassName());
	}

	/** A number the server's database holds (its SQLite file). */
	private static int count(String sql, Object... args) {
		// A result with no rows, or a value that is not a number, throws.
		return Integer.parseInt(text(sql, args));
	}

	private static String text(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			// rawQuery binds only Strings; SQLite applies the column's affinity, so "201" still
			// matches an integer column.
			values[i] = String.valueOf(args[i]);
		}
		// The file is opened read-only on every call and closed in finally, so each read sees the
		// server's current data.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Host.data, "server.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, values)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}

	private static View pageOf(ViewPager pager, int position) {
		// Only pages near the current one exist as children; each page's counter reads "n/total"
		// with n starting at 1, so position 2 matches "3/" but not "13/".
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.dp_counter)).getText().toString().startsWith((position + 1) + "/")) {
				return page;
			}
		}
		throw new AssertionError("no page " + position);
	}

	private static CompanyActivity home(TabHome tabs) {
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	/** Builds the activity that the given one starts next. */
	private static Activity open(Activity from) throws Exception {
		Intent next = Host.nextStarted(from, 5000);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Built with the started Intent, so the new screen receives the same extras the app
		// passed.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static int rows(ListView list) {
		// Returns -1 before an adapter is set, so a wait for a count cannot pass early; footers
		// are subtracted.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The salary choices that the start imports into other_detail.db (config/category). */
	private static int salaryRows() {
		// The file is opened or created, so until the start has imported the table the query
		// throws and 0 is returned.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/other_detail.db", null);
		try (Cursor c = db.rawQuery("SELECT * FROM food WHERE parent=?", new String[] { "expect_money" })) {
			return c.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			db.close();
		}
	}

	private static RecommentJob job(ListView list, int i) {
		return (RecommentJob) list.getAdapter().getItem(i);
	}

	private static boolean dialogShown() {
		// True only while the latest recorded dialog is still showing, which the waits use as
		// "loading".
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	private static PopupWindow popup(RecommentJobs jobs) {
		// The list's popup is read from its private mPopupWindow field, because the views give no
		// way to reach it.
		return ReflectionHelpers.getField(jobs, "mPopupWindow");
	}

	/** From the start, the home's "附近工作" tile: its list with the first page loaded. */
	private static RecommentJobs nearbyList() throws Exception {
		CompanyActivity home = home(Host.launch());
		home.findViewById(R.id.nearl_work).performClick();
		RecommentJobs jobs = (RecommentJobs) open(home);
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		// Waits for the full first page of 12 rows and a closed loading dialog before handing the
		// list over.
		Host.waitFor(() -> rows(list) == 12 && !dialogShown(), 10000);
		return jobs;
	}
}
