package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.widget.Button;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.view.custom.ClearEditText;
import com.ixrirel.wanjiadaisalesman.view.custom.ErrorDialog;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginNeedsBothFieldsShowsTheReasonThenOpensHome() {
		BackendServer server = TestNet.start(String.format(StartActivityTest.DATA, 1));
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			ClearEditText name = login.findViewById(R.id.ce_user_name);
			ClearEditText pass = login.findViewById(R.id.ce_pass);
			Button go = login.findViewById(R.id.btn_go);
			// The password box inside the ClearEditText masks its input.
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
					pass.getEtClear().getInputType());
			assertFalse(go.isEnabled());
			name.setText("zhangsan");
			assertFalse(go.isEnabled());
			// Spaces alone count as no password, so the button stays disabled.
			pass.setText("   ");
			assertFalse(go.isEnabled());
			pass.setText("000000");
			assertTrue(go.isEnabled());

			go.performClick();
			Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			// await idles the main looper until the reason dialog replaces the wait dialog as the
			// latest one.
			TestNet.await(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
			assertFalse(wait.isShowing());
			assertEquals("密码错误", StartActivityTest.text(ShadowDialog.getLatestDialog(), R.id.tv_dialog));
			assertFalse(login.isFinishing());
			assertNull(shadowOf(app).getNextStartedActivity());
			// A rejected login leaves the saved user ID empty.
			assertEquals("", SalesmanModelEngine.getUserId(app));

			pass.setText("123456");
			go.performClick();
			// The same screen can retry: with the right password the next started activity is
			// UserInfoActivity.
			assertEquals(UserInfoActivity.class.getName(), StartActivityTest.next(app));
			assertEquals("zhangsan", SalesmanModelEngine.getUserId(app));
			assertTrue(login.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void loginWithoutNetworkToastsAndClosesTheWaitDialog() {
		BackendServer server = TestNet.start(String.format(StartActivityTest.DATA, 1));
		// start is used only for its reset of the network singletons; stopping at once leaves no
		// backend to answer.
		server.stop();
		SingleToast.mToast = null;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ClearEditText) login.findViewById(R.id.ce_user_name)).setText("zhangsan");
		((ClearEditText) login.findViewById(R.id.ce_pass)).setText("123456");
		login.findViewById(R.id.btn_go).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// The toast is awaited rather than read at once, since it appears only after the main
		// looper has run.
		TestNet.await(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());
		assertFalse(login.isFinishing());
	}
}
