package com.google.android.gms.auth.api.fallback.signin.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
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

import authsupport.CustomTabManager;
import authsupport.Logger;

import fallbacksignin.AuthorizationConfigCallback;
import fallbacksignin.PendingResponseConfigCallback;
import fallbacksignin.TokenResponseCallback;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import authutil.TextUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import appauth.AsciiStringListUtil;
import appauth.AuthState;
import appauth.AuthorizationException;
import appauth.AuthorizationRequest;
import appauth.AuthorizationRequestBuilder;
import appauth.AuthorizationResponse;
import appauth.AuthorizationService;
import appauth.AuthorizationServiceConfiguration;
import appauth.CodeVerifierUtil;
import appauth.NoClientAuthentication;
import appauth.TokenRequest;
import appauth.TokenRequestTask;
import appauth.TokenResponse;

@KeepName
public class FallbackSignInActivity extends Activity {
    public static final Uri ISSUER_URI = Uri.parse("https://accounts.google.com");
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
            String bodyStr = new String(Base64.decode(tokenShares[1], 11), "UTF-8");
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
            AuthState state = this.authState;
            Objects.requireNonNull(state);
            TextUtils2.checkArgument(!(authException != null), "exactly one of tokenResponse or authException should be non-null");
            AuthorizationException previousException = state.mAuthorizationException;
            if (previousException != null) {
                Logger.warn("AuthState.update should not be called in an error state (%s), call updatewith the result of the fresh authorization response first", previousException);
                state.mAuthorizationException = null;
            }
            if (authException != null) {
                if (authException.type == 2) {
                    state.mAuthorizationException = authException;
                }
            } else {
                state.mLastTokenResponse = tokenResponse;
                String tokenScope = tokenResponse.scope;
                if (tokenScope != null) {
                    state.mScope = tokenScope;
                }
            }
            AuthState currentState = this.authState;
            // The id token comes from the last token response, else from the last authorization response
            if (currentState.mAuthorizationException == null) {
                TokenResponse lastTokenResponse = currentState.mLastTokenResponse;
                if (lastTokenResponse == null || (idToken = lastTokenResponse.idToken) == null) {
                    AuthorizationResponse lastAuthResponse = currentState.mLastAuthorizationResponse;
                    if (lastAuthResponse != null) {
                        idToken = lastAuthResponse.idToken;
                    } else {
                        idToken = null;
                    }
                }
            } else {
                idToken = null;
            }
            Collection scopeStrings = AsciiStringListUtil.stringToSet(currentState.mScope);
            zzbq.checkNotNull(scopeStrings, "scopeStrings can't be null.");
            String[] scopeArray = (String[]) scopeStrings.toArray(new String[scopeStrings.size()]);
            zzbq.checkNotNull(scopeArray, "scopeStrings can't be null.");
            HashSet<Scope> scopeSet = new HashSet<>(scopeArray.length);
            for (String scope : scopeArray) {
                if (!TextUtils.isEmpty(scope)) {
                    scopeSet.add(new Scope(1, scope));
                }
            }
            GoogleSignInAccount parsedAccount = parseIdToken(idToken, scopeSet);
            if (parsedAccount == null) {
                AuthState expiryState = this.authState;
                if (expiryState.mAuthorizationException == null) {
                    TokenResponse lastTokenResponse = expiryState.mLastTokenResponse;
                    if (lastTokenResponse != null && lastTokenResponse.accessToken != null) {
                        expirationTime = lastTokenResponse.accessTokenExpirationTime;
                    } else {
                        AuthorizationResponse lastAuthResponse = expiryState.mLastAuthorizationResponse;
                        if (lastAuthResponse != null && lastAuthResponse.accessToken != null) {
                            expirationTime = lastAuthResponse.accessTokenExpirationTime;
                        }
                    }
                }
                account = GoogleSignInAccount.zza(null, null, null, null, null, Long.valueOf(expirationTime.longValue() / 1000), "ObfuscatedIdentifier", scopeSet);
            } else {
                account = parsedAccount;
            }
            if (this.signInOptions.zzaat()) {
                account.zzeo(tokenResponse.additionalParameters.get("server_code"));
            }
            SignInAccount signInAccount = SignInAccount.a(account);
            Intent intent = new Intent();
            intent.putExtra("signInAccount", signInAccount);
            finishWithResult(-1, intent);
            return;
        }
        this.logger.zzc("No TokenResponse!", new Object[0]);
        finishWithStatus(statusFromException(authException));
    }

    public final void handleAuthResponse(AuthorizationResponse authResponse, AuthorizationException authException) {
        AuthState state = this.authState;
        Objects.requireNonNull(state);
        TextUtils2.checkArgument(authResponse != null ^ authException != null, "exactly one of authResponse or authException should be non-null");
        String exchangeScope = null;
        if (authException != null) {
            if (authException.type == 1) {
                state.mAuthorizationException = authException;
            }
        } else {
            state.mLastAuthorizationResponse = authResponse;
            state.mLastTokenResponse = null;
            state.mAuthorizationException = null;
            String responseScope = authResponse.scope;
            state.mScope = responseScope == null ? authResponse.request.scope : responseScope;
        }
        AuthorizationService service = this.authService;
        HashMap<String, String> additionalParameters = new HashMap<>();
        String audience = this.serverClientId;
        if (audience != null) {
            additionalParameters.put("audience", audience);
        }
        TextUtils2.checkNotNull(additionalParameters, "additionalExchangeParameters cannot be null");
        if (authResponse.authorizationCode == null) {
            throw new IllegalStateException("authorizationCode not available for exchange request");
        }
        AuthorizationRequest request = authResponse.request;
        AuthorizationServiceConfiguration configuration = request.configuration;
        String requestClientId = request.clientId;
        Objects.requireNonNull(configuration);
        TextUtils2.checkNotEmpty(requestClientId, "clientId cannot be null or empty");
        new LinkedHashMap<>();
        TextUtils2.checkNotEmpty("authorization_code", "grantType cannot be null or empty");
        Uri uri = authResponse.request.redirectUri;
        if (uri != null) {
            TextUtils2.checkNotNull(uri.getScheme(), "redirectUri must have a scheme");
        }
        String requestScope = authResponse.request.scope;
        if (!TextUtils.isEmpty(requestScope)) {
            String[] scopeParts = requestScope.split(" +");
            exchangeScope = AsciiStringListUtil.iterableToString(Arrays.asList(scopeParts == null ? new String[0] : scopeParts));
        }
        String codeVerifier = authResponse.request.codeVerifier;
        if (codeVerifier != null) {
            CodeVerifierUtil.checkCodeVerifier(codeVerifier);
        }
        String authorizationCode = authResponse.authorizationCode;
        if (authorizationCode != null) {
            TextUtils2.checkNotEmpty(authorizationCode, "authorization code must not be empty");
        }
        Map<String, String> filteredParameters = TextUtils2.filterParams(additionalParameters, TokenRequest.BUILT_IN_PARAMS);
        TextUtils2.checkNotNull(authorizationCode, "authorization code must be specified for grant_type = authorization_code");
        if (uri == null) {
            throw new IllegalStateException("no redirect URI specified on token request for code exchange");
        }
        TokenRequest tokenRequest = new TokenRequest(configuration, requestClientId, "authorization_code", uri, exchangeScope, authorizationCode, codeVerifier, Collections.unmodifiableMap(filteredParameters));
        TokenResponseCallback callback = new TokenResponseCallback(this);
        NoClientAuthentication clientAuthentication = NoClientAuthentication.INSTANCE;
        service.checkNotDisposed();
        Logger.debug("Initiating code exchange request to %s", tokenRequest.configuration.tokenEndpoint);
        new TokenRequestTask(service, tokenRequest, clientAuthentication, callback).execute(new Void[0]);
    }

    public final void performAuthorizationRequest(AuthorizationServiceConfiguration configuration, AuthorizationException authException) {
        if (configuration != null && authException == null) {
            AuthorizationRequestBuilder builder = new AuthorizationRequestBuilder(configuration, this.clientId, "code", this.redirectUri);
            String scopeString = this.scopes;
            if (TextUtils.isEmpty(scopeString)) {
                builder.scope = null;
            } else {
                String[] scopeParts = scopeString.split(" +");
                if (scopeParts == null) {
                    scopeParts = new String[0];
                }
                builder.scope = AsciiStringListUtil.iterableToString(Arrays.asList(scopeParts));
            }
            HashMap<String, String> map = new HashMap<>();
            String audience = this.serverClientId;
            if (audience != null) {
                map.put("audience", audience);
            }
            builder.additionalParameters = TextUtils2.filterParams(map, AuthorizationRequest.BUILT_IN_PARAMS);
            AuthorizationRequest request = builder.build();
            Intent intent = new Intent(this, FallbackSignInActivity.class);
            intent.addFlags(603979776);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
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
        finishWithResult(0, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logger.zzb("onCreate()", new Object[0]);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if ("com.google.android.gms.auth.APPAUTH_SIGN_IN".equals(intent.getAction())) {
                SignInConfiguration parcelableExtra = (SignInConfiguration) intent.getParcelableExtra("config");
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
            this.signInOptions = (GoogleSignInOptions) savedInstanceState.getParcelable("signInOptions");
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
            finishWithResult(0, errorIntent);
            return;
        }
        this.scopes = TextUtils.join(" ", zzt.zza((Scope[]) this.signInOptions.c.toArray(new Scope[this.signInOptions.c.size()])));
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
        if (service != null && !service.mDisposed) {
            CustomTabManager tabManager = service.mCustomTabManager;
            synchronized (tabManager) {
                if (tabManager.mConnection != null) {
                    Context context = tabManager.mContextRef.get();
                    if (context != null) {
                        context.unbindService(tabManager.mConnection);
                    }
                    tabManager.mClient.set(null);
                    Logger.debug("CustomTabsService is disconnected");
                }
            }
            service.mDisposed = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        AuthorizationResponse responseFromIntent;
        AuthorizationException exceptionFromIntent = null;
        super.onNewIntent(intent);
        this.logger.zzb("onNewIntent()", new Object[0]);
        Set<String> builtInParams = AuthorizationResponse.BUILT_IN_PARAMS;
        TextUtils2.checkNotNull(intent, "dataIntent must not be null");
        if (intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            try {
                JSONObject json = new JSONObject(intent.getStringExtra("net.openid.appauth.AuthorizationResponse"));
                if (!json.has("request")) {
                    throw new IllegalArgumentException("authorization request not provided and not found in JSON");
                }
                AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(json.getJSONObject("request"));
                TextUtils2.checkNotNull(request, "authorization request cannot be null");
                new LinkedHashMap<>();
                String tokenType = TextUtils2.optString(json, "token_type");
                if (tokenType != null) {
                    TextUtils2.checkNotEmpty(tokenType, "tokenType must not be empty");
                }
                String accessToken = TextUtils2.optString(json, "access_token");
                if (accessToken != null) {
                    TextUtils2.checkNotEmpty(accessToken, "accessToken must not be empty");
                }
                String authorizationCode = TextUtils2.optString(json, "code");
                if (authorizationCode != null) {
                    TextUtils2.checkNotEmpty(authorizationCode, "authorizationCode must not be empty");
                }
                String idToken = TextUtils2.optString(json, "id_token");
                if (idToken != null) {
                    TextUtils2.checkNotEmpty(idToken, "idToken cannot be empty");
                }
                String scopeString = TextUtils2.optString(json, "scope");
                String[] scopeParts;
                String scope;
                if (!TextUtils.isEmpty(scopeString) && (scopeParts = scopeString.split(" +")) != null) {
                    scope = AsciiStringListUtil.iterableToString(Arrays.asList(scopeParts));
                } else {
                    scope = null;
                }
                String state = TextUtils2.optString(json, "state");
                if (state != null) {
                    TextUtils2.checkNotEmpty(state, "state must not be empty");
                }
                TextUtils2.checkNotNull(json, "json must not be null");
                TextUtils2.checkNotNull("expires_at", "field must not be null");
                Long expiresAt = !json.has("expires_at") ? null : Long.valueOf(json.getLong("expires_at"));
                Map<String, String> additionalParameters = TextUtils2.filterParams(TextUtils2.optMap(json, "additional_parameters"), AuthorizationResponse.BUILT_IN_PARAMS);
                responseFromIntent = new AuthorizationResponse(request, state, tokenType, authorizationCode, accessToken, expiresAt, idToken, scope, Collections.unmodifiableMap(additionalParameters), null);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Intent contains malformed auth response", e);
            }
        } else {
            responseFromIntent = null;
        }
        int i = AuthorizationException.g;
        if (intent.hasExtra("net.openid.appauth.AuthorizationException")) {
            try {
                String exceptionJson = intent.getStringExtra("net.openid.appauth.AuthorizationException");
                TextUtils2.checkNotEmpty(exceptionJson, "jsonStr cannot be null or empty");
                JSONObject json = new JSONObject(exceptionJson);
                TextUtils2.checkNotNull(json, "json cannot be null");
                exceptionFromIntent = new AuthorizationException(json.getInt("type"), json.getInt("code"), TextUtils2.optString(json, "error"),
                        TextUtils2.optString(json, "errorDescription"), TextUtils2.optUri(json, "errorUri"), null);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Intent contains malformed exception data", e);
            }
        }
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
        int i = authException.code;
        if (i == 1 || i == 2) {
            return new Status(16, authException.errorDescription);
        }
        if (i == 3) {
            return new Status(7, authException.errorDescription);
        }
        if (i == 1000 || i == 1002 || i == 1007 || i == 1004) {
            return new Status(10, authException.errorDescription);
        }
        switch (i) {
            case 2000:
            case 2001:
            case 2002:
                return new Status(10, authException.errorDescription);
            default:
                switch (i) {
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
