/*
 * Process-wide static values: the FileProvider authority used when sharing files, and flags and a
 * key that start cleared.
 */
package app.helper;

import android.net.Uri;

import com.ixteren.ScanBizCardApplication;

import java.io.File;

public class AppSettings {

	static {
		Uri.fromFile(new File(ScanBizCardApplication.getCacheFolder(), "tmpImageFromCamera.jpg"));
	}

	/**
	 * FileProvider.getUriForFile in CardShareHelper resolves files against this authority.
	 */
	public static String fileAuthority = "com.ixteren.camcard.provider";

	public static boolean pendingCapture = false;
	public static boolean pendingSave = false;
	public static boolean skipCardMovedFlag = false;
	public static boolean sideChangesPending = false;
	public static String lastKey;
	public static boolean reloadNeeded = false;
}
