/*
 * Saves a card's image through the card's CardStore on whatever thread runs it, using the card,
 * bitmap and timestamp fixed at construction, and logs failures under the card's log tag instead
 * of throwing them.
 */
package app.cards;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Date;

public class AsyncCardImageSetter implements Runnable {
    public final BusinessCard card;
    public final Bitmap bitmap;
    public final Date timestamp;

    public AsyncCardImageSetter(BusinessCard businessCard, Bitmap bitmap, Date date) {
        this.card = businessCard;
        this.bitmap = bitmap;
        this.timestamp = date;
    }

    @Override
    public void run() {
        try {
            this.card.database.saveCardImage(this.card.cardId, this.bitmap, this.timestamp);
        } catch (Exception e) {
            Log.e(this.card.logTag, "Error setting card image async");
        }
    }
}
