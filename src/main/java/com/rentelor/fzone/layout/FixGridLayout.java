/*
 * Lays children out on a grid of equal cells whose size comes from setmCellWidth and
 * setmCellHeight, each of which requests a new layout. onMeasure limits every child to one cell,
 * then onLayout fills rows left to right and centers each child in its cell. The cell width must
 * be nonzero before layout, since onLayout divides by it.
 */
package com.rentelor.fzone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {
	private int cellWidth;
	private int cellHeight;

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setmCellWidth(int mCellWidth) {
		this.cellWidth = mCellWidth;

		requestLayout();
	}

	public void setmCellHeight(int mCellHeight) {
		this.cellHeight = mCellHeight;

		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = this.cellWidth;
		int cellHeight = this.cellHeight;
		// With a 330 px width and 100 px cells this gives 3 columns; if the width is narrower than
		// one cell it gives 0, and the wrap test below then puts each child on its own row.
		int columns = (r - l) / cellWidth;
		if (columns < 0) {
			columns = 1;
		}
		int column = 0;
		int xPos = 0;
		int yPos = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// A 60 px child in a 100 px cell starts 20 px in, which centers it.
			int childLeft = xPos + (cellWidth - childWidth) / 2;
			int childTop = yPos + (cellHeight - childHeight) / 2;
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			// wrap to the next row after the last column
			if (column >= columns - 1) {
				column = 0;
				xPos = 0;
				yPos += cellHeight;
			} else {
				column++;
				xPos += cellWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth,
				MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight,
				MeasureSpec.AT_MOST);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(cellWidthSpec, cellHeightSpec);
		}
		// Requests one cell per child in each direction, so four 100x50 cells ask for 400x200, and
		// resolveSize then fits that to the parent's spec.
		setMeasuredDimension(
				resolveSize(cellWidth * count, widthMeasureSpec),
				resolveSize(cellHeight * count, heightMeasureSpec));
	}
}
