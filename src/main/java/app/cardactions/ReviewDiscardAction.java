/*
 * Confirm-dialog callback that acts only when the review activity holds a scanned other side. It
 * removes that side from storage and resets the activity to a one-sided card.
 */
package app.cardactions;

import app.cards.BusinessCard;
import dialogs.ConfirmDialog;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

public class ReviewDiscardAction implements ConfirmDialog.ConfirmCallback {
    public final ReviewScannedDataActivity activity;

    public ReviewDiscardAction(ReviewScannedDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.otherSideCard != null) {
            // drop the stored other side of the card, then show the first side again
            BusinessCard card = activity.card;
            Long otherSideId = card.database.getOtherSideId(card.cardId);
            // A missing stored id skips both checkSourceIds and the deletion, but the activity
            // state below is still reset.
            if (otherSideId != null) {
                card.checkSourceIds(otherSideId);
                card.database.deleteCard(otherSideId);
            }
            activity.hasOtherSide = false;
            activity.otherSideCard = null;
            activity.firstSideShown = true;
            // rescanCard runs after the flags are cleared, so it sees hasOtherSide false,
            // otherSideCard null and firstSideShown true.
            activity.rescanCard();
        }
    }
}
