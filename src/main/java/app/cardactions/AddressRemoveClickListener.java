/*
 * Removes one address block from the review screen when its remove control is clicked. Before the
 * block leaves the screen, it records in activity.removedItemIds the row id of each ScanItem
 * tagged on the block's street, city, state, country and zip fields.
 */
package app.cardactions;

import android.view.View;
import android.widget.LinearLayout;

import app.cards.ScanItem;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;
import com.ixteren.camcard.R;

public class AddressRemoveClickListener implements View.OnClickListener {
    public final ReviewScannedDataActivity activity;
    public final LinearLayout layout;

    public AddressRemoveClickListener(ReviewScannedDataActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Lookups are scoped to this block's inner layout, because several address blocks can use
        // the same view ids and only this block's fields should be read.
        LinearLayout innerlayout = (LinearLayout) layout.findViewById(R.id.innerlayout);

        // remember the ids of the address parts that are removed
        ScanItem element = (ScanItem) innerlayout.findViewById(R.id.street).getTag();
        // A field whose view carries no ScanItem tag adds no id; each of the five fields is
        // checked on its own.
        if (element != null) {
            activity.removedItemIds.add(element.rowId);
        }
        element = (ScanItem) innerlayout.findViewById(R.id.city).getTag();
        if (element != null) {
            activity.removedItemIds.add(element.rowId);
        }
        element = (ScanItem) innerlayout.findViewById(R.id.state).getTag();
        if (element != null) {
            activity.removedItemIds.add(element.rowId);
        }
        element = (ScanItem) innerlayout.findViewById(R.id.country).getTag();
        if (element != null) {
            activity.removedItemIds.add(element.rowId);
        }
        element = (ScanItem) innerlayout.findViewById(R.id.zip).getTag();
        if (element != null) {
            activity.removedItemIds.add(element.rowId);
        }

        // Only this block is taken out of the container; other address blocks stay.
        activity.addressContainer.removeView(layout);
    }
}
