/*
 * Start screen that checks for a newer app version and then sends the user on to login or to their
 * user info page. When online, initData asks the engine for a version check, and the reply arrives
 * in netSuccess or netFail. showUpdateDialog works out the APK file name and target file from the
 * update URL, then shows a dialog whose right button calls goToDownload. goToDownload starts
 * UpdateService and registers a local receiver for the "update" action. The receiver then turns
 * that same dialog into a progress, install or retry prompt. goNextActivity is the exit for the
 * no-update, cancel, error and offline paths.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.base.UpdateService;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.PayPassErrorDialog;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.NetworkUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.CheckVersionResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.ErrorResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.CheckVersionResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.ErrorResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class StartActivity extends ActivityKFB {

	/** 是否强制升级 **/
	private boolean isForceUpdate = false;

	private PayPassErrorDialog payPassErrorDialog;

	/**
	 * Target APK location resolved in showUpdateDialog. The receiver checks that it exists at 100
	 * percent, and the install listener passes it to the system installer.
	 */
	private File updateFile;
	private View.OnClickListener listenerBtnRight;
	private View.OnClickListener listenerBtnLeft;
	private View.OnClickListener listenerToInstall;
	/** 接收下载apk广播: 初始化注册 **/
	private IntentFilter mIntentFilter;
	private LocalBroadcastReceiver mLocalBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/** 接收下载apk广播：触发广播字段 **/
	private String action = "update";
	/** 下载文件存放的路径(Update) **/
	private String apkPath = "WanJiaDaiSalesman";
	/**
	 * Derived from the last segment of url. It must be set before getDownLoadFile runs, because
	 * that method reads it.
	 */
	private String ApkName;
	/**
	 * Update URL with every space removed. It is also sent to UpdateService as APP_URL.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播
		unRegisterLocalBroadcastReceiver();
	}

	/**
	 * The progress dialog is dismissed first. A "checkVersion" reply with code NET_00 sends the
	 * first data entry to showUpdateDialog. Any other "checkVersion" reply is cast to ErrorResult,
	 * and its reason is shown in a dialog.
	 */
	@Override
	public IServiceData netSuccess(String serviceMethod, IServiceData result) {
		DialogProgress.getInstance().unRegistDialogProgress();
		if (result != null && StringUtil.isEqual(serviceMethod, "checkVersion")
				&& StringUtil.isEqual(result.getRetCode(), TransMethods.NET_00)) {
			CheckVersionResult checkVersionResult = (CheckVersionResult) result;
			CheckVersionResultData data = checkVersionResult.getData().get(0);
			// 检测更新
			showUpdateDialog(mThis, data);
		} else if (result != null && StringUtil.isEqual(serviceMethod, "checkVersion")) {
			// 检测失败：提示原因，提示关闭后照常进入
			ErrorResultData error = ((ErrorResult) result).getData().get(0);
			showMyDialog(false, error.getReason(), new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					goNextActivity();
				}
			}, -1);
			// Returning null skips the base-class handling for the failed check. Cancelling the
			// dialog continues startup through goNextActivity.
			return null;
		}
		return super.netSuccess(serviceMethod, result);
	}

	/**
	 * A failed request does not block startup: after the base handling, the app moves on as if no
	 * update existed.
	 */
	@Override
	public void netFail(String method) {
		super.netFail(method);
		goNextActivity();
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
		//初始化友盟统计
		initUmengAnalytics();
		NetworkUtil net = new NetworkUtil(mThis);
		// The check only runs with a connection. The engine reports back through handler, and the
		// progress dialog stays up until netSuccess removes it.
		if (net.isConnected()) {
			mEngine.checkVersion(mThis, handler);
			DialogProgress.getInstance().registDialogProgress(mThis);
		} else {
			SingleToast.ShowToast(mThis, "网络异常，请检查网络连接");

			// Offline path: after the toast, a worker thread waits one second and then calls
			// goNextActivity from that thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					goNextActivity();
				}
			}).start();
		}

	}


	/**
	 * An empty stored user id leads to LoginActivity, and any other value to UserInfoActivity. In
	 * both cases this activity is finished.
	 */
	private void goNextActivity() {
		String userId = SalesmanModelEngine.getUserId(mThis);
		if (StringUtil.isNull(userId)) {
			goActivityAndFinish(LoginActivity.class);
		} else {
			goActivityAndFinish(UserInfoActivity.class);
		}
	}

	/**
	 * 初始化友盟统计
	 */
	public void initUmengAnalytics() {
		// 关闭控制台log打印
        MobclickAgent.setDebugMode(false);
        // 开启页面时长统计
        MobclickAgent.openActivityDurationTrack(true);
        // 获取在线参数
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
	}
	
	// --------------------------升级相关代码开始-----------------------------

	/**
	 * 升级弹窗
	 */
	public void showUpdateDialog(final Activity me, final CheckVersionResultData info) {
		url = info.getUpdateUrl();
		// An empty update URL from the server means no update is needed.
		if (StringUtil.isNull(url)) {// 如果无需升级
			goNextActivity();
		} else {//如果需要升级
			String content = info.getUpdateDesc();
			// 去除url中的空格
			url = url.replace(" ", "");
			// 取得apk文件名称
			if (url.lastIndexOf("/") > 0 && url.lastIndexOf("/") < url.length() - 1) {
				ApkName = url.substring(url.lastIndexOf("/") + 1);
				// 判断是否有.apk结尾
				if ((!ApkName.contains(".apk")) || (ApkName.lastIndexOf(".apk") != (ApkName.length() - 4))) {
					ApkName = ApkName + ".apk";
				}
			} else {
				ApkName = "wanjiadai.apk";
			}
			// 取得更新文件
			updateFile = getDownLoadFile();
			// 更新按钮监听器
			listenerBtnRight = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The receiver also reuses this listener as the retry button, so a retry runs
					// goToDownload again.
					goToDownload(me, info);
				}

			};
			// 取消按钮监听器
			listenerBtnLeft = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payPassErrorDialog.cancel();
					goNextActivity();
				}
			};
			// 安卓安装
			listenerToInstall = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the downloaded file with the package-archive MIME type so the system
					// installer handles it.
					Uri uri = Uri.fromFile(updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(intent);
				}

			};

			payPassErrorDialog = new PayPassErrorDialog(this, R.style.activity_dialog, R.layout.dialog_update);
			// 升级描述文字
			if (!StringUtil.isNull(content)) {
				payPassErrorDialog.setText(content);
			}
			if (isForceUpdate) {
				payPassErrorDialog.setBtnRightMessage("马上升级");
				payPassErrorDialog.setBtnLeftHide();
			} else {
				payPassErrorDialog.setListenerBtnLeft(listenerBtnLeft);
			}
			payPassErrorDialog.setListenerBtnRight(listenerBtnRight);
			payPassErrorDialog.show();
		}

	}

	/**
	 * 去下载升级
	 */
	private void goToDownload(Activity me, CheckVersionResultData info) {
		// Sends the app name, file name, URL and folder name to UpdateService. The folder name is
		// the same apkPath that getDownLoadFile uses, so the receiver checks the same location.
		String systems = me.getResources().getString(R.string.app_name);
		Intent intent = new Intent();
		intent.setClass(me, UpdateService.class);
		intent.putExtra("APP_NAME", systems);
		intent.putExtra("APP_FILE", ApkName);
		intent.putExtra("APP_URL", url);
		intent.putExtra("PACK_PATH", apkPath);
		me.startService(intent);

		// 注册广播监听下载进度
		registerLocalBroadcastReceiver();

	}

	/**
	 * 注册本地广播监听下载进度
	 */
	private void registerLocalBroadcastReceiver() {
		// 重新下载时先注销旧的接收器
		unRegisterLocalBroadcastReceiver();
		// Only broadcasts with the "update" action reach the receiver. Unregistering first keeps
		// repeated retries from stacking receivers.
		mIntentFilter = new IntentFilter(action);
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mThis);
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
	}

	/**
	 * 注销广播接收器
	 */
	private void unRegisterLocalBroadcastReceiver() {
		// Nothing is registered before the first download, so this guard makes the call a no-op
		// from onDestroy in that case.
		if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		}
	}

	/**
	 * 获取文件下载存放路径
	 */
	public File getDownLoadFile() {
		// Resolves to external storage root / "WanJiaDaiSalesman" / ApkName.
		File ApkSrc = new File(Environment.getExternalStorageDirectory(), apkPath);
		File ApkFile = new File(ApkSrc.getPath(), ApkName);
		return ApkFile;
	}

	/**
	 * 广播接收进度更新
	 */
	public class LocalBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Updates the upgrade dialog from the download progress broadcasts.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A broadcast without a "progress" extra reads as 0 and shows the downloading
				// text.
				int progressNum = intent.getIntExtra("progress", 0);
				if (payPassErrorDialog != null) {
					// Below 100 the dialog only shows the downloading text. At 100 or above the
					// file is checked: if it is present, the right button becomes install; if it
					// is missing, the right button becomes retry using listenerBtnRight.
					if (progressNum < 100) {
						payPassErrorDialog.setText("亲爱的Boss，正在下载中，请耐心等待");
					} else {
						// 判断文件存放路径的文件是否存在
						if (updateFile.exists()) {
							payPassErrorDialog.setText("亲爱的Boss，下载已经完成，请速速体验新版app吧");
							payPassErrorDialog.setBtnRightMessage("立即安装");
							payPassErrorDialog.setListenerBtnRight(listenerToInstall);
						} else {
							payPassErrorDialog.setText("亲爱的Boss，非常抱歉，程序下载异常，请重新下载");
							payPassErrorDialog.setBtnRightMessage("重新下载");
							payPassErrorDialog.setListenerBtnRight(listenerBtnRight);
						}
						payPassErrorDialog.updateData();
					}

					// Progress is set on every broadcast, including the final one.
					payPassErrorDialog.setProgress(progressNum);
				}

			}
		}

	}
	// --------------------------升级相关代码结束-----------------------------
	
}
