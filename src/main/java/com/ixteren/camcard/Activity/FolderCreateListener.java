package com.ixteren.camcard.Activity;

import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import app.cards.Folder;
import app.helper.NameInputFilter;

import com.ixteren.camcard.R;

import dialogs.InputDialog;

/**
 * The "create folder" footer of the move/copy picker: remembers the checked folders and asks for a name;
 * FolderNameEntered creates the folder, refreshes the list in place and checks those folders again; the new
 * folder is checked as well, and the cards being moved stay chosen.
 */
public class FolderCreateListener implements View.OnClickListener {
    public final CardsListingActivity activity;
    public final boolean copy;
    public final ListView listView;

    public FolderCreateListener(CardsListingActivity activity, boolean copy, ListView listView) {
        this.activity = activity;
        this.copy = copy;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // selectedCardIds holds the cards being moved; FolderNameEntered borrows it for the checked folders
        final ArrayList<Long> cardIds = new ArrayList<>(activity.selectedCardIds);
        activity.selectedCardIds.clear();
        if (copy) {
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < listView.getCount(); i++) {
                if (checked.get(i)) {
                    activity.selectedCardIds.add(listView.getAdapter().getItemId(i));
                }
            }
        } else if (listView.getCheckedItemPosition() != ListView.INVALID_POSITION) {
            activity.selectedCardIds.add(listView.getAdapter().getItemId(listView.getCheckedItemPosition()));
        }
        InputDialog dialog = new InputDialog(activity);
        dialog.setTitle("Create Folder");
        dialog.setMessage("Folder Name");
        dialog.inputFilters = new InputFilter[]{new NameInputFilter()};
        dialog.setPositiveButton(R.string.yes);
        dialog.setNegativeButton(R.string.no);
        final FolderNameEntered entered = new FolderNameEntered(this);
        dialog.listener = new InputDialog.TextInputListener() {
            @Override
            public void onTextEntered(String text) {
                int count = listView.getCount();
                entered.onTextEntered(text);
                // a folder was created: it is checked too
                if (listView.getCount() > count) {
                    for (int i = 0; i < listView.getCount() - listView.getFooterViewsCount(); i++) {
                        if (((Folder) listView.getItemAtPosition(i)).getName().equalsIgnoreCase(text.trim())) {
                            listView.setItemChecked(i, true);
                        }
                    }
                }
                activity.selectedCardIds.addAll(cardIds);
            }
        };
        dialog.show();
    }
}
