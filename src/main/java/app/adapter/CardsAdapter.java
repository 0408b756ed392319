/*
 * RecyclerView adapter that shows a folder's cards as one list of header rows and card rows. On
 * construction it writes any missing cards2folders links, loads the folder's cards and sorts them
 * with CardSorter.groupByAlphabet, using the order saved in preferences. applySort then refreshes
 * the view. A row whose card has external set is a header that shows only its label. Any other row
 * shows image, name, date and company, and gets listeners that open the card or show its more
 * popup. Both listeners report back through actionListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.Folder;
import app.cards.ScanItem;
import app.helper.CardSorter;
import app.helper.StringUtils;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import intrinsics.Intrinsics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class CardsAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    /**
     * Rows in display order: header entries and real cards share this list and are told apart by
     * each entry's external flag.
     */
    public List<BusinessCard> cards = new ArrayList<>();
    public final RefreshListener refreshListener;
    public final CardPositionListener actionListener;
    /**
     * When null, linkCardsToFolders returns at once, so cards stays empty.
     */
    public Folder folder;
    public String logTag = CardsAdapter.class.getSimpleName();

    public CardsAdapter(Activity activity, Folder folder, int sortOrder, RefreshListener refreshListener, CardPositionListener actionListener) {
        this.activity = activity;
        this.folder = folder;
        this.refreshListener = refreshListener;
        this.actionListener = actionListener;

        // Runs after folder is assigned because it returns early on a null folder and otherwise
        // replaces cards.
        linkCardsToFolders();
    }

    // Adds a cards2folders link for every card whose folderid column is set, then reloads the folder's cards.
    public final void linkCardsToFolders() {
        if (folder == null) {
            return;
        }

        Objects.requireNonNull(ScanBizCardApplication.instance.dbHelper);
        SQLiteDatabase database = CardStore.dbHelper.getWritableDatabase();
        // Checking for an existing link row before inserting keeps repeated runs from adding
        // duplicate links for the same card and folder.
        Cursor cursor = database.query("cards", new String[]{"_id", "folderid"},
                "folderid IS NOT NULL", null, null, null, null);
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("_id"), folderIdIndex = cursor.getColumnIndex("folderid");

            do {
                String selection = "cardId=" + cursor.getLong(idIndex) + " AND " + "folderId" + "=" + cursor.getLong(folderIdIndex);
                Cursor linkCursor = database.query("cards2folders", new String[]{"_id"}, selection, null, null, null, null);
                if (linkCursor.getCount() <= 0) { // not present, insert
                    ContentValues cv = new ContentValues();
                    cv.put("cardId", Long.valueOf(cursor.getLong(idIndex)));
                    cv.put("folderId", Long.valueOf(cursor.getLong(folderIdIndex)));

                    database.insert("cards2folders", null, cv);
                }
                // Each per-row cursor is closed inside the loop, so cursors do not pile up over
                // many cards.
                linkCursor.close();
            } while (cursor.moveToNext());
        }
        cursor.close();

        // cards is assigned here and then refilled in place by applySort.
        cards = folder.getCards();
        applySort();
    }

    public final void applySort() {
        SharedPreferences pref = ScanBizCardApplication.instance.getDefaultPreferences();
        // A missing preference falls back to order 3. mapSortOrder passes 1 to 5 through unchanged
        // and turns anything else into 0.
        int order = pref.getInt("MT_LIST_SORT_ORDER", 3);
        List<BusinessCard> sortedCards = CardSorter.groupByAlphabet(folder.getCards(), mapSortOrder(order));
        // An empty grouped result leaves the current list untouched instead of clearing it, but
        // the view is still notified below.
        if (sortedCards.size() > 0) {
            cards.clear();
            cards.addAll(sortedCards);
        }
        Log.e(logTag, "applySort : " + cards.size());
        notifyDataSetChanged(); // Apply items changes.
    }

    /**
     * Identity for 1 to 5, so 4 gives 4, while any other value, such as 0, 7 or -1, gives 0.
     */
    public final int mapSortOrder(int order) {
        switch (order) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * No bounds check: position must be below getItemCount().
     */
    public final BusinessCard getItem(int position) {
        return cards.get(position);
    }

    /**
     * Collects the ids of card rows (external false) whose needsSave flag is set. Header rows are
     * never included, and the ids follow display order.
     */
    public final ArrayList<Long> getSelectedIds() {
        ArrayList<Long> ids = new ArrayList<>();
        ArrayList<BusinessCard> selected = new ArrayList<>();
        for (BusinessCard card : cards) {
            Boolean externalCheck = null;
            if (card.needsSave && !card.external) {
                externalCheck = true;
            }
            if (externalCheck != null) {
                selected.add(card);
            }
        }
        for (BusinessCard selCard : selected) {
            ids.add(selCard.cardId);
        }

        return new ArrayList<>(ids);
    }

    /**
     * The returned type selects the layout in onCreateViewHolder: 0 inflates the sticky header and
     * 1 the card row.
     */
    @Override
    public int getItemViewType(int pos) {
        BusinessCard selCard = cards.get(pos);
        if (!selCard.external) {
            return 1; // Normal card type
        } else {    // Header type
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        if (viewType == 0) {
            holder = new ViewHolder(inf.inflate(R.layout.item_sticky_header, parent, false), parent);
        } else {
            holder = new ViewHolder(inf.inflate(R.layout.item_card_layout, parent, false), parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BusinessCard card = cards.get(position);
        // Header rows set only their label. None of the card-row views or listeners are touched
        // for them.
        if (card.external) {
            viewHolder.alphabetText.setText(card.label);
        } else {
            // loadBitmap is called twice, once to test and once to display. A card without an
            // image clears the recycled row's image.
            if (card.loadBitmap() != null) {
                viewHolder.cardImage.setImageBitmap(card.loadBitmap());
            } else {
                viewHolder.cardImage.setImageDrawable(null);
            }
            viewHolder.nameText.setText(card.getName());

            // The icon image follows needsSave, but the view is hidden here in every case.
            viewHolder.selectionIcon.setVisibility(View.GONE);
            viewHolder.selectionIcon.setImageResource(card.needsSave ? R.drawable.ic_selected : R.drawable.blue_rounded_rectangle_bg);

            // The status line is always reset to empty text and color 0, which is fully
            // transparent, so a recycled row never keeps an earlier status.
            String statusText = "";
            int statusColor = 0;
            viewHolder.statusText.setText(statusText);
            viewHolder.statusText.setTextColor(statusColor);

            // Titles are joined with ", " in item order, so the items "CEO" and "Founder" give
            // "CEO, Founder". Items with a null type are skipped.
            String jobTitles = "";
            for (ScanItem item : card.loadItems()) {
                if (item.getType() != null && Intrinsics.areEqual(item.getType().name(), "OCRElementTypeTitle")) {
                    // Joins the texts of the title elements
                    if (!StringUtils.isEmpty(jobTitles)) {
                        jobTitles = jobTitles + ", ";
                    }
                    jobTitles = jobTitles + item.text;
                }
            }

            Date cardDate = card.getTimestamp();
            if (cardDate != null) {
                // Uses the default locale's short date format. A null timestamp clears the date.
                viewHolder.dateText.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(cardDate));
            } else {
                viewHolder.dateText.setText("");
            }
            viewHolder.companyText.setText(card.getCompanyName());

            viewHolder.moreIcon.setVisibility(View.VISIBLE);
            // The position is captured at bind time, so the popup and open listeners report the
            // row index as it was when bound.
            viewHolder.moreIcon.setOnClickListener(new FolderMoreListener(this, position));
            // Set listener for every inflated item layout.

            viewHolder.itemView.setOnClickListener(new CardOpenListener(this, card, position));
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Receives the menu choice from a card's more popup, and the position of a card row that was
     * opened or whose more button was tapped.
     */
    public interface CardPositionListener {
        void onMenuAction(MenuItem item);

        void onCardOpen(int pos);
    }

    /**
     * One holder class serves both layouts. A view missing from the inflated layout stays null,
     * because findViewById returns null for an unknown id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView alphabetText;
        public ImageView cardImage;
        public TextView nameText;
        public TextView companyText;
        public TextView dateText;
        public TextView statusText;
        public ImageView moreIcon;
        public ImageView selectionIcon;

        public ViewHolder(View view, ViewGroup parent) {
            super(view);
            try {
                alphabetText = view.findViewById(R.id.alphabet);
            } catch (java.lang.Exception ignored) {

            }
            selectionIcon = view.findViewById(R.id.selection);
            cardImage = view.findViewById(R.id.cardImage);

            moreIcon = view.findViewById(R.id.more);

            nameText = view.findViewById(R.id.name);
            dateText = view.findViewById(R.id.date);
            companyText = view.findViewById(R.id.company);
            statusText = view.findViewById(R.id.status);
        }
    }
}
