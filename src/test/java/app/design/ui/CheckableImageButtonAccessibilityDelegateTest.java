package app.design.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckableImageButtonAccessibilityDelegateTest {

    @Test
    public void reportsTheButtonsCheckableAndCheckedState() {
        CheckableImageButton button = new CheckableImageButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        CheckableImageButtonAccessibilityDelegate delegate = new CheckableImageButtonAccessibilityDelegate(button);
        button.setChecked(true);

        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        delegate.onInitializeAccessibilityNodeInfo(button, info);
        assertTrue(info.isCheckable());
        assertTrue(info.isChecked());

        button.setChecked(false);
        button.setCheckable(false);
        info = AccessibilityNodeInfoCompat.obtain();
        delegate.onInitializeAccessibilityNodeInfo(button, info);
        assertFalse(info.isCheckable());
        assertFalse(info.isChecked());
        AccessibilityEvent event = AccessibilityEvent.obtain();
        event.setChecked(true);
        delegate.onInitializeAccessibilityEvent(button, event);
        assertFalse(event.isChecked());
    }
}
