/*
 * Downloads an app package from a URL passed in the start intent, saves it to external storage or
 * the app's private files, and reports progress through a fixed-id notification and a local
 * "update" broadcast. onStartCommand reads the extras, resets the counters and starts
 * updateRunnable on a new thread. The runnable opens the output file and calls
 * downloadUpdateFile2, which updates the shared totalSize, updateTotalSize and progressNum fields.
 * The runnable then posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to updateHandler, which runs on the
 * thread that created the service, updates the notification and launches the package installer on
 * success.
 */
package com.ixrirel.wanjiadaisalesman.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.pub.storage.SdUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
	private boolean isSdCard = true;
	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/**
	 * Every notify and the cancel in cleanNotification use this id, so each post replaces the
	 * previous notification instead of adding another.
	 */
	private static final int mNotificationId = 5;

	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	private String app_name;
	private String app_file;
	private String app_url;
	private String pack_path;
	/**
	 * Bytes written so far; the success check in updateRunnable compares it with updateTotalSize,
	 * so it must start at 0 for each download.
	 */
	private long totalSize = 0;
	private int updateTotalSize = 0;
	private int progressNum = 0;
	private Uri uri;
	private FileOutputStream mOutPutStream = null;
	private LocalBroadcastManager mLocalBroadcastManager;
	private Intent mIntent;
	private final static int DOWNLOAD_COMPLETE = 0;
	private final static int DOWNLOAD_FAIL = 1;

	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that creates
	 * the service; this lets the worker thread hand off the Toast, notification and activity work.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On success: attach an installer intent to the notification, show a toast, expand the
			// status bar, vibrate for one second, stop the service, then open the installer
			// directly.
			case DOWNLOAD_COMPLETE:
				Uri uri = Uri.fromFile(updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Replaces the placeholder PendingIntent from onStartCommand, so tapping the
				// notification now opens the installer for the saved file.
				updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
				updateNotification.contentView.setTextViewText(R.id.notification_text, app_name
						+ ",下载完成,点击安装");
				updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
				updateNotification.contentIntent = updatePendingIntent;
				updateNotificationManager.notify(mNotificationId, updateNotification);
				Toast.makeText(getApplicationContext(), app_name + "下载成功", Toast.LENGTH_LONG).show();
				openNotification();
				Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
				UpdateService.this.stopService(updateIntent);
				startActivity(installIntent);
				break;
			// On failure the notification keeps the last progress value and adds vibration, so the
			// user sees how far the download got.
			case DOWNLOAD_FAIL:
				updateNotification.defaults = Notification.DEFAULT_VIBRATE;
				updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + ",下载失败");
				updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
				updateNotificationManager.notify(mNotificationId, updateNotification);
				Toast.makeText(getApplicationContext(), app_name + "下载失败", Toast.LENGTH_LONG).show();
				openNotification();
				UpdateService.this.stopService(updateIntent);
				break;
			default:
				UpdateService.this.stopService(updateIntent);
			}

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		LogOut.I(toString() + "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogOut.I(toString() + "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogOut.I(toString() + "onStartCommand");
		// A null intent returns 0 without touching any fields or starting a download.
		if (intent == null) {
			return 0;
		}
		initLocalBroadcast();
		app_name = intent.getStringExtra("APP_NAME");
		app_file = intent.getStringExtra("APP_FILE");
		app_url = intent.getStringExtra("APP_URL");
		pack_path = intent.getStringExtra("PACK_PATH");
		if (!StringUtil.isNull(app_url)) {
			int length = app_url.length();
			int sLength = (app_url.lastIndexOf("/"));
			app_file = app_url.substring(sLength + 1, length);
		}
		totalSize = 0;
		updateTotalSize = 0;
		progressNum = 0;
		// Read once per start; updateRunnable uses it to choose between external storage and
		// openFileOutput.
		isSdCard = SdUtil.getStatusSD();
		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent();
		updateIntent.setPackage(getPackageName());
		// Placeholder content intent, so the notification has a tap target while the download
		// runs.
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

		updateNotification.icon = R.drawable.icon_dragon_96_1;
		updateNotification.tickerText = app_name;
		updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
		updateNotification.contentIntent = updatePendingIntent;
		updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + "升级通知");
		updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
		updateNotificationManager.notify(mNotificationId, updateNotification);
		// The download runs off the calling thread; the result comes back only through
		// updateHandler messages.
		new Thread(new updateRunnable()).start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Uses HttpURLConnection. A caller-supplied stream is stored in mOutPutStream and written to;
	 * otherwise saveFile is opened and truncated. The connection and both streams are closed in
	 * finally, and a 404 is turned into an exception for the caller.
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile, FileOutputStream OutPutStream) throws Exception {
		int downloadCount = 0;
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.applyPattern("0.00");
		int updateCount = 0;
		HttpURLConnection httpConnection = null;
		InputStream getInputStream = null;
		FileOutputStream putOutputStream = null;
		try {
			URL url = new URL(downloadUrl);

			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
			httpConnection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (updateCount > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + updateCount + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// Reading the content length opens the connection, and the value becomes the
			// denominator for every percentage below.
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			getInputStream = httpConnection.getInputStream();
			if (OutPutStream != null) {
				mOutPutStream = OutPutStream;
				putOutputStream = mOutPutStream;
			} else {
				putOutputStream = new FileOutputStream(saveFile, false);

			}
			byte[] buffer = new byte[4096];
			int readsize = 0;
			while ((readsize = getInputStream.read(buffer)) > 0) {
				putOutputStream.write(buffer, 0, readsize);
				totalSize += readsize;
				// The first chunk always updates the notification; after that an update happens
				// when the percent minus one exceeds downloadCount. For example, with
				// downloadCount 1 the next update comes at 3%, then 4%, so there is about one
				// notification per percent instead of one per 4 KB read.
				if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
					downloadCount += 1;
					// Sizes are shown in megabytes with two decimals; for example 1572864 bytes
					// formats as "1.50".
					String totleS = df.format(totalSize / 1024.0 / 1024.0);
					String updateS = df.format(updateTotalSize / 1024.0 / 1024.0);
					// Integer percentage; for example 524288 of 2097152 bytes gives 25.
					progressNum = (int) ((totalSize * 100) / updateTotalSize);
					updateNotification.contentView
							.setTextViewText(R.id.notification_text, app_file + ", "
									+ String.valueOf((int) (totalSize * 100 / updateTotalSize)) + "%" + "(" + totleS
									+ "M/" + updateS + "M)");
					updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
					updateNotificationManager.notify(mNotificationId, updateNotification);
				}

			}
		} finally {

			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (getInputStream != null) {
				getInputStream.close();
			}
			if (putOutputStream != null) {
				putOutputStream.close();
			}
		}
		return totalSize;
	}

	/**
	 * The path used by updateRunnable: an Apache HttpClient GET. Only a 200 response is written,
	 * and every exception is caught and printed. The caller therefore detects failure from the
	 * returned totalSize and from how it compares with updateTotalSize, not from an exception.
	 */
	public long downloadUpdateFile2(String downloadUrl, File saveFile, FileOutputStream OutPutStream) throws Exception {
		int downloadCount = 0;
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.applyPattern("0.00");
		InputStream inputStream = null;
		HttpResponse response;
		FileOutputStream putOutputStream = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(downloadUrl);
		{
			try {
				response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					inputStream = response.getEntity().getContent();
					// The entity length is narrowed to int and stored in the shared field that
					// updateRunnable checks after the download returns.
					updateTotalSize = (int) response.getEntity().getContentLength();
					byte[] data = new byte[1024];
					int len = 0;
					if (OutPutStream != null) {
						mOutPutStream = OutPutStream;
						putOutputStream = mOutPutStream;
					} else {
						putOutputStream = new FileOutputStream(saveFile, false);
					}
					while ((len = inputStream.read(data)) != -1) {
						totalSize += len;
						putOutputStream.write(data, 0, len);
						if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
							downloadCount += 1;
							String totleS = df.format(totalSize / 1024.0 / 1024.0);
							String updateS = df.format(updateTotalSize / 1024.0 / 1024.0);
							progressNum = (int) ((totalSize * 100) / updateTotalSize);
							updateNotification.contentView.setTextViewText(R.id.notification_text, app_file + ", "
									+ String.valueOf((int) (totalSize * 100 / updateTotalSize)) + "%" + "("
									+ totleS + "M/" + updateS + "M)");
							updateNotification.contentView.setProgressBar(R.id.notification_progress, 100,
									progressNum, false);
							updateNotificationManager.notify(mNotificationId, updateNotification);
							// Along with the notification, listeners registered with
							// LocalBroadcastManager get the same percentage in the "progress"
							// extra.
							sendLocalBroadcast(progressNum);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (putOutputStream != null) {
					putOutputStream.close();
				}
			}

		}

		return totalSize;
	}

	class updateRunnable implements Runnable {
		/**
		 * The message is obtained once when the runnable is built; run sets its what field before
		 * each of its send paths.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {

			message.what = DOWNLOAD_COMPLETE;
			try {
				// On external storage the directory named by PACK_PATH is created if needed, and
				// the file is truncated by opening it with append set to false.
				if (isSdCard) {
					File path = new File(Environment.getExternalStorageDirectory(), pack_path);
					updateFile = new File(path.getPath(), app_file);
					if (!path.exists()) {
						path.mkdirs();
					}
					if (!updateFile.exists()) {
						updateFile.createNewFile();
					}
					mOutPutStream = new FileOutputStream(updateFile, false);
				} else {
					// Without external storage the file goes into the app's private files
					// directory; getFileStreamPath returns the same location so the installer URI
					// points at it.
					mOutPutStream = UpdateService.this.openFileOutput(app_file, Context.MODE_WORLD_READABLE);
					updateFile = UpdateService.this.getFileStreamPath(app_file);
				}
				// The stream opened above is passed in, so downloadUpdateFile2 writes to it and
				// closes it in its finally block.
				long downLoadFileSize = downloadUpdateFile2(app_url, updateFile, mOutPutStream);
				mOutPutStream.close();
				// Success needs a positive byte count that matches the reported length exactly; a
				// non-200 response or a cut-off transfer both end up in DOWNLOAD_FAIL.
				if (downLoadFileSize > 0 && totalSize == updateTotalSize) {
					updateHandler.sendMessage(message);
				} else {
					message.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage(message);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Deletes the file in whichever location the current isSdCard value selects; for internal
	 * storage it deletes by name, matching openFileOutput.
	 */
	public void cleanUpdateFile() {
		if (isSdCard) {
			if (updateFile.exists()) {
				updateFile.delete();
			}
		} else {
			this.deleteFile(app_file);
		}
	}

	public void onDestroy() {
		cleanNotification();
		LogOut.I(toString() + "onDestroy");
		super.onDestroy();
	}

	/**
	 * Expands the status bar through reflection on StatusBarManager.expand; any failure is only
	 * printed.
	 */
	public void openNotification() {
		Object service = null;
		Class<?> clz = null;
		Method expand = null;
		try {
			service = getSystemService("statusbar");
			clz = Class.forName("android.app.StatusBarManager");
			expand = clz.getMethod("expand");
			expand.invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depends on onStartCommand having already set updateNotificationManager.
	 */
	public void cleanNotification() {
		updateNotificationManager.cancel(mNotificationId);
	}

	private void initLocalBroadcast() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Sends action "update" with the percentage in the "progress" extra; this needs
	 * initLocalBroadcast to have run first, as it does at the start of onStartCommand.
	 */
	private void sendLocalBroadcast(int progressNum) {
		mIntent = new Intent("update");
		mIntent.putExtra("progress", progressNum);
		if (progressNum >= 100) {
			mIntent.putExtra("progress", progressNum);
		}
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}
}
