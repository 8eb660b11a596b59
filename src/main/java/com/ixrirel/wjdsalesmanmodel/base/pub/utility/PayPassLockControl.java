/*
 * Counts wrong repayment-password entries in SharedPreferences and locks entry after too many.
 * Four keys hold the state: lock flag, lock time, error count and first-error time.
 * addPayPassError drives it by counting errors inside a window started by the first error, setting
 * the lock on the fifth, and returning the tries left. getPayPassIsLock reads the flag and clears
 * all four keys once lockTime hours have passed since locking.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrirel.wjdsalesmanmodel.engine.global.MyApplication;

/**
 * 此类用于控制 控制还款密码错误过多，锁定还款密码的操作
 *
 */
public class PayPassLockControl {

	/**
	 * Errors count toward the lock only within this many hours of the first error.
	 */
	public final static int timeToStartLock = 3;// 在xx小时前，开始计算错误次数

	public final static int lockCount = 5;// 最大可以尝试次数

	/**
	 * The lock lasts this many hours after the stored PayPassLockTime.
	 */
	public final static int lockTime = 3;// 锁定xx小时

	/**
	 * 设置还款密码的锁定状态
	 * 
	 * @param context
	 * @param isLockStatus
	 * @param currentTime
	 * @return
	 */
	public static boolean setPayPassIsLock(Context context, boolean isLockStatus, long currentTime) {

		SharedPreferences.Editor mEditor = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0).edit();
		mEditor.putBoolean("PayPassLock", isLockStatus);
		mEditor.putLong("PayPassLockTime", currentTime);
		// commit writes synchronously and returns whether the write succeeded.
		return mEditor.commit();

	}

	public static boolean setPayPassIsFirstErrorTime(Context context, long time) {
		SharedPreferences.Editor mEditor = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0).edit();
		mEditor.putLong("PayPassFirstErrorTime", time);
		return mEditor.commit();

	}

	public static long getPayPassIsFirstErrorTime(Context context) {
		SharedPreferences mShared = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0);
		return mShared.getLong("PayPassFirstErrorTime", 0);

	}

	/**
	 * 返回密码的锁定状态，若上一次锁定已超时则先清除锁定
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPayPassIsLock(Context context) {
		SharedPreferences mShared = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0);
		long time = getPayPassLockTime(context);
		// A lock time of 0 means no lock was recorded, so the flag is read directly with no expiry
		// check.
		if(time==0){
			return mShared.getBoolean("PayPassLock", false);
		}
		// An expired lock also resets the count and first-error time, so the next error starts a
		// fresh window.
		if (DateUtil.isOverTime(time, lockTime)) {
			clearPayPassLock(context);
		}
		return mShared.getBoolean("PayPassLock", false);
	}

	/**
	 * 获取还款密码的锁定时间
	 * 
	 * @param context
	 * @return
	 */
	public static long getPayPassLockTime(Context context) {
		SharedPreferences mShared = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0);
		return mShared.getLong("PayPassLockTime", 0);

	}

	/**
	 * 设置还款密码的错误次数
	 * 
	 * @param context
	 * @param count
	 * @return
	 */
	public static boolean setPayPassLockCount(Context context, int count) {

		SharedPreferences.Editor mEditor = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0).edit();
		mEditor.putInt("PayPassLockCount", count);
		return mEditor.commit();

	}

	/**
	 * 累加支付密码错误次数
	 * 
	 * @param context
	 * @return 
	 * 		int 返回此次还能输入的错误次数
	 */
	public static int addPayPassError(Context context) {
		// 若当前是锁定状态，则不进行相关操作
		if (!getPayPassIsLock(context)) {
			
			// While locked nothing is recorded, and the remaining tries are returned unchanged.
			long timeNow=System.currentTimeMillis();
			
			int errorCount = getPayPassLockCount(context);
			// The first error opens the window at the current time with a count of 1, so 4 tries
			// remain.
			if (errorCount == 0) {
				setPayPassIsFirstErrorTime(context, timeNow);
				setPayPassLockCount(context, 1);
			} else {
				long firstErrorTime = getPayPassIsFirstErrorTime(context);
				//超过了错误时间操作
				if (firstErrorTime != 0 && DateUtil.isOverTime(firstErrorTime, timeToStartLock)) {
					clearPayPassLock(context);
					//记录当前输入的时间为错误开始时间
					setPayPassIsFirstErrorTime(context, timeNow);
					setPayPassLockCount(context, 1);
				}else{
					// The fifth error sets the lock and stores 5, so this call returns 5 - 5 = 0.
					if((errorCount+1)==lockCount){
						setPayPassIsLock(context, true, timeNow);
					}
					setPayPassLockCount(context, errorCount+1);
				}
			}

		}
		return getAvailablePayPassLockCount(context);

	}

	public static int getPayPassLockCount(Context context) {
		SharedPreferences mShared = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0);
		return mShared.getInt("PayPassLockCount", 0);

	}
	
	/**
	 * The result is lockCount minus the stored count, so after 2 errors it returns 3.
	 */
	public static int getAvailablePayPassLockCount(Context context){
		int curCount=getPayPassLockCount(context);
		return lockCount-curCount;
	}

	public static boolean clearPayPassLock(Context context) {

		// All four keys are reset in a single commit, and a lock time of 0 marks "no lock" for
		// getPayPassIsLock.
		SharedPreferences.Editor mEditor = context.getSharedPreferences(MyApplication.SharedPreferencesPath, 0).edit();
		mEditor.putBoolean("PayPassLock", false);
		mEditor.putLong("PayPassLockTime", 0);
		mEditor.putInt("PayPassLockCount", 0);
		mEditor.putLong("PayPassFirstErrorTime", 0);
		return mEditor.commit();

	}

}
