/*
 * A single facade that the app's screens call for server requests and for locally stored user
 * state. Request methods pass a Handler and parameters to the TransceiverEngine obtained at
 * construction, adding the user id from SharedPreferences where the server needs it. Replies are
 * then fetched by transaction name through getServiceData. A successful login reply read there
 * stores the user id, so memberIndex, memberList, totalData and monthData send an empty id until
 * that has happened. Static helpers read and write the user id and crash-log settings in the one
 * preferences file named by MyApplication.SharedPreferencesPath.
 */
package com.ixrirel.wjdsalesmanmodel.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.LoginResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.LoginResultData;
import com.ixrirel.wjdsalesmanmodel.engine.global.MyApplication;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransceiverEngine;

import java.io.File;

/**
 * 模块的引擎类
 */
public class SalesmanModelEngine {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static SalesmanModelEngine engine = null;
	private TransceiverEngine mTransceiverEngine;
	private SalesmanModelEngine() {
		if (mTransceiverEngine == null) {
			mTransceiverEngine = TransceiverEngine.getInstance();
		}
	}

	/**
	 * 获取实例
	 */
	public static SalesmanModelEngine getInstance() {
		if (engine == null) {
			engine = new SalesmanModelEngine();
		}
		return engine;
	}

	public IServiceData getServiceData(Context context, String clientTransNum) {
		IServiceData result = mTransceiverEngine.getServiceData(clientTransNum);
		if(result!=null)
		{
			// Only the login reply is inspected, and only a NET_00 return code causes its user id
			// to be saved.
			if(StringUtil.isEqual(clientTransNum, "login"))
			{
				if(StringUtil.isEqual(result.getRetCode(), TransMethods.NET_00))
				{
					// Assumes a successful login reply is a LoginResult with at least one data
					// entry, and uses the user id of the first entry.
					LoginResultData data = ((LoginResult)result).getData().get(0);
					String userId = data.getUserId();
					saveUserId(context, userId);
				}
			}
		}
		return result;
	}

	/**
	 * 拨打电话
	 * @param phoneStr 需要拨打的电话号码字符串
	 * @param message 提示信息
	 * @param btnCall 拨打按钮
	 * @param btnCancel 取消按钮
	 */
	public static void callCustomService(final Activity context, final String phoneStr, String message, String btnCall, String btnCancel) {
		new AlertDialog.Builder(context).setTitle(null)
				.setMessage(message + phoneStr)
				.setNegativeButton(btnCall, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 获得手机拨打
						String phone = phoneStr.replace("-", "");
						Intent in1 = new Intent();
						// ACTION_CALL places the call without a confirmation screen and needs the
						// CALL_PHONE permission.
						in1.setAction(Intent.ACTION_CALL);
						in1.setData(Uri.parse("tel:" + phone));// 电话号码
						context.startActivity(in1);
					}
				}).setPositiveButton(btnCancel, null).show();
	}
	
	/**
	 * 获取版本名称
	 */
	public String getClientVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		String clientVersion = "";
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "1.0.0" when the package lookup fails.
		if (null == mPackageInfo) {
			clientVersion = "1.0.0";
		} else {
			clientVersion = mPackageInfo.versionName;
		}
		return clientVersion;
	}

//	获取版本号
	public String getClientVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		String clientVersion = "";
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (null == mPackageInfo) {
			clientVersion = "1";
		} else {
			// The integer version code as a decimal string, with "1" as the fallback above.
			clientVersion = mPackageInfo.versionCode+"";
		}
		return clientVersion;
	}
	
	/**
	 * 软件升级接口
	 * 
	 * @param context
	 * @param handler
	 */
	public void checkVersion(Context context,Handler handler ) {
		String versionId = getClientVersionCode(context);
		// The server receives the numeric version code rather than the version name, together with
		// the app's client type.
		mTransceiverEngine.checkVersion(handler, versionId, MyApplication.clientType);
	}
	
	/**
	 * 登陆
	 * @param handler
	 * @param username
	 * @param userPassword
	 */
	public void login(Handler handler, String username, String userPassword) {
		mTransceiverEngine.login(handler, username, userPassword);
	}
	
	/**
	 * 首页
	 * @param context
	 * @param handler
	 */
	public void memberIndex(Context context, Handler handler) {
		// Empty string until a successful login reply has been read through getServiceData.
		String userId = getUserId(context);
		mTransceiverEngine.memberIndex( handler, userId);
	}
	
	/**
	 * 会员列表
	 * @param context
	 * @param handler
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @param memberName
	 * @param memberRealName 会员的真实姓名
	 * @param amountType
	 * @param amountEqualType
	 * @param amount 交易金额
	 * @param isToday
	 * @param pageNo 当前页
	 * @param orderType
	 */
	public void memberList(Context context, Handler handler, String beginDate,
			String endDate, String memberName, String memberRealName,
			String amountType, String amountEqualType, String amount,
			String isToday, String pageNo, String orderType) {
		String userId = getUserId(context);
		mTransceiverEngine.memberList(handler, userId, beginDate, endDate, memberName,
				 memberRealName, amountType, amountEqualType, amount,
				 isToday, pageNo, orderType);
	}
	
	/**
	 * 会员详情
	 * @param handler
	 * @param memberId 会员id
	 */
	public void memberDetail(Handler handler, String memberId) {
		// Takes the member id directly, so it needs no stored user id.
		mTransceiverEngine.memberDetail(handler, memberId);
	}
	
	/**
	 * 总销售额
	 * @param context
	 * @param handler
	 */
	public void totalData(Context context, Handler handler) {
		String userId = getUserId(context);
		mTransceiverEngine.totalData(handler, userId);	}
	
	/**
	 * 月销售额
	 * @param context
	 * @param handler
	 */
	public void monthData(Context context, Handler handler) {
		String userId = getUserId(context);
		mTransceiverEngine.monthData(handler, userId);
		}
	
	/**
	 * 保存用户信息到SharedPreferences
	 */
	public static boolean saveUserId(Context context, String userId) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userId", userId);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	/**
	 * 获取用户信息从SharedPreferences
	 */
	public static String getUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		// Returns an empty string when no user id has been saved.
		String userId = preferences.getString("userId", "");
		return userId;
	}
	
	/**
	 * 错误日志上报接口
	 * 
	 * @param handler
	 * @param fileName 日志文件名
	 * @param errorlog 错误日志 
	 */
	public void errorLog(Handler handler, String fileName, String errorlog) {
		mTransceiverEngine.errorLog(handler, fileName,errorlog);
	}
	
	/**
	 * 保存是否写错误日志及错误日志文件名
	 */
	public static boolean setCrashLog(Context context, boolean isLog, String mFileName) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Both values go into one commit, so the flag and the file name are stored together.
		editor.putBoolean("isCrashLog", isLog);
		editor.putString("CrashLogFileName", mFileName);
		return editor.commit();
	}
	
	/**
	 * 获取是否写错误日志
	 * @param context
	 * @return
	 */
	public static boolean getCrashLog(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		// Defaults to false when the flag was never set.
		boolean isLog = preferences.getBoolean("isCrashLog", false);
		return isLog;
	}
	
	/**
	 * 保存错误日志文件名
	 */
	public static boolean setCrashLogFileName(Context context, String mFileName) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Changes only the file name and leaves the stored isCrashLog flag as it is.
		editor.putString("CrashLogFileName", mFileName);
		return editor.commit();
	}
	
	/**
	 * 获取错误日志文件名
	 * @param context
	 * @return
	 */
	public static String getCrashLogFileName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(MyApplication.SharedPreferencesPath, Context.MODE_PRIVATE);
		// Empty string when no file name has been stored.
		String fileNmae = preferences.getString("CrashLogFileName", "");
		return fileNmae;
	}
	
	/**
	 * 获取异常日志存放路径
	 * @return
	 */
	public static String getLogPath(String filename){
		// Joins the external storage root, the MyApplication.Storage folder and the file name with
		// the platform separator; nothing is created or checked here.
		return Environment.getExternalStorageDirectory()+ File.separator + MyApplication.Storage + File.separator + filename;
	}

}
