/*
 * Keeps one process-wide application instance, a list of opened activities and a record of when
 * the user left the app, and offers checks on how long the user has been away. onCreate publishes
 * the instance and registers a broadcast receiver. The receiver stamps startTime and sets isHome
 * or isScreen when the home key is pressed or the screen turns off. addActivity and the is...
 * checks clear that state again, and onTerminate unregisters the receiver, finishes every tracked
 * activity and ends the process.
 */
package com.ixrirel.wjdsalesmanmodel.engine.global;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, and null before that, so getInstance and getMApplicationContext return or
	 * dereference null if called earlier.
	 */
	public static MyApplication mApp;


	public static boolean HasNet = true;
	public static boolean HasMsg = false;

	// 文件保存路径
	public static final String Storage = "wjdsalesman";
	public static final String TAG = "示例应用：";

	public static int mSwipType = 0;
	public static String mSwipKsn = null;
	public static String mSwipData = null;
	public static String mSwipPwd = null;
	public static final boolean isProduct = true;
	/**
	 * Filled by addActivity. Only finishActivity removes entries, so finished activities stay
	 * listed unless removed there.
	 */
	private List<Activity> activitys = new ArrayList<Activity>();

	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Epoch milliseconds when the user left through the home key or screen off; 0 means no pending
	 * leave time.
	 */
	private long startTime = 0;
	/**
	 * Threshold for isMemoryClear (5000 ms); longTime below is the threshold for isLong (60000
	 * ms).
	 */
	private long goTime = 5000;
	private long lockTime = 2000;
	private long longTime = 1000 * 60;
	private boolean isHome = false;
	private boolean isScreen = false;
	public static String clientType = "Android-1-B";
	public static String SharedPreferencesPath = "com.ixrirel.android.wjdsalesman";

	public static MyApplication getInstance() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initApp and startReceiver run, so code reached from them can already use
		// getInstance.
		mApp = this;
		mContext = mApp.getApplicationContext();
		this.initApp();
		startReceiver();
	}

	private void initApp() {

	}

	/**
	 * A newly shown activity becomes the top one, and the leave stamp and flags are cleared, so
	 * starting a screen does not count as time away.
	 */
	public void addActivity(Activity activity) {
		activitys.add(activity);
		mActivity = null;
		mActivity = activity;
		startTime = 0;
		isHome = false;
		isScreen = false;
	}

	public void setActivity(Activity mAct) {
		mActivity = mAct;
	}

	public Activity getTopActivity() {
		return mActivity;
	}

	/**
	 * Scans from the newest entry and removes only the last one whose class name matches, without
	 * calling finish on it; for [A, B, A] and "A", index 2 is removed.
	 */
	public void finishActivity(String className) {
		for (int i = activitys.size() - 1; i >= 0; i--) {
			if (StringUtil.isEqual(className, activitys.get(i).getClass()
					.getName())) {
				activitys.remove(i);
				break;
			}
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// The receiver is unregistered before the activities are finished and the process exits.
		this.stopReceiver();
		this.finishApp();

	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();

	}

	public static Context getMApplicationContext() {
		return mApp.getApplicationContext();
	}

	/**
	 * Does not reset startTime. With startTime 0 the difference is the whole current epoch time,
	 * so it returns true; a stamp 6000 ms old gives 6000 > 5000, also true.
	 */
	public boolean isMemoryClear() {
		isScreen = false;
		isHome = false;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > goTime) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Consumes the stamp by resetting startTime to 0, so a second call returns false until the
	 * next leave; a stamp 90000 ms old gives true, one 30000 ms old gives false.
	 */
	public boolean isLong() {
		isScreen = false;
		isHome = false;
		long endTime = System.currentTimeMillis();
		long mStartTime = startTime;
		startTime = 0;
		if (mStartTime != 0) {
			if (endTime - mStartTime > longTime) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Clears the flags and the stamp and returns false on every call.
	 */
	public boolean isShowLock() {
		isScreen = false;
		isHome = false;
		long endTime = System.currentTimeMillis();
		long aStartTime = startTime;
		startTime = 0;
		return false;
	}

	/**
	 * Finishes each non-null tracked activity, then exit ends the process with status 0.
	 */
	private void finishApp() {
		for (Activity activity : activitys) {
			if (activity != null) {
				activity.finish();
			}
		}
		this.exit();
	}

	protected void exit() {
		System.exit(0);
	}

	/**
	 * Same loop as finishApp, but the list is kept and the process keeps running.
	 */
	public void finishAllActivities() {
		for (Activity activity : activitys) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	private void startReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		registerReceiver(mBatInfoReceiver, filter);
	}

	/**
	 * A home key press stamps startTime only if isHome is not already set, so later presses keep
	 * the first time; screen off restamps on every broadcast.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra("reason");
				if (reason != null && reason.equals("homekey")) {
					if (isHome)
						;
					else {
						isHome = true;
						startTime = System.currentTimeMillis();
					}
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isScreen = true;
				startTime = System.currentTimeMillis();

			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				isScreen = false;
				startTime = 0;
			}
		}
	};

	public void stopReceiver() {
		if (mBatInfoReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered, so a repeated call is swallowed here.
				unregisterReceiver(mBatInfoReceiver);
			} catch (Exception e) {

			}
		}
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Stamps the current time, just as a home key press or screen off would.
	 */
	public void setStartTime() {
		long mStartTime = System.currentTimeMillis();
		this.startTime = mStartTime;
	}

	public boolean isHome() {
		return isHome;
	}

	public boolean isScreen() {
		return isScreen;
	}

}
