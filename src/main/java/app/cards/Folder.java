/*
 * Represents a folder of business cards by its database id alone, reading the name from the
 * database each time and turning the folder into a list of cards. Static display names, read from
 * string resources when the class loads, mark built-in views, and getCards compares the folder's
 * stored name against them to pick a query, falling back to membership rows for ordinary folders.
 * Static helpers create, list and check folders through CardStore.dbHelper, so a CardStore must
 * have been built first. Equality, hashing and parceling use only folderId.
 */
package app.cards;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A folder of cards, identified by its database id.
 */
public class Folder implements Parcelable {

    static public String allCardsName;
    static public String recentlyScannedName;
    static public String transcriptionsName;
    static public String badgesName;
    static public String defaultFolderName;
    static public String escTitle;
    

    /**
     * Null means no database folder; getName then returns "" and getCards asks for the unfiled
     * cards.
     */
    public Long folderId;
    
    static {
    	// Runs on first use of the class and needs the application instance to be set by then.
    	allCardsName = ScanBizCardApplication.instance.getString(R.string.all_cards);
    	recentlyScannedName = ScanBizCardApplication.instance.getString(R.string.recently_scanned);
    	transcriptionsName = ScanBizCardApplication.instance.getString(R.string.transcriptions);
    	badgesName = ScanBizCardApplication.instance.getString(R.string.badges);
    	defaultFolderName = ScanBizCardApplication.instance.getString(R.string.default_folder);
    	escTitle = ScanBizCardApplication.instance.getString(R.string.pref_esc_title);
    }
    
    

    public Folder(){
        
    }

    public Folder(long folderId) {
        this.folderId = folderId;
    }
    
    static public Folder create(String folderName) {
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", folderName);
        long now = new Date().getTime() / DateUtils.SECOND_IN_MILLIS;
        values.put("modtimestamp", now);
        // New folders start dirty; insert returns -1 on failure, which gives null below.
        values.put("dirty", true);
        long folder_id = db.insert("folders", null, values);
        if (folder_id >= 0) {
            return new Folder(folder_id);
        }
        return null;
    }
    
    static public
    Cursor queryAll() {
        SQLiteDatabase db = CardStore.dbHelper.getReadableDatabase();
        // Names sort ignoring case; the caller must close the cursor.
        Cursor ret = db.query("folders", null, null, null, null, null, "name COLLATE NOCASE ASC");
        return ret;
    }
    
    // whether a folder with this name exists, ignoring case
    static public boolean exists(String folderName)
    {
        SQLiteDatabase db = CardStore.dbHelper.getReadableDatabase();
        // Quotes are doubled so the name can sit inside the SQL string literal: "O'Neil" becomes
        // 'o''neil' after lowercasing.
        String eFolderName = folderName.replaceAll("'", "''");


        Cursor cursor = db.query("folders", new String[] {
                "name"
        }, "lower(name)='" + eFolderName.toLowerCase() + "'", null, null, null, null);
        boolean ret = false;
        // Any matching row gives true, so duplicate names still count as existing.
        if (cursor.getCount() > 0) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    public List<BusinessCard> getCards(){
    	List<Long > all_filed_card_ids;
    	
    	// The built-in view is picked by the folder's stored name, so an ordinary folder given one
    	// of these names gets that view's cards; each comparison calls getName, which queries the
    	// database.
    	if (allCardsName.equals(getName()))
    	{
	        Cursor cursor = ScanBizCardApplication.instance.dbHelper.queryFirstSides();
	        all_filed_card_ids = new ArrayList<>();
	        if (cursor.moveToFirst()) {
	            do {
	                int idxId = cursor.getColumnIndex("_id");
	                Long cardId = cursor.getLong(idxId);
	                all_filed_card_ids.add(cardId);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
    	}
    	else if (recentlyScannedName.equals(getName()))
    	{
    		// latest 20 first-side cards, excluding some manual states and folder 997
            SQLiteDatabase db = CardStore.dbHelper.getReadableDatabase();

                // The 20 newest first sides by timestamp, leaving out manual_status 9, 13, 14 and
                // 16 and any card with a membership row for folder 997.
                String sql = "SELECT _id FROM cards WHERE is_first_side = 1 AND manual_status != 9 AND manual_status != 13 AND manual_status != 14 AND manual_status != 16 AND _id NOT IN (SELECT cardId FROM cards2folders WHERE folderId == 997) ORDER BY timestamp DESC LIMIT 20";
    	        Cursor cursor = db.rawQuery(sql, null);
    	        
                all_filed_card_ids = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        int idxId = cursor.getColumnIndex("_id");
                        Long cardId = cursor.getLong(idxId);
                        all_filed_card_ids.add(cardId);
                    } while (cursor.moveToNext());
                }
    	        
                cursor.close();
    	}
    	else if (transcriptionsName.equals(getName()))
    	{
    		// This view always yields no cards.
    		all_filed_card_ids = new ArrayList<> ();
    	}
    	else if (badgesName.equals(getName()))
    	{

            Cursor cursor = ScanBizCardApplication.instance.dbHelper.queryReviewCards();
            all_filed_card_ids = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    int idxId = cursor.getColumnIndex("_id");
                    Long cardId = cursor.getLong(idxId);
                    all_filed_card_ids.add(cardId);
                } while (cursor.moveToNext());
            }
            cursor.close();
    	}
    	else if (escTitle.equals(getName()))
    	{
    		// Uses the cards filed under folder id 997 rather than this folder's own id.
    		all_filed_card_ids = ScanBizCardApplication.instance.dbHelper.getCardIds(997L);
    	}
    	else
    	{
    		// A null folderId here gives the unfiled cards.
    		all_filed_card_ids = ScanBizCardApplication.instance.dbHelper.getCardIds(folderId);
    	}
        List<BusinessCard> return_cards = new ArrayList<>();
        for (long id: all_filed_card_ids){
            // Only the id is set; each BusinessCard is built from it alone.
            return_cards.add(new BusinessCard(id));
        }
        return return_cards;
    }

    public String getName() {
        // Looked up on every call; an id with no folder row gives null, not "".
        if(folderId !=null)
        {
			return ScanBizCardApplication.instance.dbHelper.getFolderName(folderId);
        }
        else
            return "";
    }

    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            long folderId = source.readLong();
            // Any negative id read back means no id; writeToParcel writes -1 for null, so null
            // comes back as null and 7 as 7.
            return (folderId < 0) ? new Folder() : new Folder(folderId);
        }

        @Override
        public Object[] newArray(int size) {
            return new Folder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Folder other = (Folder) obj;
        // Two folders that both lack an id are equal.
        if (folderId == null) {
            if (other.folderId != null)
                return false;
        } else if (!folderId.equals(other.folderId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same field as equals, so equal folders hash alike; a null id gives 31.
        result = prime * result + ((folderId == null) ? 0 : folderId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Reads the name from the database, so toString runs a query.
        return "Folder [id=" + folderId + ", name=" + getName() + "]";
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(folderId == null ? -1 : folderId);
		
	}

	public Folder(Cursor c)
	{
        // Reads _id from the cursor's current row; getColumnIndexOrThrow throws
        // IllegalArgumentException if the column is missing.
        folderId = c.getLong(c.getColumnIndexOrThrow("_id"));
	}
}
