// Stand-in for the zxing QR scanner screen (com.zxing.activity.CaptureActivity), because no
// registry serves this copy of the scanner and there is no camera here. A plain screen that says
// so and closes; the caller (MessageHome_My) waits for no result.
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("扫描需要相机,此处不可用 (camera not available here)");
		text.setGravity(Gravity.CENTER);
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(text);
		layout.addView(close);
		setContentView(layout);
	}
}
