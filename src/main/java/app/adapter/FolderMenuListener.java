/*
 * Handles a folder row's more button by showing a popup menu with a single Rename entry. Choosing
 * Rename makes this row's folder the only selected id, then asks the owning FolderListActivity to
 * show its folder name dialog with true.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import com.ixteren.camcard.Activity.FolderListActivity;

import androidx.appcompat.widget.PopupMenu;

/**
 * Provides a small context popup window from a small "more" button.
 */
public class FolderMenuListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int pos;

    public FolderMenuListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.pos = position;
    }

    @Override
    public void onClick(View v) {
        // The id is looked up at click time, using the position captured when the row was bound.
        v.setTag(adapter.folders.get(pos).folderId);
        PopupMenu popupMenu = new PopupMenu(adapter.context, v);
        popupMenu.getMenu().add("Rename");
        PopupMenu.OnMenuItemClickListener itemListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The selection is replaced rather than added to, so the dialog acts on exactly
                // this folder.
                adapter.selectedIds.clear();
                adapter.selectedIds.add(adapter.folders.get(pos).folderId);
                if(item.getTitle().equals("Rename")) {
                    if (adapter.selectionListener != null) {
                        // Requires selectionListener to be a FolderListActivity.FolderListener;
                        // any other implementation makes this cast throw ClassCastException.
                        FolderListActivity activity = ((FolderListActivity.FolderListener) adapter.selectionListener).outer;
                        activity.showFolderNameDialog(true);
                    }
                }
                // Returns true for every item, which marks the click as handled.
                return true;
            }
        };
        popupMenu.setOnMenuItemClickListener(itemListener);
        popupMenu.show();
    }
}
