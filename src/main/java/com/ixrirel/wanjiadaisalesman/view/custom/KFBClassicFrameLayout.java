/*
 * Subclasses the pull-to-refresh frame layout without changing it. The three constructors forward
 * to the parent, so the view can be built in code or inflated from XML, with or without a default
 * style.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新控件
 */
public class KFBClassicFrameLayout extends PtrClassicFrameLayout {

	public KFBClassicFrameLayout(Context context) {
		super(context);
	}

	public KFBClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFBClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
