package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

import android.os.Handler;

public interface IClientData {

	/**
	 * 
	 * @return	返回请求方法
	 */
	public String getMethod();
	
	/**
	 * 
	 * @return	返回请求参数.
	 */
	public String getParmasList();
	
	public void setParmasList(String newList);
	
	
	/**
	 * 获取外层回调接口
	 * @return
	 */
	public Handler getHandler();
	

	/**
	 * 设置外层回调接口
	 * @param newHandler
	 */
	public void setHandler(Handler newHandler);
	
}
