/*
 * Shows or hides the soft keyboard through the InputMethodManager system service, either by
 * toggling it or by hiding it for a given window token or view.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	/**
	 * 切换输入键盘的显示状态
	 * @param context
	 */
	 public static void  showKeyboard(Context context){
		  InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		  // toggleSoftInput flips the current state, so this hides a keyboard that is already
		  // showing.
		  imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
	  } 
  
  /**
   * 隐藏输入键盘
   * @param context
   * @param mToken
   */
  public static void  hideKeyboard(Context context,IBinder mToken){
	  InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	  // The token selects the window whose keyboard is hidden, and flags 0 puts no condition on
	  // hiding.
	  imm.hideSoftInputFromWindow(mToken, 0);
  }
  
  /**
   * 隐藏输入键盘焦点
   * @param context
   * @param view
   */
  public static void  hideKeyboardFocus(Context context,View view){
	  // A null view does nothing, and otherwise the view's window token is used.
	  if(view!=null){
		  InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
	        // HIDE_NOT_ALWAYS leaves a keyboard up if it was shown with SHOW_FORCED, as
	        // showKeyboard does.
	        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
	  }
  }
	
}
