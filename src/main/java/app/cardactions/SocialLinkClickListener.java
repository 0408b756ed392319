/*
 * Opens a social profile from a card field. The field's label is compared, with case ignored,
 * against the Skype, Twitter and LinkedIn label strings, and the stored handle becomes a Skype
 * chat link or a profile address. A label that matches none of them does nothing.
 */
package app.cardactions;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.cards.ScanItem;

import com.ixteren.camcard.Activity.ShowCardActivity;

import java.util.Objects;

public class SocialLinkClickListener implements View.OnClickListener {
    public final ShowCardActivity activity;
    public final String platform;
    public final String handle;

    public SocialLinkClickListener(ShowCardActivity showCardActivity, String aLabel, String record) {
        this.activity = showCardActivity;
        this.platform =aLabel;
        this.handle = record;
    }

    @Override
    public void onClick(View v) {
        // Skype is checked first and returns early, so the Twitter and LinkedIn checks below never
        // see a Skype label.
        if (this.platform.equalsIgnoreCase(activity.getString(ScanItem.OcrElementType.OCRElementTypeSkype.labelRes))) {
            this.goToSkype();
            return;
        }
        if (!this.platform.equalsIgnoreCase(activity.getString(ScanItem.OcrElementType.OCRElementTypeTwitter.labelRes))) {
            if (this.platform.equalsIgnoreCase(activity.getString(ScanItem.OcrElementType.OCRElementTypeLinkedin.labelRes)))
                this.openProfile("www.linkedin.com/in/");
        } else {
            this.openProfile("twitter.com/");
        }
    }

    // A handle opens the profile on the site; a value that is already a link opens as it is.
    private void openProfile(String site) {
        // Example: "@name" with site "twitter.com/" becomes "twitter.com/name", since only a
        // leading @ is removed. Any slash counts as a finished link, so "linkedin.com/in/x" stays
        // as it is.
        String link = this.handle.contains("/") ? this.handle : site + this.handle.replaceFirst("^@", "");
        // Hands off to UrlClickListener, which adds the http scheme and blocks repeat launches;
        // its onClick does not use the view, so null is passed.
        new UrlClickListener(activity, link).onClick(null);
    }

    private void goToSkype() {
        Objects.requireNonNull(activity);
        String skypeUri = "skype:" + this.handle + "?chat";
        boolean installed;
        try {
            PackageManager packageManager = activity.getPackageManager();
            // installed is set to true before the lookup; getPackageInfo throws
            // NameNotFoundException when the package is absent, which sets it to false.
            installed = true;
            packageManager.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(skypeUri));
            intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
            activity.startActivity(intent);
        } else {
            // Without the app installed, its store page is opened through a market link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider")));
        }
    }
}
