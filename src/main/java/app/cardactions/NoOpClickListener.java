/*
 * Click listener whose handler does nothing; the activity passed to the constructor is not kept.
 */
package app.cardactions;

import android.view.View;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ShowCardActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
