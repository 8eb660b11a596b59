/*
 * Common fields of every server response: return code, its message and the request method. Only
 * the method can be set, through the IServiceData interface.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

/**
 * 服务器返回结果的基类
 */
public class BaseResult implements IServiceData {

	protected String retCode = null; //返回码
	protected String retMsg = null;  //返回码的提示信息
	protected String method = null;  //请求方法

	@Override
	public String getRetCode() {
		return retCode;
	}
	@Override
	public String getRetMsg() {
		return retMsg;
	}
	@Override
	public String getMethod() {
		return method;
	}
	@Override
	public void setMethod(String newMethod) {
		method = newMethod;
	}

}
