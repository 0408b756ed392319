/*
 * Toggles the fragment's flash flag on each click, swaps the button icon to match and passes the
 * new state to the camera preview.
 */
package scan.ui;

import android.util.Log;
import android.view.View;

import com.ixteren.camcard.R;

public class FlashToggleListener implements View.OnClickListener {
    public final ScanResultFragment fragment;

    public FlashToggleListener(ScanResultFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.flashOn = !fragment.flashOn;
        if (fragment.flashOn) {
            try {
                fragment.flashButton.setImageResource(R.drawable.ic_flash_on);
            } catch (Exception e)
            {
                Log.d("Exception","message"+e);
                // Returning here leaves flashOn toggled but skips updating the camera.
                return;
            }
        } else {
            fragment.flashButton.setImageResource(R.drawable.ic_flash_off);
        }

        // The preview is only told to change flash when the camera reports parameters.
        if (fragment.cameraPreview.getCamera().getParameters() != null) {
            fragment.cameraPreview.setFlash(fragment.flashOn);
        }
    }
}
