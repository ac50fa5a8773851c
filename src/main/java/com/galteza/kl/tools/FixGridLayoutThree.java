/*
 * Lays out visible children in rows of three equal-width cells separated by a 6 dp gap, skipping
 * GONE children so they take no cell. onMeasure forces each child to the cell width, lets it
 * choose its own height, and sums each row's tallest child plus the gaps between rows. onLayout
 * repeats the same walk to place each child at the top-left of its cell, moving down by the
 * tallest child of each finished row.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 每行三格的网格: 子 View 等宽, 按加入顺序从左到右、从上到下排列(印象标签用) */
public class FixGridLayoutThree extends ViewGroup {
	private static final int COLUMNS = 3;
	/**
	 * 6 dp in pixels, used both between columns and between rows.
	 */
	private final int gap;

	public FixGridLayoutThree(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private int cellWidth(int width) {
		// Example: width 330 px, no padding and gap 9 give (330 minus 18) divided by 3, which is
		// 104; integer division leaves any spare pixels on the right. Math.max keeps the cell
		// width at 0 when padding and gaps exceed the width.
		return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth(width), MeasureSpec.EXACTLY);
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		int col = 0;
		int rows = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// An UNSPECIFIED height lets each child report its natural height.
			child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (++col == COLUMNS) {
				// The gap is added before every row except the first.
				height += rowHeight + (rows > 0 ? gap : 0);
				rows++;
				col = 0;
				rowHeight = 0;
			}
		}
		// A partly filled last row still adds its height, plus a gap if rows above it exist.
		if (col > 0) {
			height += rowHeight + (rows > 0 ? gap : 0);
		}
		// resolveSize honours an exact or at-most height from the parent: an at-most limit of 100
		// caps a summed height of 150 at 100.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recomputed from the final width, so it matches onMeasure when the laid-out width equals
		// the measured width.
		int cell = cellWidth(r - l);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int col = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(x, y, x + cell, y + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (++col == COLUMNS) {
				col = 0;
				x = getPaddingLeft();
				// The next row starts below the tallest child of this row plus a gap, matching the
				// height summed in onMeasure.
				y += rowHeight + gap;
				rowHeight = 0;
			} else {
				x += cell + gap;
			}
		}
	}
}
