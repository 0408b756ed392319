/*
 * Makes a button click act like the system back key by delegating to the held activity's
 * onBackPressed.
 */
package app.cardactions;

import android.app.Activity;
import android.view.View;

public class ReviewBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public ReviewBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
