package permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the missing permissions of a list and always ends in exactly one listener call.
 */
public class PermissionRequest {

	public interface Listener {
		void onGranted();

		void onDenied(List<String> denied);
	}

	public static class Builder {
		public final AppCompatActivity activity;
		public Listener listener;
		public ArrayList<String> permissions = new ArrayList<>();

		public Builder(AppCompatActivity activity) {
			this.activity = activity;
		}
	}

	public final Builder builder;

	public PermissionRequest(Builder builder, Object unused) {
		this.builder = builder;
	}

	public void request() {
		final Listener listener = builder.listener;
		List<String> missing = new ArrayList<>();
		for (String permission : builder.permissions) {
			if (ContextCompat.checkSelfPermission(builder.activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missing.isEmpty()) {
			listener.onGranted();
			return;
		}
		builder.activity.getActivityResultRegistry().register("permission_request",
				new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
					@Override
					public void onActivityResult(Map<String, Boolean> result) {
						List<String> denied = new ArrayList<>();
						for (Map.Entry<String, Boolean> entry : result.entrySet()) {
							if (!entry.getValue()) {
								denied.add(entry.getKey());
							}
						}
						if (denied.isEmpty()) {
							listener.onGranted();
						} else {
							listener.onDenied(denied);
						}
					}
				}).launch(missing.toArray(new String[0]));
	}
}
