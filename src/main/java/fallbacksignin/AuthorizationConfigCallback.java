package fallbacksignin;

import com.google.android.gms.auth.api.fallback.signin.internal.FallbackSignInActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * Receives the provider's discovered configuration: starts the sign-in's auth state from it,
 * then lets the activity send the authorization request (or finish with the error).
 */
public class AuthorizationConfigCallback implements AuthorizationServiceConfiguration.RetrieveConfigurationCallback {

    public final FallbackSignInActivity activity;

    public AuthorizationConfigCallback(FallbackSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
        if (configuration != null) {
            activity.authState = new AuthState(configuration);
        }
        activity.performAuthorizationRequest(configuration, ex);
    }
}
