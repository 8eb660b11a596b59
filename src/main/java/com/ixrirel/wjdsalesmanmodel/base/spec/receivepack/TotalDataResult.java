/*
 * Reply for cumulative data: BaseResult plus a list of TotalDataResultData entries, readable
 * through getData; no setter is declared.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.TotalDataResultData;

import java.util.ArrayList;

/**
 * 累计数据
 */
public class TotalDataResult extends BaseResult {

	private ArrayList<TotalDataResultData> data;

	public ArrayList<TotalDataResultData> getData() {
		return data;
	}

}
