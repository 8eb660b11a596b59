/*
 * Monthly data response: the common result fields plus a list of MonthDataResultData entries,
 * which getData returns without copying.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MonthDataResultData;

import java.util.ArrayList;

/**
 * 月数据
 */
public class MonthDataResult extends BaseResult {

	private ArrayList<MonthDataResultData> data;

	public ArrayList<MonthDataResultData> getData() {
		return data;
	}

}
