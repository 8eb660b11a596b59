/*
 * Describes a server reply: return code, its message and the request method, which
 * ManagerCommunicateService matches stored results by.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

public interface IServiceData {
	
	/**
	 * 
	 * @return  返回码
	 */
	public String getRetCode() ;
	
	/**
	 * 
	 * @return  返回码的提示信息.
	 */
	public String getRetMsg() ;
	
	/**
	 * 
	 * @return  返回请求方法.
	 */
	public String getMethod();
	
	
	
	
	public void setMethod(String newMethod);
	
}
