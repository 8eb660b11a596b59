/*
 * Checks whether external storage is mounted, builds File objects under it, and saves a Bitmap as
 * a PNG file into a subdirectory of external storage. The two writers follow the same steps: build
 * the directory path, create the directory if it is absent, compress the bitmap to PNG bytes in
 * memory, then write those bytes with a FileOutputStream. createFile returns the full path and
 * createFileName returns only the file name, and each returns null when the bitmap is null or an
 * IOException occurs.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.storage;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdUtil{
	
	/**
	 * SD卡是否已挂载
	 */
	public static boolean getStatusSD() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据完整文件路径名创建文件名对象
	 * @param path
	 * @return
	 */
	public static File getFileByString(String path){
		File file = null;
		// When storage is not mounted the result is null rather than a File, so callers must check
		// for null.
		if (getStatusSD()) {
			file = new File(path);
		}
		
		return file;
	}
	
	/** 
	 * 根据路径名创建文件名
	 * @param path
	 * @return
	 */
	public static File getFile(String path){
		// The path is appended with no separator, so it should start with one: "/a/b.png" becomes
		// the storage root followed by "/a/b.png".
		String FilePath = Environment.getExternalStorageDirectory() +path;
		File file = null;
		if (getStatusSD()) {
			file = new File(FilePath);
		}
		
		return file;
	}
	
	public static String createFile(Bitmap bp,String packages){
		String sign_path = null;
		if(bp==null) return null;
		ByteArrayOutputStream baos = null;
		try {
			// For packages "sign" the directory is the storage root, then "/sign/".
			String sign_dir = Environment.getExternalStorageDirectory()+ File.separator +packages+File.separator;
			File mDirFile = new File(sign_dir);

			if (!mDirFile.exists()) {
				mDirFile.mkdirs();
			}
			// The name is the current epoch milliseconds plus ".png", so two calls in the same
			// millisecond target the same path.
			sign_path = sign_dir + System.currentTimeMillis()+".png";
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] buf = baos.toByteArray();
			if (buf != null) {
				FileOutputStream fos = new FileOutputStream(new File(sign_path));
				try {
					fos.write(buf);
				} finally {
					// The stream is closed even if write throws, and that IOException then reaches
					// the outer catch, which nulls the result.
					fos.close();
				}
				
			}
			
		} catch (IOException e) {
			
			e.printStackTrace();
			sign_path = null;

		}finally{
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
				
					e.printStackTrace();
				}
			}
		}
		
		return sign_path;
	}
	
	public static String createFileName(Bitmap bp,String packages){
		String filename = null;
		String sign_path = null;
		if(bp==null) return null;
		ByteArrayOutputStream baos = null;
		try {
			String sign_dir = Environment.getExternalStorageDirectory()+ File.separator +packages+File.separator;
			LogOut.E( ("sign_dir:" +sign_dir));
			File mDirFile = new File(sign_dir);

			if (!mDirFile.exists()) {
				mDirFile.mkdirs();
			}
			// Only the bare "<millis>.png" name is returned, so the caller must rebuild the
			// directory from the same packages value.
			filename = System.currentTimeMillis()+".png";
			sign_path = sign_dir + filename;
			baos = new ByteArrayOutputStream();
			bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] buf = baos.toByteArray();
			if (buf != null) {
				FileOutputStream fos = new FileOutputStream(new File(sign_path));
				try {
					fos.write(buf);
				} finally {
					fos.close();
				}
				
			}
			
		} catch (IOException e) {
			
			e.printStackTrace();
			// On failure only the returned name is cleared; the directory may already have been
			// created.
			filename = null;

		}finally{
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
				
					e.printStackTrace();
				}
			}
		}
		
		return filename;
	}
	
	
}
