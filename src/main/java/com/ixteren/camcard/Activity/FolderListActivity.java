/*
 * Shows the folder list screen. From it the user can search folders, create or rename a folder
 * through a name dialog, and in edit mode select folders and delete them along with the cards each
 * one lists. onCreate tries to create the built-in folders, ignoring any exception, and then fills
 * the adapter. refreshFolders reloads the items outside edit mode, but in edit mode it only
 * redraws in selection mode. editMode and the adapter's selectedIds and selectionMode are shared
 * state: setEditMode clears the selection on every switch, and the add button deletes instead of
 * creating while editMode is true. Back first closes search, then leaves edit mode, and only then
 * performs the normal back action.
 */
package com.ixteren.camcard.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;
import com.ixteren.camcard.View.EmptyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import app.cardactions.FolderSearchWatcher;
import app.adapter.FolderAdapter;
import app.cards.CardStore;
import app.cards.Folder;

import app.ui.DialogFactory;
import app.helper.NameInputFilter;
import app.helper.TextBuilder;
import dialogs.ConfirmDialog;
import dialogs.InputDialog;

public class FolderListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the folder rows plus the selection state (selectedIds, selectionMode) that the delete,
     * rename and edit-mode code read and reset.
     */
    public FolderAdapter folderAdapter;

    public EmptyRecyclerView folderList;

    public LinearLayout emptyView;

    public RelativeLayout topLayout, searchLayout;

    public ImageView backButton, editButton, searchButton, backSearchButton, clearSearchButton;

    public EditText searchEditText;

    public FloatingActionButton addFolderButton;

    public static final int DEFAULT_ACTION = 0;

    /**
     * True while the user is picking folders. It turns the add button into delete and makes
     * refreshFolders redraw the rows instead of reloading them.
     */
    public boolean editMode = false;

    /**
     * Set to this activity near the end of onCreate. Every dialog and toast here is built with it,
     * so none can be shown before then.
     */
    public Context context;

    public FolderListActivity() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder_list);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        addFolderButton = (FloatingActionButton) findViewById(R.id.addFolder);
        addFolderButton.setOnClickListener(this);
        folderList = (EmptyRecyclerView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.llEmptyView);

        searchButton = (ImageView) findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.ivEdit);
        editButton.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);

        searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        backSearchButton = (ImageView) findViewById(R.id.ivBackSearch);
        backSearchButton.setOnClickListener(this);
        clearSearchButton = (ImageView) findViewById(R.id.ivClearSearch);
        clearSearchButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        // Each edit of the search text goes to a FolderSearchWatcher built with this activity.
        searchEditText.addTextChangedListener(new FolderSearchWatcher(this));
        context = this;

        // The adapter must exist before refreshFolders runs below, because refreshFolders calls
        // into it without a null check.
        folderAdapter = new FolderAdapter(this);
        // Each built-in folder gets its own try, so an exception from one create call is dropped
        // and does not stop the later ones.
        try {
            Folder.create(Folder.allCardsName);
        } catch (Exception e) {
        }

        try {
            Folder.create(Folder.defaultFolderName);
        } catch (Exception e) {
        }

        try {
            Folder.create(Folder.badgesName);
        } catch (Exception e) {
        }

        // The recently scanned folder is only attempted once the store counts at least one
        // first-side card. With a count of 0L it is skipped.
        try {
            if (ScanBizCardApplication.instance.dbHelper.countFirstSideCards() > 0L) {
                Folder.create(Folder.recentlyScannedName);
            }
        } catch (Exception e) {
        }
        // editMode is still false at this point, so this reloads the adapter's items, including
        // any folders just created.
        refreshFolders();

        folderList.setAdapter(folderAdapter);
        // The list-or-empty choice is made once, from the item count at this moment. For example,
        // 0 folders hides the list and shows the empty view.
        if (emptyView != null) {
            if (folderAdapter == null || folderAdapter.getItemCount() == 0) {
                folderList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                folderList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        // Folder clicks from the adapter go to a FolderListener that holds this activity.
        folderAdapter.selectionListener = new FolderListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1004 reloads the folders. Results with any other code are left to the
        // superclass.
        if (requestCode == 1004) {
            if (folderAdapter != null) {
                folderAdapter.refreshItems();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back unwinds in layers. An open search bar is closed first: the query is cleared, the
        // full list is reloaded, and the top bar and add button come back. Next, edit mode is
        // left. Only when neither is active does the normal back action run.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            topLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if (folderAdapter != null) {
                folderAdapter.refreshItems();
            }
            addFolderButton.setVisibility(View.VISIBLE);
        } else if (editMode) {
            setEditMode(false);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivBack:
            // Both back arrows reuse onBackPressed, so they unwind search and edit mode exactly as
            // the system back key does.
            case R.id.ivBackSearch:
                onBackPressed();
                break;

            case R.id.ivClearSearch:
                // Clearing the text fires the search watcher the same way typing does.
                searchEditText.setText("");
                break;

            // Opening search swaps the top bar for the search bar and hides the add button until
            // back closes the search again.
            case R.id.ivSearch:
                topLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                addFolderButton.setVisibility(View.GONE);
                break;

            case R.id.addFolder:
                // In edit mode this button deletes the selected folders. Outside edit mode it
                // opens the create-folder dialog.
                if (editMode) {
                    if (folderAdapter.selectedIds.size() > 0) {
                        ConfirmDialog confirm = new ConfirmDialog(context);
                        // The plural title and message are used when more than one id is selected.
                        // For example, 2 ids give del_folders_title and 1 id gives
                        // del_folder_title.
                        int title = (folderAdapter.selectedIds.size() > 1) ? R.string.del_folders_title
                                : R.string.del_folder_title;
                        confirm.title = confirm.getContext().getResources().getString(title);
                        int message = (folderAdapter.selectedIds.size() > 1) ? R.string.del_folders_message
                                : R.string.del_folder_message;
                        confirm.message = confirm.getContext().getResources().getString(message);
                        confirm.callback = new ConfirmDialog.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                // For each selected id, each card the folder lists is deleted
                                // first and then the folder row itself. If any step throws, the
                                // cursor is closed, that folder's row is not deleted, and the loop
                                // goes on to the next id.
                                for (Long id : folderAdapter.selectedIds) {
                                    Folder folder = new Folder(id.longValue());
                                    CardStore cardStore = ScanBizCardApplication.instance.dbHelper;
                                    long folderId = folder.folderId;
                                    Cursor cards = cardStore.queryFolderCards(folderId);
                                    try {
                                        if (cards.moveToFirst()) {
                                            // The cardId column index is looked up once and reused
                                            // for each row of the cursor.
                                            int cardIdColumn = cards.getColumnIndex("cardId");
                                            do {
                                                long cardId = cards.getLong(cardIdColumn);
                                                cardStore.deleteCard(cardId);
                                            } while (cards.moveToNext());
                                        }
                                        cards.close();
                                        cardStore.deleteFolder(folderId);
                                    } catch (Throwable e) {
                                        cards.close();
                                    }

                                    // Runs after each folder. editMode is still true here, so this
                                    // only redraws in selection mode and does not reload the list.
                                    refreshFolders();
                                }
                                // The selection is cleared and edit mode left only after every id
                                // has been handled. setEditMode(false) clears the selection again
                                // and then reloads the list.
                                folderAdapter.selectedIds.clear();
                                setEditMode(false);
                            }
                        };
                        confirm.show();
                    } else {
                        // With nothing selected, only a toast is shown and no dialog opens.
                        Toast.makeText(context, "Please Select folder to delete!!!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showFolderNameDialog(false);
                }
                break;

            case R.id.ivEdit:
                setEditMode(true);
                break;
        }
    }

    // rename and create folder
    public final void showFolderNameDialog(final boolean rename) {

        // When renaming, the dialog is prefilled with the name of the first selected folder.
        // Creating, or renaming with no selection, starts empty.
        String folderName = "";
        if (rename && folderAdapter.selectedIds.size() > 0) {
            long folderId = folderAdapter.selectedIds.get(0).longValue();
            Folder folder = new Folder(folderId);
            folderName = folder.getName();
        }
        InputDialog folderDialog = new InputDialog(context);
        folderDialog.setTitle(rename ? "Rename Folder" : "Create Folder");
        folderDialog.setMessage(rename ? "Enter the new folder name you wish to use."
                : "Enter the folder name you wish to use.");
        // Typed characters pass through a NameInputFilter before they reach the text.
        folderDialog.inputFilters = new InputFilter[]{
                new NameInputFilter()
        };
        folderDialog.initialText = folderName;
        folderDialog.setPositiveButton(R.string.yes);
        folderDialog.setNegativeButton(R.string.no);
        folderDialog.listener = new InputDialog.TextInputListener() {

            @Override
            public void onTextEntered(String newName) {

                // An empty name shows the blank-name message and changes nothing.
                if (newName.length() > 0) {
                    if (rename) {
                        // A name that matches any of the six system folder names, ignoring case,
                        // is refused. Different capitalisation of a system name is therefore still
                        // rejected.
                        if (newName.equalsIgnoreCase(Folder.allCardsName)
                                || newName.equalsIgnoreCase(Folder.defaultFolderName)
                                || newName.equalsIgnoreCase(Folder.recentlyScannedName)
                                || newName.equalsIgnoreCase(Folder.transcriptionsName)
                                || newName.equalsIgnoreCase(Folder.badgesName)
                                || newName.equalsIgnoreCase(Folder.escTitle)) {
                            Dialog msgDialog = DialogFactory.createMessageDialog(context, "",
                                    "You can not create a folder same as system folders.");
                            msgDialog.show();
                        } else {

                            // The same new name is applied to each selected id in turn. With two
                            // selected, once the first rename succeeds, the second finds that name
                            // taken and shows the duplicate message.
                            for (long id : folderAdapter.selectedIds) {
                                long folderId = id;
                                SQLiteDatabase read = CardStore.dbHelper
                                        .getReadableDatabase();
                                boolean exists = false;
                                // Single quotes are doubled so the name can sit inside the quoted
                                // SQL literal. For example, it's becomes it''s.
                                String name = newName.replaceAll("'", "''");
                                Cursor c = read.query("folders",
                                        new String[]{"name"}, "name='" + name
                                                + "'", null, null, null, null);
                                // Any row returned for this name counts as taken.
                                if (c.getCount() > 0) {
                                    exists = true;
                                } else {
                                    exists = false;
                                }
                                c.close();
                                if (exists) {
                                    Dialog msgDialog = DialogFactory.createMessageDialog(context,
                                            "", TextBuilder.join("You already have a folder named ",
                                                    newName).toString());
                                    msgDialog.show();
                                } else {
                                    // res stays -1 if renameFolder throws, so an exception and a
                                    // -1 return both lead to the same failure message.
                                    int res = -1;
                                    try {
                                        res = ScanBizCardApplication.instance.dbHelper
                                                .renameFolder(folderId, newName);
                                    } catch (Exception e) {
                                    }
                                    if (res == -1) {
                                        Dialog msgDialog = DialogFactory.createMessageDialog(
                                                context, "", "Unable to rename folder.");
                                        msgDialog.show();
                                    }
                                }
                            }
                            // Runs once after all selected ids are handled. In edit mode this only
                            // redraws the rows.
                            refreshFolders();

                        }

                    } else {
                        if (newName.equalsIgnoreCase(Folder.allCardsName)
                                || newName.equalsIgnoreCase(Folder.defaultFolderName)
                                || newName.equalsIgnoreCase(Folder.recentlyScannedName)
                                || newName.equalsIgnoreCase(Folder.transcriptionsName)
                                || newName.equalsIgnoreCase(Folder.badgesName)
                                || newName.equalsIgnoreCase(Folder.escTitle)) {
                            Dialog msgDialog = DialogFactory.createMessageDialog(context, "",
                                    "You can not create a folder same as system folders.");
                            msgDialog.show();
                        } else {
                            // Create uses Folder.exists for the duplicate check, and a null result
                            // from Folder.create counts as failure.
                            boolean exists = Folder.exists(newName);
                            if (exists) {
                                Dialog msgDialog = DialogFactory.createMessageDialog(context,
                                        "", TextBuilder.join("You already have a folder named ",
                                                newName).toString());
                                msgDialog.show();
                            } else {
                                Folder newFolder = Folder.create(newName);
                                if (newFolder == null) {
                                    Dialog msgDialog = DialogFactory.createMessageDialog(
                                            context, "", "Unable to create new folder.");
                                    msgDialog.show();
                                }
                            }
                        }

                        // Runs after every create attempt, including refused ones.
                        refreshFolders();
                    }
                } else {
                    Dialog msgDialog = DialogFactory.createMessageDialog(context, "",
                            "Folder name cannot be blank.");
                    msgDialog.show();
                }
            }
        };
        folderDialog.show();
    }

    /**
     * In edit mode the items are kept as they are: selectionMode is switched on and the rows are
     * redrawn. Outside edit mode the adapter reloads its items.
     */
    public final void refreshFolders() {

        if (editMode) {
            folderAdapter.selectionMode = true;
            folderAdapter.notifyDataSetChanged();
        } else {
            folderAdapter.refreshItems();
        }
    }

    public final void setEditMode(boolean mode) {

        // Every switch drops the selection and turns selectionMode off first. The refreshFolders
        // call at the end turns selectionMode back on when entering edit mode, and reloads the
        // items when leaving it.
        editMode = mode;
        folderAdapter.selectedIds.clear();
        folderAdapter.selectionMode = false;
        folderAdapter.notifyDataSetChanged();
        if (editMode) {
            // The add button's icon and the title text change together to show which action the
            // button now performs.
            addFolderButton.setImageResource(R.drawable.ic_delete);
            ((TextView) findViewById(R.id.tvActionText)).setText("Select Folders");

        } else {
            addFolderButton.setImageResource(R.drawable.ic_add_white);
            ((TextView) findViewById(R.id.tvActionText)).setText("Folders");

        }
        refreshFolders();
    }

    /**
     * Adapter click listener that holds a reference to the folder list activity.
     */
    public static class FolderListener implements FolderAdapter.FolderClickListener {
        public final FolderListActivity outer;

        public FolderListener(FolderListActivity outer) {
            this.outer = outer;
        }
    }
}
