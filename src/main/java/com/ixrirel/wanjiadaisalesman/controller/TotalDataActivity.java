/*
 * Shows four promotion totals for the logged-in salesman. initData reads the user id and the
 * cached totals so the screen fills at once. onStart requests fresh totals only when the cache
 * timestamp is not from today, while pull-to-refresh always requests them. The reply in netSuccess
 * updates the views, saves the data under the user id and closes the refresh header. onStart
 * depends on mUserId and mCacheDao, which initData sets during onCreate.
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
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.TotalDataResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.TotalDataResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 总数据界面
 */
public class TotalDataActivity extends ActivityKFB implements View.OnClickListener {

	/**
	 * Title view. onStart sets its text each time the screen becomes visible.
	 */
	private TextView mTitle;
	private ImageButton mBtnBack;
	private TextView mTotalMember, mTotalRecharge, mTotalInvest, mTotalWithdraw;
	private KFBClassicFrameLayout ptrFrame;
	private String mUserId;
	private MyCacheDao mCacheDao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_data, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		initView();
		initData();
	}
	
	/**
	 * Runs every time the activity becomes visible, so a screen left open past midnight fetches
	 * again on its next start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mTitle.setText("总览");
		long updateTime = mCacheDao.getTotalDataUpdateTime(mUserId);
		
		if(!DateUtil.isCurrentDay(updateTime)){
			getNewData();
		}
	}

	@Override
	public IServiceData netSuccess(String serviceMethod, IServiceData result) {
		DialogProgress.getInstance().unRegistDialogProgress();
		// refreshComplete runs for every "totalData" reply, including error codes, so the pull
		// header always closes.
		if(StringUtil.isEqual(serviceMethod, "totalData")){
			if(result!=null&&StringUtil.isEqual(result.getRetCode(), TransMethods.NET_00)){
				TotalDataResultData data = ((TotalDataResult)result).getData().get(0);
				updateView(data);
				// Cached under the current user id so that a later initData or onStart can read
				// it.
				mCacheDao.saveTotaldata(data,mUserId);
			}
			ptrFrame.refreshComplete();
		}
		return super.netSuccess(serviceMethod, result);
	}
	
	/**
	 * Null data, such as when the cache is empty, leaves the fields unchanged. The invest field
	 * shows the commission amount.
	 */
	public void updateView(TotalDataResultData data){
		if(data != null){
			mTotalMember.setText(data.getUserTotalPromotionNo());
			mTotalRecharge.setText(data.getUserTotalPromotionDepositAmount());
			mTotalInvest.setText(data.getUserTotalPromotionCommissionAmount());
			mTotalWithdraw.setText(data.getUserTotalPromotionWithdrawAmount());
		}
	}

	@Override
	protected void initView() {
		super.initView();
		initTopMenu();
		mTotalMember = (TextView)findViewById(R.id.tv_total_member);
		mTotalRecharge = (TextView)findViewById(R.id.tv_total_recharge);
		mTotalInvest = (TextView)findViewById(R.id.tv_total_invest);
		mTotalWithdraw = (TextView)findViewById(R.id.tv_total_withdraw);
		initPullToRefreshView();
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		mUserId = SalesmanModelEngine.getUserId(mThis);
		mCacheDao = new MyCacheDao(mThis);
		// Cached values are shown before any network request, so the last known totals appear
		// right away.
		TotalDataResultData data = mCacheDao.getTotalData(mUserId);
		updateView(data);
		
	}
	
	/**
	 * The reply comes back through handler to netSuccess, which also removes the progress dialog
	 * shown here.
	 */
	public void getNewData(){
		mEngine.totalData(mThis, handler);
		DialogProgress.getInstance().registDialogProgress(mThis);
	}
	

	/**
	 * 初始化 顶部菜单
	 */
	public void initTopMenu() {
		mTitle = (TextView) findViewById(R.id.title);

		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back button uses the base class's goBack.
		case R.id.btn_back:
			goBack();
			break;
		default:
			break;
		}

	}
	
	
	/************************************************* 以下下拉刷新代码 ***************************************************/
	public void initPullToRefreshView(){
		// Resistance 1.7 makes pulling stiffer, and a pull of 1.2 times the header height triggers
		// a refresh. The header closes in 200 ms and 1000 ms. With pullToRefresh false, the
		// refresh starts on release, and the header stays visible until refreshComplete.
		ptrFrame = (KFBClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		
		ptrFrame.setPtrHandler(ptrHandler);
		ptrFrame.setLastUpdateTimeRelateObject(TotalDataActivity.this);
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 150);
	}
	
	/**
	 * Refresh is always allowed, and each pull issues a new totals request through getNewData.
	 */
	private PtrHandler ptrHandler = new PtrHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			getNewData();
		}
		
		
		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			return true;
		}
	};
	
}
