/*
 * Drives the salesman engine against a local backend that setUp starts and tearDown stops around
 * each test. Requests carry the test's Handler, which turns each answer into the engine's unpacked
 * data or a failure string and queues it; reply() takes them in arrival order. The tests cover
 * login with the saved user id, member paging, error-log upload, the shared network service
 * reading a stored picture, and the kept crash-log settings.
 */
package com.ixrirel.wjdsalesmanmodel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.ManagerCommunicateService;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetCommunicateService;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.ErrorResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.LoginResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberListResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberInfo;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.UnpackData;

import java.io.File;
import java.io.FileOutputStream;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SalesmanModelEngineTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The handler fills this on the main looper and reply() empties it from the front; a failed
	 * request leaves a String here, not service data.
	 */
	private final List<Object> replies = new ArrayList<Object>();
	private BackendServer server;
	private SalesmanModelEngine engine;

	/** Handles the replies as ActivityKFB does: success fetches the unpacked data. */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String method = msg.getData().getString("METHOD");
			// Success is told by msg.what. The method name travels in the message data under
			// METHOD and picks which unpacked result getServiceData returns.
			replies.add(msg.what == NetMethods.REQUEST_SERVICE_SUCESS
					? engine.getServiceData(ctx, method) : "failed " + method);
		}
	};

	@Before
	public void setUp() {
		server = TestNet.start();
		// handler reads this field, so the singleton has to be in place before any request is
		// sent.
		engine = SalesmanModelEngine.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private IServiceData reply() {
		TestNet.await(() -> !replies.isEmpty());
		Object r = replies.remove(0);
		// A queued failure string fails here, and the assertion message carries the method name.
		assertTrue("reply: " + r, r instanceof IServiceData);
		return (IServiceData) r;
	}

	@Test
	public void loginSavesUserIdOrShowsReasonAndTheIdServesLaterRequests() {
		engine.login(handler, "zhangsan", "654321");
		ErrorResult error = (ErrorResult) reply();
		// A wrong password has to come back as an error with a non-empty reason, and it has to
		// leave the saved user id empty.
		assertFalse("000000".equals(error.getRetCode()));
		assertFalse(error.getData().get(0).getReason().isEmpty());
		assertEquals("", SalesmanModelEngine.getUserId(ctx));

		engine.login(handler, "zhangsan", "123456");
		LoginResult login = (LoginResult) reply();
		String userId = login.getData().get(0).getUserId();
		assertFalse(userId.isEmpty());
		// The id in the reply is the one the engine stores, and the next request relies on it.
		assertEquals(userId, SalesmanModelEngine.getUserId(ctx));

		// the saved id fetches his members: a page of 10, newest first
		engine.memberList(ctx, handler, null, null, null, null, null, null, null, "1", "1", "8");
		List<MemberInfo> members = ((MemberListResult) reply()).getData().get(0).getMemberList();
		// The backend pages by 10, so a full page needs at least 10 of this salesman's members in
		// its data file. The expected id and name also come from that file.
		assertEquals(10, members.size());
		assertEquals("10003", members.get(0).getMemberId());
		assertEquals("赵磊", members.get(0).getMemberRealName());
	}

	@Test
	public void errorLogReachesServerAndReportsSuccess() throws Exception {
		engine.errorLog(handler, "crash-1.log", "java.lang.NullPointerException at Foo.bar(Foo.java:7)");
		assertEquals("000000", reply().getRetCode());
		// The backend appends each error-log request to this file as a "fileName: text" line,
		// which is read back here as UTF-8.
		String kept = new String(Files.readAllBytes(server.errorLogFile().toPath()), "UTF-8");
		assertTrue(kept, kept.contains("NullPointerException at Foo.bar(Foo.java:7)"));
	}

	/**
	 * NATIVE graphics mode makes Robolectric really encode and decode the PNG, so the loaded size
	 * can be checked.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void oneNetServiceLoadsAStoredPicture() throws Exception {
		// the engine has taken it already; a later caller gets the same one
		NetCommunicateService net = NetCommunicateService.getInstance();
		assertNotNull(net);
		assertSame(net, NetCommunicateService.getInstance());
		ScreenAdaptationV.initDisplayMetrics(Robolectric.buildActivity(Activity.class).setup().get());
		// Storage is marked as mounted so that the external storage directory can hold the picture
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory() + NetMethods.PICTURE_PATH, "pics");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
			Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The folder and name given here must join, under the picture path, to the file written
		// above. The 12x7 result shows that file was read at its own size.
		Bitmap picture = ManagerCommunicateService.getInstance(UnpackData.getInstance()).getPictureFileData("/pics", "a.png");
		assertEquals(12, picture.getWidth());
		assertEquals(7, picture.getHeight());
	}

	@Test
	public void crashLogSettingsAreKept() {
		// The defaults are false and an empty name, which hold because Robolectric gives each test
		// a fresh application.
		assertFalse(SalesmanModelEngine.getCrashLog(ctx));
		assertEquals("", SalesmanModelEngine.getCrashLogFileName(ctx));
		SalesmanModelEngine.setCrashLog(ctx, true, "a.log");
		assertTrue(SalesmanModelEngine.getCrashLog(ctx));
		assertEquals("a.log", SalesmanModelEngine.getCrashLogFileName(ctx));
		// Changing only the name replaces the one that setCrashLog stored.
		SalesmanModelEngine.setCrashLogFileName(ctx, "b.log");
		assertEquals("b.log", SalesmanModelEngine.getCrashLogFileName(ctx));
		assertTrue(SalesmanModelEngine.getLogPath("b.log").endsWith("/wjdsalesman/b.log"));
	}
}
