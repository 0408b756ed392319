/*
 * Base activity for screens that show or hide the soft keyboard and reload their content each time
 * they come to the front. onResume calls the subclass's refresh, so subclasses put their reload
 * logic there. Both keyboard helpers look up the input method service and do nothing when it is
 * unavailable.
 */
package app.cardactions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseKeyboardActivity extends androidx.appcompat.app.AppCompatActivity {

    public Long savedId = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public abstract void refresh();

    public void showKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard() {
        // Skips hiding while the activity is finishing.
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            // The decor view's window token is used so the keyboard is hidden whichever view in
            // the window currently has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
