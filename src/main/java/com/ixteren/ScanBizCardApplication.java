/*
 * Sets up process-wide state when the app starts. It builds cache, files and icons directories
 * under the internal files directory, opens the card store, and counts started activities. It also
 * makes sure the standard card folders exist. Other code reaches the instance and the directories
 * through static fields, so they are usable only after onCreate has run.
 */
package com.ixteren;


import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import app.cards.CardStore;
import app.cards.Folder;

public class ScanBizCardApplication extends Application {

	public static File cacheDir;
	public static File iconsDir;
	public static File filesDir;

	public static File legacyFilesDir;

	public static File dataDir;
	public static File rootDir;
	public CardStore dbHelper;
	public static int activityCount = 0;

	/**
	 * Set first thing in onCreate; getDefaultPreferences reads through it, so calling that before
	 * the application is created fails.
	 */
	public static ScanBizCardApplication instance;

	public final ActivityTracker lifecycleCallbacks = new ActivityTracker();

	public SharedPreferences getDefaultPreferences() {
		return PreferenceManager
				.getDefaultSharedPreferences(instance.getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String packageName = getPackageName();
		dataDir = new File(instance.getFilesDir(), packageName);
		rootDir = new File(instance.getFilesDir(), packageName);
		cacheDir = new File(dataDir, "cache/");
		// mkdirs returns false when the folder already exists, so isDirectory covers that case;
		// the empty .nomedia file keeps the media scanner from indexing the folder.
		if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
			try {
				new File(cacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.e("MyApplication", "initGlobs: ", e);
			}
		} else {
			Log.e("MyApplication", "Can't mkdirs cache, can't find cache");
		}

		legacyFilesDir = new File(rootDir, "files/");
		filesDir = new File(dataDir, "files/");
		iconsDir = new File(dataDir, "icons/");

		if (iconsDir.mkdirs() || iconsDir.isDirectory()) {
			try {
				new File(iconsDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.e("MyApplication", "initGlobs: ", e);
			}
		}
		dbHelper = new CardStore(this);
		registerActivityLifecycleCallbacks(lifecycleCallbacks);

		// Each folder is created in its own try block, so one failure neither skips the remaining
		// folders nor aborts startup.
		try {
			Folder.create(Folder.allCardsName);
		} catch (Exception e) {
		}
		try {
			Folder.create(Folder.defaultFolderName);
		} catch (Exception e) {
		}
		try {
			Folder.create(Folder.badgesName);
		} catch (Exception e) {
		}
		// The recently scanned folder is created only once at least one first-side card is stored.
		try {
			if (ScanBizCardApplication.instance.dbHelper
					.countFirstSideCards() > 0) {
				Folder.create(Folder.recentlyScannedName);
			}
		} catch (Exception e) {
		}
	}

	public static File getCacheFolder() {
		cacheDir.mkdirs();
		return cacheDir;
	}

	/**
	 * Start raises and stop lowers the shared count, so it holds how many activities are currently
	 * started.
	 */
	public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activityCount++;
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			activityCount--;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
												Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	public void saveLastAction(int action) {
		SharedPreferences.Editor editor = getDefaultPreferences().edit();
		editor.putInt("lastActionSaved", action);
		editor.putLong("lastActionSavedTime", new Date().getTime());
		editor.commit();
	}

	public Bitmap pendingBitmap;

	/**
	 * Hands the bitmap over once: the field is cleared, so a second call returns null until
	 * pendingBitmap is set again.
	 */
	public Bitmap takePendingBitmap() {
		Bitmap bitmap = pendingBitmap;
		pendingBitmap = null;
		return bitmap;
	}
}
