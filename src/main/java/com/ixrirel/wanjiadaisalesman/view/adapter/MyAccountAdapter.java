/*
 * Feeds a grid with one cell per name, each showing that name and the image resource at the same
 * index. The arrays are parallel: the count comes from names, so images must be at least as long.
 */
package com.ixrirel.wanjiadaisalesman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;

/**
 * 我的账户九宫格：名称和图片
 */
public class MyAccountAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mNames;
	private int[] mImages;

	public MyAccountAdapter(Context context, String[] names, int[] images) {
		mContext = context;
		mNames = names;
		mImages = images;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped for recycled cells; both child views are looked up again on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_gridview_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_my_grid_item);
		ImageView image = (ImageView) convertView.findViewById(R.id.tv_my_grid_item_image);
		name.setText(mNames[position]);
		image.setImageResource(mImages[position]);
		return convertView;
	}
}
