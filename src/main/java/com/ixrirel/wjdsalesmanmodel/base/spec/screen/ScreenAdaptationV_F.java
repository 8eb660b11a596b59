/*
 * Scales an Android view tree from a 720×1280 pixel reference layout to the real screen, and
 * releases drawables when a screen is torn down. initDisplayMetrics reads the display and stores a
 * width ratio, a height ratio and one font ratio in static fields that every other method reads.
 * The adaptation entry points call it lazily while dm is still null. subViewAdaption then walks
 * the tree and rescales each child's size, margins and padding, and also the text size of text
 * views. It recurses into linear, relative and frame layouts, and the destroy methods walk the
 * same kinds of containers to detach and clear backgrounds and image bitmaps.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.screen;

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

import java.lang.reflect.Field;

/**
 * 
 * 查找合适的窗口适应的方法
 * 
 * 就是想把控件全部等同宽高，但是由于横纵坐标和高宽不同， 分别将控件转换为固定高度和宽度
 * 
 * 
 */
public class ScreenAdaptationV_F {
	/**
	 * Reference layout width in pixels; widths, horizontal margins and horizontal padding are
	 * multiplied by the actual width divided by this.
	 */
	public static final float REFER_PX_WIDTH = 720f;
	public static final float REFER_PX_HEIGHT = 1280f;
	/**
	 * Actual width / 720, e.g. 1.5 on a 1080-pixel-wide display; it stays 0 until
	 * initDisplayMetrics runs, so scaling before that turns every fixed size into 0.
	 */
	public static float Horizontal_Width;
	/**
	 * Actual height / 1280, used for heights, vertical margins and vertical padding.
	 */
	public static float Vertical_Height;
	/**
	 * initDisplayMetrics always assigns this the same value as SIZE_FONT_SCAL.
	 */
	public static float Display_Scal;
	/**
	 * Null until initDisplayMetrics runs; the entry points test it to decide whether to
	 * initialize.
	 */
	public static DisplayMetrics dm = null;
	public static double SIZE_FONT_SCAL;
	
	/**
	 * 保存屏幕信息
	 * @param activity
	 */
	public static void initDisplayMetrics(Activity activity) {
		activity.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Horizontal_Width = dm.widthPixels / REFER_PX_WIDTH;
		Vertical_Height = dm.heightPixels / REFER_PX_HEIGHT;
		//增加log跟踪分辨率
		LogOut.I("width------->" + dm.widthPixels);
		LogOut.I("height------->" + dm.heightPixels);
		// Screens wider than 720 take the larger of the two ratios, and all others, including
		// exactly 720, take the smaller: 1080×2160 gives 1.5 and 1.6875 and picks 1.6875, while
		// 480×800 gives 0.667 and 0.625 and picks 0.625.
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
	 * 依据size自适应大小并返回自适应后的值,前提要求已经使用initDisplayMetrics方法初始化
	 * @param size
	 * @return size
	 */
	public static int getSizeFont(int size){
		// Truncates toward zero, e.g. 30 with a ratio of 1.5 gives 45; it yields 0 before
		// initDisplayMetrics has run.
		return (int)(size * SIZE_FONT_SCAL);
	}
	
	/******************************************************************************************************************
	 * 窗口适应的核心方法
	 ******************************************************************************************************************/
	public static void screenAdaptationList(Activity activity,ViewGroup vg) {
		
		// Metrics are read once per process, and later calls reuse the ratios computed for the
		// first activity.
		if(dm == null) {
			//尚未初始化屏幕信息
			initDisplayMetrics(activity);
		}
		//判断是否为参考尺寸
		if (dm.widthPixels == REFER_PX_WIDTH) {  
				if (dm.heightPixels == REFER_PX_HEIGHT){
				}
		}
		subViewAdaption(vg); 
	}
	
	/**
	 * 屏幕适配方法窗口指定，（不做任何判断）
	 * @param activity
	 */
	public static void screenAdaptation(Activity activity,int parentlayoutid) {
		if(dm == null) {
			//尚未初始化屏幕信息
			initDisplayMetrics(activity);
		}
		//判断是否为参考尺寸
		if (dm.widthPixels == REFER_PX_WIDTH) {  
				if (dm.heightPixels == REFER_PX_HEIGHT)
			{
				//这里不做处理
			}
		}
		// The id must resolve to a ViewGroup in this activity, because the result is cast and
		// passed on without a null test.
		ViewGroup vg = (ViewGroup) activity.findViewById(parentlayoutid);
		subViewAdaption(vg); 
	}
	
	/**
	 * 布局测试方法 调整各项控件元素的width、height、内边距、外边距及字体大小
	 * 
	 * @param vg
	 */
	public static void subViewAdaption(ViewGroup vg) {
		// Each call multiplies the current values again, so running it twice on the same tree
		// compounds the scaling.
		int Count = vg.getChildCount();
		for (int i = 0; i < Count; i++) {
			View view = vg.getChildAt(i);
			if(view==null)
			{
				// A null child ends the scan, which leaves any later siblings unscaled.
				break;
			}
			// Every child, whether a container or not, has its size, margins and padding scaled
			// before any recursion.
			resetwidthAndHeight(view);
			// 如果是LinearLayout、RelativeLayout或FrameLayout, 则递归调用自适应
			if (isViewGroup(view)) {
				subViewAdaption((ViewGroup) view);
			}
			else if (view instanceof TextView || view instanceof Button
					|| view instanceof EditText) {
				// Button and EditText both extend TextView, so this branch handles any TextView.
				// getTextSize is in pixels, e.g. 24 px times 1.5 becomes 36 px, and it is set back
				// with COMPLEX_UNIT_PX so no further density scaling applies.
				float size = ((TextView) view).getTextSize();
				int nowSize = (int) (size * SIZE_FONT_SCAL);
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,nowSize);
			}
		}
	}
		
	

	/******************************************************************************************************************
	 * 控件大小调整的方法
	 ******************************************************************************************************************/
	/**
	 * 重新设定控件的height、width、margin、padding值
	 * 
	 * @param view
	 */
	public static void resetwidthAndHeight(View view) {
		// Requires the view's layout params to be MarginLayoutParams, as the params of the three
		// recognized layouts are; any other params make this cast throw.
		ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		log(prms, view.getId());
		//重新设定高、宽、外边距
		prms.height = getloacVerticalpx(prms.height);
		prms.width = getloacHorizontalpx(prms.width);
		prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
		prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
		prms.topMargin = getloacVerticalpx(prms.topMargin);
		prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);

		// 重新设定内边距
		int left = getloacHorizontalpx(view.getPaddingLeft());
		int top = getloacVerticalpx(view.getPaddingTop());
		int right = getloacHorizontalpx(view.getPaddingRight());
		int bottom = getloacVerticalpx(view.getPaddingBottom());

		// Reassigning the params requests a new layout pass with the scaled values.
		view.setLayoutParams(prms);
		view.setPadding(left, top, right, bottom);
		// Logging again after the change puts the before and after values side by side.
		log(prms,view.getId());
	}
	
	
	public static int getloacVerticalpx(int vertical_wrap){
		// MATCH_PARENT/FILL_PARENT (-1) and WRAP_CONTENT (-2) are sentinels, not pixels, so they
		// pass through unchanged; any other value is scaled and truncated, e.g. 100 with a ratio
		// of 1.5 becomes 150.
		if (vertical_wrap==ViewGroup.LayoutParams.FILL_PARENT||vertical_wrap==ViewGroup.LayoutParams.WRAP_CONTENT||vertical_wrap==ViewGroup.LayoutParams.MATCH_PARENT) {
			return vertical_wrap; 
		}else{
			return (int) (vertical_wrap * Vertical_Height);
		}
		
	}
	public static int getloacHorizontalpx(int horizontal_wrap){
		// Same sentinel rule as the vertical version, scaled by the width ratio instead.
		if (horizontal_wrap==ViewGroup.LayoutParams.FILL_PARENT||horizontal_wrap==ViewGroup.LayoutParams.WRAP_CONTENT||horizontal_wrap==ViewGroup.LayoutParams.MATCH_PARENT) {
			return horizontal_wrap; 
		}else{
			return (int) (horizontal_wrap * Horizontal_Width);
		}	
	}

	/**
	 * 判断是否为定义的容器
	 * 
	 * @param view
	 * @return
	 */
	public static boolean isViewGroup(View view) {

		// instanceof also matches subclasses of these layouts.
		if (view instanceof LinearLayout || view instanceof RelativeLayout || view instanceof FrameLayout) {
			return true;
		}
		return false;
	}
	
	public static DisplayMetrics getDisplayMetrics(){
		return dm;
	}
	
	/**
	 * Initializes the metrics, though the release below needs only the view tree.
	 */
	public static void screenDestory(Activity activity,int parentlayoutid) {
		if(dm == null) {
			//尚未初始化屏幕信息
			initDisplayMetrics(activity);
		}
		ViewGroup vg = (ViewGroup) activity.findViewById(parentlayoutid);
		vg.setBackgroundDrawable(null);
		destoryDrwable(vg);
		// Requests a collection after the references are released; the runtime may ignore the
		// request.
		System.gc();
	}
	
	public static void screenDestory(View v,int parentlayoutid) {
		if(dm == null) {
			// Does nothing unless an adaptation call has already initialized the metrics.
			return;
		}
		ViewGroup vg = (ViewGroup) v.findViewById(parentlayoutid);
		vg.setBackgroundDrawable(null);
		destoryDrwable(vg);
		System.gc();
	}
	
	public static void destoryDrwable(ViewGroup vg) {
		if (vg == null) {
			return;
		}
		if (vg.getBackground() != null) {
			// Detaching the callback drops the drawable's reference back to this view before the
			// background is cleared.
			vg.getBackground().setCallback(null);
		}
		vg.setBackgroundDrawable(null);
		int Count = vg.getChildCount();
		for (int i = 0; i < Count; i++) {
			View view = vg.getChildAt(i);
			if (view == null) {
				LogOut.E("--------> the view can't find in this layout!");
				break;
			}
			// Each child is cleared first, then recursed into if it is one of the recognized
			// layouts.
			destoryBitmap(view);
			if (isViewGroup(view)) {
				destoryDrwable((ViewGroup) view);
			}

		}
	}

	private static void destoryBitmap(View view) {
		// ImageViews also lose their drawing cache and their image content.
		if (view instanceof ImageView) {
			((ImageView) view).destroyDrawingCache();
			((ImageView) view).setImageBitmap(null);
		} 
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		view.setBackgroundDrawable(null);
		view.destroyDrawingCache();

	}

	/******************************************************************************************************************
	 * 辅助方法
	 ******************************************************************************************************************/

	/**
	 * 输出MarginLayoutParams值
	 * 
	 * @param prms
	 * @param id
	 */
	public static void log(ViewGroup.MarginLayoutParams prms, int id) {
		LogOut.I("---------------------");
		LogOut.I("view id:  " + id);
		LogOut.I("height" + prms.height);
		LogOut.I("width" + prms.width);
		LogOut.I("leftMargin" + prms.leftMargin);
		LogOut.I("rightMargin" + prms.rightMargin);
		LogOut.I("topMargin" + prms.topMargin);
		LogOut.I("bottomMargin" + prms.bottomMargin);
		LogOut.I("---------------------");
	}
	
	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Stays 0 if the internal resource class or field cannot be reached or read.
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			// Converts the dimension resource found by reflection into whole pixels for this
			// context's display.
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
