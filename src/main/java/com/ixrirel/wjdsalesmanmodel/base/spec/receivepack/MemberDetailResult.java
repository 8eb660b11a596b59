/*
 * Member detail response: the common result fields plus a list of MemberDetailResultData entries;
 * getData hands back the stored list itself.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberDetailResultData;

import java.util.ArrayList;

/**
 * 会员详情
 */
public class MemberDetailResult extends BaseResult {

	private ArrayList<MemberDetailResultData> data;

	public ArrayList<MemberDetailResultData> getData() {
		return data;
	}

}
