/*
 * A ListView with a footer row that is always attached but whose content stays hidden until
 * showFootView. onScroll records whether the last row is on screen; when scrolling settles there,
 * or when the footer is tapped, load switches the footer to its loading state and calls the
 * listener once. The loading flag blocks further calls until onLoadComplete resets it, so the
 * caller must call onLoadComplete after each page, even when the page fails, or no further loads
 * are triggered.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * 带"加载更多"脚部的 ListView. 脚部在 showFootView() 后才显示; 列表滚到底或点脚部时回调 onLoad(),
 * 直到 onLoadComplete() 前不会再次回调. 不加头部, 所以调用方的 position 就是数据下标.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * Null until setonLoadListener; load does nothing while it is null.
	 */
	private OnLoadListener loadListener;
	private View footContent;
	private ProgressBar footProgress;
	private TextView footText;
	/**
	 * Mirrors the footer content's visibility so load refuses to run while the footer is hidden.
	 */
	private boolean footShown = false;
	/**
	 * True from load until onLoadComplete; any trigger in between is ignored.
	 */
	private boolean loading = false;
	private boolean atEnd = false;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this list as parent only to get layout params; addFooterView attaches it
		// below the data rows.
		View foot = LayoutInflater.from(context).inflate(R.layout.list_footer, this, false);
		footContent = foot.findViewById(R.id.foot_content);
		footProgress = (ProgressBar) foot.findViewById(R.id.foot_progress);
		footText = (TextView) foot.findViewById(R.id.foot_text);
		// Only the inner content is hidden; the footer row itself stays in the list and still
		// counts in totalItemCount.
		footContent.setVisibility(View.GONE);
		footContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		// 不可选中: 点脚部不会触发调用方的 OnItemClickListener
		addFooterView(foot, null, false);
		setOnScrollListener(this);
	}

	public void setonLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void showFootView() {
		footShown = true;
		footContent.setVisibility(View.VISIBLE);
	}

	public void hideFootView() {
		footShown = false;
		footContent.setVisibility(View.GONE);
	}

	/** 一页加载结束, 脚部回到"点击加载更多" */
	public void onLoadComplete() {
		loading = false;
		footProgress.setVisibility(View.GONE);
		footText.setText(R.string.load_more);
	}

	private void load() {
		if (loading || !footShown || loadListener == null) {
			return;
		}
		loading = true;
		footProgress.setVisibility(View.VISIBLE);
		footText.setText(R.string.loading);
		loadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时脚部已露出, 就加载下一页
		if (scrollState == SCROLL_STATE_IDLE && atEnd) {
			// Requiring the idle state gives one load per scroll that ends at the bottom, rather
			// than one per scroll frame.
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项(脚部)是否已露出
		atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
