/*
 * On a click, opens the dialer through ACTION_DIAL with this listener's phone number prefilled;
 * the number is shown but not called.
 */
package app.cardactions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helper.StringUtils;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class DialExtensionClickListener implements View.OnClickListener {
    public final ShowCardActivity activity;
    public final String phone;

    public DialExtensionClickListener(ShowCardActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        Intent dial = new Intent(Intent.ACTION_DIAL);
        // Each 'x', or 'ext' plus any one following character, becomes ';'. So '555-1234 ext.12'
        // yields '555-1234 ;12' and '555x12' yields '555;12'.
        String sanitized = phone.replaceAll("x|ext.?", ";");
        dial.setData(Uri.parse("tel:" + sanitized));
        // The dialer starts only when StringUtils.canHandleIntent returns true; otherwise the
        // click does nothing.
        if (StringUtils.canHandleIntent(activity, dial)) {
            activity.startActivity(dial);
        }
    }
}
