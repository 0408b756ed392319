/*
 * Runs a full-screen camera screen that captures a card photo, or takes one from the gallery, and
 * passes the resulting bitmap on. onResume opens the Camera and registers for surface callbacks.
 * surfaceCreated reopens the camera and binds the preview, surfaceChanged chooses the preview and
 * picture sizes and starts the preview, and surfaceDestroyed or onDestroy release it. A tap on the
 * preview only focuses, while the shutter button or camera key focuses and then captures; gallery
 * results arrive through onActivityResult. Both paths end in handlePictureData, which downsamples
 * the image, writes a PNG, stores the bitmap on the application object and then, depending on
 * intent extras, opens the review screen or returns a result.
 */
package com.ixteren.camcard.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cardactions.CloseClickListener;
import app.cardactions.FlashClickListener;
import app.cardactions.GalleryClickListener;
import app.cards.BusinessCard;

import app.ui.DialogFactory;

import app.helper.AppSettings;
import app.helper.ImageResizer;
import app.helper.PermissionUtil;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import androidx.appcompat.app.AppCompatActivity;

import imagechooser.ImageChooser;
import imagechooser.ImageSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.Unit;

import dialogs.AlertDialogBuilder;

public class TakePictureActivity extends AppCompatActivity implements SurfaceHolder.Callback, ImageChooser.Callback {
    /**
     * Id passed to showDialog when the camera cannot be opened; onCreateDialog maps it to the
     * warning dialog, and maps id 1 to the photo tips dialog.
     */
    public static final int DIALOG_CAMERA_ERROR = 0;
    /**
     * Both sizes are chosen together in setupPreviewSize and applied to the camera parameters
     * there.
     */
    public Camera.Size pictureSize;
    public Camera.Size previewSize;
    /**
     * Read from the intent only in batch mode, otherwise left false, and echoed back in the batch
     * result.
     */
    public boolean isBackSide;
    public ImageView takePictureButton;
    public boolean isBatchEnabled;
    public ImageChooser imageChooser;

    /**
     * Set to this Activity; openImagePicker uses it for the permission request and as the picker's
     * caller.
     */
    public Activity activity = this;

    /**
     * Single camera handle shared by the lifecycle and surface callbacks; every release also sets
     * it to null, so later null checks reopen the camera or skip work.
     */
    public Camera camera = null;

    /**
     * Cached in onResume; setupPreviewSize removes entries whose preview fails to start, so this
     * list shrinks across retries.
     */
    public List<Camera.Size> supportedPreviewSizes;
    public List<Camera.Size> supportedPictureSizes;

    public boolean isBadgeCapture;
    // Horizontal centre used to position the preview; negative keeps the margins unchanged
    public int previewCenterX = -1;
    public SurfaceView previewView;
    public String tag = getClass().getSimpleName();

    /**
     * Nothing happens when no camera is open. The picture is taken inside the focus callback, so
     * capture always waits for the focus attempt to finish.
     */
    public final void focusAndTakePicture() {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
                        try {
                            // paramBoolean is ignored, so a failed focus still captures. The
                            // shutter and raw callbacks are null, so only the final compressed
                            // image reaches handlePictureData.
                            TakePictureActivity.this.camera.takePicture(null, null, new Camera.PictureCallback() {
                                public void onPictureTaken(byte[] pictureData, Camera paramCamera) {
                                    TakePictureActivity.this.handlePictureData(pictureData);
                                }
                            });
                        } catch (Exception e) {
                            // A capture that throws shows an error dialog and leaves the screen
                            // open, while running out of memory closes the screen instead.
                            new AlertDialog.Builder(TakePictureActivity.this).setTitle(R.string.error).setMessage(R.string.device_camera_mode_message_after_fail).setNeutralButton(R.string.ok, null).create().show();
                        } catch (OutOfMemoryError e) {
                            TakePictureActivity.this.finish();
                        }
                    }
                });
            } catch (RuntimeException e) {
                // autoFocus can throw RuntimeException when the camera fails; this is only logged,
                // and no picture is taken.
                Log.e(this.tag, "focusAndSnap: ", e);
            }
        }
    }

    /**
     * Works only when PermissionUtil reports the permissions as granted. It then starts the system
     * image picker with request code 34962, and onActivityResult hands that result back to the
     * chooser. Because activity holds this Activity, the first caller branch is taken; the
     * fragment branches mirror the three shapes ImageChooser.Caller accepts.
     */
    public final void openImagePicker() {
        if (PermissionUtil.requestAppPermissions(this.activity)) {
            ImageChooser chooser = this.imageChooser;
            Activity caller = this.activity;
            chooser.cleanup();
            boolean isActivity = caller instanceof Activity;
            Unit started = null;
            ImageChooser.Caller target;
            if (isActivity) {
                target = new ImageChooser.Caller(null, caller, null);
            } else if ((Object) caller instanceof Fragment) {
                target = new ImageChooser.Caller((Fragment) (Object) caller, null, null);
            } else if ((Object) caller instanceof android.app.Fragment) {
                target = new ImageChooser.Caller(null, null, (android.app.Fragment) (Object) caller);
            } else {
                target = null;
            }
            if (target != null) {
                boolean allowMultiple = chooser.allowMultiple;
                // ACTION_PICK over external images; the multiple-selection extra is copied from
                // the chooser's allowMultiple field.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
                Unit done = Unit.INSTANCE;
                // Start the gallery from whichever caller is available
                Activity callerActivity = target.activity;
                if (callerActivity != null) {
                    callerActivity.startActivityForResult(intent, 34962);
                    started = done;
                } else {
                    Fragment supportFragment = target.supportFragment;
                    if (supportFragment != null) {
                        supportFragment.startActivityForResult(intent, 34962);
                        started = done;
                    }
                }
                // started stays null only when neither the activity nor the support fragment
                // launched the picker, so the framework fragment is tried last and at most one
                // launch happens.
                if (started == null) {
                    android.app.Fragment frameworkFragment = target.frameworkFragment;
                    if (frameworkFragment != null) {
                        frameworkFragment.startActivityForResult(intent, 34962);
                    }
                }
            }
        }
    }

    /**
     * A null flash mode means the camera has no flash, so nothing changes. The stored preference
     * 0, 1 or 2 maps to "off", "on" or "torch". Requires an open camera; surfaceCreated calls this
     * right after binding the preview.
     */
    public final void updateFlashMode() {
        if (this.camera.getParameters().getFlashMode() != null) {
            String str = "off";
            int flashSetting = ScanBizCardApplication.instance.getDefaultPreferences().getInt(getString(R.string.pref_key_flash_res_id), 0);
            if (flashSetting == 1) {
                str = "on";
            } else if (flashSetting == 2) {
                str = "torch";
            }
            ((ImageView) findViewById(R.id.flash)).setImageResource(flashSetting != 1 ? flashSetting != 2 ? R.drawable.flash_disable_state : R.drawable.flash_enable : R.drawable.flash_auto_state);
            // Parameters are read again, changed and written back, because changes take effect
            // only through setParameters.
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(str);
            this.camera.setParameters(parameters);
        }
    }

    /**
     * Codes 34961 to 34965 are routed to the chooser first. After that, only RESULT_OK results
     * continue: 1001 reads an image Uri into bytes and 6 reruns the picker. For example, 34962
     * with RESULT_OK calls handlePickedImages with this as both context and callback, then falls
     * through, and neither later branch matches.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ImageChooser chooser = this.imageChooser;
        boolean isChooserRequest = true;
        if (requestCode < 34961 || requestCode > 34965) {
            isChooserRequest = false;
        }
        if (isChooserRequest) {
            // Any cancelled or failed result inside the chooser range discards the chooser's
            // camera file, whichever code it carried.
            if (resultCode != RESULT_OK) {
                chooser.discardCameraFile();
            } else if (requestCode == 34961) {
                if (intent != null) {
                    chooser.handlePickedDocuments(intent, this, this);
                }
            } else if (requestCode == 34962) {
                if (intent != null) {
                    chooser.handlePickedImages(intent, this, this);
                }
            } else if (requestCode == 34963) {
                Log.e("ScanBizImage", "File returned from chooser");
                if (intent != null) {
                    chooser.handlePickedImages(intent, this, this);
                    chooser.discardCameraFile();
                }
            } else if (requestCode == 34964) {
                Log.e("ScanBizImage", "Picture returned from camera");
                chooser.cleanup();
            } else if (requestCode == 34965) {
                Log.e("ScanBizImage", "Video returned from camera");
                chooser.cleanup();
            }
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001 && intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The stream is closed by try-with-resources. The image is copied in 1 KB chunks
                // until read returns -1, then the collected bytes go to handlePictureData. A read
                // failure only prints the error and drops the image.
                try (InputStream inputStream = getContentResolver().openInputStream(data)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        try {
                            int read = inputStream.read(buffer);
                            if (read != -1) {
                                byteArrayOutputStream.write(buffer, 0, read);
                            } else {
                                handlePictureData(byteArrayOutputStream.toByteArray());
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6) {
            // openImagePicker checks permissions again before anything launches.
            openImagePicker();
        }
    }

    /**
     * Sets the full-screen layout, wires the flash, gallery and close buttons, builds the
     * ImageChooser and reads the mode flags from the intent. The camera itself is opened later, in
     * onResume.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DialogFactory.setStatusBarColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_take_picture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.previewView = (SurfaceView) findViewById(R.id.preview_view);
        this.takePictureButton = (ImageView) findViewById(R.id.take_picture_button);
        findViewById(R.id.flash).setOnClickListener(new FlashClickListener(this));
        findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(this));
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        ImageChooser.ChooserBuilder builder = new ImageChooser.ChooserBuilder(this);
        builder.chooserTitle = "Select Images";
        builder.copyToPublicGallery = false;
        builder.source = ImageSource.CAMERA_AND_GALLERY;
        String folderName = builder.folderName = getResources().getString(R.string.app_name);
        builder.allowMultiple = true;
        // allowMultiple is passed as the literal true; the other arguments come from the builder
        // fields set just above.
        this.imageChooser = new ImageChooser(builder.context, builder.chooserTitle, folderName, true, builder.source, builder.copyToPublicGallery);
        this.isBadgeCapture = getIntent().getBooleanExtra("isBadgeCapture", false);
        this.isBatchEnabled = getIntent().getBooleanExtra("isBatchEnabled", false);
        getIntent().getBooleanExtra("isContinue", false);
        if (this.isBatchEnabled) {
            this.isBackSide = getIntent().getBooleanExtra("isBackSide", false);
        }
        // A tap on the preview only refocuses. The preview and shutter are disabled until the
        // focus callback re-enables them, so a capture cannot start during a tap focus.
        this.previewView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                view.setEnabled(false);
                TakePictureActivity.this.takePictureButton.setEnabled(false);
                Camera camera = TakePictureActivity.this.camera;
                if (camera != null) {
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
                                TakePictureActivity.this.previewView.setEnabled(true);
                                TakePictureActivity.this.takePictureButton.setEnabled(true);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TakePictureActivity.this.tag, "onTouch: ", e);
                    }
                }
                return true;
            }
        });
        // Only ACTION_DOWN triggers a capture, and returning true consumes the gesture. Disabling
        // the preview first stops a tap focus from overlapping the capture's own autofocus.
        this.takePictureButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                TakePictureActivity.this.previewView.setEnabled(false);
                TakePictureActivity.this.focusAndTakePicture();
                return true;
            }
        });
        // Any camera held at this point is released, so onResume always starts by opening one.
        Camera camera = this.camera;
        if (camera != null) {
            camera.release();
            this.camera = null;
        }
    }

    /**
     * Camera.open opens the first back-facing camera and throws RuntimeException when it is
     * unavailable; the camera then stays null and the warning dialog is shown. On success, the
     * supported sizes are cached and this activity registers as the surface callback, which leads
     * to surfaceCreated and surfaceChanged.
     */
    public void onResume() {
        super.onResume();
        try {
            if (this.camera == null) {
                this.camera = Camera.open();
            }
            Camera.Parameters parameters = this.camera.getParameters();
            this.supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            this.supportedPictureSizes = parameters.getSupportedPictureSizes();
        } catch (RuntimeException e) {
            Log.e(this.tag, "prepareCamera: ", e);
        }
        if (this.camera == null) {
            showDialog(DIALOG_CAMERA_ERROR);
        } else {
            SurfaceHolder holder = this.previewView.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);
        }
    }

    /**
     * Releases the instance opened in onResume and opens a new one, then binds it to the surface
     * and applies the flash preference. The preview is not started here; setupPreviewSize starts
     * it. If binding fails, the camera is released and left null.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            Camera camera = this.camera;
            if (camera != null) {
                camera.release();
                this.camera = null;
            }
            if (this.camera == null) {
                this.camera = Camera.open();
            }
            Camera openedCamera = this.camera;
            if (openedCamera != null) {
                try {
                    openedCamera.setPreviewDisplay(surfaceHolder);
                    updateFlashMode();
                } catch (IOException e) {
                    this.camera.release();
                    this.camera = null;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The bounds-only pass reads the width and height without allocating
     * pixels, and data that yields no positive size closes the screen. ImageResizer.decodeSampled
     * then builds the bitmap from those dimensions. The bitmap is written as 123.png under
     * dataDir/cardToScan and stored as the application's pendingBitmap, so each capture replaces
     * the previous file.
     */
    public void handlePictureData(byte[] imageBytes) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            int outWidth = options.outWidth;
            if (outWidth > 0) {
                int outHeight = options.outHeight;
                if (outHeight > 0) {
                    bitmap = ImageResizer.decodeSampled(new ByteArrayInputStream(imageBytes), outWidth, outHeight);
                    if (bitmap != null) {
                        String sizeText = String.format("%sx%s", new Object[]{Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight())});
                        new StringBuilder().append("resized picture to: ").append(sizeText);
                    }
                    try {
                        File file = new File(ScanBizCardApplication.dataDir + "/cardToScan/");
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, so dataDir must already
                            // exist for the file write to succeed.
                            file.mkdir();
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(file, "123.png").getPath())) {
                            // PNG is lossless, so the quality argument of 40 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fileOutputStream);
                        }
                        ScanBizCardApplication.instance.pendingBitmap = bitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, the flow continues with whatever bitmap was assigned,
            // which is null if decodeSampled had not returned.
            ScanBizCardApplication.instance.takePendingBitmap();
        }
        // A first_side_id other than -1 marks this image as a card's second side. For example,
        // first_side_id 42 creates a card linked to side 42, then opens the review screen for card
        // 42 with not_scan true and first_side_display false.
        long firstSideId = getIntent().getLongExtra("first_side_id", -1);
        if (firstSideId != -1) {
            BusinessCard businessCard = new BusinessCard(false, false);
            businessCard.linkOtherSide(firstSideId);
            businessCard.setImage(bitmap, false);
            Toast.makeText(this, "ReviewScannedDataActivity", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ReviewScannedDataActivity.class);
            intent.putExtra("card_id", firstSideId);
            intent.putExtra("not_scan", true);
            intent.putExtra("first_side_display", false);
            intent.putExtra("isInitialScan", getIntent().getBooleanExtra("isInitialScan", false));
            AppSettings.reloadNeeded = true;
            startActivity(intent);
        } else {
            // Every new capture that is not a second side increments BACKUP_NEEDED synchronously
            // through commit, for example from 3 to 4.
            ScanBizCardApplication.instance.getDefaultPreferences().edit().putInt("BACKUP_NEEDED", ScanBizCardApplication.instance.getDefaultPreferences().getInt("BACKUP_NEEDED", 0) + 1).commit();
            // Badge mode without batch saves a new BusinessCard(true, true) holding the image.
            // Badge mode in batch returns isBadge to the caller instead.
            if (this.isBadgeCapture) {
                if (!this.isBatchEnabled) {
                    BusinessCard businessCard = new BusinessCard(true, true);
                    if (bitmap != null) {
                        businessCard.setImage(bitmap, false);
                    }
                } else {
                    Intent result = new Intent();
                    result.putExtra("isBadge", true);
                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (!this.isBatchEnabled) {
                Toast.makeText(this, "ReviewScannedDataActivity2", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, ReviewScannedDataActivity.class);
                intent.putExtra("first_side_id", firstSideId);
                intent.putExtra("isInitialScan", true);
                intent.putExtra("countinueToEdit", true);
                if (imageBytes != null) {
                    new ByteArrayInputStream(imageBytes);
                    intent.setData(null);
                }
                startActivity(intent);
            } else {
                Intent result = new Intent();
                result.putExtra("isBackSide", this.isBackSide);
                setResult(RESULT_OK, result);
                finish();
            }
        }
        // Every path that reaches here ends the screen. The batch branches have already set their
        // result before this point.
        finish();
    }

    /**
     * The camera is not released here; surfaceDestroyed and onDestroy release it.
     */
    public void onPause() {
        super.onPause();
    }

    /**
     * Picks the supported preview size whose width-to-height ratio is closest to the surface's.
     * The strict comparison keeps the first of any equally close sizes. For example, with a target
     * of 0.75, a 1280x720 size differs by 1.028 and a 640x480 size by 0.583, so 640x480 wins.
     * Requires an open camera and the cached size lists.
     */
    public final void setupPreviewSize(int width, int height) {
        this.camera.stopPreview();
        Camera.Parameters parameters = this.camera.getParameters();
        float viewHeight = (float) height;
        float targetRatio = ((float) width) / viewHeight;
        float bestPreviewDiff = Float.MAX_VALUE;
        Camera.Size size = null;
        for (Camera.Size next : this.supportedPreviewSizes) {
            float abs = Math.abs(targetRatio - (((float) next.width) / ((float) next.height)));
            if (abs < bestPreviewDiff) {
                size = next;
                bestPreviewDiff = abs;
            }
        }
        // Prefer a picture size equal to the preview size, otherwise the closest aspect ratio
        Camera.Size size2 = null;
        for (Camera.Size next2 : this.supportedPictureSizes) {
            // Camera.Size.equals compares width and height, so a picture size with exactly the
            // preview's dimensions wins outright; otherwise the nearest ratio to the preview is
            // used.
            if (next2.equals(size)) {
                size2 = next2;
                break;
            }
        }
        if (size2 == null) {
            float previewRatio = ((float) size.width) / ((float) size.height);
            float bestPictureDiff = Float.MAX_VALUE;
            for (Camera.Size next3 : this.supportedPictureSizes) {
                float abs2 = Math.abs(previewRatio - (((float) next3.width) / ((float) next3.height)));
                if (abs2 < bestPictureDiff) {
                    size2 = next3;
                    bestPictureDiff = abs2;
                }
            }
        }
        this.previewSize = size;
        this.pictureSize = size2;
        float sizeHeight = (float) size.height;
        // Scaling by view height over preview height makes the scaled height match the view. For
        // example, a view height of 1920 with a 640x480 preview gives scale 4 and 2560x1920. Each
        // layout dimension takes the larger of the scaled and current sizes, so the view never
        // shrinks.
        float scale = viewHeight / sizeHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.previewView.getLayoutParams();
        int scaledHeight = (int) (sizeHeight * scale);
        int scaledWidth = (int) (((float) size.width) * scale);
        if (!(scaledWidth == this.previewView.getWidth() && scaledHeight == this.previewView.getHeight())) {
            layoutParams.height = scaledHeight > this.previewView.getHeight() ? scaledHeight : this.previewView.getHeight();
            layoutParams.width = scaledWidth > this.previewView.getWidth() ? scaledWidth : this.previewView.getWidth();
            int centerX = this.previewCenterX;
            // With previewCenterX set, the left margin centres the scaled width on that x position
            // and the top margin shifts up by half the scaled height.
            if (centerX >= 0) {
                layoutParams.topMargin = 0 - (scaledHeight / 2);
                layoutParams.leftMargin = centerX - (scaledWidth / 2);
            }
            this.previewView.setLayoutParams(layoutParams);
        }
        // Display rotation values 0, 1, 2 and 3 (0, 90, 180 and 270 degrees) map to display
        // orientations 90, 0, 270 and 180. This mapping fits a back camera whose sensor is mounted
        // at 90 degrees.
        int displayOrientation = 90;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != 0) {
            if (rotation == 1) {
                displayOrientation = 0;
            } else if (rotation == 2) {
                displayOrientation = 270;
            } else if (rotation == 3) {
                displayOrientation = 180;
            }
        }
        this.camera.setDisplayOrientation(displayOrientation);
        parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
        parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
        // Continuous-picture focus is set only when the camera lists it; otherwise the current
        // focus mode stays.
        if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
        }
        this.camera.setParameters(parameters);
        try {
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.supportedPreviewSizes.remove(this.previewSize);
            this.previewSize = null;
            if (this.supportedPreviewSizes.size() > 0) {
                surfaceChanged((SurfaceHolder) null, 0, width, height);
            }
        }
    }

    /**
     * Called by the system after surfaceCreated and on every size change, and by the retry in
     * setupPreviewSize with a null holder, which is not used.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        setupPreviewSize(width, height);
    }

    /**
     * Stops the preview before releasing. The null guard makes a later cleanup in onDestroy
     * harmless.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * DPAD centre and the hardware camera key both capture. MENU is consumed and does nothing, and
     * all other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_CAMERA) {
            focusAndTakePicture();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            return handled;
        }
    }

    /**
     * Called through showDialog: id 0 gives the camera warning, id 1 gives the photo tips, and any
     * other id falls back to the default handling. Both builders are returned as Dialog objects,
     * each with a single OK button.
     */
    public Dialog onCreateDialog(int id) {
        int okText = R.string.ok;
        if (id == DIALOG_CAMERA_ERROR) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle("Warning!");
            dialog.setMessage("Can't start the camera! Please try restarting your device.");
            dialog.setPositiveButton(okText);
            return dialog;
        } else if (id != 1) {
            return super.onCreateDialog(id);
        } else {
            AlertDialogBuilder tipsDialog = new AlertDialogBuilder(this);
            tipsDialog.setTitle(R.string.photo_tips_title);
            tipsDialog.setMessage(R.string.photo_tips);
            tipsDialog.setPositiveButton(okText);
            return tipsDialog;
        }
    }

    /**
     * Final release in case the surface was never destroyed while a camera was still held.
     */
    public void onDestroy() {
        super.onDestroy();
        Camera camera = this.camera;
        if (camera != null) {
            camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }
}
