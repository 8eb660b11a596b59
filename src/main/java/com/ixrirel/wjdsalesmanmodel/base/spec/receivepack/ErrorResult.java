/*
 * Error response: the common result fields plus a list of ErrorResultData entries, which getData
 * returns as the stored list itself.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.receivepack;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.BaseResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.ErrorResultData;

import java.util.ArrayList;

/**
 * 错误返回
 */
public class ErrorResult extends BaseResult {

	private ArrayList<ErrorResultData> data;

	public ArrayList<ErrorResultData> getData() {
		return data;
	}

}
