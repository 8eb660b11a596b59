/*
 * Builds one JSON request body per server method and passes it to a shared IManagerCommunicate as
 * a BaseClient, together with the method name and the caller's Handler. The communication service
 * is created with the UnpackData singleton, which parses the replies. getServiceData reads results
 * back by method name. Every request method follows the same steps: pick a FUN_ name, URL-encode
 * any name fields, put the fields, serialize the object and send it.
 */
package com.ixrirel.wjdsalesmanmodel.engine.transceiver;

import android.os.Handler;

import com.ixrirel.wjdsalesmanmodel.base.pub.security.MD5Utils;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseClient;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IManagerCommunicate;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.ManagerCommunicateService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统业务引擎
 */
public class TransceiverEngine {
	/**
	 * Created on the first getInstance call; it is a public field, and null until then.
	 */
	public static TransceiverEngine mEngine = null;

	private IManagerCommunicate managerCommunicate = null;

	/**
	 * managerCommunicate is always null when the constructor runs, so the service is always bound
	 * here, with UnpackData as its parser.
	 */
	private TransceiverEngine() {
		if (managerCommunicate == null) {
			managerCommunicate = ManagerCommunicateService
					.getInstance(UnpackData.getInstance());
		}
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static TransceiverEngine getInstance() {
		if (null == mEngine) {
			mEngine = new TransceiverEngine();
		}

		return mEngine;
	}

	/**
	 * 获取当前数据
	 */
	public IServiceData getServiceData(String method) {
		return managerCommunicate.getServiceData(method);

	}

	/*
	 * *******************发送服务器相关************************************
	 */

	/**
	 * 发送只带用户ID的请求
	 */
	private void sendDataWithUserIdAndTokenId(Handler handler, String userId,
			String method) {
		JSONObject obj = new JSONObject();
		try {
			// JSONObject.put removes the key when the value is null, so a null userId sends "{}";
			// a JSONException is only printed, and the partly built body is still sent.
			obj.put(TransMethods.SEND_KEY_USER_ID, userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Holds the serialized JSON text, which BaseClient receives as the request payload.
		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

	/**
	 * 
	 *版本检查
	 * 
	 * @param clientVersion
	 *  String
	 * @param clientType
	 *  String
	 */
	public void checkVersion(Handler handler, String clientVersion,
			String clientType) {
		String method = TransMethods.FUN_CHECK_VERSION;

		JSONObject obj = new JSONObject();
		try {
			// For example, "1.0" and "Android-1-B" give
			// {"clientVersion":"1.0","clientType":"Android-1-B"}.
			obj.put(TransMethods.SEND_KEY_CLIENT_VERSION, clientVersion);
			obj.put(TransMethods.SEND_KEY_CLIENT_TYPE, clientType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

	/**
	 * 登陆
	 * 
	 * @param username
	 *            String
	 * @param userPassword
	 *            String
	 */
	public void login(Handler handler, String username, String userPassword) {
		String method = TransMethods.FUN_LOGIN;
		// The user name is URL-encoded before it goes into the JSON. The password is never put in
		// as given, only as the output of MD5Utils.MD5.
		username = URLEncodeChinese(username);
		JSONObject obj = new JSONObject();
		try {
			obj.put(TransMethods.SEND_KEY_USERNAME, username);
			obj.put(TransMethods.SEND_KEY_USER_PASSWORD,MD5Utils.MD5(userPassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

	/**
	 * 会员信息
	 * 
	 * @param userId
	 */
	public void memberIndex(Handler handler, String userId) {
		String method = TransMethods.FUN_MEMBER_INDEX;
		// memberIndex, totalData and monthData all send only the userId body and differ only in
		// the method name.
		sendDataWithUserIdAndTokenId(handler, userId, method);
	}

	/**
	 * 
	 *会员列表
	 * 
	 * @param userId
	 *  String
	 * @param beginDate
	 *  String
	 * @param endDate
	 *  String
	 * @param memberName
	 *  String
	 * @param memberRealName
	 *  String
	 * @param amountType
	 *  String
	 * @param amountEqualType
	 *  String
	 * @param amount
	 *  String
	 * @param isToday
	 *  String
	 * @param pageNo
	 *  String
	 * @param orderType
	 *  String
	 */
	public void memberList(Handler handler, String userId, String beginDate,
			String endDate, String memberName, String memberRealName,
			String amountType, String amountEqualType, String amount,
			String isToday, String pageNo, String orderType) {
		String method = TransMethods.FUN_MEMBER_LIST;
		// Only the two name fields are URL-encoded; the other values go in as given, and any null
		// one is left out of the body.
		memberRealName = URLEncodeChinese(memberRealName);
		memberName = URLEncodeChinese(memberName);
		JSONObject obj = new JSONObject();
		try {
			obj.put(TransMethods.SEND_KEY_USER_ID, userId);
			obj.put(TransMethods.SEND_KEY_BEGIN_DATE, beginDate);
			obj.put(TransMethods.SEND_KEY_END_DATE, endDate);
			obj.put(TransMethods.SEND_KEY_MEMBER_NAME, memberName);
			obj.put(TransMethods.SEND_KEY_MEMBER_REAL_NAME, memberRealName);
			obj.put(TransMethods.SEND_KEY_AMOUNT_TYPE, amountType);
			obj.put(TransMethods.SEND_KEY_AMOUNT_EQUAL_TYPE, amountEqualType);
			obj.put(TransMethods.SEND_KEY_AMOUNT, amount);
			obj.put(TransMethods.SEND_KEY_IS_TODAY, isToday);
			obj.put(TransMethods.SEND_KEY_PAGE_NO, pageNo);
			obj.put(TransMethods.SEND_KEY_ORDER_TYPE, orderType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

	/**
	 * Encodes as UTF-8 form data: a space becomes "+" and "张" becomes "%E5%BC%A0". Null is
	 * returned unchanged, and if encoding fails the input is returned as it was.
	 */
	public String URLEncodeChinese(String memberRealName) {
		if (memberRealName != null) {
			try {
				memberRealName = URLEncoder.encode(memberRealName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return memberRealName;
	}

	/**
	 * 
	 * 会员详情
	 * 
	 * @param memberId
	 *            String
	 */
	public void memberDetail(Handler handler, String memberId) {
		String method = TransMethods.FUN_MEMBER_DETAIL;
		JSONObject obj = new JSONObject();
		try {
			// This body is keyed by memberId, not userId.
			obj.put(TransMethods.SEND_KEY_MEMBER_ID, memberId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

	/**
	 * 所有数据
	 * 
	 * @param userId
	 *            String
	 */
	public void totalData(Handler handler, String userId) {
		String method = TransMethods.FUN_TOTAL_DATA;
		sendDataWithUserIdAndTokenId(handler, userId, method);

	}

	/**
	 * 
	 * 月数据
	 * 
	 * @param userId
	 *            String
	 */
	public void monthData(Handler handler, String userId) {
		String method = TransMethods.FUN_MONTH_DATA;
		sendDataWithUserIdAndTokenId(handler, userId, method);
	}

	/**
	 * 提交错误信息方法
	 * 
	 * @param fileName
	 * @param errorinfo
	 */
	public void errorLog(Handler handler, String fileName, String errorinfo) {
		String method = TransMethods.FUN_ERROR_LOG;
		JSONObject obj = new JSONObject();
		try {
			// Neither value is URL-encoded, unlike the name fields in login and memberList.
			obj.put(TransMethods.SEND_KEY_FILE_NAME, fileName);
			obj.put(TransMethods.SEND_KEY_ERROR_INFO, errorinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = obj.toString();
		// 发包
		BaseClient client = new BaseClient(handler, method, url);
		managerCommunicate.sendToDataServer(client);
	}

}
