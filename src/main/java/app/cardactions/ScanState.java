/*
 * Mutable holder shared between scan steps: the activity that launches screens, plus the first
 * side id and initial-scan flag passed along with it.
 */
package app.cardactions;

import android.app.Activity;

public class ScanState {
    public Long firstSideId;
    public boolean isInitialScan = false;
    public Activity activity;
    public ScanState(Activity activity) {
        this.activity = activity;
    }
}
