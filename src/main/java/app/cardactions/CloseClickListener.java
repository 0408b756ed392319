/*
 * Close button handler that sends the click through the picture screen's back handling, so closing
 * behaves the same as pressing Back.
 */
package app.cardactions;

import android.view.View;

import com.ixteren.camcard.Activity.TakePictureActivity;

public class CloseClickListener implements View.OnClickListener {
    public final TakePictureActivity activity;

    public CloseClickListener(TakePictureActivity takePictureActivity) {
        this.activity=takePictureActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
