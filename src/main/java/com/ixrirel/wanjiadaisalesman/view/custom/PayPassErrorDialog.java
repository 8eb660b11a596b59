/*
 * Two-button dialog with a title, a message and a progress bar. Its settings are held in fields
 * and copied to the views by updateData. Setters called before show() only store values, and
 * onCreate finds the views and calls updateData to apply them. After that, setText and setProgress
 * write straight through, but listeners, button texts and hide flags need another updateData call.
 * The back key and outside touches never close it.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;

/**
 * Dialog
 *
 */
public class PayPassErrorDialog extends AlertDialog {

	private TextView tv;// 文本
	private Button btnLeft;// 左
	private Button btnRight;// 右
	private CharSequence content;// 内容
	private CharSequence btnLeftMessage;// 左边button的显示值
	private CharSequence btnRightMessage;// 右边button的显示值
	private View.OnClickListener ListenerBtnLeft;// 左
	private View.OnClickListener ListenerBtnRight;// 右
	private boolean isBtnLeftHide;// 左视图是否隐藏显示
	private boolean isBtnRightHide;// 右视图是否隐藏.显示
	private ProgressBar progressBar;// 进度条
	private TextView title;

	/**
	 * Only the three-argument constructor replaces this layout. A replacement is searched for the
	 * same ids, and it needs layout_dialog for the adaptation step.
	 */
	private int kfbLayoutResID = R.layout.dialog_update;
	private boolean isExit = false;
	/**
	 * The title shows unless setTitleVisible(false) is called before updateData runs.
	 */
	private boolean isShowTitle = true;

	public PayPassErrorDialog(Context context) {
		super(context);
	}


	public PayPassErrorDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayPassErrorDialog(Context context, int theme, int kfbLayoutResID) {
		super(context, theme);
		this.kfbLayoutResID = kfbLayoutResID;
	}

	public PayPassErrorDialog(Context context, boolean cancelable,
							  OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(kfbLayoutResID); // 设置自定义layout

		ViewGroup rLayout = (ViewGroup) findViewById(R.id.layout_dialog);
		ScreenAdaptationS.resetwidthAndHeight(rLayout);
		ScreenAdaptationS.subViewAdaption(rLayout);

		setCanceledOnTouchOutside(false);
		tv = (TextView) findViewById(R.id.tv_dialog); // textview控件
		btnLeft = (Button) findViewById(R.id.btn_left); // 左
		btnRight = (Button) findViewById(R.id.btn_right); // 右
		progressBar = (ProgressBar) findViewById(R.id.progress); // 进度条

		title = (TextView) findViewById(R.id.tv_dialog_title);
		// Must follow the findViewById calls, since updateData only touches views that are
		// non-null.
		updateData();
	}

	/**
	 * 刷新数据
	 */
	public void updateData() {
		// Each step checks both the view and the value, so a call before onCreate does nothing. A
		// null value leaves the layout's own text or listener in place.
		if (btnLeft != null && ListenerBtnLeft != null) {
			btnLeft.setOnClickListener(ListenerBtnLeft);
		}
		if (btnRight != null && ListenerBtnRight != null) {
			btnRight.setOnClickListener(ListenerBtnRight);
		}
		if (tv != null && content != null) {
			tv.setText(content);
		}

		if (btnLeft != null && btnLeftMessage != null) {
			btnLeft.setText(btnLeftMessage);
		}

		if (btnRight != null && btnRightMessage != null) {
			btnRight.setText(btnRightMessage);
		}
		// Hiding is one-way: no code sets these flags back to false or shows a hidden button
		// again.
		if (isBtnRightHide) {
			if (btnRight != null) {
				btnRight.setVisibility(View.GONE);
			}
		}
		if (isBtnLeftHide) {
			if (btnLeft != null) {
				btnLeft.setVisibility(View.GONE);
			}

		}

		if (title != null) {
			if (isShowTitle) {
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置提示信息
	 *
	 * @param text
	 */
	public void setText(CharSequence text) {
		this.content = text;
		// Before onCreate, tv is null, so the text is only stored and updateData shows it later.
		if (tv != null && content != null) {
			tv.setText(content);
		}
	}

	/**
	 * 获取Listener next
	 *
	 * @return
	 */
	public View.OnClickListener getListenerBtnNextTime() {
		// Returns the listener stored for the left button.
		return ListenerBtnLeft;
	}

	/**
	 * 获取Listener now
	 *
	 * @return
	 */
	public View.OnClickListener getListenerBtnSetNow() {
		// Returns the listener stored for the right button.
		return ListenerBtnRight;
	}

	/**
	 * 为左视图赋值
	 *
	 * @param listenerBtnLeft
	 */
	public void setListenerBtnLeft(View.OnClickListener listenerBtnLeft) {
		// Only stored. It reaches the button at the next updateData, which onCreate runs once.
		this.ListenerBtnLeft = listenerBtnLeft;
	}

	/**
	 * 为右视图赋值
	 *
	 * @param listenerBtnRight
	 */
	public void setListenerBtnRight(View.OnClickListener listenerBtnRight) {
		ListenerBtnRight = listenerBtnRight;
	}

	/**
	 * 设置左视图的显示文本
	 */
	public void setBtnLeftMessage(CharSequence text) {
		btnLeftMessage = text;
	}

	/**
	 * 设置右视图的显示文本
	 */
	public void setBtnRightMessage(CharSequence text) {
		btnRightMessage = text;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 隐藏左视图，只显示右边
	 */
	public void setBtnLeftHide() {
		isBtnLeftHide = true;
	}

	/**
	 * 隐藏右视图，只显示左边
	 */
	public void setBtnRightHide() {
		isBtnRightHide = true;
	}

	/**
	 * 获取进度条
	 *
	 * @return
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 设置进度百分比
	 *
	 * @param progressNum
	 */
	public void setProgress(int progressNum) {
		// Before onCreate the bar is null and the value is dropped. Otherwise the bar is made
		// visible and set.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progressNum);
		}

	}

	public void setIsExit(boolean isExit) {
		this.isExit = isExit;
	}

	/**
	 * 设置Title的显示隐藏
	 */
	public void setTitleVisible(boolean isShow) {
		this.isShowTitle = isShow;
	}


}
