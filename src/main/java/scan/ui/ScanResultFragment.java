/*
 * Shows a live camera preview for scanning barcodes and handles each decoded result, whether it
 * arrives from the preview as the registered result handler or from a gallery image decoded in
 * onActivityResult. Its public fields are shared state: the listeners created in onCreateView read
 * and write them, and CameraSwitchTimer and ZoomSeekListener coordinate through cameraSwitching,
 * switchInProgress and zoomBusy. handleResult gives feedback, classifies the text with ZXing's
 * ResultParser, fills up to three detail fields, inserts a ScanHistory row, then opens
 * ScanResultActivity. The camera starts in onResume and stops in onPause.
 */
package scan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;
import com.qrscanner.ScanResultActivity;

import androidx.core.app.ActivityCompat;
import com.google.zxing.common.HybridBinarizer;
import camera.CameraPreview;
import androidx.core.content.ContextCompat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import history.ScanHistoryDbHelper;

public class ScanResultFragment extends Fragment implements ZXingScannerView.ResultHandler {

    /**
     * Request code for the camera permission prompt raised in onResume and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 201;
    /**
     * Request code that onActivityResult treats as a picked gallery image.
     */
    static final int PHOTO_SELECTED = 2;
    /**
     * Flipped by FlashToggleListener and kept across recreation under the SET_FlASH key.
     */
    public boolean flashOn;
    /**
     * True while a CameraSwitchTimer runs; CameraSwitchListener ignores clicks until it clears.
     */
    public boolean cameraSwitching;

    public Context context;

    /**
     * Camera index handed to startCamera; starts at -1 and is toggled between 0 and 1 by
     * CameraSwitchTimer.
     */
    public int cameraId = -1;
    public View rootView;
    public CameraPreview cameraPreview;
    /**
     * Set during a camera switch so ZoomSeekListener skips zoom changes, including the reset to
     * progress 0.
     */
    public boolean zoomBusy;
    /**
     * Guards the switch itself so only the first timer tick stops and restarts the camera.
     */
    public boolean switchInProgress;
    public ImageView backButton;
    public ViewGroup contentFrame;
    public ImageView flashButton;
    public ImageView reverseCameraButton;
    public SeekBar zoomSeekBar;
    /**
     * Name of ZXing's ParsedResultType for the last scan, such as URI, TEL or WIFI, compared as a
     * string in handleResult and stored in the Type column.
     */
    public String resultType;
    public boolean autoFocusEnabled;
    public boolean vibrateEnabled;
    public boolean beepEnabled;
    public boolean copyEnabled;
    public boolean openLinkEnabled;

    /**
     * Gives day, abbreviated month in the default locale and four-digit year, then a 12-hour time
     * with an AM or PM marker.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");

    /**
     * Trimmed display text of the last scan, saved as the result column and passed as SCAN_RESULT.
     */
    public String resultText;
    /**
     * Details filled by handleResult: EMAIL_ADDRESS recipients, subject, body; SMS numbers, body;
     * WIFI encryption, SSID, password; ADDRESSBOOK names, phone numbers, phone types.
     */
    public String result1;
    public String result2;
    public String result3;
    /**
     * Drawable id chosen per result type, stored in the dimage column and sent as ICON.
     */
    public int iconRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qr_scanner_layout, container, false);
        context = getContext();
        backButton = rootView.findViewById(R.id.ivBack);
        // Each listener gets this fragment so it can act on the shared fields and views.
        backButton.setOnClickListener(new BackButtonListener(this));
        contentFrame = rootView.findViewById(R.id.content_frame);
        flashButton = rootView.findViewById(R.id.flash_light_BT);
        reverseCameraButton = rootView.findViewById(R.id.reverse_camera_BT);
        zoomSeekBar = rootView.findViewById(R.id.zoom_seekbar);

        ScanBizCardApplication instance = ScanBizCardApplication.instance;

        // Preference defaults: vibration on; opening links, beeping and copying off.
        openLinkEnabled = instance.getDefaultPreferences().getBoolean("OPENLINK",false);
        vibrateEnabled = instance.getDefaultPreferences().getBoolean("VIBRATE",true);
        beepEnabled = instance.getDefaultPreferences().getBoolean("BEEP",false);
        copyEnabled = instance.getDefaultPreferences().getBoolean("COPY",false);


        // Keys here must match those written in onSaveInstanceState; a fresh start uses flash off,
        // camera id -1 and autofocus on.
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("SET_FlASH",false);
            autoFocusEnabled = savedInstanceState.getBoolean("SET_AUTO_FOCUS_STATE", true);
            cameraId = savedInstanceState.getInt("SET_CAMERA_ID", -1);
        } else {
            flashOn = false;
            cameraId = -1;
            autoFocusEnabled = true;
        }

        // The preview is added to the frame here but only started in onResume.
        cameraPreview = new CameraPreview(context);
        contentFrame.addView(cameraPreview);
        flashButton.setOnClickListener(new FlashToggleListener(this));


        reverseCameraButton.setOnClickListener(new CameraSwitchListener(this));
        rootView.findViewById(R.id.gallery_BT).setOnClickListener(new GalleryButtonListener(this));


        // Seek bar runs 0 to 30; ZoomSeekListener drops values above the camera's own maximum
        // zoom.
        zoomSeekBar.setMax(30);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SCANGALLARY", "Activity call destroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Scan Result", "scan pause");
        Log.d("SCANGALLARY", "Activity call pause");
        // Releases the camera while the fragment is not in the foreground; onResume starts it
        // again.
        cameraPreview.stopCamera();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Scan Result", "scan resume");
        Log.d("SCANGALLARY", "Scan1 Activity call resume");
        boolean cameraPermissionState = (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (cameraPermissionState) {
            // Starts the preview on cameraId, registers this fragment to receive decoded results
            // through handleResult and applies the autofocus setting; start failures are only
            // logged.
            try {
                cameraPreview.setAspectTolerance(0.5f);
                cameraPreview.startCamera(cameraId);
                cameraPreview.setResultHandler(this);
                cameraPreview.setFlash(false);
                cameraPreview.setAutoFocus(autoFocusEnabled);
            } catch (Exception e) {
                Log.d("NullP", e.getMessage());
            }
        } else {
            // Without permission the preview stays stopped and the system prompt is shown under
            // REQUEST_CAMERA.
            Toast.makeText(getActivity(), "Permission Camera denied", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("SCANGALLARY", "Activity call stop");
    }

    /**
     * Processes one decoded result in order: feedback, classification, history row, then the
     * result screen.
     */
    public void handleResult(Result result) {
        Log.d("scan_result", "result 1" + result.getText());

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        if (beepEnabled) {
            ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            toneGen.startTone(ToneGenerator.TONE_DTMF_B, 200); // 200 is duration in ms
        }

        // Clears details from the previous scan, since TEXT, URI, TEL, PRODUCT and unlisted types
        // set none of them.
        result1 = result2 = result3 = null;
        // Each parseResult call re-parses the same Result; the type is the enum name, e.g. a web
        // link gives URI, and the display text is trimmed.
        resultType = ResultParser.parseResult(result).getType().toString();
        resultText = ResultParser.parseResult(result).getDisplayResult().trim();

        //add to clipboard
        if (copyEnabled) {
            // Copies the trimmed display text, not the raw scan, and confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", resultText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
        }

        ParsedResult parsedResult = ResultParser.parseResult(result);

        if (resultType.equals("URI")) {
            if (!resultText.contains("")) {
                resultText = "" + result.getText();
            }
            iconRes = R.drawable.weblink_history;
        }

        if (resultType.equals("TEXT")) {
            iconRes = R.drawable.text_history;
        }

        if (resultType.equals("EMAIL_ADDRESS")) {
            iconRes = R.drawable.email_history;
            EmailAddressParsedResult emailAddressParsedResult = (EmailAddressParsedResult) parsedResult;
            // Arrays.toString then bracket removal turns {"a","b"} into a, b; a null array or null
            // wrapped value becomes the text null, and brackets inside values are stripped too.
            result1 = Arrays.toString(emailAddressParsedResult.getTos()).replace("[", "").replace("]", "").trim();
            result2 = Arrays.toString(new String[]{emailAddressParsedResult.getSubject()}).replace("[", "").replace("]", "").trim();
            result3 = Arrays.toString(new String[]{emailAddressParsedResult.getBody()}).replace("[", "").replace("]", "").trim();
        }

        if (resultType.equals("TEL")) {
            iconRes = R.drawable.ic_call;
        }

        if (resultType.equals("SMS")) {
            iconRes = R.drawable.ic_sms;
            SMSParsedResult smsParsedResult = (SMSParsedResult) parsedResult;
            // Several numbers are joined with comma and space, e.g. {"111","222"} gives 111, 222.
            result1 = Arrays.toString(smsParsedResult.getNumbers()).replace("[", "").replace("]", "").trim();
            result2 = Arrays.toString(new String[]{smsParsedResult.getBody()}).replace("[", "").replace("]", "").trim();
        }

        if (resultType.equals("WIFI")) {
            iconRes = R.drawable.wifi_history;
            WifiParsedResult wifiParsedResult = (WifiParsedResult) parsedResult;
            result1 = Arrays.toString(new String[]{wifiParsedResult.getNetworkEncryption()}).replace("[", "").replace("]", "").trim();
            result2 = Arrays.toString(new String[]{wifiParsedResult.getSsid()}).replace("[", "").replace("]", "").trim();
            result3 = Arrays.toString(new String[]{wifiParsedResult.getPassword()}).replace("[", "").replace("]", "").trim();
        }

        if (resultType.equals("ADDRESSBOOK")) {
            iconRes = R.drawable.contact_history;
            AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult) parsedResult;
            result2 = Arrays.toString(addressBookParsedResult.getPhoneNumbers()).replace("[", "").replace("]", "").trim();
            result1 = Arrays.toString(addressBookParsedResult.getNames()).replace("[", "").replace("]", "").trim();
            result3 = Arrays.toString(addressBookParsedResult.getPhoneTypes()).replace("[", "").replace("]", "").trim();
        }
        if (resultType.equals("PRODUCT")) {
            iconRes = R.drawable.product_icon_history;
        }

        // Any other type, such as ISBN, GEO or CALENDAR, falls back to the product icon.
        if (!resultType.equals("TEXT") && !resultType.equals("CLIPBOARD") && !resultType.equals("URI") && !resultType.equals("TEL") && !resultType.equals("WIFI") && !resultType.equals("SMS") && !resultType.equals("EMAIL_ADDRESS") && !resultType.equals("ADDRESSBOOK") && !resultType.equals("PRODUCT")) {
            iconRes = R.drawable.product_icon_history;
        }


//        code to add scan data into databse

        ScanHistoryDbHelper scandata = new ScanHistoryDbHelper(context);

        Calendar c = Calendar.getInstance();

        String currentDate = dateFormat.format(c.getTime());
        new StringBuilder().append("current date").append(currentDate);
        try {
            // The insert runs inside a transaction that commits at endTransaction once marked
            // successful.
            scandata.database = scandata.getWritableDatabase();
            ContentValues values = new ContentValues();
            scandata.database.beginTransaction();

            values.put("Type", resultType);
            values.put("result", resultText);
            values.put("result1", result1);
            values.put("result2", result2);
            values.put("result3", result3);
            // Every row from this method stores null in result4 and image; dimage holds the
            // drawable id.
            values.put("result4", (String) null);
            values.put("image", (byte[]) null);
            values.put("date", currentDate);
            values.put("dimage", iconRes);

            scandata.database.insert("ScanHistory", null, values);

            scandata.database.setTransactionSuccessful();

            scandata.database.endTransaction();
            
        } catch (Exception e) {
            // A failure skips the insert but not the result screen below.
            Toast.makeText(context, "Error in adding time", Toast.LENGTH_SHORT).show();
        }
        scandata.close();
        if (!result.getText().equals(null)) {
            // Passes display text, the three detail fields, type name and icon id to
            // ScanResultActivity under these keys.
            Intent intent = new Intent(getActivity(), ScanResultActivity.class);
            intent.putExtra("SCAN_RESULT", resultText);
            intent.putExtra("SCAN_RESULT1", result1);
            intent.putExtra("SCAN_RESULT2", result2);
            intent.putExtra("SCAN_RESULT3", result3);
            intent.putExtra("SCAN_FORMATE", resultType);
            intent.putExtra("ICON", iconRes);

            startActivity(intent);
            // With the open-link preference on, a URI result also launches a view intent for the
            // parsed URI after the result screen.
            if (openLinkEnabled && resultType.equals("URI")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) parsedResult).getURI())));
            }

        } else {
            Toast.makeText(getActivity(), "No QR & Barcode detected", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Copies the bitmap's pixels row by row into one int array, a 640 by 480 image giving 307200
     * entries, converts them to luminance, binarizes with HybridBinarizer and lets
     * MultiFormatReader try every format it supports since no hints are set.
     */
    public Result decodeQrCode(Bitmap bitmap) {
        int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
            BinaryBitmap bMap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(null);
            return reader.decode(bMap);

        } catch (Exception e) {
            // A missing barcode surfaces as an exception, so callers get null and must check it.
            Log.e("QrTest", "Error decoding barcode", e);
            return null;
        }

    }

    // result of gallary image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick is handled; cancellations and other request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_SELECTED:
                    Result mQRCode = null;
                    try {
                        Uri selectedImage = data.getData();
                        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
                        // decodeStream returns null for data it cannot decode; the next line then
                        // throws, the catch logs it, and the null mQRCode triggers the toast.
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
                        mQRCode = decodeQrCode(bitmap);
                    } catch (Exception e) {
                        Log.d("Error", "message" + e);
                    }
                    // A decoded code goes through the same handleResult path as a live scan.
                    if (mQRCode != null) {
                        handleResult(mQRCode);
                    } else {
                        Toast.makeText(getActivity(), "No QR & Barcode detected", Toast.LENGTH_LONG).show();
                    }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array means the request was interrupted, so only a non-empty one is
            // read.
            if (grantResults.length > 0) {
                int output = grantResults[0];
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("Scan Result", "scan outState");
        try {
            // Keys mirror those read in onCreateView, so flash, autofocus and camera id survive
            // recreation.
            outState.putBoolean("SET_FlASH", flashOn);
            outState.putBoolean("SET_AUTO_FOCUS_STATE", autoFocusEnabled);
            outState.putInt("SET_CAMERA_ID", cameraId);
        } catch (Exception e) {
            Log.d("NullP", e.getMessage());
        }
    }

}
