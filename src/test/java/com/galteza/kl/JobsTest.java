package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.domain.RecommentJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** Jobs 11-15: job list, search, job detail, apply, preferred and hot jobs. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Test
	public void jobListPagesFiltersTogglesAndGoesBack() throws Exception {
		CompanyActivity home = home(launch());
		home.findViewById(R.id.nearl_work).performClick();
		RecommentJobs jobs = (RecommentJobs) open(home);
		ListView list = (ListView) jobs.findViewById(R.id.list_company);
		TextView foot = (TextView) jobs.findViewById(R.id.foot_end_list);
		Host.waitFor(() -> rows(list) == 12, 10000);
		assertEquals("点击加载更多", foot.getText().toString());
		foot.performClick();
		Host.waitFor(() -> rows(list) == 17, 10000);
		assertEquals("没有更多信息", foot.getText().toString());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 17; i++) {
			ids.add(job(list, i).getId());
		}
		assertEquals("page two follows page one", 17, ids.size());

		Host.waitFor(() -> salaryRows() > 0, 15000);
		jobs.findViewById(R.id.job_money).performClick();
		ListView salaries = (ListView) popup(jobs).getContentView().findViewById(R.id.salary_choose_listview);
		salaries.performItemClick(null, 3, 3);
		Host.waitFor(() -> rows(list) > 0 && rows(list) < 17 && !dialogShown(), 10000);
		for (int i = 0; i < rows(list); i++) {
			int low = Integer.parseInt(job(list, i).getSalary_cn().split("-")[0]);
			assertTrue(job(list, i).getSalary_cn(), low >= 3000 && low < 5000);
		}
		assertTrue(((TextView) jobs.findViewById(R.id.job_money)).getText().toString().contains("3000-5000"));

		jobs.findViewById(R.id.cheng_type2).performClick();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.type_tow).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.type_one).getVisibility());

		jobs.findViewById(R.id.top_back).performClick();
		assertEquals(TabHome.class.getName(), Host.nextStarted(jobs, 1000).getComponent().getClassName());
	}

	/**
	 * The app's start on a phone with its SD card mounted: the first run then imports cities and
	 * categories (WelcomeActivity's Entry → CityTask → SQLTask), which the filters read.
	 */
	private static TabHome launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Host.launch();
	}

	private static CompanyActivity home(TabHome tabs) {
		return (CompanyActivity) tabs.getLocalActivityManager().getActivity("tab_home");
	}

	/** Builds the activity that the given one starts next. */
	private static Activity open(Activity from) throws Exception {
		Intent next = Host.nextStarted(from, 5000);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The salary choices that the start imports into other_detail.db (config/category). */
	private static int salaryRows() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/other_detail.db", null);
		try (Cursor c = db.rawQuery("SELECT * FROM food WHERE parent='expect_money'", null)) {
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
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	private static PopupWindow popup(RecommentJobs jobs) {
		return ReflectionHelpers.getField(jobs, "mPopupWindow");
	}
}
