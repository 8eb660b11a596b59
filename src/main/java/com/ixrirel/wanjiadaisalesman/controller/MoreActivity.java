/*
 * Shows the "more" screen with the app version and a sign-out button. initData writes "Android v"
 * plus mEngine.getClientVersion into the version text, e.g. "Android v1.2" for a client version of
 * 1.2. The sign-out button opens a confirm dialog: confirming clears the stored user id, finishes
 * all activities and opens LoginActivity, while the left button only closes the dialog.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.view.custom.PayPassErrorDialog;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;

public class MoreActivity extends ActivityKFB implements View.OnClickListener {

	private Button mBtnExit;
	
	private TextView mTitle;
	private ImageButton mBtnBack;
	
	private TextView mtvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		mTitle.setText("更多");

	}

	@Override
	protected void initView() {

		super.initView();
		
		initTopMenu();

		// The sign-out button uses the id btn_go, which is why onClick matches btn_go rather than
		// an exit id.
		mBtnExit = (Button) findViewById(R.id.btn_go);
		mBtnExit.setOnClickListener(this);
		
		mtvVersion =(TextView)findViewById(R.id.tv_verison);

	}

	@Override
	protected void initData() {

		super.initData();
		
		//更新版本号
		String versionCode = "Android v" + mEngine.getClientVersion(mThis);
		mtvVersion.setText(versionCode);
		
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

		int id = v.getId();
		switch (id) {

		case R.id.btn_go:

			// 弹出确认框
			showErrorDiaglog("确定要退出登录吗？");

			break;

		case R.id.btn_back:

			goBack();

			break;

		}

	}

	/**
	 * 显示退出确认对话框
	 * 
	 * @param errorMessage
	 */
	private void showErrorDiaglog(String errorMessage) {

		final PayPassErrorDialog payPassErrorDialog = new PayPassErrorDialog(this, R.style.activity_dialog,
				R.layout.dialog_update);
		payPassErrorDialog.setListenerBtnRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the activities are finished, so it is not left
				// open on a closing screen.
				payPassErrorDialog.cancel();
				
				// An empty user id is stored in place of the signed-in one.
				SalesmanModelEngine.saveUserId(mThis, "");
				
				mApp.finishAllActivities();
				
				goActivityAndFinish(LoginActivity.class);
			}
		});
		payPassErrorDialog.setListenerBtnLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				payPassErrorDialog.cancel();

			}
		});

		payPassErrorDialog.setText(errorMessage);
		payPassErrorDialog.setBtnLeftMessage("取消");
		payPassErrorDialog.setBtnRightMessage("退出");
		payPassErrorDialog.setTitleVisible(false);
		payPassErrorDialog.show();

	}

}
