/*
 * Login response: the common result fields plus a list of LoginResultData entries, returned by
 * getData without copying.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.LoginResultData;

import java.util.ArrayList;

/**
 * 登陆
 */
public class LoginResult extends BaseResult {

	private ArrayList<LoginResultData> data;

	public ArrayList<LoginResultData> getData() {
		return data;
	}

}
