package scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;
import com.qrscanner.ScanResultActivity;

import java.io.File;
import java.io.FileOutputStream;

import camera.CameraPreview;
import history.ScanHistoryDbHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanResultFragmentTest {

    /** A plain host with the app theme (camera allowed), the fragment added as MainActivity adds its tabs. */
    public static AppCompatActivity host(Fragment fragment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    public static Bitmap qrBitmap(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** The dm7 view opens the camera on its own thread and hands it over on the main looper. */
    static Camera awaitCamera(CameraPreview preview) throws InterruptedException {
        for (int i = 0; i < 500 && preview.getCamera() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("camera opened", preview.getCamera());
        return preview.getCamera();
    }

    static Intent scan(ScanResultFragment fragment, Activity host, String text) throws Exception {
        fragment.handleResult(fragment.decodeQrCode(qrBitmap(text)));
        return shadowOf(host).getNextStartedActivity();
    }

    static void assertRow(Cursor c, String type, String result1, String result2, String result3, int icon) {
        c.moveToNext();
        assertEquals(type, c.getString(0));
        assertEquals(result1, c.getString(2));
        assertEquals(result2, c.getString(3));
        assertEquals(result3, c.getString(4));
        assertEquals(icon, c.getInt(5));
    }

    @Test
    public void scanPathStoresHistoryAndShowsResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ScanResultFragment fragment = new ScanResultFragment();
        AppCompatActivity host = host(fragment);
        Camera camera = awaitCamera(fragment.cameraPreview);

        Intent url = scan(fragment, host, "https://example.com/card");
        assertEquals(ScanResultActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("URI", url.getStringExtra("SCAN_FORMATE"));
        assertEquals("https://example.com/card", url.getStringExtra("SCAN_RESULT"));
        assertEquals(R.drawable.weblink_history, url.getIntExtra("ICON", 0));
        assertNull(url.getStringExtra("SCAN_RESULT1"));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // an SMS code: zxing hands back its own SMSParsedResult
        Intent sms = scan(fragment, host, "SMSTO:+15551234567:Running late");
        assertEquals("SMS", sms.getStringExtra("SCAN_FORMATE"));
        assertEquals("+15551234567", sms.getStringExtra("SCAN_RESULT1"));
        assertEquals("Running late", sms.getStringExtra("SCAN_RESULT2"));

        Intent mail = scan(fragment, host, "MATMSG:TO:ann@example.com;SUB:Hello;BODY:See you;;");
        assertEquals("EMAIL_ADDRESS", mail.getStringExtra("SCAN_FORMATE"));
        assertEquals("ann@example.com", mail.getStringExtra("SCAN_RESULT1"));
        assertEquals("Hello", mail.getStringExtra("SCAN_RESULT2"));
        assertEquals("See you", mail.getStringExtra("SCAN_RESULT3"));
        assertEquals(R.drawable.email_history, mail.getIntExtra("ICON", 0));

        Intent wifi = scan(fragment, host, "WIFI:T:WPA;S:HomeNet;P:secret123;;");
        assertEquals("WIFI", wifi.getStringExtra("SCAN_FORMATE"));
        assertEquals("WPA", wifi.getStringExtra("SCAN_RESULT1"));
        assertEquals("HomeNet", wifi.getStringExtra("SCAN_RESULT2"));
        assertEquals("secret123", wifi.getStringExtra("SCAN_RESULT3"));

        try (Cursor c = new ScanHistoryDbHelper(app).getReadableDatabase().rawQuery(
                "SELECT Type, result, result1, result2, result3, dimage, date FROM ScanHistory ORDER BY id", null)) {
            assertEquals(4, c.getCount());
            assertRow(c, "URI", null, null, null, R.drawable.weblink_history);
            assertEquals("https://example.com/card", c.getString(1));
            assertRow(c, "SMS", "+15551234567", "Running late", null, R.drawable.ic_sms);
            assertRow(c, "EMAIL_ADDRESS", "ann@example.com", "Hello", "See you", R.drawable.email_history);
            assertRow(c, "WIFI", "WPA", "HomeNet", "secret123", R.drawable.wifi_history);
            assertNotNull(c.getString(6));
        }
        // a later scan carries none of the Wi-Fi's parts
        assertNull(scan(fragment, host, "https://example.com/next").getStringExtra("SCAN_RESULT3"));

        ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, wifi).setup().get();
        assertEquals("WIFI", ((TextView) shown.findViewById(R.id.tvScanType)).getText().toString());
        assertEquals("Network: HomeNet", ((TextView) shown.findViewById(R.id.tvScanResult2)).getText().toString());
        assertEquals("Password: secret123", ((TextView) shown.findViewById(R.id.tvScanResult3)).getText().toString());

        // flash, zoom, camera switch
        fragment.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        Camera.Parameters params = camera.getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "30");
        camera.setParameters(params);
        fragment.zoomSeekBar.setProgress(7);
        assertEquals(7, camera.getParameters().getZoom());
        fragment.reverseCameraButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Camera switched = awaitCamera(fragment.cameraPreview);
        assertEquals(1, fragment.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(true, shadowOf(camera).isReleased());
        assertEquals(false, shadowOf(switched).isReleased());
    }

    static void pick(AppCompatActivity host, ScanResultFragment fragment, File image) {
        fragment.rootView.findViewById(R.id.gallery_BT).performClick();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    static File png(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void galleryPathDecodesPickedImageAndOpensALinkWhenAsked() throws Exception {
        ScanBizCardApplication.instance.getDefaultPreferences().edit().putBoolean("OPENLINK", true).commit();
        ScanResultFragment fragment = new ScanResultFragment();
        AppCompatActivity host = host(fragment);

        pick(host, fragment, png(qrBitmap("mailto:bob@example.com?subject=Hi&body=Call%20me"), "picked.png"));
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals("EMAIL_ADDRESS", mail.getStringExtra("SCAN_FORMATE"));
        assertEquals("bob@example.com", mail.getStringExtra("SCAN_RESULT1"));
        assertEquals("Hi", mail.getStringExtra("SCAN_RESULT2"));
        assertEquals("Call me", mail.getStringExtra("SCAN_RESULT3"));
        assertNull("only a link is opened", shadowOf(host).getNextStartedActivity());

        pick(host, fragment, png(qrBitmap("MEBKM:TITLE:Menu;URL:https://menu.example.com/a;;"), "link.png"));
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("the bookmark's link, not its title", "https://menu.example.com/a", link.getDataString());
        assertEquals("opened over the result", ScanResultActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Bitmap white = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xFFFFFFFF);
        pick(host, fragment, png(white, "blank.png"));
        assertEquals("No QR & Barcode detected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void historyThatCannotBeWrittenIsReportedAndTheResultStillShows() throws Exception {
        ScanResultFragment fragment = new ScanResultFragment();
        AppCompatActivity host = host(fragment);
        File history = host.getDatabasePath(ScanHistoryDbHelper.DATABASE_NAME);
        history.delete();
        assertEquals(true, history.mkdirs()); // a folder where the history file belongs

        Intent text = scan(fragment, host, "Plain words");
        assertEquals("Error in adding time", ShadowToast.getTextOfLatestToast());
        assertEquals("Plain words", text.getStringExtra("SCAN_RESULT"));
    }
}
