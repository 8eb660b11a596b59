/*
 * Caches three per-user result objects in SQLite: the account summary, overall totals and month
 * figures, each in its own table with rows keyed by user_id. Each table has a save method that
 * replaces the user's row inside a transaction and stamps update_time with
 * System.currentTimeMillis(), a load method that rebuilds the result object from the first
 * matching row, and an update-time method that returns that stamp. Screens compare the stamp with
 * the current day to decide whether to fetch again. Each public method is synchronized on this
 * instance, gets its own database handle from the helper and closes it before returning.
 */
package com.ixrirel.wanjiadaisalesman.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberIndexResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MonthDataResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.TotalDataResultData;

public class MyCacheDao {
	
	/**
	 * These names must match the tables created by MySQLiteOpenHelper.
	 */
	private final String mTableUserInfo = "user_info";
	private final String mTableTotalData = "total_data";
	private final String mTableMonthData = "month_data";
	
	/**
	 * One helper per DAO instance; every method below opens a handle through it and closes that
	 * handle in its finally block.
	 */
	private MySQLiteOpenHelper helper;
	
	public MyCacheDao(Context context){
		helper = new MySQLiteOpenHelper(context);
	}
	
	/**
	 * synchronized serializes calls on this instance, so one call's db.close() cannot land while
	 * another call on the same DAO is still using the handle.
	 */
	public synchronized void saveUserInfo(MemberIndexResultData resultData, String userId){
		// A null result writes nothing, so the old row and its old update_time remain.
		if(resultData == null){
			return;
		}
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// If the handle is not open, nothing is written and the caller is not told.
		if(db.isOpen()){
			try{
				db.beginTransaction();
				
				ContentValues cv = new ContentValues();
				cv.put("user_id", userId);
				cv.put("username", resultData.getUsername());
				cv.put("userRank", resultData.getUserRank());
				cv.put("userDifference", resultData.getUserDifference());
				cv.put("userTodayPromotionNo", resultData.getUserTodayPromotionNo());
				cv.put("userTodayPromotionDepositAmount", resultData.getUserTodayPromotionDepositAmount());
				cv.put("userTodayPromotionCommissionAmount", resultData.getUserTodayPromotionCommissionAmount());
				cv.put("userTodayPromotionWithdrawAmount", resultData.getUserTodayPromotionWithdrawAmount());
				cv.put("memberId", resultData.getMemberId());
				// Epoch milliseconds; getUserInfoUpdateTime returns this value.
				cv.put("update_time", System.currentTimeMillis());

				// replace overwrites the user's earlier row only when the table has a unique or
				// primary key on user_id in the helper's schema.
				db.replace(mTableUserInfo, null, cv);
				// Without this mark, endTransaction rolls the write back, so an exception thrown
				// before this line discards the row.
				db.setTransactionSuccessful();
			}finally{
				// Runs even when an exception is thrown, so the transaction is always ended and
				// the handle always closed.
				db.endTransaction();
				db.close();
				
				LogOut.I("保存我的账户缓存成功！");
			}
		}
	}
	
	/**
	 * Returns null when the user has no row or the handle is not open; update_time is not copied
	 * into the result.
	 */
	public synchronized MemberIndexResultData getUserInfo(String userId){
		MemberIndexResultData data = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableUserInfo, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				// Only the first matching row is read; each column is read back with getString.
				if(cursor.moveToNext()){
					if(data == null){
						data = new MemberIndexResultData();
					}
					
					String username = cursor.getString(cursor.getColumnIndex("username"));
					String userRank = cursor.getString(cursor.getColumnIndex("userRank"));
					String userDifference = cursor.getString(cursor.getColumnIndex("userDifference"));
					String userTodayPromotionNo = cursor.getString(cursor.getColumnIndex("userTodayPromotionNo"));
					String userTodayPromotionDepositAmount = cursor.getString(cursor.getColumnIndex("userTodayPromotionDepositAmount"));
					String userTodayPromotionCommissionAmount = cursor.getString(cursor.getColumnIndex("userTodayPromotionCommissionAmount"));
					String userTodayPromotionWithdrawAmount = cursor.getString(cursor.getColumnIndex("userTodayPromotionWithdrawAmount"));
					String memberId = cursor.getString(cursor.getColumnIndex("memberId"));
					
					data.setUsername(username);
					data.setUserRank(userRank);
					data.setUserDifference(userDifference);
					data.setUserTodayPromotionNo(userTodayPromotionNo);
					data.setUserTodayPromotionDepositAmount(userTodayPromotionDepositAmount);
					data.setUserTodayPromotionCommissionAmount(userTodayPromotionCommissionAmount);
					data.setUserTodayPromotionWithdrawAmount(userTodayPromotionWithdrawAmount);
					data.setMemberId(memberId);
				}
			}finally{
				// The cursor is closed before the database handle it reads from.
				cursor.close();
				db.close();
				
				LogOut.I("读取我的账户缓存成功！");
			}
		}
		return data;
	}
	
	/**
	 * Returns 0 when no row exists, which callers receive as the time of a save that never
	 * happened.
	 */
	public synchronized long getUserInfoUpdateTime(String userId){
		long updateTime = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableUserInfo, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				if(cursor.moveToNext()){
					updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
				}
			}finally{
				cursor.close();
				db.close();
				
				LogOut.I("读取我的账户缓存更新时间成功！");
			}
		}
		return updateTime;
	}
	
	/**
	 * Same replace-in-transaction pattern as saveUserInfo, writing the four overall totals and a
	 * fresh update_time to total_data.
	 */
	public synchronized void saveTotaldata(TotalDataResultData resultData, String userId){
		if(resultData == null){
			return;
		}
		
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db.isOpen()){
			try{
				db.beginTransaction();
				
				ContentValues cv = new ContentValues();
				cv.put("user_id", userId);
				cv.put("userTotalPromotionNo", resultData.getUserTotalPromotionNo());
				cv.put("userTotalPromotionDepositAmount", resultData.getUserTotalPromotionDepositAmount());
				cv.put("userTotalPromotionCommissionAmount", resultData.getUserTotalPromotionCommissionAmount());
				cv.put("userTotalPromotionWithdrawAmount", resultData.getUserTotalPromotionWithdrawAmount());
				cv.put("update_time", System.currentTimeMillis());
				
				db.replace(mTableTotalData, null, cv);
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
				db.close();
				
				LogOut.I("保存总览缓存成功！");
			}
		}
	}
	
	/**
	 * Returns null when total_data has no row for this user or the handle is not open.
	 */
	public synchronized TotalDataResultData getTotalData(String userId){
		TotalDataResultData data = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableTotalData, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				if(cursor.moveToNext()){
					if(data == null){
						data = new TotalDataResultData();
					}
					
					String userTotalPromotionNo = cursor.getString(cursor.getColumnIndex("userTotalPromotionNo"));
					String userTotalPromotionDepositAmount = cursor.getString(cursor.getColumnIndex("userTotalPromotionDepositAmount"));
					String userTotalPromotionCommissionAmount = cursor.getString(cursor.getColumnIndex("userTotalPromotionCommissionAmount"));
					String userTotalPromotionWithdrawAmount = cursor.getString(cursor.getColumnIndex("userTotalPromotionWithdrawAmount"));
	
					data.setUserTotalPromotionNo(userTotalPromotionNo);
					data.setUserTotalPromotionDepositAmount(userTotalPromotionDepositAmount);
					data.setUserTotalPromotionCommissionAmount(userTotalPromotionCommissionAmount);
					data.setUserTotalPromotionWithdrawAmount(userTotalPromotionWithdrawAmount);
				}
			}finally{
				cursor.close();
				db.close();
				
				LogOut.I("读取总览缓存成功！");
			}
		}
		return data;
	}
	
	/**
	 * Reads update_time from total_data, or returns 0 when the user has no row there.
	 */
	public synchronized long getTotalDataUpdateTime(String userId){
		long updateTime = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableTotalData, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				if(cursor.moveToNext()){
					updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
				}
			}finally{
				cursor.close();
				db.close();
				
				LogOut.I("读取总览缓存更新时间成功！");
			}
		}
		return updateTime;
	}
	
	/**
	 * Same pattern as saveTotaldata for the four month figures in month_data; a null result leaves
	 * the old row and its stamp in place.
	 */
	public synchronized void saveMonthData(MonthDataResultData resultData, String userId){
		if(resultData == null){
			return;
		}
		
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db.isOpen()){
			try{
				db.beginTransaction();
				
				ContentValues cv = new ContentValues();
				cv.put("user_id", userId);
				cv.put("userMonthPromotionNo", resultData.getUserMonthPromotionNo());
				cv.put("userMonthPromotionDepositAmount", resultData.getUserMonthPromotionDepositAmount());
				cv.put("userMonthPromotionCommissionAmount", resultData.getUserMonthPromotionCommissionAmount());
				cv.put("userMonthPromotionWithdrawAmount", resultData.getUserMonthPromotionWithdrawAmount());
				cv.put("update_time", System.currentTimeMillis());
				
				db.replace(mTableMonthData, null, cv);
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
				db.close();
				
				LogOut.I("保存本月数据缓存成功！");
			}
		}
	}
	
	/**
	 * Returns null when month_data has no row for this user; otherwise the first matching row is
	 * used.
	 */
	public synchronized MonthDataResultData getMonthData(String userId){
		MonthDataResultData data = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableMonthData, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				if(cursor.moveToNext()){
					if(data == null){
						data = new MonthDataResultData();
					}
					
					String userMonthPromotionNo = cursor.getString(cursor.getColumnIndex("userMonthPromotionNo"));
					String userMonthPromotionDepositAmount = cursor.getString(cursor.getColumnIndex("userMonthPromotionDepositAmount"));
					String userMonthPromotionCommissionAmount = cursor.getString(cursor.getColumnIndex("userMonthPromotionCommissionAmount"));
					String userMonthPromotionWithdrawAmount= cursor.getString(cursor.getColumnIndex("userMonthPromotionWithdrawAmount"));
					
					data.setUserMonthPromotionNo(userMonthPromotionNo);
					data.setUserMonthPromotionDepositAmount(userMonthPromotionDepositAmount);
					data.setUserMonthPromotionCommissionAmount(userMonthPromotionCommissionAmount);
					data.setUserMonthPromotionWithdrawAmount(userMonthPromotionWithdrawAmount);
				}
			}finally{
				cursor.close();
				db.close();
				
				LogOut.I("读取本月数据缓存成功！");
			}
		}
		return data;
	}
	
	/**
	 * Reads update_time from month_data, or returns 0 when the user has no row there.
	 */
	public synchronized long getMonthDataUpdateTime(String userId){
		long updateTime = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(mTableMonthData, null, "user_id=?", new String[]{userId}, null, null, null);
			try{
				if(cursor.moveToNext()){
					updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
				}
			}finally{
				cursor.close();
				db.close();
				
				LogOut.I("读取本月数据缓存更新时间成功！");
			}
		}
		return updateTime;
	}
}
