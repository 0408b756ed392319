package scan.ui;

import android.content.Intent;
import android.view.View;

public class GalleryButtonListener implements View.OnClickListener {

    public final ScanResultFragment fragment;

    public GalleryButtonListener(ScanResultFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, ScanResultFragment.PHOTO_SELECTED);
    }
}
