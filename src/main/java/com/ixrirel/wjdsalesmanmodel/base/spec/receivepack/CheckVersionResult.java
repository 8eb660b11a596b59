/*
 * Response to the version check: the common result fields plus a list of CheckVersionResultData
 * entries, which getData returns as the stored list itself.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.CheckVersionResultData;

import java.util.ArrayList;

/**
 * 版本检查
 */
public class CheckVersionResult extends BaseResult {

	private ArrayList<CheckVersionResultData> data;

	public ArrayList<CheckVersionResultData> getData() {
		return data;
	}

}
