/*
 * A plain LinearLayout built from code, paired with a callback type that receives the view whose
 * header refreshed.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件（旧）
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
