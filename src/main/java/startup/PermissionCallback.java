package startup;

import android.content.Intent;

import com.ixteren.camcard.Activity.MainActivity;
import com.ixteren.camcard.Splash.Splash_Activity;

import java.util.List;

import permission.PermissionRequest;

/**
 * Goes on from the splash to the main screen once the permission prompt is answered. A denial goes on too:
 * the camera actions ask again when they need it.
 */
public class PermissionCallback implements PermissionRequest.Listener {

	public final Splash_Activity activity;

	public PermissionCallback(Splash_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	public void onDenied(List<String> denied) {
		onGranted();
	}
}
