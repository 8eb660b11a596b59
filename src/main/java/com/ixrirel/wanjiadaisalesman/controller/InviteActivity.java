/*
 * Shows the salesman's promotion link and hands it to the system share sheet. onCreate sets the
 * layout, then initView binds the title, back button, link text and share button. initData then
 * builds the link from two NetMethods constants plus the memberId intent extra. The link is kept
 * in mLink, so the share button sends exactly the text on screen.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;

/**
 * 开始邀请：显示业务员的推广链接，可交给系统分享
 */
public class InviteActivity extends ActivityKFB implements View.OnClickListener {

	private TextView mTitle;
	private ImageButton mBtnBack;
	private TextView mTvLink;
	private Button mBtnShare;

	private String mLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		// initView must run before initData, because initData writes the link into mTvLink, which
		// initView looks up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("开始邀请");
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);

		mTvLink = (TextView) findViewById(R.id.tv_item_content);
		mBtnShare = (Button) findViewById(R.id.btn_go);
		mBtnShare.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		//推广连接
		mLink = NetMethods.serverURL + NetMethods.promotionURL + getIntent().getStringExtra("memberId");
		mTvLink.setText(mLink);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;

		case R.id.btn_go:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, mLink);
			startActivity(Intent.createChooser(intent, "分享邀请链接"));
			break;
		}
	}
}
