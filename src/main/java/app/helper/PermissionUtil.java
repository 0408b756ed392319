package app.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	
	/**
	 * From API 33 the storage permissions are never granted to this app (target SDK 34), and it
	 * needs none: its files are private and a picked image comes with a read grant.
	 */
	public static String[] PERMISSIONS = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.CAMERA"}
			: new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.CAMERA"};
	
	/**
	 * Adds the permission when it is not granted, and returns false only if it is missing and no
	 * rationale should be shown. Below Android M it adds nothing and returns true.
	 */
	public static boolean collectMissingPermission(Activity activity, List<String> destination, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				destination.add(permission);
				if (!activity.shouldShowRequestPermissionRationale(permission)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Requests all missing permissions.
	 *
	 * @param activity The hosting activity.
	 * @return True if asking was not necessary.
	 */
	public static boolean requestAppPermissions(final Activity activity) {
		String[] permissions = PERMISSIONS;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionsToRequest = new ArrayList<>();
			for (String permission : permissions) {
				collectMissingPermission(activity, permissionsToRequest, permission);
			}
			
			if (permissionsToRequest.size() > 0) {
				// The result arrives in the activity's onRequestPermissionsResult with request
				// code 124.
				activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
						124);
				
				return false;
			}
		}
		
		return true;
	}
	
}
