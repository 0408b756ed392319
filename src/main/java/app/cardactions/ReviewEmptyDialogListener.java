/*
 * Dialog button listener for the review screen whose handler takes no action, whichever button is
 * pressed; the activity argument is not stored.
 */
package app.cardactions;

import android.content.DialogInterface;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

public class ReviewEmptyDialogListener implements DialogInterface.OnClickListener {

    public ReviewEmptyDialogListener(ReviewScannedDataActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do; the dialog just closes
    }
}
