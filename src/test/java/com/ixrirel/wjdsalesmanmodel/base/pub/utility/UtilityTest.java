/*
 * Covers the shared utilities one feature per test: the connectivity receiver's HasNet flag and
 * toasts, the pay-password lock, string checks and masks, date helpers, async cache files, bitmap
 * files on external storage, sound volume, the soft keyboard and resource lookups without a
 * context. Tests that depend on storage state set it first, and tests that read toasts clear
 * SingleToast's held toast.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.pub.storage.SdUtil;
import com.ixrirel.wjdsalesmanmodel.engine.global.MyApplication;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * One hour in milliseconds; the long literal keeps the product in long arithmetic.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void netInfoReceiverToastsAndSetsHasNet() {
		SingleToast.mToast = null;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(null);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so it must be idled before the flag and
		// toast are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyApplication.HasNet);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyApplication.HasNet);
		assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payPassLocksOnFifthErrorWithinThreeHoursAndExpires() {
		PayPassLockControl.clearPayPassLock(ctx);
		// The count starts at five, so errors one to four return 4, 3, 2 and 1 tries left.
		for (int left = 4; left >= 1; left--) {
			assertEquals(left, PayPassLockControl.addPayPassError(ctx));
		}
		assertFalse(PayPassLockControl.getPayPassIsLock(ctx));
		// the fifth locks and leaves none, as does any error while locked
		assertEquals(0, PayPassLockControl.addPayPassError(ctx));
		assertTrue(PayPassLockControl.getPayPassIsLock(ctx));
		assertEquals(0, PayPassLockControl.addPayPassError(ctx));

		// a lock set more than 3 hours ago has expired and the count starts over
		PayPassLockControl.setPayPassIsLock(ctx, true, System.currentTimeMillis() - 3 * HOUR - 60000);
		assertFalse(PayPassLockControl.getPayPassIsLock(ctx));
		assertEquals(5, PayPassLockControl.getAvailablePayPassLockCount(ctx));

		// four errors whose first lies more than 3 hours back: the next one opens a new window
		PayPassLockControl.setPayPassLockCount(ctx, 4);
		// A first error 4 hours back is outside the window, so the new error counts as the first
		// of a fresh window and leaves 4.
		PayPassLockControl.setPayPassIsFirstErrorTime(ctx, System.currentTimeMillis() - 4 * HOUR);
		assertEquals(4, PayPassLockControl.addPayPassError(ctx));
		assertFalse(PayPassLockControl.getPayPassIsLock(ctx));
	}

	@Test
	public void stringChecksAndMasks() {
		// The mobile mask keeps the first 3 and last 4 digits; the ID card mask keeps the first 5
		// and last 4 of 18 characters, starring 9.
		assertEquals("138****5678", StringUtil.safeMobile("13812345678"));
		assertEquals("11010*********002X", StringUtil.safeIDCard("11010519491231002X"));
		assertEquals("*三", StringUtil.safeName("张三"));
		assertEquals("*b", StringUtil.safeShow("ab", 3, 4));
		// isEqual treats two nulls as unequal.
		assertTrue(StringUtil.isNull("  ") && !StringUtil.isEqual(null, null) && StringUtil.isEqual("a", "a"));
		assertTrue(StringUtil.checkLoginName("13812345678") && !StringUtil.checkLoginName("12812345678"));
		assertTrue(StringUtil.checkPasswprd("abc123") && !StringUtil.checkPasswprd("!!!!!!")
				&& !StringUtil.checkPasswprd("abc 123"));
		assertTrue(StringUtil.checkEmailFormat("zhang_san@qq.com") && !StringUtil.checkEmailFormat("bad@"));
		assertTrue(StringUtil.checkIDCard("11010519491231002X") && !StringUtil.checkIDCard("110105194913310021"));
		assertTrue(StringUtil.CheckBankCard("6222021234567890") && !StringUtil.CheckBankCard("4222021234567890"));
		assertTrue(StringUtil.isChineseByName("会员张三") && !StringUtil.isChineseByName("abc"));
		assertTrue(StringUtil.isChineseByREG("a张") && StringUtil.isChinese("，"));
		assertTrue(StringUtil.isNumberDecimal("1.5") && !StringUtil.isNumberDecimal(".5"));
		assertTrue(StringUtil.DigitalGreaterThan("2", "2") && StringUtil.isDigitalInRange("1", "3", "3"));
		// Currency marks around the number are stripped: "¥12.50元" gives 12.5.
		assertEquals(12.5f, StringUtil.StringToFloat("¥12.50元"), 0f);
		assertEquals("123456", StringUtil.subVerifyString("您的验证码123456，请勿泄露"));
		// An object under "data" is wrapped in a one-element array.
		assertEquals("{\"data\":[{\"a\":1}]}", StringUtil.ChangeHttpResult("{\"data\":{\"a\":1}}"));
	}

	@Test
	public void dateConversionsAndSpans() {
		assertEquals("2024-01-31", DateUtil.stringToFormat("20240131235959", "yyyyMMddHHmmss", "yyyy-MM-dd"));
		Date jan31 = DateUtil.stringToDate("2024-01-31 12:00", "yyyy-MM-dd HH:mm");
		// Adding one day to 31 January crosses into February.
		assertEquals("2024-02-01", DateUtil.datePlus(jan31, 1, "yyyy-MM-dd"));
		assertEquals("周三", DateUtil.getWeek(jan31.getTime()));
		// compareDate gives the difference in days: 5 minus 2 is 3.
		assertEquals(3, DateUtil.compareDate("20240105", "20240102", "yyyyMMdd"));
		assertEquals(1, DateUtil.compareDateY("2024-01-02", "2024-01-01", "yyyy-MM-dd"));
		long now = System.currentTimeMillis();
		// The threshold is in hours: 3 hours and a second is over 3, while 2 hours is not.
		assertTrue(DateUtil.isOverTime(now - 3 * HOUR - 1000, 3) && !DateUtil.isOverTime(now - 2 * HOUR, 3));
		assertTrue(DateUtil.isCurrentDay(now) && !DateUtil.isCurrentDay(now - 48 * HOUR));
	}

	@Test
	public void cacheFilesAreWrittenAndRead() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long threads = poolThreads();
		// A name never saved reads as null.
		assertNull(SaveDataUtil.readStringFromCacheDir(ctx, "none"));
		SaveDataUtil.saveStringToCacheDir(ctx, "{\"会员\":1}", "members");
		String read = null;
		// The save runs on another thread, so the read is polled up to 500 times at 10 ms, about 5
		// s.
		for (int i = 0; i < 500 && !"{\"会员\":1}".equals(read); i++) {
			Thread.sleep(10);
			read = SaveDataUtil.readStringFromCacheDir(ctx, "members");
		}
		assertEquals("{\"会员\":1}", read);
		// Reading the file directly shows the save wrote into the external cache directory.
		assertEquals(read, SaveDataUtil.readStringFromFile(new File(ctx.getExternalCacheDir(), "members").getPath()));
		// the save's thread ends with its write
		for (int i = 0; i < 500 && poolThreads() > threads; i++) {
			Thread.sleep(10);
		}
		assertEquals(threads, poolThreads());
	}

	private static long poolThreads() {
		// "pool-" is the default thread name prefix of java.util.concurrent executors.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	private static Bitmap decode(File file) throws Exception {
		byte[] png = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapFilesGoToStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap bp = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
		String path = SdUtil.createFile(bp, "wjdsalesman");
		assertEquals(12, decode(new File(path)).getWidth());
		String name = SdUtil.createFileName(bp, "wjdsalesman");
		// createFileName gives only a name, which getFile resolves under the wjdsalesman folder.
		assertEquals(7, decode(SdUtil.getFile("/wjdsalesman/" + name)).getHeight());
		assertNull(SdUtil.createFile(null, "wjdsalesman"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SdUtil.getStatusSD());
		// Once storage is removed, the file saved earlier is no longer found.
		assertNull(SdUtil.getFile("/wjdsalesman/" + name));
	}

	@Test
	public void soundPlaysAtStreamVolume() {
		AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(am).setStreamMaxVolume(15);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// The volume is 6 of a maximum of 15, so a playback left volume of 6/15 = 0.4 shows that
		// it follows the music stream's volume.
		AudioUtil audio = new AudioUtil(ctx);
		audio.LoadRaw(1, R.raw.shake_sound);
		audio.Play(1, 0, 0.5f);
		// The pool is private, so it is read by reflection to inspect its recorded playbacks.
		SoundPool pool = ReflectionHelpers.getField(audio, "mSoundPool");
		ShadowSoundPool.Playback played = shadowOf(pool).getResourcePlaybacks(R.raw.shake_sound).get(0);
		assertEquals(0.4f, played.leftVolume, 0.001f);
		// A loop value of 0 matches the second argument to Play.
		assertEquals(0, played.loop);
	}

	@Test
	public void keyboardShowsAndHides() {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		KeyboardUtil.showKeyboard(ctx);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		KeyboardUtil.hideKeyboard(ctx, new Binder());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		KeyboardUtil.showKeyboard(ctx);
		// Hiding through a view also hides the keyboard that showKeyboard opened.
		KeyboardUtil.hideKeyboardFocus(ctx, new View(ctx));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void resourcesOrNothingWithoutContext() {
		assertEquals(ctx.getString(R.string.app_name), ResourcesUtil.getString(ctx, R.string.app_name));
		assertEquals(ctx.getColor(R.color.my_red), ResourcesUtil.getColor(ctx, R.color.my_red));
		assertNull(ResourcesUtil.getString(null, R.string.app_name));
		// Without a context the lookups give null and 0 rather than failing.
		assertEquals(0, ResourcesUtil.getColor(null, R.color.my_red));
	}
}
