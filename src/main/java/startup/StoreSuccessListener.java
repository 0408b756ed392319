package startup;

import android.util.Log;

import com.android.volley.Response;
import com.ixteren.camcard.Splash.Splash_Activity;

public class StoreSuccessListener implements Response.Listener<String> {

	public final Splash_Activity activity;

	public StoreSuccessListener(Splash_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.i("StoreRequest", "registered: " + response);
	}
}
