package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

import android.graphics.Bitmap;

public interface IManagerCommunicate {
	
	/**
	 * 
	 * @param _method  访问方法
	 * @return			返回单条服务器结的果数据
	 */
	public IServiceData getServiceData(String _method);
	
	
	
	/**
	 * 传递给数据服务方法</br>
	 * 		新增一条请求数据 到缓存中
	 * @param newClient
	 */
	public void sendToDataServer(IClientData newClient);
	
	
	/**
	 * 获取本地图片
	 */
	public Bitmap getPictureFileData(String assesDirectory , String filePath);
}
