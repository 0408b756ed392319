// Stand-in for the phone's browser (custom tab) that AppAuth hands the authorization request
// to: it opens the page over https and, where the page redirects to the app's scheme, gives
// back the intent the browser would fire for that redirect.
package openidstub;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LocalBrowser {
    private LocalBrowser() {
    }

    /** Follows the browser intent AppAuth started; returns the redirect back to the app. */
    public static Intent open(Intent browserIntent) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(browserIntent.getData().toString()).openConnection();
        conn.setInstanceFollowRedirects(false);
        try {
            int status = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (status / 100 != 3 || location == null) {
                throw new IOException("page did not redirect back: HTTP " + status);
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        } finally {
            conn.disconnect();
        }
    }
}
