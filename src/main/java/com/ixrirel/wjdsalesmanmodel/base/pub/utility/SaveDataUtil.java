/*
 * Stores and reads text files in the app's cache. The external cache is used when the external
 * storage state is MEDIA_MOUNTED, and the internal cache otherwise. saveStringToCacheDir writes on
 * a background thread, while readStringFromCacheDir reads on the caller's thread using the same
 * directory choice, so a saved name is found again only while the mount state is unchanged. The
 * readers return null instead of throwing, and both decode through readInputSreamToString.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveDataUtil {

    /**
     * Returns at once. The write runs on a new single-thread executor, which ends once the write is
     * done, so a read straight after this call may still see the old file or no file. The content
     * is also written to the log.
     */
    public static void saveStringToCacheDir(final Context context, final String content, final String fileName) {
        LogOut.I(content);
        // A fresh executor per call, so two saves to the same name run on separate threads with no
        // fixed finishing order.
        ExecutorService es= Executors.newSingleThreadExecutor();
        es.execute(new Runnable() {
            @Override
            public void run() {
                File cacheFile;
                String status = Environment.getExternalStorageState();
                LogOut.I(status);
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    cacheFile = new File(context.getExternalCacheDir(), fileName);
                } else {
                    cacheFile = new File(context.getCacheDir(), fileName);
                }
                if (cacheFile != null) {
                    LogOut.I(cacheFile.getPath());
                    try {
                        // FileOutputStream truncates an existing file, so each save replaces the
                        // whole content.
                        FileOutputStream fos = new FileOutputStream(cacheFile);
                        try {
                            fos.write(content.getBytes());
                        } finally {
                            fos.close();
                        }
                        LogOut.I("缓存信息保存成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogOut.E("缓存信息保存失败"+e.toString());
                    }
                }
            }
        });
        // shutdown lets the one queued write finish, and the thread then ends.
        es.shutdown();
    }
    public static String readStringFromCacheDir(Context context,String fileName){
        // Stays null when opening or reading fails, e.g. nothing saved yet under fileName.
        String data=null;
        File cacheFile;
        String status= Environment.getExternalStorageState();
        LogOut.I(status);
        // Must match the directory choice in saveStringToCacheDir, or the read looks in the other
        // cache.
        if(status.equals(Environment.MEDIA_MOUNTED)){
            cacheFile=new File(context.getExternalCacheDir(), fileName);
        }else{
            cacheFile=new File(context.getCacheDir(), fileName);
        }
        if(cacheFile!=null){
            LogOut.I(cacheFile.getPath());
            try{
                FileInputStream fis = new FileInputStream(cacheFile);
                data=readInputSreamToString(fis);
                LogOut.I("缓存信息读取");
                LogOut.I(data);
            }catch (Exception e){
                e.printStackTrace();
                LogOut.E("缓存信息读取失败"+e.toString());
            }
        }
        return data;
    }
    public static String readStringFromFile(String fileName){
        String data=null;
        File cacheFile=new File(fileName);
        // A missing path returns null without a log line; only read failures on an existing file
        // are logged.
        if(cacheFile.exists()){
            LogOut.I(cacheFile.getPath());
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                data=readInputSreamToString(fis);
            }catch (Exception e){
                e.printStackTrace();
                LogOut.E("readStringFromFile:  "+e.toString());
            }
        }

        return data;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, decodes the bytes as UTF-8 and closes the
     * stream, so callers must not reuse it; an empty stream gives "".
     */
    public static String readInputSreamToString(InputStream fis) throws IOException, UnsupportedEncodingException {
        String data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = fis.read(buffer)) != -1) {

            baos.write(buffer, 0, len);

        }
        baos.close();

        fis.close();
        byte[] results = baos.toByteArray();
        data = new String( results, "utf-8" );
        return data;
    }
}
