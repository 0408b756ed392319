package dialogs;

import android.app.Activity;

/**
 * Actions shared by the dialog buttons.
 */
public class DialogActions {

    /** The user declined: the screen that asked is closed. */
    public static void cancel(Object owner) {
        if (owner instanceof Activity) {
            ((Activity) owner).finish();
        }
    }
}
