/*
 * Shared constants: the picture folder under external storage, the Message.what codes sent to
 * request callers, and server base addresses; URL is the prefix ManagerCommunicateService appends
 * "do?method=..." to.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

public class NetMethods {

   /**
    * Appended to the external storage root, and the asset directory is appended after it.
    */
   public static final String PICTURE_PATH = "/kfb/android_system";
	
	/**
	 * 请求成功
	 */
	public static final int  REQUEST_SERVICE_SUCESS = 1 ;
	/**
	 * 请求失败
	 */
	public static final int  REQUEST_SERVICE_FAILED = 2 ;
	
	/**
	 * 返回图片
	 */
	public static final int REQUEST_PICTURE_NOTIFY  = 3;
	
	/**
	 * 访问失败(服务器出错）的情况下
	 */
	public static final int REQUEST_SERVICE_NET_FAILED = 4 ;
	
	/**
	 * 测试用		 url接口
	 */
    public static String URLTest =  "http://203.0.113.10:8180/";  //测试地址
    public static String serverURLTest  = "http://beta.sales-portal.example"; //测试地址 通用
    
    /**
     * 公用 url接口
     */
  	public static String URL =  "http://appagent.sales-portal.example/";  //正式地址
  	public static String serverURL  = "http://www.sales-portal.example";     //正式地址 通用
  	
  	/**
  	 * 推广连接
  	 */
  	public static String promotionURL ="/Appregist/index?invite=";

}
