package scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsFragmentTest {

    static boolean checked(SettingsFragment fragment, int id) {
        return ((CompoundButton) fragment.requireView().findViewById(id)).isChecked();
    }

    @Test
    public void switchesStoreWhatTheScannerReads() throws Exception {
        SettingsFragment settings = new SettingsFragment();
        AppCompatActivity host = ScanResultFragmentTest.host(settings);
        assertTrue(checked(settings, R.id.swVibrate));
        assertFalse(checked(settings, R.id.swBeep));
        assertFalse(checked(settings, R.id.swCopy));
        assertFalse(checked(settings, R.id.swOpenLink));

        settings.requireView().findViewById(R.id.swCopy).performClick();
        settings.requireView().findViewById(R.id.swVibrate).performClick();
        SharedPreferences preferences = ScanBizCardApplication.instance.getDefaultPreferences();
        assertTrue(preferences.getBoolean("COPY", false));
        assertFalse(preferences.getBoolean("VIBRATE", true));

        // the scanner tab, opened next, copies what it reads
        ScanResultFragment scanner = new ScanResultFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, scanner).commitNow();
        scanner.handleResult(scanner.decodeQrCode(ScanResultFragmentTest.qrBitmap("Meet at noon")));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SettingsFragment reopened = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, reopened).commitNow();
        assertTrue(checked(reopened, R.id.swCopy));
        assertFalse(checked(reopened, R.id.swVibrate));
        assertFalse(checked(reopened, R.id.swBeep));
    }
}
