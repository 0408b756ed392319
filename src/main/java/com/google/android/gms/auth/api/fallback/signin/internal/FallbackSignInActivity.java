package com.google.android.gms.auth.api.fallback.signin.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzn;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.common.util.zzt;
import com.google.android.gms.internal.zzbfd;
import com.google.android.gms.internal.zzbgb;

import fallbacksignin.AuthorizationConfigCallback;
import fallbacksignin.PendingResponseConfigCallback;
import fallbacksignin.TokenResponseCallback;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

@KeepName
public class FallbackSignInActivity extends Activity {
    // Setting "signin.issuer" points the sign-in at another OpenID provider (a local stand-in)
    public static final Uri ISSUER_URI = Uri.parse(System.getProperty("signin.issuer", "https://accounts.google.com"));
    public AuthState authState;
    public AuthorizationService authService;
    public String clientId;
    public boolean isExchangingToken;
    public String scopes;
    public String serverClientId;
    public GoogleSignInOptions signInOptions;
    public Uri redirectUri;
    public final zzbfd logger = new zzbfd("FallbackSignInActivity", new String[0]);

    public final GoogleSignInAccount parseIdToken(String idToken, Set<Scope> scopes) {
        String returnedIdToken;
        GoogleSignInAccount account;
        if (idToken == null) {
            return null;
        }
        String[] tokenShares = idToken.split("\\.");
        if (tokenShares.length < 3) {
            this.logger.zzi("Malformed id token - incorrect number of parts", new Object[0]);
            return null;
        }
        try {
            String bodyStr = new String(Base64.decode(tokenShares[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            JSONObject body = new JSONObject(bodyStr);
            String id = body.optString("sub", null);
            String name = body.optString("name", null);
            String givenName = body.optString("given_name", null);
            String familyName = body.optString("family_name", null);
            String email = body.optString("email", null);
            Uri photoUri = body.has("picture") ? Uri.parse(body.getString("picture")) : null;
            Long expirationTimeSecs = body.has("exp") ? Long.valueOf(Long.parseLong(body.getString("exp"))) : null;
            if (this.signInOptions.e) {
                returnedIdToken = idToken;
            } else {
                returnedIdToken = null;
            }
            account = GoogleSignInAccount.zza(id, returnedIdToken, email, name, givenName, familyName, photoUri, expirationTimeSecs, "ObfuscatedIdentifier", scopes);
            return account;
        } catch (UnsupportedEncodingException e) {
            this.logger.zzi("Malformed id token - UTF-8 encoding is not supported", new Object[0]);
            return null;
        } catch (JSONException e) {
            this.logger.zzi("Malformed id token - could not json decode payload", new Object[0]);
            return null;
        }
    }

    public final void handleTokenResponse(TokenResponse tokenResponse, AuthorizationException authException) {
        String idToken;
        GoogleSignInAccount account;
        Long expirationTime = null;
        if (tokenResponse != null) {
            Objects.requireNonNull(this.authState);
            this.authState.update(tokenResponse, authException);
            idToken = this.authState.getIdToken();
            Collection<String> scopeStrings = this.authState.getScopeSet();
            zzbq.checkNotNull(scopeStrings, "scopeStrings can't be null.");
            String[] scopeArray = scopeStrings.toArray(new String[scopeStrings.size()]);
            zzbq.checkNotNull(scopeArray, "scopeStrings can't be null.");
            HashSet<Scope> scopeSet = new HashSet<>(scopeArray.length);
            for (String scope : scopeArray) {
                if (!TextUtils.isEmpty(scope)) {
                    scopeSet.add(new Scope(1, scope));
                }
            }
            GoogleSignInAccount parsedAccount = parseIdToken(idToken, scopeSet);
            if (parsedAccount == null) {
                expirationTime = this.authState.getAccessTokenExpirationTime();
                account = GoogleSignInAccount.zza(null, null, null, null, null, null, null, Long.valueOf(expirationTime.longValue() / 1000), "ObfuscatedIdentifier", scopeSet);
            } else {
                account = parsedAccount;
            }
            if (this.signInOptions.zzaat()) {
                account.zzeo(tokenResponse.additionalParameters.get("server_code"));
            }
            SignInAccount signInAccount = SignInAccount.a(account);
            Intent intent = new Intent();
            intent.putExtra("signInAccount", signInAccount);
            finishWithResult(RESULT_OK, intent);
            return;
        }
        this.logger.zzc("No TokenResponse!", new Object[0]);
        finishWithStatus(statusFromException(authException));
    }

    public final void handleAuthResponse(AuthorizationResponse authResponse, AuthorizationException authException) {
        Objects.requireNonNull(this.authState);
        this.authState.update(authResponse, authException);
        HashMap<String, String> additionalParameters = new HashMap<>();
        String audience = this.serverClientId;
        if (audience != null) {
            additionalParameters.put("audience", audience);
        }
        TokenRequest tokenRequest = authResponse.createTokenExchangeRequest(additionalParameters);
        TokenResponseCallback callback = new TokenResponseCallback(this);
        this.authService.performTokenRequest(tokenRequest, NoClientAuthentication.INSTANCE, callback);
    }

    public final void performAuthorizationRequest(AuthorizationServiceConfiguration configuration, AuthorizationException authException) {
        if (configuration != null && authException == null) {
            AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(configuration, this.clientId, "code", this.redirectUri);
            builder.setScope(this.scopes);
            HashMap<String, String> map = new HashMap<>();
            String audience = this.serverClientId;
            if (audience != null) {
                map.put("audience", audience);
            }
            builder.setAdditionalParameters(map);
            AuthorizationRequest request = builder.build();
            Intent intent = new Intent(this, FallbackSignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            AuthorizationService service = this.authService;
            service.performAuthorizationRequest(request, pendingIntent, service.createCustomTabsIntentBuilder().build());
            return;
        }
        String exceptionText = String.valueOf(authException);
        this.logger.zzc(new StringBuilder(exceptionText.length() + 24).append("AuthorizationException: ").append(exceptionText).toString(), new Object[0]);
        finishWithStatus(statusFromException(authException));
    }

    public final void finishWithStatus(Status status) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", status.c);
        finishWithResult(RESULT_CANCELED, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logger.zzb("onCreate()", new Object[0]);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if ("com.google.android.gms.auth.APPAUTH_SIGN_IN".equals(intent.getAction())) {
                SignInConfiguration parcelableExtra = intent.getParcelableExtra("config");
                if (parcelableExtra == null) {
                    this.logger.zzi("No sign in configuration!", new Object[0]);
                    finishWithStatus(Status.zzfla);
                    return;
                } else {
                    this.signInOptions = parcelableExtra.c;
                    if (this.signInOptions == null) {
                        this.logger.zzi("Invalid sign in configuration!", new Object[0]);
                        finishWithStatus(Status.zzfla);
                        return;
                    }
                }
            } else {
                String action = String.valueOf(intent.getAction());
                this.logger.zzc(action.length() != 0 ? "Unknown action set to FallbackSignInActivity! ".concat(action) : new String("Unknown action set to FallbackSignInActivity! "), new Object[0]);
                finishWithStatus(Status.zzfla);
                return;
            }
        } else {
            this.signInOptions = savedInstanceState.getParcelable("signInOptions");
            this.isExchangingToken = savedInstanceState.getBoolean("isExchangingToken");
        }
        this.serverClientId = this.signInOptions.h;
        zzn optionsExtension = this.signInOptions.zzba(2);
        if (optionsExtension != null) {
            this.clientId = optionsExtension.getBundle().getString("com.google.android.gms.auth.androidClientId");
        }
        if (optionsExtension == null || this.clientId == null) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("errorCode", 10);
            finishWithResult(RESULT_CANCELED, errorIntent);
            return;
        }
        this.scopes = TextUtils.join(" ", zzt.zza(this.signInOptions.c.toArray(new Scope[this.signInOptions.c.size()])));
        new zzbgb(this);
        // The redirect URI is built from the calling activity's package
        ComponentName callingActivity = getCallingActivity();
        String packageName = null;
        if (callingActivity != null) {
            String callingPackage = callingActivity.getPackageName();
            if (callingPackage == null) {
                String activityName = String.valueOf(callingActivity);
                Log.e("PackageManagerWrapper", new StringBuilder(activityName.length() + 54).append("getCallingPackage(): Couldn't get a package name from ").append(activityName).toString());
            } else {
                packageName = callingPackage;
            }
        }
        this.redirectUri = Uri.parse(String.valueOf(packageName).concat(":/oauth2redirect"));
        this.authService = new AuthorizationService(this);
        if (!this.isExchangingToken) {
            AuthorizationServiceConfiguration.fetchFromIssuer(ISSUER_URI, new AuthorizationConfigCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logger.zzb("onDestroy()", new Object[0]);
        AuthorizationService service = this.authService;
        if (service != null) {
            service.dispose();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        AuthorizationResponse responseFromIntent;
        AuthorizationException exceptionFromIntent = null;
        super.onNewIntent(intent);
        this.logger.zzb("onNewIntent()", new Object[0]);
        responseFromIntent = AuthorizationResponse.fromIntent(intent);
        exceptionFromIntent = AuthorizationException.fromIntent(intent);
        if (responseFromIntent == null || exceptionFromIntent != null) {
            this.logger.zzc("AuthorizationResponse error!", new Object[0]);
            finishWithStatus(statusFromException(exceptionFromIntent));
        } else if (this.authState != null) {
            handleAuthResponse(responseFromIntent, exceptionFromIntent);
        } else {
            AuthorizationServiceConfiguration.fetchFromIssuer(ISSUER_URI, new PendingResponseConfigCallback(this, responseFromIntent));
        }
    }

    public final Status statusFromException(AuthorizationException authException) {
        if (authException == null) {
            return Status.zzfla;
        }
        this.logger.zzc(authException.toString(), new Object[0]);
        int code = authException.code;
        if (code == 1 || code == 2) {
            return new Status(16, authException.errorDescription);
        }
        if (code == 3) {
            return new Status(7, authException.errorDescription);
        }
        if (code == 1000 || code == 1002 || code == 1007 || code == 1004) {
            return new Status(10, authException.errorDescription);
        }
        switch (code) {
            case 2000:
            case 2001:
            case 2002:
                return new Status(10, authException.errorDescription);
            default:
                switch (code) {
                    case 2004:
                    case 2005:
                    case 2006:
                        return new Status(10, authException.errorDescription);
                    default:
                        return new Status(8, authException.errorDescription);
                }
        }
    }

    public final void finishWithResult(int resultCode, Intent data) {
        this.logger.zzb(new StringBuilder(25).append("finish() with ").append(resultCode).toString(), new Object[0]);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.logger.zzb("onSaveInstanceState()", new Object[0]);
        outState.putParcelable("signInOptions", this.signInOptions);
        outState.putBoolean("isExchangingToken", this.isExchangingToken);
    }
}
