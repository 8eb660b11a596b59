package com.ixrirel.wanjiadaisalesman.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrirel.backend.BackendServer;
import com.ixrirel.backend.TestNet;
import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.view.custom.ClearEditText;
import com.ixrirel.wanjiadaisalesman.view.custom.WheelChooseDialog;
import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.WheelView;
import com.ixrirel.wjdsalesmanmodel.engine.SalesmanModelEngine;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Job 5: the member list (today, orders, filter with wheel and calendar, pull, load more) against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	/** Member i (1..12) of zhangsan: m01, m02 registered today, the others i days ago. */
	static int daysAgo(int i) {
		return i <= 2 ? 0 : i;
	}

	static String money(int v) {
		return v + ".00";
	}

	/** available, frozen, due-in, register time of member i, as the list shows them. */
	static String[] fields(int i) {
		// Hours run 09 to 20 for members 1 to 12, so of the two registered today m02 (10:00) is
		// newer than m01 (09:00).
		String time = String.format("%02d:00:00", 8 + i);
		// Frozen is (i % 4) * 50, repeating 50, 100, 150, 0, so members tie on it; due-in falls as
		// i rises.
		return new String[] { money(i * 100), money((i % 4) * 50), money((13 - i) * 1000),
				LocalDate.now().minusDays(daysAgo(i)) + " " + time };
	}

	static String data() {
		StringBuilder members = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			String[] f = fields(i);
			// memberId is 100 + i, only member 1 gets a mobile, and registered.time takes the part
			// of f[3] after the 11-character date and space.
			members.append(String.format("{\"memberId\":\"%d\",\"salesman\":\"zhangsan\",\"memberName\":\"m%02d\","
					+ "\"memberRealName\":\"会员%d\",\"mobile\":\"%s\",\"registered\":{\"daysAgo\":%d,\"time\":\"%s\"},"
					+ "\"lastLogin\":\"2024-05-06 07:08:09\",\"totalAsset\":%s,\"available\":%s,\"frozen\":%s,"
					+ "\"dueIn\":%s,\"withdrawn\":12.5,\"income\":3.25,\"deposit\":0,\"commission\":0},", 100 + i, i, i,
					i == 1 ? "13800000001" : "", daysAgo(i), f[3].substring(11), total(i), f[0], f[1], f[2]));
		}
		// lisi owns member 999, registered today; it lets the tests catch a list that is not
		// limited to the logged-in salesman.
		return "{\"version\":{\"code\":1,\"desc\":\"\",\"file\":\"x\"},\"salesmen\":["
				+ "{\"username\":\"zhangsan\",\"password\":\"123456\",\"name\":\"张三\",\"level\":1,\"memberId\":\"20001\"},"
				+ "{\"username\":\"lisi\",\"password\":\"654321\",\"name\":\"李四\",\"level\":1,\"memberId\":\"20002\"}],"
				+ "\"members\":[" + members + "{\"memberId\":\"999\",\"salesman\":\"lisi\",\"memberName\":\"m99\","
				+ "\"memberRealName\":\"别人\",\"registered\":{\"daysAgo\":0,\"time\":\"07:00:00\"},\"totalAsset\":1}]}";
	}

	static String total(int i) {
		String[] f = fields(i);
		// All three parts are whole, so the int cast loses nothing: member 12 gives 1200 + 0 +
		// 1000 = 2200.00.
		return money((int) (Double.parseDouble(f[0]) + Double.parseDouble(f[1]) + Double.parseDouble(f[2])));
	}

	@Before
	public void setUp() {
		server = TestNet.start(data());
		// The saved user ID is zhangsan, the salesman owning members 1 to 12.
		SalesmanModelEngine.saveUserId(app, "zhangsan");
		SingleToast.mToast = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The shown rows: "name|real name|second column" each. */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Header and footer positions are skipped; each row view is built fresh from the adapter,
		// so rows off screen are read too.
		for (int p = list.getHeaderViewsCount(); p < adapter.getCount() - list.getFooterViewsCount(); p++) {
			View row = adapter.getView(p, null, list);
			rows.add(text(row, R.id.tv_user_name) + "|" + text(row, R.id.tv_item_name) + "|" + text(row, R.id.tv_num));
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String row(int i, int field) {
		// A negative field picks the total column; 0 to 3 pick available, frozen, due-in or
		// register time.
		return String.format("m%02d|会员%d|%s", i, i, field < 0 ? total(i) : fields(i)[field]);
	}

	/** Runs an action that sends a request and waits until its reply has been shown. */
	static void request(Runnable action) {
		action.run();
		Dialog wait = ShadowDialog.getLatestDialog();
		TestNet.await(() -> !wait.isShowing());
		// The extra idle lets the reply be laid out before the caller reads the screen.
		idle();
	}

	@Test
	public void todayOrdersAndRowsOpenTheirDetails() {
		MemberListActivity activity = open();
		ListView list = activity.findViewById(android.R.id.list);
		assertEquals("会员列表", text(activity.getWindow().getDecorView(), R.id.title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_list_title).getVisibility());
		assertEquals("总资产（元）", text(activity.getWindow().getDecorView(), R.id.tv_item_title2));
		// Only today's members show at first, newest first; lisi's m99 is left out though also
		// registered today.
		assertEquals(List.of(row(2, -1), row(1, -1)), rows(list));

		String[] titles = { "可用余额（元）", "冻结资金（元）", "待收金额（元）", "注册时间" };
		for (int order = 0; order < 8; order++) {
			activity.findViewById(R.id.ll_order).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			ListView orders = popup.getContentView().findViewById(android.R.id.list);
			// Idling lets the popup's list lay out its rows, so getChildAt finds one.
			idle();
			int position = order;
			request(() -> orders.performItemClick(orders.getChildAt(position), position, position));
			assertFalse(popup.isShowing());
			// Orders come in pairs per column: even positions descending, odd ascending, so order
			// 5 is due-in ascending.
			int field = order / 2;
			boolean descending = order % 2 == 0;
			assertEquals(titles[field], text(activity.getWindow().getDecorView(), R.id.tv_item_title2));
			List<Integer> ids = new ArrayList<Integer>(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
			// Register time compares as text, which works since the format is a fixed-width date
			// then time.
			Comparator<Integer> by = field == 3 ? Comparator.comparing((Integer i) -> fields(i)[3])
					: Comparator.comparing((Integer i) -> Double.parseDouble(fields(i)[field]));
			// List.sort is stable and reversed keeps ties at zero, so members tying on frozen stay
			// in ascending number; the screen must order ties the same way.
			ids.sort(descending ? by.reversed() : by);
			List<String> expected = new ArrayList<String>();
			// Only the first page of 10 of the 12 is expected; order 0 (available, descending)
			// gives m12 down to m03.
			for (int i : ids.subList(0, 10)) {
				expected.add(row(i, field));
			}
			assertEquals("order " + order, expected, rows(list));
		}

		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
		// the last order is oldest first: m12
		assertEquals("112", detail.getStringExtra("memberId"));
	}

	@Test
	public void filterByNameAmountAndDatesPickedOnWheelAndCalendar() {
		MemberListActivity activity = open();
		activity.findViewById(R.id.ll_search).performClick();
		View filter = shadowOf(app).getLatestPopupWindow().getContentView();
		idle();
		((ClearEditText) filter.findViewById(R.id.ce_member_name)).setText("m0");
		// Dragging one item along picks 可用余额 as the amount kind.
		wheel(filter.findViewById(R.id.tv_found_kind), 1, false);
		assertEquals("可用余额", text(filter, R.id.tv_found_kind));
		// The flick path is tested too; it must settle on item 0, 小于.
		wheel(filter.findViewById(R.id.tv_is_large), 0, true);
		assertEquals("小于", text(filter, R.id.tv_is_large));
		((ClearEditText) filter.findViewById(R.id.ce_search_found)).setText("850");

		// End 3 days ago and start 2 days ago is refused with a toast, and the start is cleared
		// back to its prompt.
		pickDate(filter.findViewById(R.id.tv_end_date), 3);
		pickDate(filter.findViewById(R.id.tv_start_date), 2);
		assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择日期", text(filter, R.id.tv_start_date));
		pickDate(filter.findViewById(R.id.tv_start_date), 10);
		assertEquals(LocalDate.now().minusDays(10).toString(), text(filter, R.id.tv_start_date));
		assertEquals(View.VISIBLE, filter.findViewById(R.id.tv_clear1).getVisibility());

		ListView list = activity.findViewById(android.R.id.list);
		request(() -> filter.findViewById(R.id.btn_go).performClick());
		assertEquals("总资产（元）", text(activity.getWindow().getDecorView(), R.id.tv_item_title2));
		// m0 (1 to 9), available under 850 (1 to 8) and the dates (3 to 10 days ago) leave members
		// 3 to 8, newest first.
		assertEquals(List.of(row(3, -1), row(4, -1), row(5, -1), row(6, -1), row(7, -1), row(8, -1)), rows(list));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndPullRefreshes() throws Exception {
		MemberListActivity activity = open();
		ListView list = activity.findViewById(android.R.id.list);
		activity.findViewById(R.id.ll_order).performClick();
		ListView orders = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
		idle();
		// Position 6 is register time descending, so m12, the oldest, comes last.
		request(() -> orders.performItemClick(orders.getChildAt(6), 6, 6));
		assertEquals(10, rows(list).size());

		// a load-more that fails is asked for again
		server.stop();
		// With the server down, dragging up from y 300 to 20 reaches the list end and the
		// load-more fails.
		request(() -> drag(list, 300, 20, 20));
		assertEquals("网络请求失败, 请重新尝试", ShadowToast.getTextOfLatestToast());
		File data = File.createTempFile("members", ".json");
		data.deleteOnExit();
		Files.writeString(data.toPath(), data());
		// BackendServer.start is called directly, not TestNet.start, so the network singletons
		// stay as they are.
		server = BackendServer.start(data.getPath());
		request(() -> drag(list, 300, 20, 20));
		assertEquals(12, rows(list).size());
		assertEquals(row(12, 3), rows(list).get(11));
		request(() -> drag(list, 300, 20, 20));
		assertEquals("无更多信息", ShadowToast.getTextOfLatestToast());
		assertEquals(12, rows(list).size());

		// A drag down from 20 to 600 pulls the header and refreshes back to the first page of 10.
		request(() -> drag(list, 20, 600, 40));
		assertEquals(10, rows(list).size());
		// the pull header has closed again
		View header = list.getAdapter().getView(0, null, list);
		// A negative top padding hides the header above the list.
		assertTrue(header.getPaddingTop() < 0);
		assertEquals("下拉刷新", text(header, R.id.head_tipsTextView));
	}

	MemberListActivity open() {
		MemberListActivity[] built = new MemberListActivity[1];
		request(() -> built[0] = Robolectric.buildActivity(MemberListActivity.class).setup().get());
		return built[0];
	}

	/** A slow drag (no fling) from y to y. */
	static void drag(View view, float from, float to, int steps) {
		// Events share one down time; 100 ms of looper time between moves keeps it slow, e.g. 300
		// to 20 in 20 steps is 14 px a step.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50,
					from + (to - from) * i / steps, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Opens the wheel of a filter field, drags it up by items (or flicks it), lets it settle, confirms. */
	static void wheel(View field, int items, boolean fling) {
		field.performClick();
		// The field's click opens a WheelChooseDialog; idling lays out its rows, so the first
		// child has a height.
		WheelChooseDialog dialog = (WheelChooseDialog) ShadowDialog.getLatestDialog();
		idle();
		WheelView wheel = dialog.findViewById(R.id.wheel);
		int height = wheel.getChildAt(0).getHeight();
		if (fling) {
			// a quick flick of 25 px, 1 px a millisecond: dragged alone it would stop on the next item
			long down = SystemClock.uptimeMillis();
			for (int i = 0; i <= 25; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 25 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, 50, 150 - i, 0));
			}
		} else {
			// The extra third of an item is under half, so the drag ends nearer the chosen item
			// than the next one.
			drag(wheel, 150, 150 - items * height - height / 3, 5);
		}
		// Three seconds of looper time let the wheel finish moving before its position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A settled wheel centres its current item: item 1 of height 40 in a 200 px wheel gives 40
		// − (200 − 40) / 2 = −40.
		assertEquals(wheel.getCurrentItem() * height - (wheel.getHeight() - height) / 2, wheel.getScrollY());
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Opens the calendar of a date field and taps the day that many days ago. */
	static void pickDate(View field, int daysAgo) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		idle();
		CalendarPickerView calendar = find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
		LocalDate day = LocalDate.now().minusDays(daysAgo);
		LocalDate first = LocalDate.now().minusYears(10);
		// Months are counted from ten years back, where the picker's adapter is taken to start; a
		// day in the current month gives 120.
		int month = (day.getYear() * 12 + day.getMonthValue()) - (first.getYear() * 12 + first.getMonthValue());
		// The date is taken at the start of the day in the default zone, to match a cell's date
		// exactly.
		Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
		View cell = find(calendar.getAdapter().getView(month, null, calendar), date);
		cell.performClick();
		assertFalse(dialog.isShowing());
	}

	static <T> T find(View view, Object what) {
		// Matches by class, or by a tag whose getDate equals the date.
		if (what instanceof Class ? ((Class<?>) what).isInstance(view) : view.getTag() != null && dateOf(view.getTag()).equals(what)) {
			@SuppressWarnings("unchecked")
			T found = (T) view;
			return found;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Date dateOf(Object cell) {
		try {
			// getDate is looked up by reflection, so any tag type with a public getDate works; a
			// type without it gives null.
			java.lang.reflect.Method getDate = cell.getClass().getMethod("getDate");
			getDate.setAccessible(true);
			return (Date) getDate.invoke(cell);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
