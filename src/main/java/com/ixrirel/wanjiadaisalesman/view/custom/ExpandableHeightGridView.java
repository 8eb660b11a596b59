/*
 * A GridView that, once setExpanded(true) is called, measures tall enough for all its rows instead
 * of scrolling inside itself. This lets it sit inside a scrolling parent.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开时按全部子项的高度测量的GridView（可放在ScrollView中）
 */
public class ExpandableHeightGridView extends GridView {

	private boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// MAX_VALUE >> 2 is a very large size that still fits in a MeasureSpec's size bits.
			// With AT_MOST, the grid takes the height of all its content.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
