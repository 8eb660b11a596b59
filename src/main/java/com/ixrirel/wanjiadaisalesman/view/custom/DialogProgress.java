/*
 * Keeps one shared waiting dialog. Showing a new one first dismisses the old, so at most one
 * dialog is tracked at a time.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.app.Activity;
import android.app.Dialog;

import com.ixrirel.wanjiadaisalesman.R;

/**
 * 请求等待框：发请求时显示，收到回复时关闭
 */
public class DialogProgress {

	private static DialogProgress mDialogProgress;
	private Dialog mDialog;

	public static DialogProgress getInstance() {
		if (mDialogProgress == null) {
			mDialogProgress = new DialogProgress();
		}
		return mDialogProgress;
	}

	/**
	 * 显示等待框，先关闭上一个
	 */
	public void registDialogProgress(Activity activity) {
		unRegistDialogProgress();
		mDialog = new Dialog(activity, R.style.activity_wait_dialog);
		mDialog.setContentView(R.layout.dialog_progressbar);
		// Touching outside does not close it, but the back key still can, since a Dialog stays
		// cancelable by default.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 关闭等待框，没有显示时什么也不做
	 */
	public void unRegistDialogProgress() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
