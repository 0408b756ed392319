package startup;

import com.android.volley.toolbox.StringRequest;
import com.ixteren.camcard.Splash.Splash_Activity;

/**
 * The first-run registration request the splash sends to the backend.
 */
public class StoreRequest extends StringRequest {

	public final Splash_Activity activity;

	public StoreRequest(Splash_Activity activity, int method, String url, StoreSuccessListener listener,
			StoreErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}
}
