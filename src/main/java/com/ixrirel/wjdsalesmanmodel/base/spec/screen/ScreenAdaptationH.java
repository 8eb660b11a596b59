/*
 * Rescales a view tree laid out in raw pixels for a 1280x720 reference screen to the current
 * display, and strips drawables from a tree when a screen is torn down. initDisplayMetrics fills
 * the shared static ratios that all the scaling methods read. The adaptation entry points call it
 * lazily while dm is null, then walk the tree and multiply sizes, margins, paddings and text sizes
 * in place. Because results are written back onto the views, adapting the same tree twice applies
 * the ratios twice.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.screen;

import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;

public class ScreenAdaptationH {
	//以手机屏幕分辨率1280*720为标准
	public static final float REFER_PX_WIDTH = 1280;
	public static final float REFER_PX_HEIGHT = 720;

	public static float Horizontal_Width;
	public static float Vertical_Height;
	public static float Display_Scal;

	public static double SIZE_FONT_SCAL;
	public static DisplayMetrics dm=null;
	/**
	 * The width ratio is widthPixels/1280 and the height ratio is heightPixels/720. If the screen
	 * is wider than 1280 the larger ratio becomes the font and display scale, otherwise the
	 * smaller one: 1080x1920 gives 0.84375 and 2.667, so the scale is 0.84375, and 1920x1200 gives
	 * 1.5 and 1.667, so the scale is 1.667.
	 */
	public static void initDisplayMetrics(Activity context){
		context.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Horizontal_Width = dm.widthPixels / REFER_PX_WIDTH;
		Vertical_Height = dm.heightPixels / REFER_PX_HEIGHT;
		LogOut.I("width------->" + dm.widthPixels);
		LogOut.I("height------->" + dm.heightPixels);
		if (dm.widthPixels > REFER_PX_WIDTH) {
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			} else {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			}
		} else {
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			} else {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			}
		}
	}
	/**
	 * Truncates toward zero, so 20 at a scale of 0.84375 gives 16; before initDisplayMetrics has
	 * run the scale is 0 and every result is 0.
	 */
	public static int getSizeFont(int size){
		return (int)(size*SIZE_FONT_SCAL);
	}
	public static void screenAdaptationList(Activity context,ViewGroup viewgroup){
		if (dm==null) {
			initDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
		int height = dm.heightPixels;
		}
		subViewAdaption(viewgroup);
	}
	public static void screenAdaptation(Activity context,int parentlayoutid){
		if (dm==null) {
			initDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
		int height = dm.heightPixels;
		}
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		subViewAdaption(vg);
	}
	/**
	 * A null child ends the loop for the rest. Each child is resized first. Only LinearLayout,
	 * RelativeLayout and FrameLayout, plus their subclasses, are descended into, so children of
	 * other containers keep their sizes.
	 */
	public static void subViewAdaption(ViewGroup vg){
		int max = vg.getChildCount();
		for (int i = 0; i < max; i++) {
			View view = vg.getChildAt(i);
			if (view == null)
				break;
			 resetwidthAndHeight(view);
			if (isViewGroup(view))
				subViewAdaption((ViewGroup) view);
			else if (view instanceof TextView || view instanceof Button || view instanceof EditText) {
				float size = ((TextView) view).getTextSize();
				int nowSize = (int) (size * SIZE_FONT_SCAL);
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						nowSize);
			}
		}
	}
	public static void resetwidthAndHeight(View view) {
		// Throws ClassCastException if the view's layout params are not margin params.
		ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		log(prms, view.getId());

		// Heights, top and bottom margins and top and bottom padding use the height ratio; widths
		// and left and right values use the width ratio.
		prms.height = getloacVerticalpx(prms.height);
		prms.width = getloacHorizontalpx(prms.width);

		prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
		prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
		prms.topMargin = getloacVerticalpx(prms.topMargin);
		prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);
		int pl = getloacHorizontalpx(view.getPaddingLeft());
		int pt = getloacVerticalpx(view.getPaddingTop());
		int pr = getloacHorizontalpx(view.getPaddingRight());
		int pb = getloacVerticalpx(view.getPaddingBottom());

		view.setLayoutParams(prms);
		view.setPadding(pl, pt, pr, pb);

		log(prms, view.getId());
	}
	public static int getloacVerticalpx(int height) {
		// WRAP_CONTENT and MATCH_PARENT (FILL_PARENT has the same value) are negative flags and
		// must pass through unchanged, or scaling would corrupt them. Other values are scaled and
		// truncated: 100 at a ratio of 2.667 gives 266.
		if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.FILL_PARENT) {
			return (int) (height * Vertical_Height);
		}
		return height;
	}
	public static int getloacHorizontalpx(int width) {
		if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.FILL_PARENT) {
			return (int) (width * Horizontal_Width);
		}
		return width;
	}
	public static boolean isViewGroup(View view) {
		return (view instanceof LinearLayout || view instanceof RelativeLayout || view instanceof FrameLayout) ;
	}
	/**
	 * Null until initDisplayMetrics has run.
	 */
	public static  DisplayMetrics getDisplayMetrics() {
		return dm;
		
	}
	/**
	 * Finds the root by id, clears its background, strips drawables from the whole tree, then asks
	 * for a garbage collection.
	 */
	public static void screenDestory(Activity context,int parentlayoutid){
		if (dm==null) {
			initDisplayMetrics(context);
		}
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		vg.setBackgroundDrawable(null);
		destoryDrwable(vg);
		System.gc();
	}
	/**
	 * Detaching the drawable's callback before dropping the background removes the drawable's
	 * reference back to the view.
	 */
	public static void destoryDrwable(ViewGroup vg){
		if (vg==null) {
			return;
		}
		if (vg.getBackground()!=null) {
			vg.getBackground().setCallback(null);
		}
		vg.setBackgroundDrawable(null);
		int max = vg.getChildCount();
		for (int i = 0; i < max; i++) {
			View view = vg.getChildAt(i);
			if (view == null){
				LogOut.E("--------> the view can't find in this layout!");
				break;
			}
		
			destoryBitmap(view);
			if (isViewGroup(view))
				destoryDrwable((ViewGroup) view);
			
		}
	}
	 /**
	  * ImageViews also lose their bitmap and drawing cache, and every view loses its background.
	  */
	 private static void destoryBitmap(View view){
		if (view instanceof ImageView){
			((ImageView) view).destroyDrawingCache();
			((ImageView) view).setImageBitmap(null);
		}
		if (view.getBackground()!=null) {
			view.getBackground().setCallback(null);
		}
		view.setBackgroundDrawable(null);
		view.destroyDrawingCache();
	}
	public static void log(ViewGroup.MarginLayoutParams prms ,int id){
		LogOut.I("---------------------");
		LogOut.I("view id:  "+id);
		LogOut.I("height"+prms.height);
		LogOut.I("width"+prms.width);
		LogOut.I("leftMargin"+prms.leftMargin);
		LogOut.I("rightMargin"+prms.rightMargin);
		LogOut.I("topMargin"+prms.topMargin);
		LogOut.I("bottomMargin"+prms.bottomMargin);
		LogOut.I("---------------------");
	}
	/**
	 * Reads the internal status-bar dimension id by reflection and resolves it to pixels; if any
	 * step throws, the stack trace is printed and 0 is returned.
	 */
	public static int getStatusBarHeight(Context context){    
	    Class<?> c = null;    
	    Object obj = null;    
	    Field field = null;    
	    int x = 0, sbar = 0;    
	    try {    
	        c = Class.forName("com.android.internal.R$dimen");    
	        obj = c.newInstance();    
	        field = c.getField("status_bar_height");    
	        x = Integer.parseInt(field.get(obj).toString());    
	        sbar = context.getResources().getDimensionPixelSize(x);    
	    } catch (Exception e1) {    
	        e1.printStackTrace();    
	    }     
	    return sbar;    
	} 
}
