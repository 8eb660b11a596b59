package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogOut {

	public static String TAG = "万家贷:";
	/**
	 * This is public and mutable, and it starts false, so no gated output occurs until something
	 * sets it to true.
	 */
	public static boolean DEBEUG = false;

	public static void E(String msg) {

		if (DEBEUG)
			Log.e(TAG, msg);

	}

	public static void I(String msg) {

		if (DEBEUG)
			Log.i(TAG, msg);

	}

	public static void I(String tag, String msg, Object... args) {

			// String.format runs only when args are given, so a message containing % with no args
			// is logged unchanged.
			Log.i(tag, args.length > 0 ? String.format(msg, args) : msg);
	}
	
	public static void save(String msg) {

		if (DEBEUG) {
			
			String file_dir = Environment.getExternalStorageDirectory()
					+ File.separator + "hefutong"+ File.separator;
			File file = new File(file_dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File f = new File(file, "log.txt");
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// The writer opens in append mode and adds no newline, so messages run together
				// unless each carries its own.
				FileWriter writer = new FileWriter(file_dir+"log.txt", true);
				writer.write(msg);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
