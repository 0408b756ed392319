/*
 * Confirm-dialog callback for the review screen: confirming calls the static
 * ReviewScannedDataActivity.discardAndFinish with the held activity.
 */
package app.cardactions;

import dialogs.ConfirmDialog;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

public class ReviewConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final ReviewScannedDataActivity activity;

    public ReviewConfirmListener(ReviewScannedDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ReviewScannedDataActivity.discardAndFinish(activity);
    }
}
