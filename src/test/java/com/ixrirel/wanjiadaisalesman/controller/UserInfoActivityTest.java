/*
 * Checks the home screen against a backend restarted on varied JSON: the greeting, the rank line
 * with its red spans, today's figures, and where the grid and the more button lead. It also covers
 * a pull that refetches, a same-day cache that needs no server, a cache from another day that is
 * shown and then refreshed, and the back key's warning. A second test shows that an unknown user
 * gets an error dialog, with neither another user's cache nor the refused reply shown. The static
 * DATA, ONE_MORE_TODAY, serve, pull, ageCache and text are shared with TotalDataActivityTest.
 * setUp saves the user and starts the server; tearDown stops whichever server the field holds
 * last.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.db.MySQLiteOpenHelper;
import com.ixrirel.wanjiadaisalesman.view.custom.ErrorDialog;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	/**
	 * zhangsan: one member registered today, one long ago (stock 4000.00); lisi, same level, stock
	 * 4300.25. %s is put in as more members (a second one of zhangsan's today, or nothing).
	 */
	static final String DATA = """
			{"version":{"code":1,"desc":"","file":"none.apk"},
			 "salesmen":[{"username":"zhangsan","password":"123456","name":"张三","level":1,"memberId":"20001"},
			  {"username":"lisi","password":"654321","name":"李四","level":1,"memberId":"20002"}],
			 "members":[%s
			  {"memberId":"1","salesman":"zhangsan","registered":{"daysAgo":0,"time":"00:00:01"},
			   "totalAsset":1000,"deposit":1200.5,"commission":12,"withdrawn":200},
			  {"memberId":"2","salesman":"zhangsan","registered":"2001-01-01 09:00:00",
			   "totalAsset":3000,"deposit":3000,"commission":30,"withdrawn":0},
			  {"memberId":"3","salesman":"lisi","registered":"2001-02-01 09:00:00","totalAsset":4300.25}]}
			""";
	/**
	 * The trailing comma lets this text sit in DATA's %s slot ahead of the fixed members.
	 */
	static final String ONE_MORE_TODAY = """
			{"memberId":"4","salesman":"zhangsan","registered":{"daysAgo":0,"time":"00:00:02"},
			 "totalAsset":100,"deposit":100,"commission":1,"withdrawn":0.5},""";

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() {
		SingleToast.mToast = null;
		SalesmanModelEngine.saveUserId(app, "zhangsan");
		server = TestNet.start(String.format(DATA, ""));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Points the app at a new replacement on the given data, keeping the app's network as it is. */
	static BackendServer serve(BackendServer old, String json) throws Exception {
		// Stopping first keeps two servers from running at once.
		old.stop();
		// A temp file is needed because BackendServer.start takes a path to the data.
		File data = File.createTempFile("backend-data", ".json");
		data.deleteOnExit();
		Files.writeString(data.toPath(), json);
		return BackendServer.start(data.getPath());
	}

	/**
	 * Pulls the content down far enough and lets go, as a finger would, then lets the clock run (the
	 * frame's scroller posts itself until its time is up, which a bare idle never reaches) until done
	 * holds and the header has closed again.
	 */
	static void pull(Activity activity, BooleanSupplier done) throws InterruptedException {
		View frame = activity.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves go from y 30 to 390 in steps of 20 (the next, 410, exceeds 400), then the finger
		// lifts at 400, a 390-pixel drag from the down point at 10.
		for (int y = 30; y <= 400; y += 20) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// At most 5000 steps of 5 ms, so up to 25 s of virtual time for the reply to arrive.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
			step(main);
		}
		assertTrue(done.getAsBoolean());
		// 400 more steps, two virtual seconds, let the header scroll shut after the data shows.
		for (int i = 0; i < 400; i++) {
			step(main);
		}
	}

	private static void step(ShadowLooper main) throws InterruptedException {
		// Each step moves the clock 5 ms. An idle looper gets a short real sleep so network
		// threads can post their results; otherwise exactly one task runs, keeping the scroller's
		// self-posts in step with the clock.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		if (main.isIdle()) {
			Thread.sleep(2);
		} else {
			main.runOneTask();
		}
	}

	/** Marks every cached row as written yesterday. */
	static void ageCache(Application app) {
		SQLiteDatabase db = new MySQLiteOpenHelper(app).getWritableDatabase();
		for (String table : new String[] { "user_info", "total_data", "month_data" }) {
			// Setting update_time a full 24 hours back makes every row in these three tables date
			// from yesterday.
			db.execSQL("UPDATE " + table + " SET update_time=?", new Object[] { System.currentTimeMillis() - 24L * 3600 * 1000 });
		}
		db.close();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String figures(Activity home) {
		return text(home, R.id.tv_total_promotion_people) + " " + text(home, R.id.tv_total_recharge) + " "
				+ text(home, R.id.tv_total_invest) + " " + text(home, R.id.tv_total_withdraw);
	}

	private String started() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The memberId extra is appended only when present, as for the invite screen, e.g.
		// ".controller.InviteActivity 20001".
		return intent.getComponent().getShortClassName() + (intent.hasExtra("memberId") ? " " + intent.getStringExtra("memberId") : "");
	}

	@Test
	public void homeShowsTodayCachesItForTheDayRefreshesOnPullAndLeadsOn() throws Exception {
		UserInfoActivity home = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TestNet.await(() -> text(home, R.id.tv_user_name).length() > 0);
		assertEquals("您好，张三", text(home, R.id.tv_user_name));
		Spanned rank = (Spanned) ((TextView) home.findViewById(R.id.tv_rank)).getText();
		// The user's stock is 1000+3000 = 4000.00 against the other salesman's 4300.25, so the
		// user ranks 2nd and the gap is 300.25.
		assertEquals("您在同等级业务员中排名第2名，距前一名差300.25元存量资金", rank.toString());
		StringBuilder red = new StringBuilder();
		for (ForegroundColorSpan span : rank.getSpans(0, rank.length(), ForegroundColorSpan.class)) {
			assertEquals(app.getResources().getColor(R.color.my_red), span.getForegroundColor());
			red.append('[').append(rank.subSequence(rank.getSpanStart(span), rank.getSpanEnd(span))).append(']');
		}
		// Exactly the rank and the gap are red, and they appear in that order.
		assertEquals("[2][300.25]", red.toString());
		// Only member 1 registered today, so today shows 1 member, 1200.50, 12.00 and 200.00.
		assertEquals("1 1200.50 12.00 200.00", figures(home));

		// the grid's four cells, then btn_more
		GridView grid = home.findViewById(R.id.my_grid);
		String[] names = app.getResources().getStringArray(R.array.my_grid_items);
		String[] screens = { ".controller.MemberListActivity", ".controller.TotalDataActivity",
				".controller.MonthDataActivity", ".controller.InviteActivity 20001" };
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_my_grid_item)).getText().toString());
			// Each cell click starts one screen, which started() consumes, so the next cell's
			// start is read fresh.
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i], started());
		}
		home.findViewById(R.id.btn_more).performClick();
		assertEquals(".controller.MoreActivity", started());

		// a pull fetches again
		server = serve(server, String.format(DATA, ONE_MORE_TODAY));
		// With member 4 added, the member count turns from 1 to 2, which is what the pull waits
		// for.
		pull(home, () -> figures(home).startsWith("2 "));
		assertEquals("2 1300.50 13.00 200.50", figures(home));

		// the same day a second open asks nothing (no server now) and shows the cache
		server.stop();
		int dialogs = ShadowDialog.getShownDialogs().size();
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("您好，张三", text(again, R.id.tv_user_name));
		assertEquals("2 1300.50 13.00 200.50", figures(again));

		// a cache from another day is shown, then fetched again
		ageCache(app);
		server = serve(server, String.format(DATA, ""));
		// Only create runs, so the figures below come from the stale cache before start and resume
		// fetch again.
		ActivityController<UserInfoActivity> opening = Robolectric.buildActivity(UserInfoActivity.class).create();
		UserInfoActivity later = opening.get();
		assertEquals("2 1300.50 13.00 200.50", figures(later));
		opening.start().postCreate(null).resume().visible();
		TestNet.await(() -> figures(later).startsWith("1 "));
		assertEquals("1 1200.50 12.00 200.00", figures(later));

		// back once only warns; a second press within 2 s would end the process
		later.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After one back press the app only warns with a toast and starts nothing.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anotherUsersCacheIsNotShownAndARefusedReplyIsNotCached() {
		UserInfoActivity home = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TestNet.await(() -> text(home, R.id.tv_user_name).length() > 0);

		// An id unknown to the backend, while the user's cache from the first open is still
		// stored.
		SalesmanModelEngine.saveUserId(app, "nobody");
		// Two opens: if the refused reply were cached, the second open would show it instead of
		// asking again.
		for (int open = 0; open < 2; open++) {
			UserInfoActivity other = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
			TestNet.await(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
			assertEquals("用户不存在", StartActivityTest.text(ShadowDialog.getLatestDialog(), R.id.tv_dialog));
			// The user's cached name and figures must not show for this id.
			assertEquals("", text(other, R.id.tv_user_name));
			assertEquals("0 0 0 0", figures(other));
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
