/*
 * Shows job postings in a swipeable pager, opened at the posting picked on the previous screen,
 * and lets the user share the posting the adapter currently points at. onCreate reads the saved
 * share-image settings and sets up the loading dialog. It then publishes itself through the static
 * instance field and calls init. init unpacks the intent extras (a SerInfo with the job list and
 * paging numbers, optional address lists and a flag string) and passes all of them, along with the
 * pager, to DemoAdapter. shareInit reads the adapter's public intentposition to choose which
 * posting to share.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.adapter.DemoAdapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 包 名: com.galteza.kl.activity.info
 * 类 名: JobDetail.java
 * <p/>
 * 描 述: 招聘详情
 * <p/>
 */
public class JobDetail extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;

	private ProgressDialog dialog;
	private TextView title;
	private Button back, done;
	/**
	 * Set in onCreate so that other screens, such as the application-success screen, can finish
	 * this activity; it stays null until a JobDetail has been created.
	 */
	public static JobDetail instance = null;
	private LinearLayout foot;

	Address_Info work_address, interview_address;
	List<AddressClass> address_interview_list, address_list;
	public DemoAdapter adapter;
	SharedPreferences shared;

	int intentposition = 0;
	String friend_id = "";
	String friend_name = "";
	int currpage = 0;
	/**
	 * unitpage is fixed at 12 in init, and allpage is derived from total and unitpage there.
	 */
	int total = 0, unitpage = 0, allpage = 0;
	int num = 0;
	/**
	 * save and picture are read from the "picture_QRCode" preferences; an image is attached to a
	 * share only when save is "1".
	 */
	String job_id = "", bitName = "", save = "0",picture = "";
	SerInfo dp;
	List<RecommentJob> list;
	String uniqueid;

	int mark = 0;
	private int preSelImgIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailviewpager);
		SharedPreferences picturePrefs = getSharedPreferences("picture_QRCode",
				MODE_PRIVATE);
		save = picturePrefs.getString("save", "0");
		picture = picturePrefs.getString("picture", "0");
		proDialog();
		// Assigned before init, so the reference is already published while the adapter is being
		// built.
		instance = this;
		shared = getSharedPreferences("tag", MODE_PRIVATE);
		init();
	}

	public void init() {
		dp = (SerInfo) getIntent().getSerializableExtra("serinfo");

		// Passed through unchanged to the adapter; this class does not read it.
		String is_daizhao = this.getIntent().getExtras().getString("is_daizhao");

		interview_address = (Address_Info) getIntent().getSerializableExtra("interview_address");
		work_address = (Address_Info) getIntent().getSerializableExtra("work_address");

		list = dp.getList();
		// Both address lists are filled only when an interview address was sent, and work_address
		// is read only here, so it is expected to come with it; otherwise the adapter receives two
		// null lists.
		if(interview_address != null){
			address_interview_list = interview_address.getList();
			address_list = work_address.getList();
		}
		intentposition = dp.getPosition();
		friend_id = dp.getFriend_id();
		friend_name = dp.getFriend_name();

		// intentposition must be a valid index into list, or this throws before the pager is set
		// up.
		job_id = list.get(intentposition).getId();

		total = dp.getTotal();
		currpage = dp.getCurrpage();

		mark = dp.getMark();

		// Page count rounds up, for example total 25 gives 25 / 12 + 1 = 3 pages, while total 24
		// gives exactly 2.
		unitpage = 12;
		// 总页数，不足一页按一页计
		allpage = total % unitpage == 0 ? (total / unitpage) : (total
				/ unitpage + 1);

		Log.i("测试", "总条数是" + total + "当前页" + currpage);

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; the result is passed to the adapter as
		// uniqueid.
		uniqueid = TelephonyMgr.getDeviceId();

		back = (Button) findViewById(R.id.top_back);
		done = (Button) findViewById(R.id.done);
		foot = (LinearLayout) findViewById(R.id.foot);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("职位详情");
		done.setVisibility(View.VISIBLE);
		done.setText("分享");

		back.setOnClickListener(this);
		done.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_navigation);

		Log.i("得到的值是：", "friend_id=" + friend_id + "------friend_name="
				+ friend_name);
		// The adapter receives the pager itself, the paging numbers and the starting index, so
		// later navigation and position tracking live in DemoAdapter.
		adapter = new DemoAdapter(this, list, shared, intentposition,
				uniqueid, friend_id, friend_name, currpage, viewPager,
				allpage, total, mark, address_list, address_interview_list,is_daizhao);
		viewPager.setAdapter(adapter);
		// Called after setAdapter, because the pager has no pages to select before an adapter is
		// attached.
		viewPager.setCurrentItem(intentposition);

	}

	@Override
	protected void onDestroy() {
		// Releases the share SDK before the activity itself is torn down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载招聘详情……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.done:
			shareInit();
			break;
		}
	}

	// 项目中添加分享
	public void shareInit() {

		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon_main, "示例招聘");
		// address是接收短信的手机号码，如果short信息中调用不到的字段可以使用该方法解决；
		oks.setAddress("");

		// title标题。这是一个被所有平台使用的字段。如果有则短信、邮件等中间使用此信息作为标题；
		oks.setTitle("示例招聘");
		// titleUrl是标题网址
		String uids = getSharedPreferences("isfist",
				Activity.MODE_PRIVATE).getString("uid", "");
		// The uid comes from the "isfist" preferences and is empty when none was saved; this one
		// link is reused as the title URL, the URL and the site URL.
		final String download = "http://m.app.example/?ch=100&uid=" + uids;

		oks.setTitleUrl(download);

		// Every field comes from the posting at adapter.intentposition, which indexes the same
		// list that was handed to the adapter.
		oks.setText(list.get(adapter.intentposition).getCompany_name()
				+ "招聘啦" + "\n" + "职位：" + list.get(adapter.intentposition).getProfession()
				+ "\t" + "工资：" + list.get(adapter.intentposition).getSalary_cn()
				+ "\n" + list.get(adapter.intentposition).getJob_nature_cn()
				+ "\t" + list.get(adapter.intentposition).getFood_lodge_cn()
				+ "\n" + list.get(adapter.intentposition).getContents());

		// The image is attached only when external storage is mounted and save is "1". Its path is
		// the storage root followed by the picture name and ".jpg".
		boolean IsSDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (IsSDcardExist && save.equals("1"))
			oks.setImagePath(Environment.getExternalStorageDirectory() + "/"
					+ picture + ".jpg");

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(download);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用

		oks.setComment("人人分享需要的评论");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("示例招聘");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(download);
		// 启动分享GUI
		oks.setSilent(false);
		oks.show(this);
	}

	

	@Override
	protected void onStop() {
		super.onStop();
	}



	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause so that analytics pairs each start
		// with its end.
		MobclickAgent.onPageStart("OthersScreen"); // 手动统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}
}
