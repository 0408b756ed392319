package listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves touches on the full-screen card image to the view itself.
 */
public class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
