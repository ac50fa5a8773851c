/*
 * Wraps an Activity's content view in a pull-down layout that shows a header while the content is
 * dragged down and springs it back on release. onInterceptTouchEvent decides when a downward drag
 * starts and hands the gesture to onTouchEvent. onTouchEvent moves content by half the finger
 * distance and updates the header text. release animates content back to zero and, once that
 * animation ends, calls the registered callback only if the pull had reached threshold.
 */
package com.galteza.kl.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉签到. 用 Activity 构造时把该 Activity 已设置的内容包进自己: 内容在顶部(且不能再向上滚)时下拉,
 * 内容随手指下移并露出提示; 松手后回弹, 回弹动画结束时若拉过了阈值就回调 register().
 */
public class PullLayout extends FrameLayout {

	public interface AnimationEndCallback {
		void register();
	}

	private AnimationEndCallback callback;
	private final TextView header;
	private View content;
	private final int touchSlop;
	private final int threshold;
	private float downX;
	private float downY;
	private boolean dragging;

	public PullLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 72dp rounded to pixels: density 2.0 gives 144.5, which is cast to 144. It is both the
		// header height and the pull distance that triggers the callback.
		threshold = (int) (72 * context.getResources().getDisplayMetrics().density + 0.5f);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.WHITE);
		header.setBackgroundColor(0xFF3F7FBF);
		header.setTextSize(15);
		header.setVisibility(View.INVISIBLE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
		// Only an Activity context with existing content gets wrapped. Otherwise content stays
		// null and both touch handlers return false, so the layout does nothing.
		if (context instanceof Activity) {
			ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
			if (root != null && root.getChildCount() > 0) {
				content = root.getChildAt(0);
				// The child must leave root before it is added here, because a view can have only
				// one parent.
				root.removeView(content);
				addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void setAnimationEndCallback(AnimationEndCallback callback) {
		this.callback = callback;
	}

	/** 内容里是否有可见的 View 还能向上滚(那样下拉交给它) */
	private static boolean canScrollUp(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v.canScrollVertically(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Dragging starts only for a mostly downward move beyond touch slop when no visible
			// descendant can still scroll up, so inner lists keep their own scrolling.
			if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUp(content)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Content follows half the finger distance and never rises above its rest position: a
			// 300px drag gives 150px, and an upward drag gives 0.
			float offset = Math.max(0, (ev.getY() - downY) / 2);
			content.setTranslationY(offset);
			header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
			header.setText(offset >= threshold ? "松开签到" : "下拉签到");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The callback decision uses the translation at the moment of lift, so pulling past
			// the threshold and then back below it does not count.
			release(content.getTranslationY() >= threshold);
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 回弹; 拉过阈值的在动画结束时签到 */
	private void release(final boolean reached) {
		content.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				header.setVisibility(View.INVISIBLE);
				// Clearing the listener stops this end handler from running again on later
				// animate() calls on the same view.
				content.animate().setListener(null);
				if (reached && callback != null) {
					callback.register();
				}
			}
		});
	}
}
