/*
 * Builds the folder list from Folder.queryAll and computes each row's card count from the database
 * whenever the row is bound. Special folders, recognized by name, take their count from dedicated
 * queries, while other folders count the links for their own folderId. Row taps go to
 * FolderSelectListener and more-button taps to FolderMenuListener; both read folders, selectedIds
 * and selectionListener from this adapter. selectionMode and hideMoreButton set the visibility of
 * the checkbox and the more button, and refreshItems resets both.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.CardStore;
import app.cards.Folder;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Displays simple list of folders with cards count and customizable more menu.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Must be a FolderListActivity.FolderListener for the listeners to act. When it is null, row
     * taps and Rename do nothing.
     */
    public FolderClickListener selectionListener;
    public ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Ids of folders chosen in edit mode or through the menu. The list holds boxed Longs, so
     * remove(Long) removes by value.
     */
    public ArrayList<Long> selectedIds = new ArrayList<>();
    public boolean selectionMode = false;
    public boolean hideMoreButton = false;


    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        Log.e("TAG", "getItemCount: " + folders.size());
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder holder1 = (FolderViewHolder) holder;
        Folder folder = folders.get(position);

        String folderName = folder.getName();
        holder1.nameText.setText(folderName);

        long cardCount = 0L;

        // The count source depends on which special folder the bound folder's name is.
        if (Folder.allCardsName.equals(folderName)) {
            // All-cards folder: the count is the number of rows from queryFirstSides.
            android.database.Cursor cursor = ScanBizCardApplication.instance.dbHelper.queryFirstSides();
            int n = cursor.getCount();
            cursor.close();
            cardCount = Long.valueOf(n);
        } else if (!Folder.badgesName.equals(folderName)) {
            if (Folder.recentlyScannedName.equals(folderName)) {
                Objects.requireNonNull(ScanBizCardApplication.instance.dbHelper);
                // Recently scanned: first-side cards whose manual_status is not 9, 13, 14 or 16
                // and that are not linked to folder 997, newest first. LIMIT 20 caps the count, so
                // 35 such cards display as 20.
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT _id FROM ");
                sb.append("cards");
                sb.append(" WHERE ");
                sb.append("is_first_side");
                sb.append(" = 1 AND ");
                sb.append("manual_status");
                sb.append(" != 9 AND ");
                sb.append("manual_status");
                sb.append(" != 13 AND ");
                sb.append("manual_status");
                sb.append(" != 14 AND ");
                sb.append("manual_status");
                sb.append(" != 16 AND ");
                sb.append("_id");
                sb.append(" NOT IN (SELECT ");
                sb.append("cardId");
                sb.append(" FROM ");
                sb.append("cards2folders");
                sb.append(" WHERE ");
                sb.append("folderId");
                sb.append(" == ");
                sb.append(997L);
                sb.append(")");

                sb.append(" ORDER BY ");
                sb.append("timestamp");
                sb.append(" DESC");

                sb.append(" LIMIT 20");

                String query = sb.toString();
                android.database.sqlite.SQLiteDatabase readableDb = CardStore.dbHelper.getReadableDatabase();
                String[] selectionArgs = null;

                android.database.Cursor cursor = readableDb.rawQuery(query, selectionArgs);
                int n = cursor.getCount();
                cursor.close();
                cardCount = Long.valueOf(n);

            } else if (!Folder.escTitle.equals(folderName)) {
                // Any other folder counts the cards linked to its own folderId.
                cardCount = ScanBizCardApplication.instance.dbHelper.countCardsInFolder(folder.folderId);
            } else {
                // The folder named escTitle counts folder 997 instead of its own id; this is the
                // same id the recently scanned query excludes.
                cardCount = ScanBizCardApplication.instance.dbHelper.countCardsInFolder(997L);
            }
        } else {
            // Badges folder: the count is the number of rows from queryReviewCards.
            android.database.Cursor cursor = ScanBizCardApplication.instance.dbHelper.queryReviewCards();
            int n = cursor.getCount();
            cursor.close();
            cardCount = Long.valueOf(n);
        }
        // The long count is narrowed to int before it is turned into display text.
        holder1.countText.setText("" + (int) cardCount);
        holder1.rowLayout.setOnClickListener(new FolderSelectListener(this, position, holder1));

        // Either branch below overwrites this setting; outside selection mode it reapplies the
        // same hideMoreButton rule.
        if (hideMoreButton) {
            holder1.moreButton.setVisibility(View.GONE);
        } else {
            holder1.moreButton.setVisibility(View.VISIBLE);
        }

        // Selection mode hides the more button whatever hideMoreButton says.
        if (selectionMode) {
            holder1.checkBox.setVisibility(LinearLayout.VISIBLE);
            holder1.moreButton.setVisibility(LinearLayout.GONE); // When selecting folders, the more button should be hidden.
        } else {
            // Leaving selection mode unchecks and hides the checkbox, so a recycled row does not
            // carry a stale check mark.
            holder1.checkBox.setSelected(false);
            holder1.checkBox.setChecked(false);
            holder1.checkBox.setVisibility(LinearLayout.GONE);
            holder1.moreButton.setVisibility(hideMoreButton ? LinearLayout.GONE : LinearLayout.VISIBLE);
        }
        // The listener is recreated on each bind, so it always holds the current position.
        holder1.moreButton.setOnClickListener(new FolderMenuListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_list_folders, parent, false);
        FolderViewHolder folderViewHolder = new FolderViewHolder(view);
        return folderViewHolder;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView moreButton;
        public TextView nameText;
        public TextView countText;

        public LinearLayout rowLayout;
        public CheckBox checkBox;

        public FolderViewHolder(View itemView) {
            super(itemView);

            ImageView folderIcon = itemView.findViewById(R.id.folderIcon);
            checkBox = itemView.findViewById(R.id.CardCheckBox);

            nameText = itemView.findViewById(R.id.SimpleTextView);
            countText = itemView.findViewById(R.id.tvCardsCount);

            rowLayout = itemView.findViewById(R.id.mainLayout);
            moreButton = itemView.findViewById(R.id.ivMore);
        }
    }

    /**
     * Rebuilds folders from a fresh query, clears the selection, and turns both selectionMode and
     * hideMoreButton off before notifying the view.
     */
    public void refreshItems() {
        Cursor cursor = Folder.queryAll();

        folders.clear();
        selectedIds.clear();
        selectionMode = false;
        hideMoreButton = false;

        while (cursor.moveToNext()) {
            Folder folder = new Folder(cursor);
            folders.add(folder);
        }
        notifyDataSetChanged();
    }

    /**
     * Has no methods; the listeners cast it to FolderListActivity.FolderListener to reach the
     * activity.
     */
    public interface FolderClickListener {

    }
}
