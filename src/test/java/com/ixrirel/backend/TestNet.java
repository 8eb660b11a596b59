package com.ixrirel.backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.ManagerCommunicateService;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetCommunicateService;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransceiverEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: starts the backend stand-in (BackendServer) for a test and waits for the app's
 * replies. Call start() before the screens are built: it drops the app's network singletons, so that
 * a request or reply left over from an earlier test cannot swallow or answer one of the same method.
 */
public final class TestNet {
	private TestNet() {
	}

	/** The stand-in on stubs/backend/data.json. */
	public static BackendServer start() {
		resetNetwork();
		return BackendServer.start(null);
	}

	/** The stand-in on the given data (written to a temp file). */
	public static BackendServer start(String dataJson) {
		try {
			File data = File.createTempFile("backend-data", ".json");
			data.deleteOnExit();
			Files.writeString(data.toPath(), dataJson);
			resetNetwork();
			return BackendServer.start(data.getPath());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until done holds; fails after about 10 s. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no reply within 10 s");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void resetNetwork() {
		try {
			Object manager = field(ManagerCommunicateService.class, "mManager").get(null);
			if (manager != null) {
				((HandlerThread) field(ManagerCommunicateService.class, "mhandlerThread").get(manager)).quit();
			}
			field(ManagerCommunicateService.class, "mManager").set(null, null);
			field(NetCommunicateService.class, "mInstance").set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		TransceiverEngine.mEngine = null;
		SalesmanModelEngine.engine = null;
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
