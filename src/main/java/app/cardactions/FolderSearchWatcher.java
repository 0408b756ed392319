/*
 * Live filter for the folder list. On every text change it reloads all folders through
 * Folder.queryAll and rebuilds the adapter's list, keeping only folders whose name contains the
 * typed text, with case ignored.
 */
package app.cardactions;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import app.adapter.FolderAdapter;
import app.cards.Folder;

import com.ixteren.camcard.Activity.FolderListActivity;

import java.util.Objects;

public class FolderSearchWatcher implements TextWatcher {
    public final FolderListActivity activity;

    public FolderSearchWatcher(FolderListActivity folderListActivity) {
        this.activity = folderListActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        FolderAdapter adapter = activity.folderAdapter;
        String query = s.toString();
        Objects.requireNonNull(adapter);
        Cursor cursor = Folder.queryAll();
        // The list is rebuilt from scratch, so any selection is dropped and selection mode ends.
        adapter.folders.clear();
        adapter.selectedIds.clear();
        adapter.selectionMode = false;
        adapter.hideMoreButton = false;
        while (cursor.moveToNext()) {
            Folder folder = new Folder(cursor);
            // An empty query keeps every folder and leaves the more button shown; a non-empty
            // query hides it even when nothing matches.
            if (query.length() > 0) {
                adapter.hideMoreButton = true;
                if (!folder.getName().toLowerCase().contains(query.toLowerCase())) {
                    continue;
                }
            }
            adapter.folders.add(folder);
        }
        // The cursor is closed after each pass, because a new one is opened on every keystroke.
        cursor.close();
        adapter.notifyDataSetChanged();
    }
}
