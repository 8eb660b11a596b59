/*
 * Adapts a list of MemberInfo to member-list rows showing user name, real name and one figure. The
 * figure depends on the text of the page's second column title, which the constructor looks up
 * once in the hosting Activity. getView reads that text again for every row, so changing the title
 * and calling notifyDataSetChanged switches which figure is shown.
 */
package com.ixrirel.wanjiadaisalesman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberInfo;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;

import java.util.ArrayList;

/**
 * 会员列表适配器：用户名（真实姓名）和列表第二列标题（tv_item_title2）所指的数值
 */
public class MemberListAdapter extends BaseAdapter {

	private ArrayList<MemberInfo> mList;
	private LayoutInflater mInflater;
	/** 列表第二列标题 */
	private TextView mTitle2;

	public MemberListAdapter(Context context, ArrayList<MemberInfo> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// The context must be an Activity whose current layout contains tv_item_title2; any other
		// Context fails this cast.
		mTitle2 = (TextView) ((Activity) context).findViewById(R.id.tv_item_title2);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the slot, not the member, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A row is inflated and scaled only when no recycled view is given; its three TextViews
		// are cached in a HolderView tag that recycled rows reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_memberlist, parent, false);
			// 与页面一样按设计稿缩放，只在新建一行时做一次
			ScreenAdaptationS.subViewAdaption((ViewGroup) convertView);
			holderView = new HolderView();
			holderView.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holderView.tvRealName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holderView.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		MemberInfo info = mList.get(position);
		holderView.tvName.setText(info.getMemberName());
		holderView.tvRealName.setText(info.getMemberRealName());
		holderView.tvNum.setText(getSecondValue(info));
		return convertView;
	}

	/**
	 * 第二列跟随当前排序：按列表标题所示取可用余额、冻结资金、待收金额或注册时间，今日会员和筛选显示总资产
	 */
	private String getSecondValue(MemberInfo info) {
		String kind = mTitle2.getText().toString();
		// startsWith still matches when the title has more text after the label. Any title
		// matching none of the four labels falls through to total assets.
		if (kind.startsWith("可用余额")) {
			return info.getMemberBalanceAmount();
		} else if (kind.startsWith("冻结资金")) {
			return info.getMemberFrozenAmount();
		} else if (kind.startsWith("待收金额")) {
			return info.getMemberInvestAmount();
		} else if (kind.startsWith("注册时间")) {
			return info.getMemberRegistTime();
		}
		return info.getMemberTotalAsset();
	}

	class HolderView {
		public TextView tvName;
		public TextView tvRealName;
		public TextView tvNum;
	}
}
