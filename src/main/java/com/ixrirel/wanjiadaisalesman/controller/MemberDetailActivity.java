/*
 * Shows the account figures of one member, whose id arrives as the "memberId" intent extra.
 * initView labels eleven identically built rows from the member_details string array and keeps
 * each row's value view. initData then reads the id and calls getNewData, which asks mEngine for
 * the member detail and shows the progress dialog; a pull on the refresh frame calls getNewData
 * again. netSuccess hides the dialog, passes a NET_00 "memberDetail" result to updateView and
 * closes the refresh header. updateView also makes the phone number tappable to place a call when
 * one is present.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.KFBClassicFrameLayout;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberDetailResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberDetailResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MemberDetailActivity extends ActivityKFB implements View.OnClickListener {

    private TextView mTitle;
    private ImageButton mBtnBack;

    private TextView mUserName;
    private TextView mRealName;
    private TextView mMoblie;
    private TextView mTotalAssets;
    private TextView mAvailableFund;
    private TextView mFrozenFund;
    private TextView mDueIn;
    private TextView mTotalWithdraw;
    private TextView mTotalIncome;
    private TextView mRegisterTime;
    private TextView mLastLoginTIme;

    /**
     * Taken from the intent once in initData and reused by every refresh; getStringExtra returns
     * null when the extra is missing, and that null is passed on as is.
     */
    private String memberId;

    /**
     * Created in initPullToRefreshView during initView; netSuccess calls refreshComplete on it, so
     * initView must run before the first request is sent.
     */
    private KFBClassicFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detals, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
        initView();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start; mTitle already exists because initView, which calls initTopMenu,
        // runs in onCreate before onStart.
        mTitle.setText("会员详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
        }
    }

    @Override
    public IServiceData netSuccess(String action, IServiceData isd) {
        DialogProgress.getInstance().unRegistDialogProgress();
        if (StringUtil.isEqual(action, "memberDetail")) {
            if (isd != null && StringUtil.isEqual(isd.getRetCode(), TransMethods.NET_00)) {
                MemberDetailResultData resultData = ((MemberDetailResult) isd).getData().get(0);
                updateView(resultData);
            }
            // Called for every memberDetail reply, including a null one or a failing return code,
            // so the pull header closes either way.
            ptrFrame.refreshComplete();
        }
        return super.netSuccess(action, isd);
    }

    @Override
    protected void initView() {
        super.initView();

        // The array must hold at least eleven entries: indexes 0 through 10 are read below, and a
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] titleArray = getResources().getStringArray(R.array.member_details);

        RelativeLayout layoutUserName = (RelativeLayout) findViewById(R.id.rl_user_name);
        RelativeLayout layoutRealName = (RelativeLayout) findViewById(R.id.rl_real_name);
        RelativeLayout layoutMobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        RelativeLayout layoutTotalAsset = (RelativeLayout) findViewById(R.id.rl_toatal_assets);
        RelativeLayout layoutAvailableFund = (RelativeLayout) findViewById(R.id.rl_available_fund);
        RelativeLayout layoutFrozenFund = (RelativeLayout) findViewById(R.id.rl_frozen_fund);
        RelativeLayout layoutDueIn = (RelativeLayout) findViewById(R.id.rl_due_in);
        RelativeLayout layoutTotalWithdraw = (RelativeLayout) findViewById(R.id.rl_total_withdraw);
        RelativeLayout layoutTotalIncome = (RelativeLayout) findViewById(R.id.rl_toal_income);
        RelativeLayout layoutRegisterTime = (RelativeLayout) findViewById(R.id.rl_register_time);
        RelativeLayout layoutLoadTime = (RelativeLayout) findViewById(R.id.rl_last_login_time);

        // Every row layout uses the same child ids, tv_item_name for the label and tv_num for the
        // value, so each lookup is made on its own row rather than on the activity.
        TextView userName = (TextView) layoutUserName.findViewById(R.id.tv_item_name);
        TextView realName = (TextView) layoutRealName.findViewById(R.id.tv_item_name);
        TextView moblie = (TextView) layoutMobile.findViewById(R.id.tv_item_name);
        TextView totalAssets = (TextView) layoutTotalAsset.findViewById(R.id.tv_item_name);
        TextView availableFund = (TextView) layoutAvailableFund.findViewById(R.id.tv_item_name);
        TextView frozenFund = (TextView) layoutFrozenFund.findViewById(R.id.tv_item_name);
        TextView dueIn = (TextView) layoutDueIn.findViewById(R.id.tv_item_name);
        TextView totalWithdraw = (TextView) layoutTotalWithdraw.findViewById(R.id.tv_item_name);
        TextView totalIncome = (TextView) layoutTotalIncome.findViewById(R.id.tv_item_name);
        TextView registerTime = (TextView) layoutRegisterTime.findViewById(R.id.tv_item_name);
        TextView LastLoadTime = (TextView) layoutLoadTime.findViewById(R.id.tv_item_name);

        userName.setText(titleArray[0]);
        realName.setText(titleArray[1]);
        moblie.setText(titleArray[2]);
        totalAssets.setText(titleArray[3]);
        availableFund.setText(titleArray[4]);
        frozenFund.setText(titleArray[5]);
        dueIn.setText(titleArray[6]);
        totalWithdraw.setText(titleArray[7]);
        totalIncome.setText(titleArray[8]);
        registerTime.setText(titleArray[9]);
        LastLoadTime.setText(titleArray[10]);

        // These value views are the ones updateView fills; the label views above are set only
        // once, here.
        mUserName = (TextView) layoutUserName.findViewById(R.id.tv_num);
        mRealName = (TextView) layoutRealName.findViewById(R.id.tv_num);
        mMoblie = (TextView) layoutMobile.findViewById(R.id.tv_num);
        mTotalAssets = (TextView) layoutTotalAsset.findViewById(R.id.tv_num);
        mAvailableFund = (TextView) layoutAvailableFund.findViewById(R.id.tv_num);
        mFrozenFund = (TextView) layoutFrozenFund.findViewById(R.id.tv_num);
        mDueIn = (TextView) layoutDueIn.findViewById(R.id.tv_num);
        mTotalWithdraw = (TextView) layoutTotalWithdraw.findViewById(R.id.tv_num);
        mTotalIncome = (TextView) layoutTotalIncome.findViewById(R.id.tv_num);
        mRegisterTime = (TextView) layoutRegisterTime.findViewById(R.id.tv_num);
        mLastLoginTIme = (TextView) layoutLoadTime.findViewById(R.id.tv_num);

        // Sets mTitle and the back button listener, which onStart and onClick rely on.
        initTopMenu();

        //下拉刷新
        initPullToRefreshView();

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        memberId = intent.getStringExtra("memberId");
        // Runs after initView, so the progress dialog target and the refresh frame exist when the
        // reply comes back.
        getNewData();

    }

    /**
     * 根据数据更新view
     *
     * @param resultData
     */
    public void updateView(MemberDetailResultData resultData) {

        // A null result leaves whatever the views showed before.
        if (resultData != null) {

            mUserName.setText(resultData.getMemberName());
            mRealName.setText(resultData.getMemberRealName());
            final String memberMobileNo = resultData.getMemberMobileNo();
            mMoblie.setText(memberMobileNo);

            //给电话号码设置点击事件
            if (!StringUtil.isNull(memberMobileNo)) {
                Drawable drawable1 = getResources().getDrawable(R.drawable.right_arrow);
                // setCompoundDrawables draws nothing without bounds, so the arrow gets its minimum
                // size; for example, a 24 by 24 drawable gets bounds 0,0 to 24,24.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                // The arrow sits at the right end of the number as a hint that it can be tapped.
                mMoblie.setCompoundDrawables(null, null, drawable1, null);
                mMoblie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // memberMobileNo is final so the listener captures the number from this
                        // response; a later update replaces both the number and the listener.
                        SalesmanModelEngine.callCustomService(mThis, memberMobileNo, "tel:", getResources()
                                .getString(R.string.call), getResources().getString(R.string.cancle));
                    }
                });
            } else {
                // Both drawable and listener are cleared, so a refresh that returns no number
                // removes the arrow and tap action left by an earlier response.
                mMoblie.setCompoundDrawables(null, null, null, null);
                mMoblie.setOnClickListener(null);
            }

            mTotalAssets.setText(resultData.getMemberTotalAsset());
            mAvailableFund.setText(resultData.getMemberBalanceAmount());
            mFrozenFund.setText(resultData.getMemberFrozenAmount());
            mDueIn.setText(resultData.getMemberInvestAmount());
            mTotalWithdraw.setText(resultData.getMemberWithdrawAmount());
            mTotalIncome.setText(resultData.getMemberProfitAmount());
            mRegisterTime.setText(resultData.getMemberRegistTime());
            mLastLoginTIme.setText(resultData.getMemberLastLoginTime());

        }

    }

    public void getNewData() {
        // memberId is forwarded unchanged, even when the extra was absent and it is null.
        mEngine.memberDetail(handler, memberId);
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

    /**
     * 初始化刷新控件
     */
    public void initPullToRefreshView() {
        ptrFrame = (KFBClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setPtrHandler(ptrHandler);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A resistance of 1.7 damps how far the header follows the finger, and a pull of 1.2 times
        // the header height is needed to trigger a refresh.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 200 ms to spring back after a pull that does not trigger, and 1000 ms to close the
        // header after refreshComplete.
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release past the threshold rather than
        // while still pulling, and the header stays visible until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

    }

    /**
     * A field initializer, so this handler exists before onCreate and is ready when
     * initPullToRefreshView attaches it.
     */
    private PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            getNewData();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Always true, so a pull is accepted whatever the content's scroll position.
            return true;
        }

    };

}
