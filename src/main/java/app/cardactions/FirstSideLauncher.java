/*
 * Opens the picture screen for a card's first side from the activity held in a ScanState, using
 * request code 3 so the result comes back to that activity's onActivityResult.
 */
package app.cardactions;

import android.content.Intent;

import com.ixteren.camcard.Activity.TakePictureActivity;

public class FirstSideLauncher implements Runnable {
    public final ScanState state;

    public FirstSideLauncher(ScanState scanState) {
        this.state = scanState;
    }

    @Override
    public void run() {
        Intent intentFistSide = new Intent(this.state.activity, TakePictureActivity.class);
        // Pass the first side's id when one is known.
        if (this.state.firstSideId != null) {
            intentFistSide.putExtra("first_side_id", this.state.firstSideId);
            // isInitialScan is sent only together with a first side id; without an id, neither
            // extra is set.
            intentFistSide.putExtra("isInitialScan", this.state.isInitialScan);
        }
        this.state.activity.startActivityForResult(intentFistSide, 3);
    }
}
