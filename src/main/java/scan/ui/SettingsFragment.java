package scan.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

/**
 * The settings tab: the QR scanner's switches, kept in the default preferences under the keys
 * and with the defaults the scanner reads.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        SharedPreferences preferences = ScanBizCardApplication.instance.getDefaultPreferences();
        bind(rootView.findViewById(R.id.swVibrate), preferences, "VIBRATE", true);
        bind(rootView.findViewById(R.id.swBeep), preferences, "BEEP", false);
        bind(rootView.findViewById(R.id.swCopy), preferences, "COPY", false);
        bind(rootView.findViewById(R.id.swOpenLink), preferences, "OPENLINK", false);
        return rootView;
    }

    private static void bind(CompoundButton toggle, final SharedPreferences preferences, final String key, boolean defaultValue) {
        toggle.setChecked(preferences.getBoolean(key, defaultValue));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
