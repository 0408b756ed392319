/*
 * Shows the cards of one folder in a RecyclerView driven by CardsAdapter, and acts on the card
 * last opened there. The folder is chosen by the "folderId" intent extra. The adapter reports the
 * opened position through onCardOpen and sends each card menu choice to onMenuAction, which
 * deletes, shares, edits or exports cards, or opens a picker to move or copy them between folders.
 * The picker's confirm step writes folder membership through the application's CardStore, then
 * relinks the adapter to the folder so the list reloads. selectedPosition and selectedCardIds are
 * state shared between these callbacks, and FolderNameEntered also reads and clears
 * selectedCardIds.
 */
package com.ixteren.camcard.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppSettings;
import app.helper.CardShareHelper;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.DView.ListCardsCoverFlowActivity;
import com.ixteren.camcard.R;

import app.adapter.CardsAdapter;
import app.cardactions.FolderListAdapter;
import app.cards.CardStore;
import app.cards.Folder;

import app.ui.DialogFactory;

import dialogs.AlertDialogBuilder;
import dialogs.CardMenuDialog;
import dialogs.ConfirmDialog;
import app.dialog.FolderPickerDialog;
import dialogs.SortOrderDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CardsListingActivity extends AppCompatActivity implements
        CardsAdapter.RefreshListener,  View.OnClickListener,CardsAdapter.CardPositionListener {


    /**
     * Used as the log tag here and by FolderNameEntered.
     */
    public String tag = getClass().getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Adapter position of the card last opened, set by onCardOpen. It is null until then, and the
     * menu actions that read it need it set.
     */
    public Integer selectedPosition;
    public ImageView backButton;
    public ImageView sortButton;
    public CardsAdapter adapter;
    public ProgressDialog progressDialog;
    public Folder folder;

    /**
     * Passed to the adapter constructor as its column count.
     */
    public int columnCount = 7;

    /**
     * Holds the id of the single card picked through the move or copy menu item. onConfirm falls
     * back to this list when the adapter has fewer than two selected ids.
     */
    public ArrayList<Long> selectedCardIds = new ArrayList<>();
    /**
     * Default sort order until the user picks one; the pick is stored under "MT_LIST_SORT_ORDER".
     */
    public int sortOrder = 3;

    public static final int NO_FLAGS = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cards_listing);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        backButton= (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        sortButton= (ImageView) findViewById(R.id.ivSorting);
        sortButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rcvCards);
        progressDialog = new ProgressDialog(CardsListingActivity.this);


        // A missing extra yields folder id 0.
        long folderId = getIntent().getLongExtra("folderId", 0L);
        Folder currentfolder = new Folder(folderId);
        folder = currentfolder;

        if (adapter == null)
            adapter = new CardsAdapter(CardsListingActivity.this, currentfolder, columnCount, this, this);
        recyclerView.setAdapter(adapter);

        // Assigning the folder and then calling linkCardsToFolders is the step used after every
        // change to reload the list from the store.
        adapter.folder=folder;
        adapter.linkCardsToFolders();
        // Sorting is offered only when there is something to order: a folder with 1 card hides the
        // button, and one with 2 shows it.
        if (folder.getCards().size() >= 2) sortButton.setVisibility(View.VISIBLE);
        else sortButton.setVisibility(View.GONE);



    }

    /**
     * Builds a folder list and shows it in a FolderPickerDialog. With copy true, several target
     * folders may be chosen and the cards stay where they are. With copy false, one target is
     * chosen and the cards are first removed from the current folder.
     */
    public void showFolderPicker(final boolean copy)
    {
        final FolderPickerDialog folderPicker = new FolderPickerDialog(this);

        // Records globally whether the pending action is a copy, before the dialog opens.
        AppSettings.pendingSave = copy;

        final ListView folderList = new ListView(this);
        folderList.setLayoutParams(new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View folderCreateButton = LayoutInflater.from(this).inflate(R.layout.createfolder_button, null);
        if(null != folderCreateButton) {
            final TextView folderCreate = (TextView) folderCreateButton;
            // The listener gets this activity, the mode and the list so that FolderNameEntered can
            // rebuild this list's adapter and recheck rows after a folder is created.
            FolderCreateListener listener = new FolderCreateListener( this, copy, folderList);
            folderCreate.setOnClickListener(listener);
            folderList.addFooterView(folderCreate);
            // Multiple choice lets a copy target several folders; single choice lets a move target
            // exactly one.
            folderList.setChoiceMode(copy ? ListView.CHOICE_MODE_MULTIPLE: ListView.CHOICE_MODE_SINGLE);

            folderList.setAdapter(buildFolderAdapter());
            folderPicker.setTitle( copy ? "Copy To Folder(s)" : "Move To Folder(s)");
            folderPicker.contentView = folderList;

            folderPicker.callback = new FolderPickerDialog.FolderPickerCallback() {
                @Override
                public void onConfirm() {
                    boolean selectionValid = true;
                    // For a move, a checked row whose adapter id is -1 is rejected. A move with no
                    // checked row falls through to the final else and is also rejected.
                    if (!copy && folderList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                        if (folderList.getAdapter().getItemId( folderList.getCheckedItemPosition() ) == -1L)
                            selectionValid = false;
                    }
                    else if( copy) {
                        // The loop stops at the first checked position, so selection ends as 0 or
                        // 1 and only tells whether anything is checked.
                        int selection = 0;
                        final int count = folderList.getCount();
                        final SparseBooleanArray array = folderList.getCheckedItemPositions();
                        for( int i = 0; i < count; i++)
                            if (array.get( i)) {
                                selection++;
                                break;
                            }
                        if( 0 == selection)
                            selectionValid = false;
                    }
                    else
                        selectionValid = false;

                    if( selectionValid) {
                        progressDialog.setMessage(copy ? "Copying..." : "Moving...");
                        progressDialog.show();

                        // Collects target folder ids: one for a move, and every checked row for a
                        // copy. For example, rows 0 and 2 checked give their two ids.
                        ArrayList<Long> folders = new ArrayList<>();
                        if( !copy)
                            folders.add( folderList.getAdapter().getItemId( folderList.getCheckedItemPosition()));
                        else {
                            final int count = folderList.getCount();
                            final SparseBooleanArray checkedItemPositions = folderList.getCheckedItemPositions();
                            Log.e(tag, "checkedItemPositions : "+checkedItemPositions.toString());
                            for (int i = 0; i < count; i++)
                                if (checkedItemPositions.get(i)) {
                                    folders.add(folderList.getAdapter().getItemId(i));
                                    Log.e(tag, "folder id : "+folderList.getAdapter().getItemId(i));
                                }
                        }


                        // The adapter's multi-selection is used when it holds two or more ids.
                        // Otherwise the one-card list filled by the move or copy menu item is
                        // used.
                        Iterator<Long> iter = adapter.getSelectedIds().iterator();
                        if(adapter.getSelectedIds().size()<2){
                             iter = selectedCardIds.iterator();
                            Log.e(tag, "processMove Iterator : "+iter.toString() );

                        }


                        while (iter.hasNext()) {

                            final CardStore dbHelper = ScanBizCardApplication.instance.dbHelper;
                            Long cardId = iter.next();
                            Log.e(tag, "next : "+cardId );
                            // A move first removes the card from the folder being shown and then
                            // adds it to the target below; a copy only adds it.
                            if(!copy) dbHelper.removeCardFromFolder(cardId, folder.folderId);
                            Log.e(tag, "processMove: "+ cardId + "\n"+
                                    " data : " +  dbHelper.getFolderName(cardId));
                            if( folders.size() > 0 )
                                dbHelper.moveCardToFolders( cardId, folders);
                        }
                        // Relinking reloads the list, so moved cards leave this folder's view.
                        adapter.folder = folder;
                        adapter.linkCardsToFolders();
                        progressDialog.dismiss();
                    }
                    else
                        Toast.makeText( CardsListingActivity.this,getResources().getString(R.string.folderNotSelectError),Toast.LENGTH_SHORT).show();
                }
            };

            folderPicker.show();
        }
    }

    @Override
    public void onCardOpen(int position) {
        selectedPosition=position;
    }

    /**
     * Called by the adapter when a reload finishes; it closes the progress dialog opened by a move
     * or copy.
     */
    @Override
    public void onRefresh() {
        progressDialog.dismiss();
    }

    public final BaseAdapter buildFolderAdapter(){
        // A folder with no name is titled "All Cards" in the picker.
        final String title = folder.getName()!=null ? folder.getName() : "All Cards";

        return new FolderListAdapter(this,  title);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSorting:

                SortOrderDialog sortOrderDialog = new SortOrderDialog(this, new SortOrderDialog.SortOrderCallback() {
                    @Override
                    public void onSortOrderSelected(int order) {
                        // Saves the choice to the default preferences before the adapter re-sorts.
                        sortOrder = order;

                        ScanBizCardApplication.instance
                                .getDefaultPreferences()
                                .edit()
                                .putInt("MT_LIST_SORT_ORDER", sortOrder)
                                .apply();
                        adapter.applySort();
                    }
                });

                sortOrderDialog.show();
                break;
        }
    }

    /**
     * Handles a card menu choice. Every case except dView acts on
     * adapter.getItem(selectedPosition), the card last opened.
     */
    @Override
    public void onMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dView:
                Intent intent = new Intent(CardsListingActivity.this, ListCardsCoverFlowActivity.class);
                intent.putExtra("folder", folder);
                startActivity(intent);
                break;
            case R.id.delete:
                ConfirmDialog confirmDialog = new ConfirmDialog(CardsListingActivity.this);
                // Title and message switch to the plural form when more than one card is selected
                // in the adapter.
                confirmDialog.title = getResources().getString(adapter.getSelectedIds().size() > 1 ? R.string.delete_cards : R.string.delete_card);
                confirmDialog.message = getResources().getString(adapter.getSelectedIds().size() > 1 ? R.string.confirm_delete_caadd_tords : R.string.confirm_delete_caadd_tord);
                confirmDialog.callback = new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Nothing is deleted until a card has been opened. With two or more ids
                        // selected, all of them are deleted; otherwise only the card at
                        // selectedPosition is deleted.
                        if (selectedPosition != null) {
                            if (adapter.getSelectedIds().size() > 1) {
                                for (Long cardId : adapter.getSelectedIds())
                                    ScanBizCardApplication.instance.dbHelper.deleteCard(cardId);
                            } else
                                ScanBizCardApplication.instance.dbHelper.deleteCard(adapter.getItem(selectedPosition).cardId);
                            adapter.folder = folder;
                            adapter.linkCardsToFolders();
                        }
                    }
                };
                confirmDialog.show();
                break;
            case R.id.quick_intro:
                {
                    // The factory's dialog is shown only if it is one of these two dialog types.
                    Dialog dialog = DialogFactory.createCardDialog(CardsListingActivity.this, adapter.getItem(selectedPosition));
                    dialog.setOwnerActivity(CardsListingActivity.this);
                    if (dialog instanceof AlertDialogBuilder)
                        ((AlertDialogBuilder) dialog).show();
                    else if (dialog instanceof CardMenuDialog)
                        ((CardMenuDialog) dialog).show();
                }
                break;
            case R.id.addToAddressBook:
                // Sends the one card id as an array, with batch mode on.
                intent = new Intent(CardsListingActivity.this, AddToContactsActivity.class);
                intent.putExtra("isBatchMode", true);
                intent.putExtra("card_id", new long[] {adapter.getItem(selectedPosition).cardId});
                startActivity(intent);
                break;
            case R.id.send_to_friend:
                CardShareHelper.shareContact(this, adapter.getItem(selectedPosition), R.string.send_to_friend_subject, "", R.string.send_to_friend);
                break;
            case R.id.edit_card:
                {
                    Intent editIntent = new Intent(CardsListingActivity.this, ReviewScannedDataActivity.class);
                    editIntent.putExtra("card_id", adapter.getItem(selectedPosition).cardId);
                    editIntent.putExtra("edit_card", true);
                    startActivity(editIntent);
                }
                break;

            case R.id.move_to:
                // Replaces any earlier pick with just this card, so onConfirm acts on it when the
                // adapter holds fewer than two selected ids.
                selectedCardIds.clear();
                Log.e(tag, "onMenuItemSelect: Move to" + adapter.getItem(selectedPosition ).cardId);
                selectedCardIds.add(adapter.getItem(selectedPosition ).cardId);
                Log.e(tag, "onMenuItemSelect: Move :  " +  Arrays.toString(new ArrayList[]{selectedCardIds}));
                showFolderPicker(false);
                break;
            case R.id.copy_to:
                // Same single-card setup as the move case, but the picker then opens in copy mode.
                selectedCardIds.clear();
                Log.e(tag, "onMenuItemSelect: Copy to" + adapter.getItem(selectedPosition ).cardId);
                selectedCardIds.add(adapter.getItem(selectedPosition ).cardId);
                Log.e(tag, "onMenuItemSelect: Move :  " +  Arrays.toString(new ArrayList[]{selectedCardIds}));
                showFolderPicker(true);
                break;
        }
    }
}
