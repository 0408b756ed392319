package app.dialog;

import android.content.Intent;

import com.ixteren.ScanBizCardApplication;

public class AppRestarter {

	/**
	 * Starts the app again from its launcher activity in a fresh task, then ends this process.
	 */
	public static void restart(Object caller) {
		ScanBizCardApplication app = ScanBizCardApplication.instance;
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			app.startActivity(intent);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
