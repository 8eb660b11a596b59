/*
 * Shows the sign-in screen: two text fields, a go button and a handler for the server reply. A
 * text watcher shared by both fields recomputes the button state after every edit, enabling it
 * only when StringUtil.isNull rejects neither trimmed field. Pressing the button reads the trimmed
 * fields, starts the login request through mEngine with handler and puts up the progress dialog.
 * netSuccess takes that dialog down for any action. For action "login" with return code NET_00, it
 * opens UserInfoActivity and closes this screen, or shows the failure message when the returned
 * user id is empty.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.view.custom.ClearEditText;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.LoginResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.LoginResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;

public class LoginActivity extends ActivityKFB implements View.OnClickListener {

	private ClearEditText mCeUserName;
	private ClearEditText mCePassword;
	private Button mBtnGo;

	/**
	 * Last trimmed values read from the two fields; setBtnEnable and login both overwrite them.
	 */
	private String mUsername;
	private String mUserPassword;

	/**
	 * Message shown in a dialog when the server answers NET_00 but gives no user id.
	 */
	private final String mMessageLgginFail = "登录失败，请重试";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

		int id =v.getId();
		switch (id) {
			
		case R.id.btn_go:

			login();
			
			break;


		default:
			break;

		}

	}

	@Override
	public IServiceData netSuccess(String action, IServiceData isd) {

		// Dismissed before any check, so the spinner also goes away for other actions and for a
		// null response.
		DialogProgress.getInstance().unRegistDialogProgress();

		if (isd != null && StringUtil.isEqual(action, "login")) {
			
			if (StringUtil.isEqual(isd.getRetCode(), TransMethods.NET_00)) {
				
				// Only the first entry of the result list is read.
				LoginResultData loginResultData = ((LoginResult) isd).getData().get(0);
				
				if (!StringUtil.isNull(loginResultData.getUserId())) {
					
					goActivityAndFinish(UserInfoActivity.class);
					
				} else {
					
					showMyDialog(false, mMessageLgginFail);
					
				}

			}

		}

		// The base implementation still runs for every action, including after goActivityAndFinish
		// has been called.
		return super.netSuccess(action, isd);

	}

	@Override
	protected void initView() {

		super.initView();

		mBtnGo = (Button) findViewById(R.id.btn_go);
		mBtnGo.setOnClickListener(this);

		mCeUserName = (ClearEditText) findViewById(R.id.ce_user_name);
		mCePassword = (ClearEditText) findViewById(R.id.ce_pass);

		// One watcher serves both fields, so an edit in either one re-evaluates the button against
		// both.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// 更新按钮
				setBtnEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		};

		mCeUserName.addTextChangedListener(textWatcher);
		mCePassword.addTextChangedListener(textWatcher);

	}

	@Override
	protected void initData() {

		super.initData();
		
	}
	
	private void setBtnEnable(){
		
		// Trimming means input made only of spaces, such as "  ", is checked as an empty string.
		mUsername = mCeUserName.getText().toString().trim();
		mUserPassword = mCePassword.getText().toString().trim();
		
		if(StringUtil.isNull(mUsername) || StringUtil.isNull(mUserPassword)){
			
			mBtnGo.setEnabled(false);
			
		}else{
			
			mBtnGo.setEnabled(true);
			
		}
		
	}

	public void login() {

		// Read again at press time, so the request carries the same trimmed text that setBtnEnable
		// last checked.
		mUsername = mCeUserName.getText().toString().trim();
		mUserPassword = mCePassword.getText().toString().trim();

		mEngine.login(handler, mUsername, mUserPassword);

		// This is the dialog that netSuccess unregisters when a reply arrives.
		DialogProgress.getInstance().registDialogProgress(mThis);

	}

}
