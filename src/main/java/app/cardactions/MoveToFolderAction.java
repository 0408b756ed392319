/*
 * Handles confirmation of the folder picker in ShowCardActivity. It reads the checked row of the
 * picker's list and moves the card with cardId from the activity's current folder to that folder,
 * or asks the user to choose when no row is checked. The list's item ids are passed straight to
 * moveCardToFolders as folder ids.
 */
package app.cardactions;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import app.cards.CardStore;
import app.dialog.FolderPickerDialog.FolderPickerCallback;
import app.ui.DialogFactory;
import app.helper.AppSettings;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.ShowCardActivity;

import java.util.ArrayList;

public class MoveToFolderAction implements FolderPickerCallback {
    public final ShowCardActivity activity;
    public final ListView listView;
    public final long cardId;

    public MoveToFolderAction(ShowCardActivity activity, ListView listView, long cardId) {
        this.activity = activity;
        this.listView = listView;
        this.cardId = cardId;
    }

    @Override
    public void onConfirm() {
        final ArrayList<Long> folderIds = new ArrayList<>();

        final int pos = listView.getCheckedItemPosition();
        // getCheckedItemPosition returns -1 when no row is checked, which leads to the prompt in
        // the else branch.
        if (pos != -1) {
            folderIds.add(listView.getAdapter().getItemId(pos));

            // remove card from the current folder before adding to a new one.
            final long curFolderId = activity.folderId;
            // For current folder id 997, the link row stays and AppSettings.skipCardMovedFlag is
            // set. For any other folder, the card is touched, marked dirty and unlinked from the
            // current folder in cards2folders, all before moveCardToFolders runs.
            if (curFolderId == 997) {
                AppSettings.skipCardMovedFlag = true;
            } else {
                final CardStore cards = ScanBizCardApplication.instance.dbHelper;
                final long id = this.cardId;
                final SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
                cards.touchCard(id);
                cards.setDirty(id, true);
                db.delete("cards2folders",
                        "cardId = " + id + " AND folderId = " + curFolderId,
                        null);
            }

            ScanBizCardApplication.instance.dbHelper.moveCardToFolders(this.cardId, folderIds);

        } else {
            DialogFactory.createMessageDialog(activity, "", "Please select any folder.").show();
        }
    }
}
