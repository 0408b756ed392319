/*
 * Listener bound to a single ScanItem. When clicked, it reads the item's regions and, if there is
 * at least one, reads the region at index 0. The passed activity is discarded.
 */
package app.cardactions;

import android.view.View;

import app.cards.Rect2;
import app.cards.ScanItem;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

import java.util.List;

public class FirstEntryPressListener implements View.OnClickListener {
    public final ScanItem entry;

    public FirstEntryPressListener(ReviewScannedDataActivity activity, ScanItem ocrElement) {
        this.entry = ocrElement;
    }

    @Override
    public void onClick(View view) {
        final List<Rect2> rects = entry.rects;
        if (rects != null && ! rects.isEmpty()) {
            // the first region is read but not used
            final Rect2 rect = rects.get(0);
        }
    }
}
