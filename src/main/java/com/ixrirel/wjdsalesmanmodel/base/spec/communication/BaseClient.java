/*
 * Holds one request: the method name, which also serves as its queue key, the parameter string,
 * and the Handler that ManagerCommunicateService notifies with REQUEST_SERVICE_SUCESS or
 * REQUEST_SERVICE_FAILED.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

import android.os.Handler;

public class BaseClient implements IClientData {

	protected String method = null;  //访问方法 
	protected String params = null;  //参数 

	protected Handler handler = null; //外层回调方法接收
	
	
	public  BaseClient(Handler _handler,String _method ,String _params){
		method = _method ;
		handler = _handler ;
		params = _params ;
	}
	@Override
	public String getMethod() {
		return method;
	}
	@Override
	public String getParmasList() {
		return params;
	}
	@Override
	public void setParmasList(String newList) {
		
	}
	@Override
	public Handler getHandler() {
		return handler;
	}
	@Override
	public void setHandler(Handler newHandler) {
		handler =  newHandler ;
	}

}
