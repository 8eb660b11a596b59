/*
 * Feeds a fixed String array into a list-style view, one inflated row per entry, and reuses
 * recycled rows through a holder kept in the view tag. A static helper rescales a list row's size,
 * padding and text through ScreenAdaptationS factors. The array is set only in the constructor,
 * and no setter exists.
 */
package com.ixrirel.wanjiadaisalesman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;

/**
 * 下拉适配器
 *
 */
public class OrderAdapter extends BaseAdapter {

	private String[] list = null;

	private LayoutInflater mInflater = null;

	public OrderAdapter(Context context, String[] list) {

		mInflater = LayoutInflater.from(context);

		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty array gives zero rows.
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so row 3 has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Only a fresh row is inflated and adapted. A recycled convertView already carries its
		// holder in the tag, so the screen adaptation runs once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_dropdown2, null);
			final View main = convertView.findViewById(R.id.layout_main);

			ViewTreeObserver vto2 = main.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

			});
			ScreenAdaptationS.subViewAdaption((ViewGroup) convertView.findViewById(R.id.layout_main));
			holderView = new HolderView();
			holderView.tvItemName = (TextView) convertView.findViewById(R.id.tv_item_content);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Runs for both new and recycled rows, so a reused row shows the text of its new position.
		holderView.tvItemName.setText(list[position]);

		return convertView;
	}

	class HolderView {
		public TextView tvItemName;
	}

	/**
	 * The view's layout params must be AbsListView.LayoutParams, as for a list row, or the cast
	 * fails.
	 */
	public static void resetwidthAndHeight(View view) {
		AbsListView.LayoutParams prms = (AbsListView.LayoutParams) view.getLayoutParams();
		prms.height = ScreenAdaptationS.getloacVerticalpx(prms.height);
		prms.width = ScreenAdaptationS.getloacHorizontalpx(prms.width);

		int left = ScreenAdaptationS.getloacHorizontalpx(view.getPaddingLeft());
		int top = ScreenAdaptationS.getloacVerticalpx(view.getPaddingTop());
		int right = ScreenAdaptationS.getloacHorizontalpx(view.getPaddingRight());
		int bottom = ScreenAdaptationS.getloacVerticalpx(view.getPaddingBottom());

		view.setLayoutParams(prms);
		view.setPadding(left, top, right, bottom);
		// Button and EditText both extend TextView, so the first test alone already matches them.
		if (view instanceof TextView || view instanceof Button || view instanceof EditText) {
			// getTextSize is in pixels, and setTextSize with unit 0 (COMPLEX_UNIT_PX) takes
			// pixels, so the size stays in one unit. The int cast truncates: 30 px times a factor
			// of 1.5 gives 45, and 25 px times 1.5 gives 37.
			float size = ((TextView) view).getTextSize();
			int nowSize = (int) (size * ScreenAdaptationS.SIZE_FONT_SCAL);
			((TextView) view).setTextSize(0, nowSize);

		}
	}

}
