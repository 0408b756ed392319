package com.google.android.gms.auth.api.fallback.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzn;
import com.google.android.gms.common.api.Scope;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import openidstub.LocalBrowser;
import openidstub.LocalOpenIdProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FallbackSignInActivityTest {
    private static final String ACTION = "com.google.android.gms.auth.APPAUTH_SIGN_IN";
    private static LocalOpenIdProvider provider;

    @BeforeClass
    public static void startProvider() throws Exception {
        provider = LocalOpenIdProvider.start(Files.createTempDirectory("openid").toFile(), "1001", "ada@example.com", "Ada", "Lovelace");
        // the settings a run against the stand-in uses (see LocalOpenIdProvider)
        System.setProperty("javax.net.ssl.trustStore", provider.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", LocalOpenIdProvider.STORE_PASSWORD);
        System.setProperty("signin.issuer", provider.issuer());
    }

    @AfterClass
    public static void stopProvider() {
        provider.close();
    }

    @Test
    public void signsInTheProvidersAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installBrowser(app);
        Intent start = new Intent(ACTION).setClass(app, FallbackSignInActivity.class).putExtra("config", config(true));
        ActivityController<FallbackSignInActivity> signIn = Robolectric.buildActivity(FallbackSignInActivity.class, start);
        shadowOf(signIn.get()).setCallingActivity(new ComponentName(app.getPackageName(), "Caller"));
        signIn.setup();

        // discovery, then AppAuth opens the authorization page in the browser
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent redirect = LocalBrowser.open(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getPackageName(), redirect.getData().getScheme());

        // the browser's redirect comes back through AppAuth's receiver to the sign-in activity
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, redirect).create();
        management.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        Intent response = shadowOf(app).getNextStartedActivity();
        assertEquals(FallbackSignInActivity.class.getName(), response.getComponent().getClassName());
        signIn.newIntent(response);

        waitUntil(() -> signIn.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn.get()).getResultCode());
        SignInAccount result = shadowOf(signIn.get()).getResultIntent().getParcelableExtra("signInAccount");
        GoogleSignInAccount account = result.getGoogleSignInAccount();
        assertEquals("ada@example.com", account.getEmail());
        assertEquals("Ada Lovelace", account.getDisplayName());
    }

    @Test
    public void badCallsEndWithTheErrorStatus() {
        // no configuration, an unknown action: internal error (8); no Android client id: developer error (10)
        assertError(new Intent(ACTION), 8);
        assertError(new Intent("com.example.OTHER").putExtra("config", config(true)), 8);
        assertError(new Intent(ACTION).putExtra("config", config(false)), 10);
    }

    private static void assertError(Intent intent, int errorCode) {
        intent.setClass(RuntimeEnvironment.getApplication(), FallbackSignInActivity.class);
        FallbackSignInActivity activity = Robolectric.buildActivity(FallbackSignInActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(errorCode, shadowOf(activity).getResultIntent().getIntExtra("errorCode", -1));
    }

    private static SignInConfiguration config(boolean withClientId) {
        ArrayList<Scope> scopes = new ArrayList<>();
        scopes.add(new Scope(1, "openid"));
        scopes.add(new Scope(1, "email"));
        ArrayList<zzn> extensions = new ArrayList<>();
        if (withClientId) {
            Bundle bundle = new Bundle();
            bundle.putString("com.google.android.gms.auth.androidClientId", "card-scanner-android");
            extensions.add(new zzn(2, bundle));
        }
        return new SignInConfiguration(new GoogleSignInOptions(scopes, true, false, null, extensions));
    }

    /** A browser for AppAuth to choose: a package with a VIEW activity for http and https. */
    private static void installBrowser(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1.0";
        browser.signatures = new Signature[] {new Signature("0a0b0c")};
        pm.installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
