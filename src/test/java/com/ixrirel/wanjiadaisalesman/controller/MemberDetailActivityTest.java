/*
 * Opens the member detail screen for members of MemberListActivityTest's data and checks what it
 * shows. Each test builds the activity inside request, which waits until the wait dialog closes,
 * so the detail reply is already drawn. Member 101 has a mobile number, shown with a right-hand
 * arrow whose click asks to dial and then starts ACTION_CALL; member 102 has none, so the number
 * cell is empty and not clickable.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 6: a member's details, with the call on the mobile number. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	/**
	 * The eleven value rows in screen order; each holds a label in tv_item_name and a value in
	 * tv_num.
	 */
	private static final int[] ROWS = { R.id.rl_user_name, R.id.rl_real_name, R.id.rl_mobile, R.id.rl_toatal_assets,
			R.id.rl_available_fund, R.id.rl_frozen_fund, R.id.rl_due_in, R.id.rl_total_withdraw, R.id.rl_toal_income,
			R.id.rl_register_time, R.id.rl_last_login_time };

	@Before
	public void setUp() {
		server = TestNet.start(MemberListActivityTest.data());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	MemberDetailActivity open(String memberId) {
		Intent intent = new Intent(app, MemberDetailActivity.class).putExtra("memberId", memberId);
		// A one-slot array lets the lambda pass the built activity out, as lambdas capture only
		// effectively final locals.
		MemberDetailActivity[] built = new MemberDetailActivity[1];
		MemberListActivityTest.request(() -> built[0] = Robolectric.buildActivity(MemberDetailActivity.class, intent)
				.setup().get());
		return built[0];
	}

	/**
	 * Gives each row as label=value, in ROWS order.
	 */
	static List<String> shown(MemberDetailActivity activity) {
		List<String> shown = new ArrayList<String>();
		for (int row : ROWS) {
			shown.add(MemberListActivityTest.text(activity.findViewById(row), R.id.tv_item_name) + "="
					+ MemberListActivityTest.text(activity.findViewById(row), R.id.tv_num));
		}
		return shown;
	}

	@Test
	public void showsElevenValuesAndCallsTheMobile() {
		MemberDetailActivity activity = open("101");
		// fields(1) is 100.00, 50.00, 12000.00 and today at 09:00:00, so total(1) is 12150.00.
		String[] f = MemberListActivityTest.fields(1);
		assertEquals("会员详情", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// 12.50 and 3.25 are the withdrawn and income values every member gets in the data, shown
		// with two decimals.
		assertEquals(List.of("用户名=m01", "真实姓名=会员1", "手机号码=13800000001", "总资产=" + MemberListActivityTest.total(1),
				"可用余额=" + f[0], "冻结资金=" + f[1], "待收金额=" + f[2], "累计提现=12.50", "累计收益=3.25", "注册时间=" + f[3],
				"上次登录时间=2024-05-06 07:08:09"), shown(activity));

		TextView mobile = activity.findViewById(R.id.rl_mobile).findViewById(R.id.tv_num);
		// Index 2 of the compound drawables is the right-hand one.
		assertNotNull(mobile.getCompoundDrawables()[2]);
		mobile.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("tel:13800000001", shadowOf(ask).getMessage().toString());
		assertEquals("拨打", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the work the dialog click posted before the started activity is read.
		MemberListActivityTest.idle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void noMobileNoArrowNoCall() {
		// Only member 1 is given a mobile number in the data.
		MemberDetailActivity activity = open("102");
		TextView mobile = activity.findViewById(R.id.rl_mobile).findViewById(R.id.tv_num);
		assertEquals("", mobile.getText().toString());
		assertNull(mobile.getCompoundDrawables()[2]);
		assertFalse(mobile.hasOnClickListeners());
	}
}
