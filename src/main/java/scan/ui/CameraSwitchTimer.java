/*
 * Runs one front/back camera switch inside a countdown, raising the fragment's busy flags for its
 * duration so the switch button and zoom seek bar stay idle, then clearing them in onFinish.
 */
package scan.ui;

import android.hardware.Camera;
import android.os.CountDownTimer;
import android.util.Log;

public class CameraSwitchTimer extends CountDownTimer {
    public final ScanResultFragment fragment;

    public CameraSwitchTimer(ScanResultFragment fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.cameraSwitching = false;
        fragment.switchInProgress = false;
        fragment.zoomBusy = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.cameraSwitching = true;
        fragment.zoomBusy = true;
        // Android fires the first tick at start; switchInProgress makes that tick do the switch
        // and later ticks skip it.
        if (!fragment.switchInProgress) {
            fragment.switchInProgress = true;
            try {
                fragment.cameraPreview.stopCamera();
                // Any id other than 1, including the initial -1, becomes 1.
                if(fragment.cameraId == 1){
                    fragment.cameraId = 0;
                }else {
                    fragment.cameraId = 1;
                }
                fragment.cameraPreview.startCamera(fragment.cameraId);
                // The seek bar callback this causes is ignored because zoomBusy is set; zoom is
                // reset on the camera directly below.
                fragment.zoomSeekBar.setProgress(0);
                Camera.Parameters cp = fragment.cameraPreview.getCamera().getParameters();
                cp.setZoom(0);
                fragment.cameraPreview.getCamera().setParameters(cp);
            } catch (Exception e) {
                Log.d("forntbackissue", "value" + e.getMessage());
            }
        }
    }
}
