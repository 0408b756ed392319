/*
 * Implements CardActionCallback for ShowCardActivity by holding the activity; it declares no
 * methods beyond its constructor.
 */
package app.cardactions;

import app.dialog.CardActionCallback;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class ShowCardCallback implements CardActionCallback {
    public final ShowCardActivity activity;

    public ShowCardCallback(ShowCardActivity activity) {
        this.activity = activity;
    }
}
