package com.ixteren.camcard.Activity;

import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import app.helper.NameInputFilter;

import com.ixteren.camcard.R;

import dialogs.FolderNameCallback;

/**
 * The "create folder" footer of the move/copy picker: remembers the checked folders and asks for a name;
 * FolderNameEntered creates the folder, refreshes the list in place and checks those folders again.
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
        FolderNameCallback dialog = new FolderNameCallback(activity);
        dialog.setTitle("Create Folder");
        dialog.setMessage("Folder Name");
        dialog.inputFilters = new InputFilter[]{new NameInputFilter()};
        dialog.setPositiveButton(R.string.yes);
        dialog.setNegativeButton(R.string.no);
        dialog.listener = new FolderNameEntered(this);
        dialog.show();
    }
}
