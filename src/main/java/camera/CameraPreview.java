package camera;

import android.content.Context;
import android.hardware.Camera;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The scanner's camera view: dm7's ZXingScannerView, which keeps its camera private, plus
 * {@link #getCamera()} for the flash, camera switch and zoom controls.
 */
public class CameraPreview extends ZXingScannerView {

    private CameraWrapper cameraWrapper;

    public CameraPreview(Context context) {
        super(context);
    }

    @Override
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        this.cameraWrapper = cameraWrapper;
        super.setupCameraPreview(cameraWrapper);
    }

    @Override
    public void stopCamera() {
        super.stopCamera();
        cameraWrapper = null;
    }

    /** The open camera, or null while none is open. */
    public Camera getCamera() {
        return cameraWrapper == null ? null : cameraWrapper.mCamera;
    }
}
