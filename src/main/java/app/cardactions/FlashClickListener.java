/*
 * Each click moves the stored flash setting through off, on and torch. The new step is saved to
 * the default preferences only when the open camera reports it supports that mode, and the
 * activity is then asked to apply it.
 */
package app.cardactions;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.TakePictureActivity;
import com.ixteren.camcard.R;

import java.util.List;
import java.util.Objects;

public class FlashClickListener implements View.OnClickListener {
    public final TakePictureActivity activity;
    public FlashClickListener(TakePictureActivity takePictureActivity) {
        this.activity = takePictureActivity;
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences shared_pref = ScanBizCardApplication.instance.getDefaultPreferences();
        int flash = shared_pref.getInt(this.activity.getResources().getString(
                R.string.pref_key_flash_res_id), 0);
        // Steps go 0 to 1 to 2 and back to 0; for example, a stored 2 gives (2+1)%3 = 0, which is
        // "off".
        flash = (flash + 1) % 3;
        String newFlashMode = "off";
        if (flash == 1)
            newFlashMode = "on";
        else if (flash == 2)
            newFlashMode = "torch";

        Objects.requireNonNull(this.activity);
        // Stays false when there is no camera, when the camera gives no flash-mode list, or when
        // reading its parameters throws; in those cases the stored setting is left unchanged.
        boolean supported = false;
        try {
            Camera camera = this.activity.camera;
            if (camera != null) {
                List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
                if (supportedFlashModes != null) {
                    supported = supportedFlashModes.contains(newFlashMode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (supported) {
            // The preference is written before updateFlashMode is called.
            ScanBizCardApplication.instance.getDefaultPreferences().edit().putInt(
                    this.activity.getResources().getString(R.string.pref_key_flash_res_id), flash)
                    .commit();
            this.activity.updateFlashMode();
        }
    }
}
