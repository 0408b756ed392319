/*
 * Opens the camera capture screen from the scan button and closes the fragment's floating menu
 * first, but only when PermissionUtil.requestAppPermissions returns true; otherwise the click does
 * nothing here.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.helper.PermissionUtil;

import com.ixteren.camcard.Activity.TakePictureActivity;

public class ScanCardClickListener implements View.OnClickListener {
    public final FolderListFragment fragment;

    public ScanCardClickListener(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtil.requestAppPermissions(fragment.getActivity())) {
            fragment.fabMenu.close(true);
            Intent intent = new Intent(fragment.context, TakePictureActivity.class);
            fragment.startActivity(intent);
        }
    }
}
