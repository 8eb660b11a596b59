/*
 * Member home page response: the common result fields plus a list of MemberIndexResultData
 * entries; getData hands back the stored list itself.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberIndexResultData;

import java.util.ArrayList;

/**
 * 会员首页
 */
public class MemberIndexResult extends BaseResult {

	private ArrayList<MemberIndexResultData> data;

	public ArrayList<MemberIndexResultData> getData() {
		return data;
	}

}
