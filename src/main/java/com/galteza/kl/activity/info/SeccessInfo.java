/*
 * Confirms a submitted job application and offers next steps: two contact rows that dial a number
 * after confirmation, and buttons that leave this screen in different ways. onCreate reads four
 * intent extras, two numbers and two "_show" flags. A row is highlighted and callable only when
 * its flag is "1" and its number is non-empty. A missing extra makes equals throw, which the
 * surrounding catches turn into no highlight or a "number not public" toast. The navigation
 * buttons close this screen together with JobDetail and ApplyInfo through their static instance
 * fields, or jump to the resume screen.
 */
package com.galteza.kl.activity.info;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.My_Resume;
import com.galteza.kl.tools.BaseActivity;

public class SeccessInfo extends BaseActivity implements View.OnClickListener {
	RelativeLayout back_jobdetail;
	RelativeLayout continue_choose;
	private Button top_back,back_resumedetail;
	private TextView top_title;
	private TextView tv_phone;
	private TextView tv_telephone;
	private ImageView img_phone;
	private ImageView img_telephone;
	LinearLayout telephone_call;
	LinearLayout phone_call;

	/**
	 * One shared Intent is reused each time the resume button is pressed.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seccess);
		back_resumedetail = (Button) findViewById(R.id.back_resumedetail);
		continue_choose = (RelativeLayout) findViewById(R.id.continue_choose);
		back_jobdetail = (RelativeLayout) findViewById(R.id.back_jobdetail);
		top_back = (Button) findViewById(R.id.top_back);
		telephone_call = (LinearLayout) findViewById(R.id.telephone_call);
		phone_call = (LinearLayout) findViewById(R.id.phone_call);
		top_title = (TextView) findViewById(R.id.top_title);
		tv_phone = (TextView) findViewById(R.id.tv_all_city);
		tv_telephone = (TextView) findViewById(R.id.tv_nearby);
		img_phone = (ImageView) findViewById(R.id.img_all_city);
		img_telephone = (ImageView) findViewById(R.id.img_nearby);

		top_title.setText("申请成功");
		back_resumedetail.setOnClickListener(this);
		top_back.setOnClickListener(this);
		continue_choose.setOnClickListener(this);
		back_jobdetail.setOnClickListener(this);
		final String telephones = this.getIntent().getExtras()
				.getString("telephone");
		final String telephone_show = this.getIntent().getExtras()
				.getString("telephone_show");
		final String phone_show = this.getIntent().getExtras()
				.getString("phone_show");
		final String phones = this.getIntent().getExtras()
				.getString("phone");
		// If phone_show or phones is null, equals throws and the empty catch leaves the row in its
		// default look.
		try {
			if (phone_show.equals("1")) {
				if (!phones.equals("")) {
					img_phone.setBackgroundResource(R.drawable.icon_invited);
					tv_phone.setTextColor(Color.parseColor("#E73650"));

				}
			}
		} catch (Exception e) {
		}
		try {
			if (telephone_show.equals("1")) {
				if (!telephones.equals("")) {
					img_telephone.setBackgroundResource(R.drawable.icon_tel);
					tv_telephone.setTextColor(Color.parseColor("#E73650"));
				}
			}
		} catch (Exception e) {
		}

		// The click checks the same conditions again instead of relying on the highlight. Every
		// failing path, including a thrown exception, shows the same toast.
		telephone_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					if (telephone_show.equals("1")) {
						if (!telephones.equals("")) {
							showCallAlert(telephones);
						} else {
							Toast(SeccessInfo.this, "电话未公开");
						}

					} else {
						Toast(SeccessInfo.this, "电话未公开");
					}

				} catch (Exception e) {
					Toast(SeccessInfo.this, "电话未公开");
				}

			}
		});

		phone_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (phone_show.equals("1")) {
						if (!phones.equals("")) {
							showCallAlert(phones);
						}else{
							Toast(SeccessInfo.this, "电话未公开");
						}
						
					}else{
						Toast(SeccessInfo.this, "电话未公开");
					}

				} catch (Exception e) {
					Toast(SeccessInfo.this, "电话未公开");
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.continue_choose: // 继续挑选好工作
			// Each screen is finished only if it has been created, so the back stack drops below
			// the detail and application screens.
			if (JobDetail.instance != null)
				JobDetail.instance.finish();

			if (ApplyInfo.instance != null)
				ApplyInfo.instance.finish();

			finish();
			break;
		case R.id.back_jobdetail: // 返回详情页面

			// Only the application screen is closed, which leaves JobDetail underneath as the
			// screen the user returns to.
			if (ApplyInfo.instance != null)
				ApplyInfo.instance.finish();

			finish();
			break;
		case R.id.back_resumedetail: // 返回我的简历

			// With CLEAR_TOP, if My_Resume is already in the task, the activities above it are
			// closed; this screen is not finished otherwise.
			intent.setClass(this, My_Resume.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除上层页面直接跳转
			startActivity(intent);
			break;
		}
	}
	
	  private void showCallAlert(String tel_num) {
		  final String tel = tel_num;
			// The dialog is shown before its window content is replaced, so the custom two-button
			// layout is in place of the default alert content.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			// 设置窗口的内容页面,two_btn_dialog.xml文件中定义view内容
			window.setContentView(R.layout.two_btn_dialog);
			TextView txt = (TextView) window.findViewById(R.id.message_detail);
			txt.setText("是否拨打电话？");

			// 确定按钮事件
			Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once without a dialer step and needs the call
					// permission; tel is copied into a final local so the listener can capture it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
					startActivity(intent);
					dlg.cancel();
				}
			});

			Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
      }
}
