/*
 * Short-lived notice dialog. onCreate inflates the chosen layout, passes its root through screen
 * adaptation and schedules cancel() 2000 ms later. The back key is swallowed, and outside touches
 * do not close it. Text, image and text-only mode act on views found in onCreate, so those calls
 * belong after the dialog has been created.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;

/**
 * Dialog
 *
 */
public class ErrorDialog extends AlertDialog {
	private TextView tv;
	private ImageView iv;
	/**
	 * Inflated in onCreate. Only the three-argument constructor replaces it, and a replacement
	 * must contain the ids looked up there, including layout_dialog_error.
	 */
	private int kfbLayoutResID = R.layout.dialog_error;

	public ErrorDialog(Context context) {
		super(context);
	}

	public ErrorDialog(Context context, int theme) {
		super(context, theme);
	}

	public ErrorDialog(Context context, int theme, int kfbLayoutResID) {
		super(context, theme);
		this.kfbLayoutResID = kfbLayoutResID;
	}

	public ErrorDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(kfbLayoutResID); // 设置自定义layout

		ViewGroup rLayout = (ViewGroup) findViewById(R.id.layout_dialog_error);
		ScreenAdaptationS.resetwidthAndHeight(rLayout);
		ScreenAdaptationS.subViewAdaption(rLayout);

		setCanceledOnTouchOutside(false);
		tv = (TextView) findViewById(R.id.tv_dialog); // textview控件
		iv = (ImageView) findViewById(R.id.iv_dialog); // iv
		// 过2s自动关闭
		new Handler().postDelayed(new Runnable() {
			// Runs on the looper of the thread that created the Handler in onCreate, the UI
			// thread.
			public void run() {
				cancel();
			}
		}, 2000);
	}

	/**
	 * Hides the icon and lets the text fill its parent. Passing false changes nothing, so this
	 * does not bring the icon back.
	 */
	public void isJustText(boolean isJustMessage) {
		if (isJustMessage) {
			iv.setVisibility(View.GONE);
			final ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			tv.setLayoutParams(layoutParams);
		}
	}

	// 设置提示信息
	public void setText(CharSequence message) {
		tv.setText(message);
	}

	// 设置提示图标
	public void setImage(Drawable drawable) {
		iv.setImageDrawable(drawable);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the back key release, so back never dismisses the dialog; the
		// timer or code must close it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else {
			return super.onKeyUp(keyCode, event);
		}
	}

}
