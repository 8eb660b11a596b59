/*
 * Base activity for the app's screens: it registers itself with the application object on create,
 * records itself as current on resume, and removes itself by class name on destroy. Network
 * results reach the Handler, which turns them into netSuccess or netFail calls; the default
 * netSuccess shows an error dialog for any non-NET_00 return code. setContentView variants inflate
 * a layout and run a ScreenType-selected adapter on a second layout ID, which onDestroy later
 * hands to ScreenAdaptationV_F. onCreate must run before netFail, since it creates the NetworkUtil
 * that netFail checks.
 */
package com.ixrirel.wanjiadaisalesman.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.ErrorDialog;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.NetworkUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.ErrorResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.ErrorResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationH;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS_F;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationV_F;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransactionReslut;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityKFB extends Activity implements TransactionReslut {
	public ActivityKFB mThis = this;
	/**
	 * 页面适配使用的布局ID
	 */
	private int kfbLayoutResID;
	public SalesmanApllication mApp;
	private boolean isRestart = false;

	/**
	 * Singleton engine fetched at construction; the Handler uses it to read the service data
	 * stored for a method name.
	 */
	protected SalesmanModelEngine mEngine = SalesmanModelEngine.getInstance();
	/**
	 * REQUEST_SERVICE_SUCESS loads the service data cached under the "METHOD" key and passes it to
	 * netSuccess, REQUEST_SERVICE_FAILED goes to netFail, and any other message is ignored.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The method name is read before the switch so that both success and failure know
			// which request they belong to.
			String mMethod = msg.getData().getString("METHOD");

			switch (msg.what)
			{
			case NetMethods.REQUEST_SERVICE_SUCESS:
				IServiceData mServiceData = mEngine.getServiceData(
						mThis, mMethod);
				mThis.netSuccess(mMethod, mServiceData);
				break;

			case NetMethods.REQUEST_SERVICE_FAILED:
				mThis.netFail(mMethod);
				break;

			default:
				break;
			}
		}

	};

	protected NetworkUtil mNetworkUtil;

	@Override
	public IServiceData netSuccess(String method, IServiceData responseData) {
		// A null response is ignored. A non-null one whose retCode is not NET_00 is cast to
		// ErrorResult, and the reason of its first data entry is shown. This base version always
		// returns null.
		if (responseData != null
				&& !StringUtil.isEqual(responseData.getRetCode(),
						TransMethods.NET_00)) {
			ErrorResult mErrorResult = (ErrorResult) responseData;
			ErrorResultData mData = mErrorResult.getData().get(0);
			showMyDialog(false, mData.getReason());

		}
		return null;
	}

	@Override
	public void netFail(String method) {
		// The progress dialog is dismissed first. The toast text then depends on connectivity: no
		// connection gives the network-error text, otherwise the retry text.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (!mNetworkUtil.isConnected()) {
			SingleToast.ShowToast(mThis, "网络异常，请检查网络连接");
		} else {
			SingleToast.ShowToast(mThis, "网络请求失败, 请重新尝试");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the running application object to be a SalesmanApllication.
		mApp = (SalesmanApllication) SalesmanApllication.getInstance();
		mApp.addActivity(mThis);

		mNetworkUtil = new NetworkUtil(mThis);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mThis);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// restart runs only if the restart flag was set through setRestart or initData(true) and
		// the application reports its memory as cleared.
		if (isRestart) {
			if (mApp.isMemoryClear()) {
				restart();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Zero means neither adapting setContentView was called. Otherwise the stored ID goes to
		// ScreenAdaptationV_F, whatever adapter was used when the content was set.
		if (0 != kfbLayoutResID)
			ScreenAdaptationV_F.screenDestory(this, kfbLayoutResID);

		mApp.finishActivity(mThis.getClass().getName());
		mApp = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through goBack so that subclasses can change it; returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition override comes right after the start call so that it applies to this
		// start.
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void finish() {
		super.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApp.setActivity(mThis);
		MobclickAgent.onResume(mThis);
	}

	private boolean isExit = false;

	/**
	 * A first press sets isExit, shows a toast and schedules a Timer to clear the flag after 2000
	 * ms. A second press while the flag is set terminates the app. For example, presses at 0 s and
	 * 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
	 */
	protected void exitBy2Click() {
		if (!isExit) {
			isExit = true;

			SingleToast.ShowToast(ActivityKFB.this, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			mApp.onTerminate();
		}
	}

	/**
	 * Returns true only when a restart was actually triggered, so that callers such as
	 * initData(boolean) can stop early.
	 */
	protected boolean checkMemory() {
		boolean result = false;
		if (isRestart) {
			if (mApp.isMemoryClear()) {
				restart();
				result = true;
			}
		}
		return result;
	}

	// 页面适配的
	public void setContentView(int layoutResID, int newResID) {
		// The inflated layout and the adapted ID are separate; by default the ID is adapted with
		// ScreenAdaptationS.
		super.setContentView(layoutResID);
		kfbLayoutResID = newResID;

		ScreenAdaptationS.screenAdaptation(mThis, kfbLayoutResID);
	}

	// 页面适配的
	public void setContentView(int layoutResID, int newResID, ScreenType type) {
		super.setContentView(layoutResID);
		kfbLayoutResID = newResID;

		// The mapping is 0→V_F, 1→H, 2→V, 4→S_F and 6→S. Any other value, such as 3 or 5, applies
		// no adaptation but still stores the ID, so onDestroy will still call screenDestory for
		// it.
		int mType = type.getValue();
		switch (mType) {
		case 0:
			ScreenAdaptationV_F.screenAdaptation(mThis, kfbLayoutResID);
			break;

		case 1:
			ScreenAdaptationH.screenAdaptation(mThis, kfbLayoutResID);
			break;

		case 4:
			ScreenAdaptationS_F.screenAdaptation(mThis, kfbLayoutResID);
			break;

		case 2:
			ScreenAdaptationV.screenAdaptation(mThis, kfbLayoutResID);
			break;
		case 6:
			ScreenAdaptationS.screenAdaptation(mThis, kfbLayoutResID);
			break;
		}
	}

	protected void initView() {
		// 添加初始化界面代码
	}

	protected void initData() {
		// 添加初始化,网络请求数据代码
	}

	protected void initData(boolean isRestart) {
		// 如果需要做页面恢复操作，主方法传入true,否则不用传。此处不一定非得写成此模式
		setRestart(isRestart);

		if (checkMemory())
			return;
	}

	private void restart() {
	}

	public boolean isRestart() {
		return isRestart;
	}

	public void setRestart(boolean isRestart) {
		this.isRestart = isRestart;
	}

	/**
	 * This goes through the overridden startActivity, so the slide animation is applied.
	 */
	protected void goActivity(Class goClass) {
		Intent intent = new Intent();
		intent.setClass(mThis, goClass);
		startActivity(intent);
	}

	protected void goActivityAndFinish(Class goClass) {
		goActivity(goClass);
		finish();
	}

	protected void goBack() {
		finish();
	}

	/**
	 * 提示对话框
	 * 
	 * @param isCorrect
	 * @param newMessage
	 */
	protected void showMyDialog(final boolean isCorrect, String newMessage) {
		// Passing -1 as the image makes the icon depend on isCorrect, and no cancel listener is
		// set.
		showMyDialog(isCorrect, newMessage, null, -1);
	}

	/**
	 * 
	 * @param isCorrect
	 *            是否正确
	 * @param newMessage
	 *            消息提示
	 * @param listener
	 *            事件监听器
	 * @param imageResourceId
	 *            图标资源id,如无图标则传-1
	 */
	protected void showMyDialog(final boolean isCorrect, String newMessage,
			DialogInterface.OnCancelListener listener, int imageResourceId) {
		// 提示对话框
		ErrorDialog mDialog = new ErrorDialog(ActivityKFB.this,
				R.style.activity_dialog);
		// Touching outside the dialog does not dismiss it. The dialog is shown before its text and
		// image are set.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		Drawable image;
		// An explicit resource ID takes precedence; otherwise isCorrect chooses between the
		// correct and error drawables.
		if (imageResourceId != -1)
			image = ActivityKFB.this.getResources()
					.getDrawable(imageResourceId);
		else if (isCorrect)
			image = ActivityKFB.this.getResources().getDrawable(
					R.drawable.dialog_correct);
		else
			image = ActivityKFB.this.getResources().getDrawable(
					R.drawable.dialog_error);

		mDialog.setOnCancelListener(listener);
		mDialog.setText(newMessage);
		mDialog.setImage(image);
	}
}
