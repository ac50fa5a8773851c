/*
 * Builds a loading dialog from gif_dialog in the given theme that ignores touches outside it.
 */
package com.galteza.kl.activity.mydate;

import android.app.Dialog;
import android.content.Context;

import com.example.job_search_scd.R;

/** 网页加载时的"加载中"转圈对话框; 点外面不关闭, 返回键可取消 */
public class GifDialog extends Dialog {

	public GifDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.gif_dialog);
		setCanceledOnTouchOutside(false);
	}
}
