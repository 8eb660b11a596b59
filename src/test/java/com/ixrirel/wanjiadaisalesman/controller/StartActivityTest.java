/*
 * Drives StartActivity under Robolectric against a local backend started by TestNet and checks
 * where the start screen leads: to login without a saved user, to the home screen with one, and
 * only after a delay when the network is off. It also checks the version check. A reply without
 * version data shows an error dialog before moving on, and a newer server version shows an update
 * dialog. That dialog's left button skips to login and its right button starts UpdateService,
 * whose notification and the dialog then follow the download to the installer. Tests keep their
 * server in a field so tearDown can stop it.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.UpdateService;
import com.ixrirel.wanjiadaisalesman.view.custom.ErrorDialog;
import com.ixrirel.wanjiadaisalesman.view.custom.PayPassErrorDialog;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/** One salesman; the server's version code is %d (the manifest has 1). */
	static final String DATA = "{\"version\":{\"code\":%d,\"desc\":\"1. 修复已知问题\",\"file\":\"stubs/backend/update.apk\"},"
			+ "\"salesmen\":[{\"username\":\"zhangsan\",\"password\":\"123456\",\"name\":\"张三\",\"level\":1,"
			+ "\"memberId\":\"20001\"}],\"members\":[]}";

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() {
		// Drops any toast SingleToast still holds from an earlier test, so toasts read here belong
		// to this test.
		SingleToast.mToast = null;
	}

	@After
	public void tearDown() {
		// Guards against a test that failed before its server was started.
		if (server != null) {
			server.stop();
		}
	}

	/** Waits for the next screen started and gives its class name. */
	static String next(Application app) {
		// A one-element array lets the lambda store the intent it polls for;
		// getNextStartedActivity also consumes it, so each call sees the next start.
		Intent[] started = new Intent[1];
		TestNet.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0].getComponent().getClassName();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private PayPassErrorDialog updateDialog() {
		// Both checks are needed because the latest dialog can be an earlier, already dismissed
		// one.
		TestNet.await(() -> ShadowDialog.getLatestDialog() instanceof PayPassErrorDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (PayPassErrorDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startGoesToLoginOrHomeAndOfflineOnAfterASecond() {
		server = TestNet.start(String.format(DATA, 1));
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), next(app));

		// With a saved user id, the start screen goes to the home screen rather than to login.
		SalesmanModelEngine.saveUserId(app, "zhangsan");
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(UserInfoActivity.class.getName(), next(app));

		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long begin = System.currentTimeMillis();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
		// Right after setup nothing has been started yet, so the move to the next screen is
		// deferred.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(UserInfoActivity.class.getName(), next(app));
		// Measured on the wall clock, so the delay runs in real time.
		assertTrue(System.currentTimeMillis() - begin >= 1000);
	}

	@Test
	public void aVersionCheckThatFailsShowsWhyThenGoesOn() {
		// The data has no version object, so the version check fails with a server-error message.
		server = TestNet.start("{\"salesmen\":[],\"members\":[]}");
		Robolectric.buildActivity(StartActivity.class).setup();
		TestNet.await(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog).startsWith("服务器错误"));
		assertNull(shadowOf(app).getNextStartedActivity());
		// Running the main looper two seconds ahead lets the deferred move to login run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), next(app));

		// With the server gone the request itself fails; the app still moves on and only toasts.
		server.stop();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), next(app));
		assertEquals("网络请求失败, 请重新尝试", ShadowToast.getTextOfLatestToast());
	}

	/** Runs UpdateService on the url and gives the text its notification ends on. */
	private String download(String url) {
		// APP_NAME becomes the prefix of the notification text, as in "app,下载完成,点击安装".
		Intent intent = new Intent(app, UpdateService.class).putExtra("APP_NAME", "app").putExtra("APP_URL", url)
				.putExtra("PACK_PATH", "WanJiaDaiSalesman");
		// Arguments are flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] shown = new String[1];
		TestNet.await(() -> {
			// Inflates the RemoteViews of notification 5, the id this test reads the service's
			// progress from, into a real view so its text can be read.
			View view = shadowOf(manager).getNotification(5).contentView.apply(app, new FrameLayout(app));
			shown[0] = ((TextView) view.findViewById(R.id.notification_text)).getText().toString();
			return shown[0].endsWith("完成,点击安装") || shown[0].endsWith("下载失败");
		});
		return shown[0];
	}

	@Test
	public void withoutACardTheUpdateInstallsFromTheAppsFilesAndAFailedDownloadSaysSo() throws Exception {
		server = TestNet.start(String.format(DATA, 2));
		// With storage unmounted the service must save into the app's own files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("app,下载完成,点击安装", download(NetMethods.URL + "update/update.apk"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/update.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// The server holds no none.apk, so the download ends on the failure text.
		assertEquals("app,下载失败", download(NetMethods.URL + "update/none.apk"));
	}

	@Test
	public void updateShowsDescriptionCancelGoesOnUpdateDownloadsThenInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = TestNet.start(String.format(DATA, 2));
		Robolectric.buildActivity(StartActivity.class).setup();
		PayPassErrorDialog dialog = updateDialog();
		assertEquals("1. 修复已知问题", text(dialog, R.id.tv_dialog));
		// The left button dismisses the dialog and the start continues as without an update.
		dialog.findViewById(R.id.btn_left).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(LoginActivity.class.getName(), next(app));

		Robolectric.buildActivity(StartActivity.class).setup();
		PayPassErrorDialog update = updateDialog();
		update.findViewById(R.id.btn_right).performClick();
		// Robolectric only records started services, so the test creates the service and runs the
		// recorded intent itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View[] shown = new View[1];
		// Waits until both the dialog's right button and the notification report completion, since
		// they are updated separately.
		TestNet.await(() -> {
			Notification n = shadowOf(manager).getNotification(5);
			shown[0] = n.contentView.apply(app, new FrameLayout(app));
			return text(update, R.id.btn_right).equals("立即安装")
					&& ((TextView) shown[0].findViewById(R.id.notification_text)).getText().toString().contains("下载完成");
		});
		assertEquals(100, ((ProgressBar) shown[0].findViewById(R.id.notification_progress)).getProgress());
		ProgressBar progress = update.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(100, progress.getProgress());
		assertEquals("亲爱的Boss，下载已经完成，请速速体验新版app吧", text(update, R.id.tv_dialog));

		// Drains earlier starts so that the next one read is the dialog's own.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the service opens the installer too when it is done
		}
		update.findViewById(R.id.btn_right).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		// Storage is mounted here, so the file lands under external storage.
		assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
