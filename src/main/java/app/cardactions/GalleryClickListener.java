package app.cardactions;

import android.view.View;

import com.ixteren.camcard.Activity.TakePictureActivity;

public class GalleryClickListener implements View.OnClickListener {
    public final TakePictureActivity activity;

    public GalleryClickListener(TakePictureActivity takePictureActivity) {
        this.activity = takePictureActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openImagePicker();
    }
}
