/*
 * Loads every folder row from Folder.queryAll into a list of Folder objects once, when
 * constructed, and shows each folder's name as a checked-text row in black. Item ids are folder
 * ids, which the folder dialogs use to remember and restore the checked folder. A second
 * constructor leaves out one folder by name.
 */
package app.cardactions;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import app.cards.Folder;

import com.ixteren.camcard.R;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    public final Context activity;
    public List<Folder> folders;

    public FolderListAdapter(Context activity) {
        super();
        this.activity = activity;
        Cursor cur = Folder.queryAll();
        List<Folder> folders;
        // The cursor is closed on both the normal and the failure path. If reading any row throws,
        // the list becomes null rather than staying partly filled.
        try {
            folders = new ArrayList<>();
            if (cur.moveToFirst()) {
                do {
                    folders.add(new Folder(cur));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Throwable e) {
            cur.close();
            folders = null;
        }
        this.folders = folders;
    }

    /**
     * Lists every folder except the one named (the folder whose cards are being moved or copied).
     */
    public FolderListAdapter(Context activity, String excludedName) {
        this(activity);
        // Walks from the end, so removing an entry never shifts one not yet checked. Matching
        // ignores case, so excluding 'Work' also drops 'work'; a null name matches nothing.
        for (int i = folders.size() - 1; i >= 0; i--) {
            if (folders.get(i).getName().equalsIgnoreCase(excludedName)) {
                folders.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return folders.get(position).folderId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when none is passed in for reuse. Color and text are set on
        // every call because a reused row still holds the previous folder's name.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) activity.getSystemService("layout_inflater");
            convertView = li.inflate(R.layout.item_checkedtext_item, null);
        }

        ((CheckedTextView) convertView.findViewById(R.id.tvChecked)).setTextColor(Color.BLACK);
        ((CheckedTextView) convertView.findViewById(R.id.tvChecked)).setText(folders.get(position).getName());

        return convertView;
    }
}
