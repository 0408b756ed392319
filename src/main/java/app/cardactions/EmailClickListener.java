package app.cardactions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helper.StringUtils;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class EmailClickListener implements View.OnClickListener {
    public final ShowCardActivity activity;
    public final String email;

    public EmailClickListener(ShowCardActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (StringUtils.canHandleIntent(activity, mail)) {
            activity.startActivity(mail);
        }
    }
}
