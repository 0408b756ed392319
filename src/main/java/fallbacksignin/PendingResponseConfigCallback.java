package fallbacksignin;

import com.google.android.gms.auth.api.fallback.signin.internal.FallbackSignInActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * An authorization response came back to an activity that had lost its auth state: once the
 * configuration is fetched again, the state is rebuilt and the response handled.
 */
public class PendingResponseConfigCallback implements AuthorizationServiceConfiguration.RetrieveConfigurationCallback {

    public final FallbackSignInActivity activity;
    public final AuthorizationResponse response;

    public PendingResponseConfigCallback(FallbackSignInActivity activity, AuthorizationResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
        if (configuration == null) {
            activity.finishWithStatus(activity.statusFromException(ex));
            return;
        }
        activity.authState = new AuthState(configuration);
        activity.handleAuthResponse(response, null);
    }
}
