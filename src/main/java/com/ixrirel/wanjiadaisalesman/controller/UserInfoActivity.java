/*
 * Shows the signed-in salesman's account summary (greeting, rank with the gap to the next higher
 * rank, and today's promotion figures) above a four-item grid of shortcuts. onCreate reads the
 * cached row for the current user id from MyCacheDao and draws it at once. Each onStart asks the
 * cache for that row's update time and, unless it falls on the current day, requests fresh
 * memberIndex data; pulling down the refresh frame requests it too. netSuccess takes the reply,
 * draws the first result item, writes it back to the cache and closes the refresh header.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.db.MyCacheDao;
import com.ixrirel.wanjiadaisalesman.view.adapter.MyAccountAdapter;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.ExpandableHeightGridView;
import com.ixrirel.wanjiadaisalesman.view.custom.KFBClassicFrameLayout;
import com.ixrirel.wanjiadaisalesman.view.custom.PullToRefreshView;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.DateUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberIndexResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberIndexResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class UserInfoActivity extends ActivityKFB implements View.OnClickListener{

	private Button mBtnMore;
	private TextView mTitle;
	private ExpandableHeightGridView mGridView;
	/**
	 * Passed to the adapter with the names from R.array.my_grid_items; the switch in onItemClick
	 * relies on the items keeping this order, positions 0 to 3.
	 */
	private int[] mImages = new int[]{R.drawable.grid_item_1, R.drawable.grid_item_2,
			R.drawable.grid_item_3, R.drawable.grid_item_5};
	private MyAccountAdapter mAdapter;
	private KFBClassicFrameLayout mPtrFrame;
	
	private TextView mUserName;
	private TextView mRank;
	private TextView mTotalPromotionPeople;
	private TextView mTotalRecharge;
	private TextView mTotalInvest;
	private TextView mTotalWithdraw;
	
	private String mUserId;
	/**
	 * Filled by updateView from either the cache or the network; it stays null until some data has
	 * been drawn, and then the invite screen receives a null extra.
	 */
	private String mMemberId;
	
	private MyCacheDao mCacheDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		
		initView();
		// initView must run first, because initData calls updateView, which writes into the
		// TextViews that initView looks up.
		initData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		mTitle.setText("万家贷");
		
		//检测缓存是否过期，若过期，则重新请求网络
		long updateTime = mCacheDao.getUserInfoUpdateTime(mUserId);
		// Runs on every start, including a return from a child screen, so a row saved earlier
		// today suppresses the request.
		if(!DateUtil.isCurrentDay(updateTime)){
			getNewData();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning true consumes the back key, so the default finish does not run and
			// exitBy2Click alone decides what happens.
			exitBy2Click();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public IServiceData netSuccess(String svrCode, IServiceData data) {
		// Runs for every reply whatever its service code, to balance the register call in
		// getNewData.
		DialogProgress.getInstance().unRegistDialogProgress();
		if(StringUtil.isEqual(svrCode, "memberIndex")){
			// Only a reply whose code equals NET_00 updates the screen and cache; a null or failed
			// reply leaves the shown data as it was.
			if(data != null && StringUtil.isEqual(data.getRetCode(), TransMethods.NET_00)){
				// Only the first element of the result list is used, so the list must hold at
				// least one item here.
				MemberIndexResultData resultData = ((MemberIndexResult)data).getData().get(0);
				updateView(resultData);
				// Saving stamps update_time with the current time, so later starts on the same day
				// skip the fetch.
				mCacheDao.saveUserInfo(resultData, mUserId);
			}
			// Called for any memberIndex reply, successful or not, so the pull header always
			// closes.
			mPtrFrame.refreshComplete();
		}
		return super.netSuccess(svrCode, data);
	}
	
	public void updateView(MemberIndexResultData resultData){
		// A null argument, as on a first run with an empty cache, leaves every view unchanged.
		if(resultData != null){
			mUserName.setText("您好，" + resultData.getUsername());
			
			String rank = resultData.getUserRank();
			String difference = resultData.getUserDifference();
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("您在同等级业务员中排名第");
			// Offsets are taken around each inserted value so that only the rank and the
			// difference are coloured; for rank "3" and difference "500", the 12-character prefix
			// gives start1 = 12 and end1 = 13, then the 7-character middle gives start2 = 20 and
			// end2 = 23.
			int start1 = strBuilder.length();
			strBuilder.append(rank);
			int end1 = strBuilder.length();
			strBuilder.append("名，距前一名差");
			int start2 = strBuilder.length();
			strBuilder.append(difference);
			int end2 = strBuilder.length();
			strBuilder.append("元存量资金");
			SpannableString span = new SpannableString(strBuilder);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_red)), start1
					, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_red)), start2
					, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRank.setText(span);
			
			mTotalPromotionPeople.setText(resultData.getUserTodayPromotionNo());
			mTotalRecharge.setText(resultData.getUserTodayPromotionDepositAmount());
			mTotalInvest.setText(resultData.getUserTodayPromotionCommissionAmount());
			mTotalWithdraw.setText(resultData.getUserTodayPromotionWithdrawAmount());
			// Kept for grid item 3, which passes it to the invite screen.
			mMemberId = resultData.getMemberId(); 
		}
	}
	
	@Override
	protected void initView(){
		super.initView();
		initTopMenu();
		initGridView();
		
		mUserName = (TextView)findViewById(R.id.tv_user_name);
		mRank = (TextView)findViewById(R.id.tv_rank);
		mTotalPromotionPeople = (TextView)findViewById(R.id.tv_total_promotion_people);
		mTotalRecharge = (TextView)findViewById(R.id.tv_total_recharge);
		mTotalInvest = (TextView)findViewById(R.id.tv_total_invest);
		mTotalWithdraw = (TextView)findViewById(R.id.tv_total_withdraw);
		
		//初始化下拉刷新控件
		initPullToRefreshView();
	}
	
	@Override
	protected void initData(){
		super.initData();
		
		mUserId = SalesmanModelEngine.getUserId(mThis);
		// Created here rather than in onStart; onStart reads update times through it and runs only
		// after onCreate has finished.
		mCacheDao = new MyCacheDao(mThis);
		
		MemberIndexResultData resultData = mCacheDao.getUserInfo(mUserId);
		// Draws cached figures right away, before any network reply arrives.
		updateView(resultData);
	}
	
	public void getNewData(){
		// The reply is handled in netSuccess under the service code memberIndex.
		mEngine.memberIndex(mThis, handler);
		DialogProgress.getInstance().registDialogProgress(mThis);
	}
	
	public void initTopMenu(){
		mTitle = (TextView)findViewById(R.id.title);
		
		mBtnMore = (Button)findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(this);	
	}
	
	
	private void initGridView(){
		mGridView = (ExpandableHeightGridView)findViewById(R.id.my_grid);
		
		String[] names = getResources().getStringArray(R.array.my_grid_items);
		mAdapter = new MyAccountAdapter(mThis, names, mImages);
		mGridView.setExpanded(true);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 2 open screens directly; position 3 builds its own intent so it
				// can carry the member id under the key "memberId".
				switch(position){
				case 0:
					//会员总数
					goActivity(MemberListActivity.class);
					break;
					
				case 1:
					//总览数据
					goActivity(TotalDataActivity.class);
					break;
					
				case 2:
					//本月数据
					goActivity(MonthDataActivity.class);
					break;
					
				case 3:
					//开始邀请
					Intent intent = new Intent();
					intent.putExtra("memberId", mMemberId);
					intent.setClass(mThis, InviteActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
	}
	
	PullToRefreshView.OnHeaderRefreshListener refreshListener = new PullToRefreshView.OnHeaderRefreshListener(){
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			getNewData();
		}
	};
	
	/**
	 * Starts a memberIndex fetch when the frame triggers a refresh; the refresh ends only when
	 * netSuccess calls refreshComplete.
	 */
	private PtrHandler ptrHandler = new PtrHandler() {
		
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			getNewData();
		}
		
		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
				View header) {
			// Always true, so a pull is allowed at any scroll position of the content.
			return true;
		}
	};
	
	public void initPullToRefreshView(){
		
		mPtrFrame = (KFBClassicFrameLayout)findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        mPtrFrame.setPtrHandler(ptrHandler);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the pull is released past the threshold, not while
        // it is still being pulled.
        mPtrFrame.setPullToRefresh(false);
        // The header stays shown during the fetch until refreshComplete closes it.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
	}
	
	@Override
	public void onClick(View v) {
		// Only the "more" button is wired to this listener.
		switch(v.getId()){
		case R.id.btn_more:
			goActivity(MoreActivity.class);
			break;
		}
	}
}
