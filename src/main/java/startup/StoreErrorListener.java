package startup;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixteren.camcard.Splash.Splash_Activity;

public class StoreErrorListener implements Response.ErrorListener {

	public final Splash_Activity activity;

	public StoreErrorListener(Splash_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("StoreRequest", "registration failed", error);
	}
}
