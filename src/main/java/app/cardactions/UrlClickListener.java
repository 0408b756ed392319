package app.cardactions;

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
        if (activity.pending || url.isEmpty())
            return;
        activity.pending = true;
        // The scheme check result is not used.
        url.startsWith("http://");
        activity.pending = false;
    }
}
