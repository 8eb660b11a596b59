/*
 * Looks up string and color resources by id, returning null or 0 instead of calling through a null
 * context.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;

public class ResourcesUtil {

	public static String getString(Context context,int id) {
		if (context != null) {
			return context.getResources().getString(id);
		}

		return null;
	}
	
	public static int getColor(Context context,int id) {
		if (context != null) {
			return context.getResources().getColor(id);
		}

		// The 0 fallback is also the value of fully transparent black, so callers cannot tell it
		// from a real resource with that color.
		return 0;
	}

}
