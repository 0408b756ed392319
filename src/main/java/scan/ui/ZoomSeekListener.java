/*
 * Maps seek bar progress straight to the camera's zoom index, skipping changes while the fragment
 * marks zoom busy during a camera switch.
 */
package scan.ui;

import android.hardware.Camera;
import android.util.Log;
import android.widget.SeekBar;

public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ScanResultFragment fragment;

    public ZoomSeekListener(ScanResultFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (!fragment.zoomBusy && fragment.cameraPreview.getCamera() != null) {
                // Progress above the camera's maximum is ignored: with a seek bar max of 30 and a
                // camera max of 20, progress 25 leaves zoom unchanged.
                if (fragment.cameraPreview != null &&
                        fragment.cameraPreview.getCamera().getParameters().isZoomSupported() &&
                        progress <= fragment.cameraPreview.getCamera().getParameters().getMaxZoom()) {
                    Camera.Parameters cp = fragment.cameraPreview.getCamera().getParameters();
                    cp.setZoom(progress);
                    fragment.cameraPreview.getCamera().setParameters(cp);
                }
            }
        } catch (Exception e) {
            // Camera failures are logged and the change dropped.
            Log.d("NullP", e.getMessage());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
