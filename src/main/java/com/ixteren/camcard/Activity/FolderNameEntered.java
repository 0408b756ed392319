/*
 * Handles the name typed for a new folder from the folder picker. The name is trimmed, and a
 * blank, reserved or existing name is rejected with a toast; otherwise the folder is created.
 * After any non-blank entry, the picker's list gets a fresh folder adapter so a new folder
 * appears. It then checks every row whose id is in the activity's selectedCardIds and empties that
 * list.
 */
package com.ixteren.camcard.Activity;

import android.util.Log;
import android.widget.Toast;

import com.ixteren.camcard.R;

import app.cards.Folder;

import kotlin.text.StringsKt;

import dialogs.InputDialog;

public class FolderNameEntered implements InputDialog.TextInputListener{
    public final FolderCreateListener owner;

    public FolderNameEntered(FolderCreateListener folderCreateListener) {
        this.owner=folderCreateListener;
    }

    @Override
    public void onTextEntered(String inputText) {
        // Because of the trim, an input of only spaces counts as blank.
        String folderName = inputText.trim();
        if( folderName.length() > 0){
            // Reserved folder names cannot be used for new folders
            if(StringsKt.equals( folderName, Folder.allCardsName, true) ||
                    StringsKt.equals( folderName, Folder.defaultFolderName, true) ||
                    StringsKt.equals( folderName, Folder.recentlyScannedName, true) ||
                    StringsKt.equals( folderName, Folder.transcriptionsName, true) ||
                    StringsKt.equals( folderName, Folder.escTitle, true)
            )
                Toast.makeText(owner.activity, owner.activity.getResources().getString((R.string.folderSameError)), Toast.LENGTH_SHORT).show();
            else if( Folder.exists( folderName)){
                Toast.makeText( owner.activity, owner.activity.getResources().getString(R.string.folder_exists_error), Toast.LENGTH_SHORT).show();
            }
            else{
                Folder folder = Folder.create(folderName);

                // Folder.create returning null means the folder could not be created.
                if( null == folder) Toast.makeText( owner.activity, owner.activity.getResources().getString(R.string.unable_to_create_folder), Toast.LENGTH_SHORT).show();
            }
            owner.listView.setAdapter( owner.activity.buildFolderAdapter());
        }
        else
            Toast.makeText( owner.activity,owner.activity.getResources().getString(R.string.folderNameBlankError), Toast.LENGTH_SHORT).show();

        // Compares each row's item id with the ids in selectedCardIds to restore checks after the
        // adapter is replaced.
        final int count = owner.listView.getCount();
        for (int i = 0; i < count; i++) {
            Log.e(owner.activity.tag, "card click : "+owner.listView.getAdapter().getItemId(i));
            if (owner.activity.selectedCardIds.contains(owner.listView.getAdapter().getItemId(i))) {
                owner.listView.setItemChecked(i, true);
            }
        }
        // Empties the list that the picker's confirm step reads when the adapter holds fewer than
        // two selected ids.
        owner.activity.selectedCardIds.clear();

    }
}
