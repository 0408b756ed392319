/*
 * Acts on a folder row tap only when the adapter has a selectionListener, which it casts to
 * FolderListActivity.FolderListener to reach the activity. In edit mode the tap toggles the
 * folder's id in the activity's folder adapter selection and updates the row checkbox to match.
 * Outside edit mode it opens CardsListingActivity for the folder and waits for a result with
 * request code 1004.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import app.cards.Folder;
import app.helper.StringUtils;

import com.ixteren.camcard.Activity.CardsListingActivity;
import com.ixteren.camcard.Activity.FolderListActivity;
import com.ixteren.camcard.R;

/**
 * Toggles the folder's selection in edit mode, otherwise opens the folder's cards.
 */
public class FolderSelectListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int pos;
    public final FolderAdapter.FolderViewHolder holder;

    public FolderSelectListener(FolderAdapter adapter, int pos, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.pos = pos;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The long id is boxed into a Long tag and read back below, which is why the instanceof
        // Long check passes.
        v.setTag(adapter.folders.get(pos).folderId);
        if(adapter.selectionListener != null) {
            CheckBox checkBox = holder.checkBox;
            int position = pos;
            FolderAdapter.FolderClickListener localListener = adapter.selectionListener;
            FolderListActivity.FolderListener localActivityListener = (FolderListActivity.FolderListener) localListener;

            FolderListActivity activity = localActivityListener.outer;
            if (activity.editMode) {

                Object tag = v.getTag();
                if(tag instanceof Long) {
                    Long folderId = (Long) tag;
                    // The add passes the long value, but the removal passes the Long object, so
                    // remove(Object) deletes by value and does not treat the id as an index.
                    if (localActivityListener.outer.folderAdapter.selectedIds.contains(folderId.longValue())) {
                        localActivityListener.outer.folderAdapter.selectedIds.remove(folderId);
                        checkBox.setChecked(false);
                    } else {
                        localActivityListener.outer.folderAdapter.selectedIds.add(folderId.longValue());
                        checkBox.setChecked(true);
                    }
                    int selectedCount = localActivityListener.outer.folderAdapter.selectedIds.size();
                    // Any non-empty selection switches the activity's add button to the delete
                    // icon. Dropping back to zero leaves the icon unchanged.
                    if (selectedCount == 1 || selectedCount > 0) {
                        localActivityListener.outer.addFolderButton.setImageResource(R.drawable.ic_delete);
                    }
                }
            } else {
                Folder selectedFolder = activity.folderAdapter.folders.get(position);

                Intent intent = new Intent(localActivityListener.outer.context, CardsListingActivity.class);

                // The folder is passed whole and its id separately. Passing a Folder through
                // putExtra needs Folder to be Serializable or Parcelable.
                intent.putExtra("folder", selectedFolder);
                intent.putExtra("folderId", selectedFolder.folderId);

                String specialType = "";
                if (!StringUtils.isEmpty(specialType)) {
                    intent.putExtra("specialType", specialType);
                }
                localActivityListener.outer.startActivityForResult(intent, 1004);
            }
        }
    }
}
