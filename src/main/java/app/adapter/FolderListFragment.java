/*
 * Shows the cards of the folder named Folder.allCardsName in a RecyclerView through CardsAdapter,
 * narrows them by search text, and runs the card menu actions that reach onMenuAction. The adapter
 * reports the opened card through onCardOpen, which sets selectedPosition, so that callback must
 * come before most menu actions. Copy and move go from onMenuAction through showFolderPicker to
 * processMove, with the opened card's id parked in selectedFolderIds. Creating a folder from the
 * picker swaps that list to folder ids and back, through CreateFolderClickListener and
 * FolderNameListener. The adapter built in onCreateView is the one onResume, filterCards and the
 * menu actions use.
 */
package app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.Folder;
import app.cards.ScanItem;
import app.cardactions.FolderListAdapter;
import dialogs.AlertDialogBuilder;
import dialogs.CardMenuDialog;
import dialogs.ConfirmDialog;
import dialogs.InputDialog;
import app.dialog.FolderPickerDialog;
import app.helper.AppSettings;
import app.helper.CardSorter;
import app.helper.CardShareHelper;
import app.helper.NameInputFilter;
import app.helper.StringUtils;
import app.ui.DialogFactory;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.AddToContactsActivity;
import com.ixteren.camcard.Activity.DView.ListCardsCoverFlowActivity;
import com.ixteren.camcard.Activity.FolderListActivity;
import com.ixteren.camcard.Activity.MainActivity;
import com.ixteren.camcard.Activity.ReviewScannedDataActivity;
import com.ixteren.camcard.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * The fragment is its own click listener for the All-folder row, and it is passed twice to the
 * CardsAdapter constructor, so it gets the adapter's refresh and card-position callbacks.
 */
public class FolderListFragment extends Fragment implements View.OnClickListener, CardsAdapter.RefreshListener, CardsAdapter.CardPositionListener {

    public String logTag = FolderListFragment.class.getSimpleName();
    public CardsAdapter adapter;
    public RecyclerView cardList;

    public LinearLayout allFolderLayout;
    public FloatingActionButton scanFab, sortFab;
    public FloatingActionMenu fabMenu;
    public ProgressDialog progressDialog;
    /**
     * Assigned in this class only by onResume, to the folder named Folder.allCardsName; if no
     * folder has that name it keeps its earlier value. createFolderAdapter dereferences it, so it
     * must be set before a picker opens.
     */
    public Folder currentFolder;
    public int cardLayoutMode = 7;
    /**
     * Adapter position of the last opened card, null until onCardOpen runs; every menu case except
     * delete unboxes it without a null check.
     */
    public Integer selectedPosition;
    public Context context;
    /**
     * Shared list. The copy/move menu puts the opened card's id here. While a folder is being
     * created, it holds the checked folder ids instead, and the card ids are put back afterwards.
     */
    public ArrayList<Long> selectedFolderIds = new ArrayList<>();
    /**
     * Overwritten by SortClickListener, which also saves the value under MT_LIST_SORT_ORDER;
     * filterCards reads that preference, not this field.
     */
    public int sortOrder = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(logTag, "onCreateView: ");
        LayoutInflater lf = LayoutInflater.from(getActivity());

        View view = lf.inflate(R.layout.fragment_card_folder_list, container, false);
        context = getContext();
        allFolderLayout = view.findViewById(R.id.llAllFolderShow);
        allFolderLayout.setOnClickListener(this);
        fabMenu = view.findViewById(R.id.fabMenu);

        scanFab = (FloatingActionButton) view.findViewById(R.id.fabScanCard);
        scanFab.setOnClickListener(new ScanCardClickListener(this));

        sortFab = (FloatingActionButton) view.findViewById(R.id.fabSorting);
        sortFab.setOnClickListener(new SortClickListener(this));

        cardList = (RecyclerView) view.findViewById(R.id.rcvCards);

        progressDialog = new ProgressDialog(context);
        // The adapter lives in a field, so when the view is inflated again the same adapter and
        // its state are bound to the new RecyclerView.
        if (adapter == null) {
            adapter = new CardsAdapter(getActivity(), currentFolder, cardLayoutMode, this, this);
        }
        cardList.setAdapter(adapter);
        // Since only onResume assigns currentFolder in this class, it may still be null here on
        // the first inflate.
        adapter.folder = currentFolder;
        adapter.linkCardsToFolders();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans every folder row and stops at the first whose name equals Folder.allCardsName,
        // building a separate Folder from that same row.
        Cursor c = Folder.queryAll();
        while (c.moveToNext()) {
            Folder folder = new Folder(c);
            if (folder.getName().equals(Folder.allCardsName)) {
                currentFolder = new Folder(c);
                break;
            }
        }
        // The cursor is closed whether or not a match was found.
        c.close();
        adapter.folder = currentFolder;
        adapter.linkCardsToFolders();
        // Inside MainActivity the current search box text is applied again, so a search typed
        // before leaving survives the resume.
        if (getActivity() instanceof MainActivity) {
            String filter = ((MainActivity) getActivity()).searchEditText.getText().toString();
            filterCards(filter);
        }
    }

    /**
     * Builds and shows the folder picker: true lets several folders be checked (copy), false
     * allows one (move). A footer button inside the list opens folder creation, and confirming
     * runs processMove.
     */
    public void showFolderPicker(boolean multiSelect) {
        FolderPickerDialog.FolderPickerCallback callback;
        FolderPickerDialog picker = new FolderPickerDialog(context);
        // remembers whether the current operation is a copy (multi select) or a move
        AppSettings.pendingSave = multiSelect;
        ListView listView = new ListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        View createButton = LayoutInflater.from(context).inflate(R.layout.createfolder_button, null);
        // If inflating the create button gives null, the picker is not shown at all.
        if (createButton != null) {
            TextView createButtonView = (TextView) createButton;
            createButtonView.setOnClickListener(new CreateFolderClickListener(this, multiSelect, listView, picker));
            listView.addFooterView(createButtonView);
            listView.setChoiceMode(multiSelect ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
            BaseAdapter baseAdapter = createFolderAdapter();

            listView.setAdapter(baseAdapter);
            picker.setTitle(multiSelect ? "Copy To Folder(s)" : "Move To Folder(s)");
            picker.contentView = listView;
            // The listener keeps multiSelect and listView, so processMove reads the check state at
            // the moment the user confirms.
            callback = new FolderPickerDialog.FolderPickerCallback() {
                @Override
                public void onConfirm() {
                    processMove(multiSelect, listView);
                }
            };
            picker.callback = callback;
            picker.show();
        }
    }

    /**
     * Gives the picker its list of folders, labelled with the current folder's name or "All Cards"
     * when that name is null.
     */
    public final BaseAdapter createFolderAdapter() {
        String allFolderName = currentFolder.getName() != null ? currentFolder.getName() : "All Cards";
        FolderListAdapter folderListAdapter = new FolderListAdapter(getActivity(), allFolderName);
        return folderListAdapter;
    }

    /**
     * Copies or moves cards into the folders checked in listView. An id of -1 for the checked row
     * does not count as a selection. With nothing selected, only a toast appears.
     */
    private void processMove(boolean multiSelect, ListView listView) {

        // a folder must be selected before the cards are copied or moved;
        // otherwise an error message is shown
        boolean itemSelected = false;
        // In single mode a checked position is needed first; in multi mode the checked array is
        // scanned for any true entry.
        if (multiSelect || listView.getCheckedItemPosition() != AdapterView.INVALID_POSITION) {
            if (!multiSelect) {
                Long checkedId = listView.getAdapter().getItemId(listView.getCheckedItemPosition());
                if (checkedId != -1) {
                    itemSelected = true;
                }
            } else {
                int itemCount = listView.getCount();
                SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
                for (int position = 0; position < itemCount; position++) {
                    if (checkedPositions.get(position)) {
                        itemSelected = true;
                        break;
                    }
                }
            }
        }
        if (itemSelected) {
            progressDialog.setMessage(multiSelect ? "Copying..." : "Moving...");
            progressDialog.show();
            ArrayList<Long> folderIds = new ArrayList<>();

            // Collects the ids of the checked rows. For example, with rows 0 and 2 checked in
            // multi mode, folderIds holds the ids of those two rows in that order.
            if (!multiSelect) {
                folderIds.add(listView.getAdapter().getItemId(listView.getCheckedItemPosition()));

            } else {
                int itemCount = listView.getCount();
                SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
                Log.e(logTag, "checkedItemPositions : " + checkedPositions.toString());
                for (int i = 0; i < itemCount; i++) {
                    if (checkedPositions.get(i)) {
                        folderIds.add(listView.getAdapter().getItemId(i));
                        Log.e(logTag, "folder id : " + listView.getAdapter().getItemId(i));
                    }
                }
            }
            // With two or more cards selected in the adapter, those ids are used; otherwise the
            // single card id stored in selectedFolderIds by the copy/move menu is used.
            Iterator<Long> cardList = adapter.getSelectedIds().iterator();
            if (adapter.getSelectedIds().size() < 2) {
                cardList = selectedFolderIds.iterator();
                Log.e(logTag, "processMove Iterator : " + cardList.toString());
            }
            while (cardList.hasNext()) {
                CardStore db = ScanBizCardApplication.instance.dbHelper;
                Long cardId = cardList.next();
                Log.e(logTag, "next : " + cardId);
                // A move first calls removeCardFromFolder with folder 0L, and a copy skips that,
                // so a copied card keeps its current folders.
                if (!multiSelect) {
                    db.removeCardFromFolder(cardId, 0L);
                }
                Log.e(logTag, "processMove: " + cardId + "\n"
                        + " data : " + db.getFolderName(cardId));
                // Re-checked for each card, although folderIds does not change inside the loop.
                if (folderIds.size() > 0)
                    ScanBizCardApplication.instance.dbHelper.moveCardToFolders(cardId, folderIds);
            }
            progressDialog.dismiss();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.folderNotSelectError), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds the adapter's list from the text: any non-empty text filters the folder's cards,
     * and empty text restores the folder's full list and shows the All-folder row again.
     */
    public void filterCards(CharSequence name) {

        String searchText = name.toString();
        boolean exec = false;
        Integer searchStringLength = null;
        if (searchText.length() > 0) {
            searchStringLength = 1;
        }
        if (searchStringLength != null) {
            exec = true;
        }
        if (exec) {
            if (adapter != null) {
                adapter.cards.clear();
                Integer searchLength = null;
                if (searchText.length() == 0) { // Check if empty string
                    searchLength = 1;
                }
                if (searchLength != null) {
                    adapter.cards.addAll(CardSorter.groupByAlphabet(adapter.folder.getCards(), adapter.mapSortOrder(ScanBizCardApplication.instance.getDefaultPreferences().getInt("MT_LIST_SORT_ORDER", 0))));
                } else {
                    // results is adapter.cards itself, cleared above, so the matches replace the
                    // shown list instead of being added to it.
                    List<BusinessCard> results = adapter.cards;
                    List<BusinessCard> src = adapter.folder.getCards();
                    List<BusinessCard> output = new ArrayList<>();
                    for (BusinessCard card : src) {
                        boolean matched = false;
                        // external cards never match
                        if (!card.external) {
                            if (StringsKt.contains(card.getName(), searchText, true)
                                    || StringsKt.contains(card.getCompanyName(), searchText, true)) {
                                matched = true;
                            } else {
                                // titles of the card joined with ", "
                                String titles = "";
                                // For example, title items "CEO" and "Founder" give "CEO,
                                // Founder", so the search "o, f" matches across the joined titles.
                                for (ScanItem item : card.loadItems()) {
                                    if (item.getType() != null && item.getType().name().equals("OCRElementTypeTitle")) {
                                        if (!StringUtils.isEmpty(titles)) {
                                            titles = titles + ", ";
                                        }
                                        titles = titles + item.text;
                                    }
                                }
                                matched = StringsKt.contains(titles, searchText, true);
                            }
                        }
                        if (matched) {
                            output.add(card);
                        }
                    }
                    // Matches are grouped by letter in the order mapped from the saved
                    // MT_LIST_SORT_ORDER preference, which defaults to 0.
                    results.addAll(CardSorter.groupByAlphabet(output, adapter.mapSortOrder(ScanBizCardApplication.instance.getDefaultPreferences().getInt("MT_LIST_SORT_ORDER", 0))));
                }
                adapter.notifyDataSetChanged();
                adapter.refreshListener.onRefresh();
            }
            // The All-folder row is hidden while a search is active.
            allFolderLayout.setVisibility(View.GONE);
        } else {
            // Empty text reloads the cards of currentFolder instead of filtering.
            if (adapter != null) {
                adapter.folder = currentFolder;
                adapter.linkCardsToFolders();
            }
            allFolderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer button in the picker. It parks the card ids, stores the folder ids checked so far in
     * selectedFolderIds, closes the picker and asks for a new folder name; FolderNameListener
     * reverses the swap.
     */
    public class CreateFolderClickListener implements View.OnClickListener {
        public final FolderListFragment fragment;
        public final boolean multiSelect;
        public final ListView listView;
        public final FolderPickerDialog picker;
        /**
         * Copy of the card ids taken from selectedFolderIds on each click, restored by
         * FolderNameListener.
         */
        public ArrayList<Long> cardIds;

        public CreateFolderClickListener(FolderListFragment fragment, boolean multiSelect, ListView listView, FolderPickerDialog picker) {
            this.fragment = fragment;
            this.multiSelect = multiSelect;
            this.listView = listView;
            this.picker = picker;
        }

        @Override
        public void onClick(View v) {
            // the cards being copied or moved are set aside while the list holds the folders
            cardIds = new ArrayList<>(fragment.selectedFolderIds);
            // Cleared so the list holds only folder ids until FolderNameListener puts the card ids
            // back.
            fragment.selectedFolderIds.clear();
            // remember the folders checked so far
            if (multiSelect) {
                int itemCount = listView.getCount();
                SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
                for (int i = 0; i < itemCount; i++) {
                    if (checkedPositions.get(i)) {
                        fragment.selectedFolderIds.add(listView.getAdapter().getItemId(i));
                        Log.e(fragment.logTag, "onClick: " + listView.getAdapter().getItemId(i));
                    }
                }
            } else {
                // In single mode only the one checked row is stored.
                fragment.selectedFolderIds.add(listView.getAdapter().getItemId(listView.getCheckedItemPosition()));
                Log.e(fragment.logTag, "onClick: " + listView.getAdapter().getItemId(listView.getCheckedItemPosition()));
            }
            // Only hidden here; FolderNameListener shows the same picker again.
            if (picker != null) {
                picker.dismiss();
            }
            InputDialog nameDialog = new InputDialog(fragment.getContext());
            nameDialog.setTitle("Create Folder");
            nameDialog.setMessage("Folder Name");
            // The name field is limited by NameInputFilter.
            InputFilter inputFilters[] = new InputFilter[1];
            inputFilters[0] = new NameInputFilter();
            nameDialog.inputFilters = inputFilters;

            nameDialog.listener = new FolderNameListener(this);
            nameDialog.show();
        }
    }

    /**
     * Receives the typed folder name, tries to create the folder, refreshes the picker's list,
     * puts back the earlier checks and the parked card ids, then shows the picker again.
     */
    public class FolderNameListener implements InputDialog.TextInputListener {
        public final CreateFolderClickListener owner;

        public FolderNameListener(CreateFolderClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onTextEntered(String name) {
            // Surrounding spaces are dropped, so "  Clients " becomes "Clients" and "   " becomes
            // empty, which shows the blank-name toast.
            name = name.trim();
            if (name.length() > 0) {
                // Names equal to any of the five built-in folder names, ignoring case, are
                // rejected before the existence check and creation are tried.
                if (StringsKt.equals(name, Folder.allCardsName, true) || StringsKt.equals(name, Folder.defaultFolderName, true) || StringsKt.equals(name, Folder.recentlyScannedName, true) || StringsKt.equals(name, Folder.transcriptionsName, true) || StringsKt.equals(name, Folder.escTitle, true)) {
                    Toast.makeText(owner.fragment.getContext(), owner.fragment.getContext().getResources().getString(R.string.folderSameError), Toast.LENGTH_SHORT).show();
                } else if (Folder.exists(name)) {
                    Toast.makeText(owner.fragment.getContext(), owner.fragment.getContext().getResources().getString(R.string.folder_exists_error), Toast.LENGTH_SHORT).show();
                } else if (Folder.create(name) == null) {
                    Toast.makeText(owner.fragment.getContext(), owner.fragment.getContext().getResources().getString(R.string.unable_to_create_folder), Toast.LENGTH_SHORT).show();
                }
                // The list is reloaded for every non-blank name, even after an error toast.
                // Setting a new adapter on a ListView clears its checked rows, which the loop
                // below restores.
                owner.listView.setAdapter(owner.fragment.createFolderAdapter());


            } else {
                Toast.makeText(owner.fragment.getContext(), owner.fragment.getContext().getResources().getString(R.string.folderNameBlankError), Toast.LENGTH_SHORT).show();
            }
            // check again the folders that were checked before the dialog opened
            int itemCount = owner.listView.getCount();
            for (int i = 0; i < itemCount; i++) {
                Log.e(owner.fragment.logTag, "card click : " + owner.listView.getAdapter().getItemId(i));
                // Each row is matched by folder id, not by position, so checks stay on the right
                // folders even when the new folder shifts the rows.
                if (owner.fragment.selectedFolderIds.contains(owner.listView.getAdapter().getItemId(i))) {
                    owner.listView.setItemChecked(i, true);
                }
            }
            // The card ids the copy/move menu stored come back, and the picker shows again.
            owner.fragment.selectedFolderIds.clear();
            owner.fragment.selectedFolderIds.addAll(owner.cardIds);
            owner.picker.show();

        }
    }

    /**
     * Handles one chosen item from the card menu. Every case except delete reads selectedPosition
     * through adapter.getItem, and delete may use it too when at most one card is selected.
     */
    @Override
    public void onMenuAction(MenuItem item) {
        int position;
        int menuItemId = item.getItemId();
        switch (menuItemId) {

            case R.id.addToAddressBook: {
                Intent intent = new Intent(context, AddToContactsActivity.class);
                intent.putExtra("isBatchMode", true);
                // Selected, non-external cards are sent, or the menu's card when none is
                // selected, as a long[] under "card_id" with "isBatchMode" set.
                ArrayList<Long> cards = new ArrayList<>();
                // selected cards that are not external
                ArrayList<BusinessCard> unsavedCards = new ArrayList<>();
                // Scans every card the adapter shows, keeping those with needsSave set that are
                // not external.
                for (BusinessCard card : adapter.cards) {
                    if (card.needsSave && !card.external) {
                        unsavedCards.add(card);
                    }
                }
                // When no card qualifies, only the last opened card is sent.
                if (unsavedCards.isEmpty()) {
                    unsavedCards.add(adapter.getItem(selectedPosition));
                }
                for (BusinessCard card : unsavedCards)
                    cards.add(card.cardId);
                // Unboxed into a long[] because the extra under "card_id" is sent as a primitive
                // array.
                long[] array = new long[cards.size()];
                int idx = 0;
                for (Long val : cards)
                    array[idx++] = val;
                intent.putExtra("card_id", array);
                // Started with request code 1005.
                startActivityForResult(intent, 1005);
                break;
            }
            case R.id.dView: {
                Intent intent = new Intent(context, ListCardsCoverFlowActivity.class);
                // Opens the cover-flow screen for currentFolder, passed under "folder".
                intent.putExtra("folder", currentFolder);
                startActivity(intent);
                break;
            }
            // Copy: the opened card's id becomes the only entry, and the picker allows several
            // folders.
            case R.id.copy_to: {
                selectedFolderIds.clear();
                Log.e(logTag, "onMenuItemSelect: Copy to" + adapter.getItem(selectedPosition).cardId);
                selectedFolderIds.add(adapter.getItem(selectedPosition).cardId);
                Log.e(logTag, "onMenuItemSelect: Move :  " + Arrays.toString(new ArrayList[]{selectedFolderIds}));
                showFolderPicker(true);
                break;
            }
            // Move: same set-up as copy, but the picker allows one folder, and processMove removes
            // the card with folder 0L first.
            case R.id.move_to: {
                selectedFolderIds.clear();
                Log.e(logTag, "onMenuItemSelect: Move to" + adapter.getItem(selectedPosition).cardId);
                selectedFolderIds.add(adapter.getItem(selectedPosition).cardId);
                Log.e(logTag, "onMenuItemSelect: Move :  " + Arrays.toString(new ArrayList[]{selectedFolderIds}));
                showFolderPicker(false);
                break;
            }
            case R.id.quick_intro:
                position = selectedPosition;
                Dialog d = DialogFactory.createCardDialog(getActivity(), adapter.getItem(position));
                d.setOwnerActivity(getActivity());
                // The dialog is shown through whichever of the two dialog types it turns out to
                // be; any other type is not shown.
                if (d instanceof AlertDialogBuilder) {
                    ((AlertDialogBuilder) d).show();
                } else if (d instanceof CardMenuDialog) {
                    ((CardMenuDialog) d).show();
                }
                break;
            case R.id.edit_card: {
                position = selectedPosition;
                // Opens the review screen in edit mode for the card at selectedPosition, passing
                // its id under "card_id".
                Intent intent = new Intent(getActivity(), ReviewScannedDataActivity.class);
                intent.putExtra("card_id", adapter.getItem(position).cardId);
                intent.putExtra("edit_card", true);
                startActivity(intent);
                break;
            }
            case R.id.delete: {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                // With two or more cards selected those are deleted, else the card at
                // selectedPosition.
                confirmDialog.title = getResources().getString(adapter.getSelectedIds().size() > 1 ? R.string.delete_cards : R.string.delete_card);
                confirmDialog.message = getResources().getString(adapter.getSelectedIds().size() > 1 ? R.string.confirm_delete_caadd_tords : R.string.confirm_delete_caadd_tord);
                confirmDialog.callback = new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        int position;
                        // Nothing is deleted when no card has been opened yet.
                        if (selectedPosition != null) {
                            position = selectedPosition;
                            if (adapter.getSelectedIds().size() > 1) {
                                for (Long cardId : adapter.getSelectedIds()) {
                                    ScanBizCardApplication.instance.dbHelper.deleteCard(cardId);
                                }
                            } else {
                                ScanBizCardApplication.instance.dbHelper.deleteCard(adapter.getItem(position).cardId);
                            }
                            // Reloading the folder's cards removes the deleted ones from the list.
                            adapter.folder = currentFolder;
                            adapter.linkCardsToFolders();
                        }
                    }
                };
                confirmDialog.show();
                break;
            }
            case R.id.send_to_friend: {
                position = selectedPosition;
                // Shares the card at selectedPosition with a subject string and an empty third
                // argument.
                CardShareHelper.shareContact(context, adapter.getItem(position), R.string.send_to_friend_subject, "", R.string.send_to_friend);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCardOpen(int position) {
        // Stored so the next menu action knows which card it targets.
        selectedPosition = position;
    }

    @Override
    public void onRefresh() {
        // Closes the copy/move progress dialog when the adapter reports a refresh.
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the All-folder row is handled; it opens the folder list screen.
        switch (v.getId()) {
            case R.id.llAllFolderShow:
                Intent intent = new Intent(context, FolderListActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
