package com.ixteren.camcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import dialogs.AlertDialogBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureActivityTest {

    /** The device's camera: the shutter hands the picture callback a JPEG, as the phone does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        public static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    public static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(30, 90, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** Presses the shutter button; the camera focuses, then takes the picture. */
    public static void shoot(TakePictureActivity activity) {
        activity.takePictureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the view showing the text (a dialog button, say). */
    public static void click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void pictureFromTheCameraOpensTheReviewWithIt() {
        DeviceCamera.jpeg = image(800, 500, Bitmap.CompressFormat.JPEG);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.previewView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        assertTrue("preview runs", shadowOf(activity.camera).isPreviewing());

        shoot(activity);

        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewScannedDataActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("isInitialScan", false));
        assertEquals(-1, review.getLongExtra("first_side_id", 0));
        Bitmap handedOver = ScanBizCardApplication.instance.pendingBitmap;
        assertEquals(800, handedOver.getWidth());
        assertEquals(500, handedOver.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedGalleryImageOpensTheReviewWithIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        activity.findViewById(R.id.gallery).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(image(640, 400, Bitmap.CompressFormat.PNG)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewScannedDataActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(640, ScanBizCardApplication.instance.pendingBitmap.getWidth());
        assertEquals(400, ScanBizCardApplication.instance.pendingBitmap.getHeight());

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.gallery).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        Uri notAPicture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/8");
        shadowOf(activity.getContentResolver()).registerInputStream(notAPicture,
                new ByteArrayInputStream("plain notes".getBytes()));
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, new Intent().setData(notAPicture));
        assertNull("no review of the previous picture", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void flashCyclesOffOnTorchAndIsStored() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        Camera.Parameters parameters = activity.camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes("off", "on", "torch");
        activity.camera.setParameters(parameters);
        String key = activity.getString(R.string.pref_key_flash_res_id);
        String[] modes = {"on", "torch", "off"};
        int[] icons = {R.drawable.flash_auto_state, R.drawable.flash_enable, R.drawable.flash_disable_state};
        for (int tap = 0; tap < 3; tap++) {
            activity.findViewById(R.id.flash).performClick();
            assertEquals((tap + 1) % 3, ScanBizCardApplication.instance.getDefaultPreferences().getInt(key, -1));
            assertEquals(modes[tap], activity.camera.getParameters().getFlashMode());
            assertEquals(icons[tap], shadowOf(((android.widget.ImageView) activity.findViewById(R.id.flash)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraThatWillNotOpenShowsTheWarning() {
        Robolectric.buildActivity(TakePictureActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialogBuilder);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Can't start the camera! Please try restarting your device."));
    }

    @Test
    public void galleryImageThatCannotBeReadLeavesTheCaptureScreenOpen() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/9");
        int[] reads = {0};
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new InputStream() {
            @Override
            public int read() throws IOException {
                if (++reads[0] > 1) {
                    throw new AssertionError("read again after a read error");
                }
                throw new IOException("read error");
            }
        });
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
