/*
 * Checks the More screen with zhangsan saved as the user: it shows version text Android v1.0.0,
 * and logout asks for confirmation first. Cancelling keeps everything; confirming clears the saved
 * user, finishes both open screens and opens login.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void moreShowsTheVersionAndLogoutAsksThenOpensLogin() {
		SalesmanModelEngine.saveUserId(app, "zhangsan");
		// A second open screen, which confirmed logout must finish as well.
		LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("Android v1.0.0", ((TextView) more.findViewById(R.id.tv_verison)).getText().toString());

		more.findViewById(R.id.btn_go).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗？", StartActivityTest.text(ask, R.id.tv_dialog));
		// The left button cancels: the dialog closes and nothing else changes.
		ask.findViewById(R.id.btn_left).performClick();
		assertFalse(ask.isShowing());
		assertFalse(more.isFinishing());
		assertEquals("zhangsan", SalesmanModelEngine.getUserId(app));
		assertNull(shadowOf(app).getNextStartedActivity());

		more.findViewById(R.id.btn_go).performClick();
		// The right button confirms the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		// The cleared user ID reads back as the empty string.
		assertEquals("", SalesmanModelEngine.getUserId(app));
		assertTrue(other.isFinishing());
		assertTrue(more.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
