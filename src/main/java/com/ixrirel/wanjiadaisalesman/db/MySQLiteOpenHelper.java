/*
 * Creates the local cache database with three tables: account info, totals and the current month.
 * Each table keys rows by a unique user_id, so a replace-style insert keeps one row per user.
 * Every table carries an update_time integer next to its figures.
 */
package com.ixrirel.wanjiadaisalesman.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库：我的账户、总览、本月数据，每个用户一行（user_id 唯一，MyCacheDao 用 replace 覆盖）
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "wjdsalesman_cache.db";
	/**
	 * Raising this makes the framework call onUpgrade on existing databases instead of onCreate.
	 */
	private static final int DB_VERSION = 1;

	public MySQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Counts and amounts are TEXT columns, so they are stored and read back as strings, not
		// numbers.
		db.execSQL("CREATE TABLE user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT UNIQUE, "
				+ "username TEXT, userRank TEXT, userDifference TEXT, userTodayPromotionNo TEXT, "
				+ "userTodayPromotionDepositAmount TEXT, userTodayPromotionCommissionAmount TEXT, "
				+ "userTodayPromotionWithdrawAmount TEXT, memberId TEXT, update_time INTEGER)");
		db.execSQL("CREATE TABLE total_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT UNIQUE, "
				+ "userTotalPromotionNo TEXT, userTotalPromotionDepositAmount TEXT, "
				+ "userTotalPromotionCommissionAmount TEXT, userTotalPromotionWithdrawAmount TEXT, update_time INTEGER)");
		db.execSQL("CREATE TABLE month_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT UNIQUE, "
				+ "userMonthPromotionNo TEXT, userMonthPromotionDepositAmount TEXT, "
				+ "userMonthPromotionCommissionAmount TEXT, userMonthPromotionWithdrawAmount TEXT, update_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
