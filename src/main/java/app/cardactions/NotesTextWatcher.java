package app.cardactions;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;

public class NotesTextWatcher implements TextWatcher {
    public final ReviewScannedDataActivity activity;
    public final String originalNotes;

    public NotesTextWatcher(ReviewScannedDataActivity activity, String originalNotes) {
        this.activity = activity;
        this.originalNotes = originalNotes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equalsIgnoreCase(originalNotes)) {
            activity.dirty = true;
        }
    }
}
