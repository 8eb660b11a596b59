/*
 * Shows this month's promotion totals for the signed-in user, backed by a local cache in
 * MyCacheDao keyed by the user id. initData, which runs in onCreate, fills the views from the
 * cached copy right away. onStart then fetches fresh figures through getNewData only when
 * DateUtil.isCurrentDay rejects the cache's stored update time; a pull on the refresh frame always
 * fetches. netSuccess hides the progress dialog, shows and saves a NET_00 "monthData" result, and
 * closes the refresh header.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.db.MyCacheDao;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.KFBClassicFrameLayout;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.DateUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MonthDataResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MonthDataResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MonthDataActivity extends ActivityKFB implements View.OnClickListener {

	private TextView mTitle;
	private ImageButton mBtnBack;

	private TextView mTotalMember;
	private TextView mTotalRecharge;
	private TextView mTotalInvest;
	private TextView mTotalWithdraw;

	/**
	 * Created in initData; onStart reads the update time from it, so initData must run first,
	 * which onCreate ensures.
	 */
	private MyCacheDao mCacheDao;

	/**
	 * From SalesmanModelEngine.getUserId; it keys every cache read and write in this class.
	 */
	private String mUserId;

	private KFBClassicFrameLayout ptrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_data, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		mTitle.setText("本月数据");

		//如果时间已经过了一天,刷新数据
		long updateTime = mCacheDao.getMonthDataUpdateTime(mUserId);
		// A start on the same day as the stored update time keeps the cached figures; any other
		// start makes a request. Pull to refresh bypasses this check.
		if (!DateUtil.isCurrentDay(updateTime)) {
			getNewData();
		}

	}

	@Override
	public IServiceData netSuccess(String action, IServiceData isd) {

		DialogProgress.getInstance().unRegistDialogProgress();

		if (StringUtil.isEqual(action, "monthData")) {

			if (isd != null && StringUtil.isEqual(isd.getRetCode(), TransMethods.NET_00)) {

				MonthDataResultData resultData = ((MonthDataResult) isd).getData().get(0);
				updateView(resultData);
				// The saved copy is what initData reads back through getMonthData on a later
				// launch.
				mCacheDao.saveMonthData(resultData, mUserId);

			}

			// Runs for every monthData reply, success or not, so the pull header closes either
			// way.
			ptrFrame.refreshComplete();

		}
		
		return super.netSuccess(action, isd);

	}

	/**
	 * 根据数据更新view
	 * 
	 * @param resultData
	 */
	public void updateView(MonthDataResultData resultData) {

		// A null result leaves the views as they are.
		if (resultData != null) {

			mTotalMember.setText(resultData.getUserMonthPromotionNo());
			mTotalRecharge.setText(resultData.getUserMonthPromotionDepositAmount());
			mTotalInvest.setText(resultData.getUserMonthPromotionCommissionAmount());
			mTotalWithdraw.setText(resultData.getUserMonthPromotionWithdrawAmount());

		}

	}

	@Override
	protected void initView() {
		super.initView();

		initTopMenu();

		mTotalMember = (TextView) findViewById(R.id.tv_total_member);
		mTotalRecharge = (TextView) findViewById(R.id.tv_total_recharge);
		mTotalInvest = (TextView) findViewById(R.id.tv_total_invest);
		mTotalWithdraw = (TextView) findViewById(R.id.tv_total_withdraw);

		// 下拉刷新
		initPullToRefreshView();

	}

	@Override
	protected void initData() {
		super.initData();
		mUserId = SalesmanModelEngine.getUserId(mThis);
		mCacheDao = new MyCacheDao(mThis);
		MonthDataResultData resultData = mCacheDao.getMonthData(mUserId);
		updateView(resultData);
	}

	public void getNewData() {

		// No user id is passed; the request gets only the context and the handler.
		mEngine.monthData(mThis, handler);
		DialogProgress.getInstance().registDialogProgress(mThis);

	}

	/**
	 * 初始化顶部菜单
	 */
	public void initTopMenu() {

		mTitle = (TextView) findViewById(R.id.title);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:

			goBack();

			break;

		}

	}

	/**
	 * 初始化刷新控件
	 */
	public void initPullToRefreshView() {
		ptrFrame = (KFBClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		ptrFrame.setPtrHandler(ptrHandler);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		// The refresh starts on release past 1.2 times the header height, and the header stays
		// shown until refreshComplete.
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 150);

	}

	private PtrHandler ptrHandler = new PtrHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			getNewData();
		}

		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			// Always true, so a pull is accepted at any scroll position.
			return true;
		}

	};

}
