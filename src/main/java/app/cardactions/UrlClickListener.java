package app.cardactions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class UrlClickListener implements View.OnClickListener {
    public final ShowCardActivity activity;
    public final String url;

    public UrlClickListener(ShowCardActivity show_card, String url) {
        this.activity = show_card;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The activity's pending flag stops a second launch while one is in progress, and empty
        // addresses are ignored.
        if (activity.pending || url.isEmpty())
            return;
        activity.pending = true;
        String link = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
        }
        activity.pending = false;
    }
}
