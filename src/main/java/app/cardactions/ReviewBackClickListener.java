package app.cardactions;

import android.view.View;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

public class ReviewBackClickListener implements View.OnClickListener {
    public final ReviewScannedDataActivity activity;

    public ReviewBackClickListener(ReviewScannedDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
