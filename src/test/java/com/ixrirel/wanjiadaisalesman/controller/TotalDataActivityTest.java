/*
 * Checks the all-time and this-month screens of the salesman whose id setUp saves, both fed from
 * UserInfoActivityTest.DATA. For each, one routine opens the screen, pulls for fresh data, reopens
 * on the same day with no server, then ages the cache and reopens. It reuses that test's serve,
 * pull, ageCache and text helpers, and swaps the server field whenever it restarts the backend.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static com.ixrirel.wanjiadaisalesman.controller.UserInfoActivityTest.DATA;
import static com.ixrirel.wanjiadaisalesman.controller.UserInfoActivityTest.ONE_MORE_TODAY;
import static com.ixrirel.wanjiadaisalesman.controller.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Overview and this month: the same screen on other figures, see UserInfoActivityTest.DATA. */
@RunWith(RobolectricTestRunner.class)
public class TotalDataActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() {
		SalesmanModelEngine.saveUserId(app, "zhangsan");
		// An empty %s leaves only the three fixed members.
		server = TestNet.start(String.format(DATA, ""));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The four figures joined by spaces make a single string that can be polled for and compared.
	 */
	private static String figures(Activity screen) {
		return text(screen, R.id.tv_total_member) + " " + text(screen, R.id.tv_total_recharge) + " "
				+ text(screen, R.id.tv_total_invest) + " " + text(screen, R.id.tv_total_withdraw);
	}

	/** Opens, pulls on more data, opens again the same day without a server, then on a stale cache. */
	private void check(Class<? extends Activity> type, String title, String first, String more) throws Exception {
		// The expected first figures follow from DATA: for the overview, members 1 and 2 give 2
		// members, 1200.5+3000 = 4200.50, 12+30 = 42.00 and 200+0 = 200.00. The month counts only
		// member 1, who registered today. Member 3 belongs to the other salesman, so neither
		// screen counts it.
		Activity screen = Robolectric.buildActivity(type).setup().get();
		assertEquals(title, text(screen, R.id.title));
		TestNet.await(() -> figures(screen).equals(first));

		// The added member 4 brings +1 member, +100 deposit, +1 commission and +0.5 withdrawn,
		// which gives the "more" figures.
		server = UserInfoActivityTest.serve(server, String.format(DATA, ONE_MORE_TODAY));
		UserInfoActivityTest.pull(screen, () -> figures(screen).equals(more));

		server.stop();
		// An unchanged dialog count shows that the second open made no request that could fail
		// against the stopped server.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Activity again = Robolectric.buildActivity(type).setup().get();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(more, figures(again));

		UserInfoActivityTest.ageCache(app);
		server = UserInfoActivityTest.serve(server, String.format(DATA, ""));
		// Only create runs here, so the stale cache must already be on screen before start and
		// resume trigger the fetch.
		ActivityController<? extends Activity> opening = Robolectric.buildActivity(type).create();
		Activity later = opening.get();
		assertEquals(more, figures(later));
		opening.start().postCreate(null).resume().visible();
		// The restarted server has no member 4, so the fetched figures fall back to "first".
		TestNet.await(() -> figures(later).equals(first));

		later.findViewById(R.id.btn_back).performClick();
		assertTrue(later.isFinishing());
	}

	@Test
	public void overviewShowsAllTimeFiguresCachedForTheDayAndPulled() throws Exception {
		check(TotalDataActivity.class, "总览", "2 4200.50 42.00 200.00", "3 4300.50 43.00 200.50");
	}

	@Test
	public void monthShowsThisMonthsFiguresCachedForTheDayAndPulled() throws Exception {
		check(MonthDataActivity.class, "本月数据", "1 1200.50 12.00 200.00", "2 1300.50 13.00 200.50");
	}
}
