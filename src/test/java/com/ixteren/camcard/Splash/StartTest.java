package com.ixteren.camcard.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import app.cards.CardStore;
import app.helper.PermissionUtil;
import backend.RegistrationBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private RegistrationBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new RegistrationBackend().start();
		System.setProperty("backend.serverUrl", backend.baseUrl());
		shadowOf((ScanBizCardApplication) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
	}

	@After
	public void tearDown() {
		System.clearProperty("backend.serverUrl");
		backend.stop();
	}

	private Intent startSplash() {
		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.call());
	}

	@Test
	public void startEndsOnMainScreenWithTheSystemFoldersOnce() {
		Intent next = startSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();

		ScanBizCardApplication.instance.onCreate();
		startSplash();
		Cursor c = CardStore.dbHelper.getReadableDatabase().rawQuery(
				"SELECT name, COUNT(*) FROM folders WHERE name IN (?, ?, ?) GROUP BY name",
				new String[]{"All Cards", "Default", "Badges"});
		assertEquals(3, c.getCount());
		while (c.moveToNext()) {
			assertEquals(c.getString(0), 1, c.getInt(1));
		}
		c.close();
	}

	@Test
	public void firstStartRegistersOnceAndLaterStartsSendNothing() throws Exception {
		startSplash();
		waitFor(() -> !ShadowLog.getLogsForTag("StoreRequest").isEmpty());
		assertEquals(1, backend.requests.size());
		assertTrue(backend.requests.get(0).startsWith("POST /ws/service/storeGCM/example_studio"));
		assertTrue(ShadowLog.getLogsForTag("StoreRequest").get(0).msg.startsWith("registered"));
		assertFalse(Splash_Activity.prefs.getBoolean("is_first_time", true));

		startSplash();
		Thread.sleep(200);
		assertEquals(1, backend.requests.size());
	}

	@Test
	public void registrationFailureStillReachesTheMainScreen() throws Exception {
		backend.stop();
		Intent next = startSplash();
		waitFor(() -> !ShadowLog.getLogsForTag("StoreRequest").isEmpty());
		assertEquals("registration failed", ShadowLog.getLogsForTag("StoreRequest").get(0).msg);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		backend.start();
	}

	@Test
	public void activityCountFollowsTheVisibleScreensAcrossADialogOnTop() {
		int before = ScanBizCardApplication.activityCount;
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		assertEquals(before + 1, ScanBizCardApplication.activityCount);
		screen.pause().resume();
		assertEquals(before + 1, ScanBizCardApplication.activityCount);
		screen.pause().stop();
		assertEquals(before, ScanBizCardApplication.activityCount);
	}
}
