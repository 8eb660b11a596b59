/*
 * Member list response: the common result fields plus a list of MemberListResultData entries,
 * which getData returns without copying.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberListResultData;

import java.util.ArrayList;

/**
 * 会员列表
 */
public class MemberListResult extends BaseResult {

	private ArrayList<MemberListResultData> data;

	public ArrayList<MemberListResultData> getData() {
		return data;
	}

}
