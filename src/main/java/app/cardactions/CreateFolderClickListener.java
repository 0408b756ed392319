/*
 * Opens a text-input dialog for a new folder name from the folder list in ShowCardActivity,
 * validates the name, creates the folder and rebuilds the list. The click and the dialog callback
 * share activity.checkedFolderId: the click stores the id of the checked row, and the callback
 * checks that folder again after the adapter is replaced, because setting a new adapter on a
 * ListView clears its checked state. NameInputFilter limits what the input field accepts.
 */
package app.cardactions;

import android.text.InputFilter;
import android.view.View;
import android.widget.ListView;

import app.cards.Folder;
import dialogs.InputDialog;
import app.ui.DialogFactory;
import app.helper.NameInputFilter;

import com.ixteren.camcard.Activity.ShowCardActivity;
import com.ixteren.camcard.R;

public class CreateFolderClickListener implements View.OnClickListener {
    public final ShowCardActivity activity;
    public final ListView listView;

    public CreateFolderClickListener(ShowCardActivity showCardActivity, ListView listView) {
        this.activity = showCardActivity;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        activity.checkedFolderId = -1;
        int pos = listView.getCheckedItemPosition();
        // The item id is kept rather than the position, because a new folder can shift positions
        // once the list is rebuilt.
        activity.checkedFolderId = listView.getAdapter().getItemId(pos);

        InputDialog dialog = new InputDialog(activity);
        dialog.setTitle("Create Folder");
        dialog.setMessage("Folder Name");
        dialog.inputFilters = new InputFilter[]{new NameInputFilter()};
        dialog.setPositiveButton(R.string.yes);
        dialog.setNegativeButton(R.string.no);
        dialog.listener = new InputDialog.TextInputListener() {
            @Override
            public void onTextEntered(String name) {
                // Checks run in order: a blank name, then a case-insensitive match with the five
                // system folder names, then an existing folder of that name. Folder.create runs
                // only after all of these pass, and a null result from it is reported as a
                // failure.
                if (name != null && name.length() > 0) {
                    if (name.equalsIgnoreCase(Folder.allCardsName)
                            || name.equalsIgnoreCase(Folder.defaultFolderName)
                            || name.equalsIgnoreCase(Folder.recentlyScannedName)
                            || name.equalsIgnoreCase(Folder.transcriptionsName)
                            || name.equalsIgnoreCase(Folder.escTitle)) {
                        DialogFactory.createMessageDialog(activity, "",
                                "You can not create a folder same as system folders.").show();
                    } else if (Folder.exists(name)) {
                        DialogFactory.createMessageDialog(activity, "",
                                "You already have a folder named " + name).show();
                    } else {
                        if (Folder.create(name) == null) {
                            DialogFactory.createMessageDialog(activity, "",
                                    "Unable to create new folder.").show();
                        }
                    }

                    // The list is rebuilt for any non-blank name, even when the name was rejected
                    // or creation failed.
                    listView.setAdapter(new FolderListAdapter(activity));

                } else {
                    DialogFactory.createMessageDialog(activity, "",
                            "Folder name cannot be blank.").show();
                }

                // restore the previously checked entry in the refreshed list
                if (activity.checkedFolderId >= 0) {
                    // Say folder id 5 sat at row 2 and the new folder is listed before it: id 5 is
                    // then found at row 3 and checked there. The id returns to -1 only on a match.
                    // After a blank name, the unchanged adapter is searched.
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        if (listView.getAdapter().getItemId(i) == activity.checkedFolderId) {
                            listView.setItemChecked(i, true);
                            activity.checkedFolderId = -1;
                            break;
                        }
                    }
                }
            }
        };

        dialog.show();
    }
}
