/*
 * Does the I/O for ManagerCommunicateService: HTTP POSTs to the server and decoding of pictures
 * saved under external storage. GetDatahttpPost sends form pairs through Apache HttpClient, while
 * GetDatahttpPost2 writes a raw parameter string through HttpURLConnection. Both use 20-second
 * connect and read timeouts and turn caught errors into a null result. getPictureFileData finds a
 * file by exact name and hands the stream to getBitmap, which shrinks it against the screen size.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.SaveDataUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationV;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetCommunicateService {
	private static NetCommunicateService mInstance = null ;
	private NetCommunicateService (){}
	
	/**
	 * Lazy creation without locking; the object has no fields, so any instance behaves the same.
	 */
	public static NetCommunicateService getInstance(){
		if(mInstance == null){
			mInstance = new NetCommunicateService();

		}
		return  mInstance ;
	}
	
	public Bitmap getPictureFileData(String assesDirectory,String filePath) throws Exception{
		Bitmap picture = null;
		
		// Returns null when storage is not mounted, the directory is missing, or no file name
		// equals filePath exactly.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String LocationFile = Environment.getExternalStorageDirectory()+NetMethods.PICTURE_PATH;
			
			File f = new File(LocationFile +assesDirectory);
			if(f.exists()){
				File[] files = f.listFiles();
				for(int i=0;i<files.length;i++){
					if(filePath.equals(files[i].getName())){
						BufferedInputStream input;
							// The stream is closed in the finally block even if decoding throws,
							// and the first matching file returns at once.
							input = new BufferedInputStream(new FileInputStream(new File(LocationFile + assesDirectory + "/" + filePath)));
							try {
								picture = getBitmap(input) ;
							} finally {
								input.close();
							}
							return  picture ;
					}
				}
			}
		}
		return picture;

	}
	
	private Bitmap getBitmap(InputStream input) throws IOException{
		Bitmap picture = null;
		int heightRatio = 1;
        int widthRatio = 1;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// The mark lets reset rewind to the start after the bounds-only pass, so the second decode
		// reads the whole image again; BufferedInputStream supports mark.
		input.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(input, null, bmpFactoryOptions);
		input.reset();
		// Example: a 2000x3000 image on a 1080x1920 screen gives widthRatio ceil(1.85)=2 and
		// heightRatio ceil(1.56)=2, so inSampleSize is 2; if only one ratio exceeds 1, the image
		// is decoded at full size.
		heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) ScreenAdaptationV.dm.heightPixels);
		widthRatio =  (int) Math.ceil(bmpFactoryOptions.outWidth / (float) ScreenAdaptationV.dm.widthPixels);
		if (heightRatio > 1 && widthRatio > 1) {
			// The larger ratio wins; equal ratios take widthRatio.
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		picture = BitmapFactory.decodeStream(input, null, bmpFactoryOptions);
		return picture;
	}

	public String GetDatahttpPost(String  url, ArrayList<NameValuePair> nameValuePairs) 
			throws HttpHostConnectException, ClientProtocolException, SocketTimeoutException, IOException, Exception{
		
		int LongTime =  nameValuePairs.size() ;//发送的参数 	
		 
		LogOut.I("-------------  发送的内容----------------");
		
		for (NameValuePair nameValuePair : nameValuePairs) {
			LogOut.I( nameValuePair.getName() +"  :   " +nameValuePair.getValue());
		}
		
		// An empty list throws IndexOutOfBoundsException here, outside the try, so at least one
		// pair is required.
		String rpid = nameValuePairs.get(0).getValue() ;
		int outTime = 20000;//超时时间20秒
		int linkTime =20000;//连接时间
	    HttpPost httpPost = null ; 
	    String result = null ;
		try{
			httpPost = new HttpPost(url);
			// Set to "" before the request, so a non-200 status returns an empty string while a
			// caught error returns null.
			result = "" ;
			httpPost.setEntity(new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					"http.connection.timeout", linkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					outTime);  
			HttpResponse httpResponse = httpClient.execute(httpPost);
			//判断是否请求成功
			int	StatusCode = httpResponse.getStatusLine().getStatusCode();
			LogOut.I("StatusCode: "+StatusCode) ;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] mByte = EntityUtils.toByteArray(httpResponse.getEntity());
				result = new String(mByte);
			}
		}catch(Exception e ){
			e.printStackTrace();
			LogOut.E("GetDatahttpPost fail: "+ e.toString() ) ;
			result = null ;
		}
		 
		return result ;
	}
	
	public String creatRpid(){
	StringBuffer rpid = new StringBuffer();
    rpid.append("w");
    // Builds "w" followed by 14 random digits, 15 characters in all; Math.random()*10 is below 10,
    // so each digit is 0 to 9.
    while (rpid.length() < 15){
	    int rand=(int) (Math.random()*10);
	    rpid.append(String.valueOf(rand));
    }
    return rpid.toString();
}
	
	
	public String GetDatahttpPost2(String  url, String params) 
			throws HttpHostConnectException, ClientProtocolException, SocketTimeoutException, IOException, Exception{
		    HttpURLConnection urlCon = null ; 
		    // Unlike GetDatahttpPost, a non-200 status returns null here, the same as a caught
		    // error.
		    String result = null ;
			int outTime = 20000;//超时时间20秒
			int linkTime =20000;//连接时间
		
		try{
			 LogOut.I("-------------  发送的内容----------------");
			 LogOut.I(url); 
			 LogOut.I(params); 
			//初始化URL
			URL httpUrl  = new URL(url);
			//获取连接
			urlCon = (HttpURLConnection) httpUrl.openConnection();
			//设置连接属性
			urlCon.setConnectTimeout(linkTime);	 //设置连接超时时间
			urlCon.setReadTimeout(outTime);  //设置读取数据超时时间
			// Connection properties must be set before connect(); changing them afterwards throws
			// IllegalStateException.
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.setRequestMethod("POST");		//设置以Post方式提交数据
			urlCon.setUseCaches(false);			//使用Post方式不能使用缓存
			//设置请求属性
			urlCon.setInstanceFollowRedirects(true);
			//设置Content-Type
			urlCon.setRequestProperty("Content-Type", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			// After connecting, params go out through writeBytes, which keeps only the low byte of
			// each char, so non-ASCII text must already be encoded.
			urlCon.connect();
			//向服务器写数据
			DataOutputStream out = new DataOutputStream(urlCon.getOutputStream());
			//获取数据字节数据
			out.writeBytes(params);
			//清空流
			out.flush();
			out.close();
			//获取响应状态
			int statusCode = urlCon.getResponseCode();
			LogOut.I(statusCode +""  );
			if(statusCode==200){
				//读取数据
		        InputStream is = urlCon.getInputStream();
			    result = SaveDataUtil.readInputSreamToString(is) ;
			}
			urlCon.disconnect();
			
			
			}catch(Exception e ){
				e.printStackTrace();
				LogOut.E("GetDatahttpPost fail: "+ e.toString() ) ;
				result = null ;
		}
		
		return result ;
	}
	



}
