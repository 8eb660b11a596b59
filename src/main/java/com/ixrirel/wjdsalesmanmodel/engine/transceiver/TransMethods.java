/*
 * Holds the string constants shared by the request and parsing code. Each FUN_ value names a
 * server method: TransceiverEngine sends it with the request, and UnpackData uses it to pick the
 * result class. SEND_KEY_ values are the JSON field names used in request bodies.
 */
package com.ixrirel.wjdsalesmanmodel.engine.transceiver;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;

/**
 * 事务请求方法
 */
public class TransMethods extends NetMethods {
	/**
	 * UnpackData compares against the FUN_ names through StringUtil.isEqual, so changing one here
	 * changes both the method sent and the class chosen to parse its reply.
	 */
	public static final String FUN_CHECK_VERSION = "checkVersion";

	public static final String FUN_LOGIN = "login";

	public static final String FUN_MEMBER_INDEX = "memberIndex";

	public static final String FUN_MEMBER_LIST = "memberList";

	public static final String FUN_MEMBER_DETAIL = "memberDetail";

	public static final String FUN_TOTAL_DATA = "totalData";

	public static final String FUN_MONTH_DATA = "monthData";
	public static final String FUN_ERROR_LOG = "errorLog";

	public static final String SEND_KEY_USER_ID = "userId";

	public static final String SEND_KEY_CLIENT_VERSION = "clientVersion";

	public static final String SEND_KEY_CLIENT_TYPE = "clientType";

	public static final String SEND_KEY_USERNAME = "username";
	public static final String SEND_KEY_USER_PASSWORD = "userPassword";

	public static final String SEND_KEY_BEGIN_DATE = "beginDate";
	public static final String SEND_KEY_END_DATE = "endDate";
	public static final String SEND_KEY_MEMBER_NAME = "memberName";
	public static final String SEND_KEY_MEMBER_REAL_NAME = "memberRealName";
	public static final String SEND_KEY_AMOUNT_TYPE = "amountType";
	public static final String SEND_KEY_AMOUNT_EQUAL_TYPE = "amountEqualType";
	public static final String SEND_KEY_AMOUNT = "amount";
	public static final String SEND_KEY_IS_TODAY = "isToday";
	public static final String SEND_KEY_PAGE_NO = "pageNo";
	public static final String SEND_KEY_ORDER_TYPE = "orderType";

	public static final String SEND_KEY_MEMBER_ID = "memberId";

	/**
	 * The key on the wire is all lower case, unlike the other keys.
	 */
	public static final String SEND_KEY_ERROR_INFO = "errorinfo";
	public static final String SEND_KEY_FILE_NAME = "fileName";
	// 签名密钥
	public static final String KEY_SIGNATURE = "/interface/";

	/**
	 * Return code that UnpackData treats as success; any other retCode makes it parse the reply
	 * again as ErrorResult.
	 */
	public static final String NET_00 = "000000";

	public static final String SEND_KEY_USER_COMMAND = "userCommand";

}
