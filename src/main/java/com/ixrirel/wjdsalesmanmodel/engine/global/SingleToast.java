/*
 * Shows messages through one shared Toast, centred on screen, so a new message replaces the text
 * of the visible toast instead of queuing another; Cancle hides it.
 */
package com.ixrirel.wjdsalesmanmodel.engine.global;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class SingleToast {
    public static Toast mToast = null;

    public static Toast getToast(Context context) {
	if (null != mToast)
		return mToast;
	else
		return null;
    }

    public static void ShowToast(Context context, String text) {
	if (null == mToast) {
		// Built from the application context, so the static field does not hold the caller's
		// activity.
		mToast = Toast.makeText(context.getApplicationContext(), text,
				Toast.LENGTH_SHORT);
	} else {
		mToast.setText(text);
	}
	mToast.setGravity(Gravity.CENTER, 0, 0);
	mToast.show();
    }
    
    public static void Cancle(){
    	if(null != mToast){
    		mToast.cancel();
    	}
    }
}
