/*
 * Runs requests one at a time on a background "network" HandlerThread and reports each outcome to
 * the caller's own Handler. sendToDataServer queues an IClientData keyed by its method name and
 * posts that name to the thread. The thread posts the params, has NetUnpackData turn the reply
 * into IServiceData and stores it. It then sends REQUEST_SERVICE_SUCESS or REQUEST_SERVICE_FAILED
 * with the method under "METHOD", and on success the caller fetches the result with
 * getServiceData. The pending and result lists are shared between threads and guarded by the
 * instance lock.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.HttpHostConnectException;

public class ManagerCommunicateService implements IManagerCommunicate {
	
	private  NetCommunicateService mNetService = null ; //网络访问
	private  NetUnpackData mUnpack = null ;
	
	private static ManagerCommunicateService mManager = null ; //单例
	/**
	 * Field initializers run before this body despite their later position, so the lists exist and
	 * mhandlerThread's "= null" cannot overwrite the thread started here; the thread must be
	 * started before sendHandlerThread asks it for its Looper.
	 */
	private ManagerCommunicateService(NetUnpackData newUnpack){
		mNetService= NetCommunicateService.getInstance();  

		
		mUnpack = newUnpack ;
		
		//创建数据服务线程
		mhandlerThread =  new HandlerThread("network"); 
		mhandlerThread.start();
		
		sendHandlerThread() ;
	}
	
	
	/**
	 * Lazy singleton without locking: the first call's NetUnpackData is kept and later calls
	 * ignore their argument.
	 */
	public static IManagerCommunicate getInstance(NetUnpackData  newUnpack){
		if(mManager==null){
			mManager = new ManagerCommunicateService(newUnpack);
		}
		return  mManager ;
	}
	

	private ArrayList<IClientData> mClientList = new ArrayList<IClientData>(); //请求参数
	private ArrayList<IServiceData> mServiceList =  new ArrayList<IServiceData>();  //返回结果

	
	private Handler mHandler = null ;  //网络处理的线程接口  回调到外层
	private  HandlerThread mhandlerThread  = null ; //定义一个线程常量
	
	/**
	 * 新增 一条 请求数据 到本地队列中
	 * @param newClient
	 */
	private synchronized void addIClientData(IClientData  newClient){
		// i ends equal to size only when no pending request has the same method; a duplicate is
		// logged and dropped, so each method has at most one request in flight.
		int i = 0 ;
		for (i =0 ; i< mClientList.size() ; i++) {
			if(mClientList.get(i).getMethod().equals(newClient.getMethod())){
				LogOut.I("addIClientData : fail  "+newClient.getMethod());
				break  ;
			}
		}
		
		if(i>= mClientList.size()){
			mClientList.add(newClient);
	
			
			Bundle mBundle = new Bundle();
			mBundle.putString("METHOD", newClient.getMethod());
			
			// The message carries only the method name; the worker reads the rest back from
			// mClientList by that name.
			final Message  newMsg = Message.obtain();
			newMsg.setData(mBundle);
			mHandler.sendMessage(newMsg);
		}
	}
	
	
	/**
	 * 根据 方法名读取 缓存的 请求数据
	 * @param _method
	 * @return
	 */
	private synchronized IClientData getIClientData (String _method){
		// Returns null when no pending request has this method.
		for (int i =0 ; i<mClientList.size() ; i++) {
			if( mClientList.get(i).getMethod().equals(_method)){
				return mClientList.get(i) ;
			}
		}
		return  null ;
	}
	
	/**
	 * 删除缓存队列中指定的数据
	 * @param _method
	 */
	private synchronized void RemoveIClientData (String _method){
		// Removes only the first match; addIClientData keeps methods unique, so there is at most
		// one.
		for (int i =0 ; i<mClientList.size() ; i++) {
			if( mClientList.get(i).getMethod().equals(_method)){
				mClientList.remove(i);
				break ;
			}
		}

	}
	
	
	/***
	 * 调用网络访问</br>
	 * 通过线程方式 ，调用网络接口
	 */
	private void sendHandlerThread(){
		 mHandler = new Handler(mhandlerThread.getLooper()){

			@Override
			public void handleMessage(Message msg) {
				LogOut.I( "thread get handler looper") ;
				//获取方法名
				String _method = msg.getData().getString("METHOD") ;
				
				// The request is still in mClientList here, since it is removed only after its
				// outcome message is sent.
				IClientData tempClient = getIClientData(_method) ;
				String tempParams = tempClient.getParmasList() ;
				Handler tempHandler = tempClient.getHandler() ;
				try{
					// For example, method "login" gives NetMethods.URL +
					// "do?method=login&type=json"; the parameters go in the POST body.
					String url = NetMethods.URL ;
					
					url += ""+
						  "do?"+
						  "method="+_method +
						  "&type=json";
				
				// GetDatahttpPost2 returns null for a non-200 status or a caught error; those take
				// the else branch below.
				String tempResult = mNetService.GetDatahttpPost2(url, tempParams) ;
					
					if(!StringUtil.isNull(tempResult)){
						LogOut.I("-------------  收到的内容----------------");
						LogOut.I(_method); 
						LogOut.I(tempResult);
						tempResult = StringUtil.ChangeHttpResult(tempResult) ;
						LogOut.I("添加[]  ： "+tempResult);
						IServiceData serviceData = mUnpack.Unpack(_method ,tempResult ) ;
						if(serviceData!=null){
							// Stored before the success message is sent, so the caller's
							// getServiceData finds it when it reacts.
							addIServiceData(serviceData) ;
							Bundle mBundleUnpack = new Bundle();
							mBundleUnpack.putString("METHOD", _method);
							Message UnpackMsg = Message.obtain();
							UnpackMsg.what=NetMethods.REQUEST_SERVICE_SUCESS ;
							UnpackMsg.setData(mBundleUnpack);
							// Every outcome sends the caller one message with the method name and
							// then removes the pending request, which lets the same method be sent
							// again.
							tempHandler.sendMessage(UnpackMsg);
							
							//回调并删掉
							RemoveIClientData(_method);
						}else{
							/**
							 * 解析失败
							 * 
							 * 不存在 通知界面更新
							 */
							Bundle mBundleUnpack = new Bundle();
							mBundleUnpack.putString("METHOD", _method);
							Message UnpackMsg = Message.obtain();
							UnpackMsg.what=NetMethods.REQUEST_SERVICE_FAILED ;
							UnpackMsg.setData(mBundleUnpack);
							tempHandler.sendMessage(UnpackMsg);
							
							//回调并删掉
							RemoveIClientData(_method);
							
						}
					}else{
						/**
						 * 请求的结果为null
						 * 请求失败
						 */
						Bundle mBundleUnpack = new Bundle();
						mBundleUnpack.putString("METHOD", _method);
						Message UnpackMsg = Message.obtain();
						UnpackMsg.what=NetMethods.REQUEST_SERVICE_FAILED ;
						UnpackMsg.setData(mBundleUnpack);
						tempHandler.sendMessage(UnpackMsg);
						
						//回调并删掉
						RemoveIClientData(_method);

					}
				}catch (HttpHostConnectException e) {
					e.printStackTrace();
					/**
					 * 请求失败
					 */
					Bundle mBundleUnpack = new Bundle();
					mBundleUnpack.putString("METHOD", _method);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what=NetMethods.REQUEST_SERVICE_FAILED ;
					UnpackMsg.setData(mBundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					
					//回调并删掉
					RemoveIClientData(_method);
					
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					/**
					 * 访问超时
					 */
					Bundle mBundleUnpack = new Bundle();
					mBundleUnpack.putString("METHOD", _method);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what=NetMethods.REQUEST_SERVICE_FAILED ;
					UnpackMsg.setData(mBundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					
					//回调并删掉
					RemoveIClientData(_method);
				}
				catch (Exception e) {
					// Catches anything else, including an Unpack that throws, and reports it as
					// REQUEST_SERVICE_FAILED.
					e.printStackTrace();
					LogOut.E("sendHandlerThread Exception： "+e.toString()) ;
					/**
					 * 网络访问出错 或者 result解析出错 
					 */
					Bundle mBundleUnpack = new Bundle();
					mBundleUnpack.putString("METHOD", _method);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what=NetMethods.REQUEST_SERVICE_FAILED ;
					UnpackMsg.setData(mBundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					
					//回调并删掉
					RemoveIClientData(_method);
				}
				
			}
		} ;
	}

	
	/**
	 * 存数据到队列中
	 * 供主线程调用
	 * @param service
	 */
	private synchronized void addIServiceData(IServiceData service){
		mServiceList.add(service) ; 
	}
	
	
	/**
	 * 从队列中获取数据
	 * @return
	 */
	@Override
	public synchronized IServiceData getServiceData(String _method){
		IServiceData temp = null ;
		for (int i =0 ; i<mServiceList.size() ; i++) {
			// Takes the first result with a matching method and removes it, so each stored result
			// is returned once; a repeat call or unknown method returns null.
			if( mServiceList.get(i).getMethod().equals(_method) ){
				temp = mServiceList.get(i) ;
				mServiceList.remove(i);
				break ;
			}
		}
		
		if(temp == null){
			LogOut.I(_method +"/"+"getServiceData null !");
		}
		
		return  temp;
	}

	
	@Override
	public void sendToDataServer(IClientData newClient) {
		addIClientData(newClient);
		
	}

	@Override
	public Bitmap getPictureFileData(String assesDirectory, String filePath) {
		Bitmap picture = null;	
		try{
			// Delegates to NetCommunicateService; any exception is printed and null returned.
			picture = mNetService.getPictureFileData(assesDirectory  , filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return picture;
	}
}
