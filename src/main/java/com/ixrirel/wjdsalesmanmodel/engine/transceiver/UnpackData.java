/*
 * Parses server replies for the communication service as a singleton. Unpack picks a Gson target
 * class from the method name. If the parsed retCode is not "000000", it parses the same text again
 * as ErrorResult. It then tags the result with the method name so callers can tell which request
 * it answers.
 */
package com.ixrirel.wjdsalesmanmodel.engine.transceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetUnpackData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.CheckVersionResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.ErrorResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.LoginResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberDetailResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberIndexResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberListResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MonthDataResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.TotalDataResult;

/**
 * 
 * 解析数据
 * 
 */
public class UnpackData extends NetUnpackData {
	static UnpackData mUnpackData = null;

	private UnpackData() {

	}

	public static UnpackData getInstance() {
		if (null == mUnpackData) {
			mUnpackData = new UnpackData();
		}

		return mUnpackData;
	}

	@Override
	public IServiceData Unpack(String method, String xmlData) throws Exception {
		IServiceData result = null;
		try {

			Gson gson = new Gson();
			// xmlData carries JSON text. A method name with no branch leaves result null, and Gson
			// also returns null for empty input, so both cases return null.
			if (StringUtil.isEqual(method, TransMethods.FUN_CHECK_VERSION)) {
				result = gson.fromJson(xmlData, CheckVersionResult.class);
			} else if (StringUtil.isEqual(method, TransMethods.FUN_LOGIN)) {
				result = gson.fromJson(xmlData, LoginResult.class);
			} else if (StringUtil.isEqual(method,
					TransMethods.FUN_MEMBER_INDEX)) {
				result = gson.fromJson(xmlData, MemberIndexResult.class);
			} else if (StringUtil.isEqual(method, TransMethods.FUN_MEMBER_LIST)) {
				result = gson.fromJson(xmlData, MemberListResult.class);
			} else if (StringUtil.isEqual(method,
					TransMethods.FUN_MEMBER_DETAIL)) {
				result = gson.fromJson(xmlData, MemberDetailResult.class);
			} else if (StringUtil.isEqual(method, TransMethods.FUN_MONTH_DATA)) {
				result = gson.fromJson(xmlData, MonthDataResult.class);
			} else if (StringUtil.isEqual(method, TransMethods.FUN_TOTAL_DATA)) {
				result = gson.fromJson(xmlData, TotalDataResult.class);
			} else if (StringUtil.isEqual(method, TransMethods.FUN_ERROR_LOG)) {
				result = gson.fromJson(xmlData, BaseResult.class);
			}

			if (null != result) {
				// A login reply with retCode "000000" stays a LoginResult; any other code replaces
				// it with an ErrorResult built from the same JSON.
				if (!StringUtil.isEqual(result.getRetCode(),
						TransMethods.NET_00)) {
					result = gson.fromJson(xmlData, ErrorResult.class);
				}
			}
			if (null != result) {
				result.setMethod(method);
			}
			return result;
		} catch (JsonSyntaxException e) {
			// Malformed JSON is logged and yields null instead of an exception; other exceptions
			// pass to the caller through the throws clause.
			LogOut.E("json数据 解析异常，解析失败:" + e.toString());
		}
		return null;
	}
}
