package fallbacksignin;

import com.google.android.gms.auth.api.fallback.signin.internal.FallbackSignInActivity;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/** Hands the code exchange's result to the sign-in activity. */
public class TokenResponseCallback implements AuthorizationService.TokenResponseCallback {

    public final FallbackSignInActivity activity;

    public TokenResponseCallback(FallbackSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
        activity.handleTokenResponse(response, ex);
    }
}
