package imagechooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images for the capture screen. The caller starts the pick intent itself (request codes
 * 34961 to 34965) and hands the result back here; the first picked image reaches the callback as
 * bytes.
 */
public class ImageChooser {
    public final Context context;
    public final String chooserTitle;
    public final String folderName;
    public final boolean allowMultiple;
    public final ImageSource source;
    public final boolean copyToPublicGallery;
    // A file the camera was asked to write into, kept until its result arrives
    public File cameraFile;

    public interface Callback {
        void handlePictureData(byte[] imageBytes);
    }

    public ImageChooser(Context context, String chooserTitle, String folderName, boolean allowMultiple,
                        ImageSource source, boolean copyToPublicGallery) {
        this.context = context;
        this.chooserTitle = chooserTitle;
        this.folderName = folderName;
        this.allowMultiple = allowMultiple;
        this.source = source;
        this.copyToPublicGallery = copyToPublicGallery;
    }

    public void cleanup() {
        cameraFile = null;
    }

    public void discardCameraFile() {
        if (cameraFile != null) {
            cameraFile.delete();
        }
        cleanup();
    }

    public void handlePickedImages(Intent data, Activity activity, Callback callback) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(uris.get(0));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            callback.handlePictureData(out.toByteArray());
        } catch (IOException e) {
            Log.e("ImageChooser", "handlePickedImages: ", e);
        }
    }

    public void handlePickedDocuments(Intent data, Activity activity, Callback callback) {
        handlePickedImages(data, activity, callback);
    }

    public static class ChooserBuilder {
        public final Context context;
        public String chooserTitle = "";
        public String folderName = "";
        public boolean allowMultiple = false;
        public ImageSource source = ImageSource.CAMERA_AND_GALLERY;
        public boolean copyToPublicGallery = false;

        public ChooserBuilder(Context context) {
            this.context = context;
        }
    }

    /**
     * Whatever starts the pick intent: a support fragment, an activity or a framework fragment.
     */
    public static class Caller {
        public final Fragment supportFragment;
        public final Activity activity;
        public final android.app.Fragment frameworkFragment;

        public Caller(Fragment supportFragment, Activity activity, android.app.Fragment frameworkFragment) {
            this.supportFragment = supportFragment;
            this.activity = activity;
            this.frameworkFragment = frameworkFragment;
        }
    }
}
