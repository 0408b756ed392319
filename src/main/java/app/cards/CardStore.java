/*
 * Keeps business cards, their folder memberships and their image files in step, through a SQLite
 * database reached by a shared static helper and a files directory on the application. Card rows
 * live in "cards", membership rows in "cards2folders" and folders in "folders". A card also
 * carries a single folderid column alongside its membership rows. Deleting a card and changing its
 * memberships end by calling touchCard and setDirty, which stamp the card's modtimestamp in
 * seconds and set dirty to 1. Methods returning a Cursor leave closing it to the caller, while the
 * list and count methods close their own.
 */
package app.cards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;

import com.ixteren.ScanBizCardApplication;

import db.CardDbHelper;
import app.helper.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardStore {

	/**
	 * Log tag used by moveCardToFolders and deleteCardImages.
	 */
	public String tag = CardStore.class.getSimpleName();
	/**
	 * Static, so each new CardStore replaces the helper that every other instance and Folder reach
	 * through CardStore.dbHelper.
	 */
	public static CardDbHelper dbHelper;

	public CardStore(Context context) {

		int dbVersion = 1;
		
		dbHelper = new CardDbHelper(context, "bizcards", null, dbVersion);
        // Opens a writable database once and closes it straight away, so the database is opened as
        // soon as the store is built rather than on first use.
        dbHelper.getWritableDatabase().close();
	}

    public void deleteCard(final long id)
    {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// Deletes by id from three tables (the card row, its folder memberships and its scanned
    	// items), each matched on that table's own id column name.
    	db.delete("cards", "_id =" + id, null);
    	db.delete("cards2folders", "cardId =" + id, null);
    	db.delete("scanneditems", "card_id =" + id, null);
    	String selection = "card_id =" + id;
        // The image file is resolved through getImageFile, so whichever name variant exists for
        // this id is the one removed.
        deleteCardImages(id);
        db = dbHelper.getWritableDatabase();
        // actually wouldn't need to do this here since the card row doesn't
        // exist anymore, but do it anyway
        touchCard(id);
        setDirty(id, true);
        
        //remove from cards2folders
		selection = "cardId = " + id;
        // Membership rows for this card were already deleted above, so this second delete finds
        // none of them left.
        db.delete("cards2folders", selection, null);
    }

    public final void touchCardFlag(long cardId, boolean dirty) {
        // Same effect as touchCard: the current time goes through markModified, which also sets
        // dirty to 1.
        markModified(cardId, new Date());
    }

    public final void touchCard(long cardId) {
        markModified(cardId, new Date());
    }
    
    /** Save the modification date and mark dirty. */
    public void markModified(long cardId, Date timestamp) {
        SQLiteDatabase cardsDb = dbHelper.getWritableDatabase();

        ContentValues cardValues = new ContentValues();
        // Stored in whole seconds: 5,500 ms becomes 5, since integer division drops the remainder.
        cardValues.put("modtimestamp", timestamp.getTime() / DateUtils.SECOND_IN_MILLIS);
        // Every modification stamp also marks the card dirty, so callers that then call
        // setDirty(id, true) write the same value twice.
        cardValues.put("dirty", 1);
        cardsDb.update("cards", cardValues, "_id=" + cardId, null);
    }
    
    public final void fillValues(final ScanItem item, final ContentValues cv)
    {
    	 cv.put("type", item.type);
    	 cv.put("data", item.text);

    	 // Rects go in ScanItem's own serialized form, and selected is stored as 1 or 0.
    	 cv.put("rects", ScanItem.serializeRects(item.rects));
    	 cv.put("user_saved", item.selected ? 1 : 0);
    	 cv.put("confidence", item.confidence);
    	 
    	  String customLabel = item.customLabel;
          // A null label leaves customlabel out of the values, so an update with them keeps the
          // stored label instead of clearing it.
          if (customLabel != null) {
              cv.put("customlabel", customLabel);
          }
          
          // Column names differ from the ScanItem field names (block takes pageNumber, line takes
          // startOffset, col takes endOffset); keep these pairs in step with whatever reads the
          // columns back.
          cv.put("block", item.pageNumber);
          cv.put("line", item.startOffset);
          cv.put("position", item.flags);
          cv.put("line_number", item.sortOrder);
          cv.put("col", item.endOffset);
    }
    
    /**
     * Get the image file for a card, trying the plain name first, then the
     * name with ".", ".png" and ".jpg" appended.
     * 
     * @param fileBasename
     *            The file name to use.
     * @return The first existing file, or the ".jpg" file if none exists.
     * @throws IOException
     *             if the files directory could not be created.
     */
    public final File getImageFile(String fileBasename) throws IOException {
        ScanBizCardApplication.filesDir.mkdirs();
        File dirFiles = ScanBizCardApplication.filesDir;
        dirFiles.mkdirs();
        // Only a failure to get a directory stops the lookup; the file itself need not exist.
        if (!dirFiles.isDirectory()) {
            throw new IOException("Can't create /file directory.");
        }
        // First, plain card id as filename.
        File fileCardImage = new File(dirFiles, fileBasename);
        if (!fileCardImage.isFile()) {
            // Second thought, file name with a dot at the end.
            fileCardImage = new File(dirFiles, fileBasename + ".");
        }
        if (!fileCardImage.isFile()) {
            fileCardImage = new File(dirFiles, fileBasename + ".png");
        }
        if (!fileCardImage.isFile()) {
            // Example for id 42: if neither "42", "42." nor "42.png" is a file, the result is
            // "42.jpg" whether or not it exists, which is the name saveCardImage then creates.
            fileCardImage = new File(dirFiles, fileBasename + ".jpg");
        }
        return fileCardImage;
    }

    public final File findImageFile(String fileBasename) {
        // Looks only in the legacy directory, tries no trailing-dot name, creates no directory,
        // and returns null instead of a fallback when nothing matches.
        File dirFiles = ScanBizCardApplication.legacyFilesDir;
        File fileCardImage = new File(dirFiles, fileBasename);
        if (fileCardImage.isFile()) {
			return fileCardImage;
		}
        fileCardImage = new File(dirFiles, fileBasename + ".png");
        if (fileCardImage.isFile()) {
			return fileCardImage;
		}
        fileCardImage = new File(dirFiles, fileBasename + ".jpg");
        if (fileCardImage.isFile()) {
			return fileCardImage;
		}
        return null;
    }

    public boolean moveCardToFolders(long cardId, List<Long> folderIds){
    	boolean rc = false;
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	Cursor cursor;
    	
    	// With an empty list the folderid column is left as is and no membership row is added; the
    	// card is still touched and the method returns false.
    	if(folderIds.size() > 0)
    	{
    		//update folder
			cursor = dbHelper.getReadableDatabase().query("cards", new String[]{"folderid"}, "_id =" + cardId + " AND folderid IS NOT NULL", null, null, null, null);
			Long folderId = null;
			try
			{
				if (cursor.moveToFirst()) {
					int idxField = cursor.getColumnIndex("folderid");
                    folderId = cursor.getLong(idxField);
				} else {
					cursor.close();
				}
			}
			finally
			{
		      cursor.close();
			}
			// The folderid column is only rewritten when the card's current folder is not among
			// the targets, and then takes the first target. Example: current 4 with targets [7, 4]
			// keeps 4; current 4 with [7, 9] becomes 7; no current folder becomes 7.
			if(!folderIds.contains(folderId)){
				ContentValues values = new ContentValues();
				values.put("folderid", folderIds.get(0));
			    db.update("cards", values, "_id = " + cardId, null);
			}
    	}

    	//update cards2folder table
    	String table = "cards2folders";
        for(Long folderId:folderIds)
        {
	    	ContentValues values = new ContentValues();
	    	values.put("cardId" ,cardId);
	    	values.put("folderId" ,folderId);
	    	// Sets cardmoved to 1 on each new membership row unless the app setting skips that
	    	// flag.
	    	if(!AppSettings.skipCardMovedFlag)
	    		values.put("cardmoved" ,1);
	    	
	    	try {
	    		// Avoid duplication
	    		long count = DatabaseUtils.queryNumEntries(db, table, "cardId=? AND folderId=?",
	    				new String[]{String.valueOf(cardId), String.valueOf(folderId)});
				Log.e(tag, "moveCardToFolders: " + count);
	    		if(count ==0)
	    			rc |= db.insert(table, null, values) >= 0; //this is to insert card into a new folder
			} catch (Exception e) {
				
			}
        }
        
        // The card is touched and marked dirty even when no row changed.
        touchCard(cardId);
        setDirty(cardId, true);
        
    	return rc;
    }

    public void saveCardImage(long cardId, Bitmap bitmap, Date photoDate) throws IOException {
        // phototimestamp is written in seconds only when a date is given; a null date leaves the
        // stored value as it was.
        if (photoDate != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("phototimestamp", photoDate.getTime() / DateUtils.SECOND_IN_MILLIS);
            db.update("cards", values, "_id=" + cardId, null);
        }
        String idString = String.valueOf(cardId);
        // Writes JPEG data at quality 40 out of 100 to the file getImageFile resolves for this id,
        // replacing its contents.
        OutputStream stream = new FileOutputStream(getImageFile(idString));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        stream.close();
    }

    public int removeCardFromFolder(long card_id, long folder_id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The card is touched and marked dirty before the delete, so this happens even when it was
		// not in the folder.
		touchCard(card_id);
        setDirty(card_id, true);
        // Returns the number of membership rows removed, 0 when the card was not in that folder.
        return db.delete("cards2folders", "cardId = " + card_id + " AND folderId = " + folder_id, null);
    }

    public void deleteCardImages(long id)
    {
        String idString = String.valueOf(id);
           try {
            // Any failure, including the directory check in getImageFile, is logged rather than
            // thrown, so card deletion carries on.
            File fileCardImage = getImageFile(idString);
            fileCardImage.delete();

        } catch (Exception e) {
            Log.e(tag, "Error deleting card images", e);
        }
    }


    public int renameFolder(long id, String newName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", newName);
        // Bumps the folder's modtimestamp in seconds; unlike Folder.create, dirty is not set here.
        long now = new Date().getTime() / DateUtils.SECOND_IN_MILLIS;
        values.put("modtimestamp", now);

        // Returns the number of rows updated, 0 when no folder has this id.
        return db.update("folders", values, "_id=" + id, null);
    }

    public Cursor queryFirstSides(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Every card row with is_first_side 1; the caller must close the cursor.
        Cursor cursor = db.query("cards", null, "is_first_side =1" , null, null, null, null);
        return cursor;
    }
    
    public Cursor queryReviewCards() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Review cards are first sides whose manual_status is 14 or 16; the caller must close the
        // cursor.
        Cursor cursor = db.query("cards", null,
                "(manual_status = 14 OR manual_status = 16) AND is_first_side = 1",
                null, null, null, null);
        return cursor;
    }

    /**
     * Returns ids of first-side cards that appear in no cards2folders row, whatever their folderid
     * column says. Example: first sides 1, 2, 3 and memberships for cards 2 and 5 give [1, 3].
     */
    public List<Long> getUnfiledCardIds() {
        List<Long > all_unfiled_card_ids = new ArrayList<>();
        List<Long > all_filed_ids = new ArrayList<>();

        //first-side cards that are not in cards2folders
        Cursor cursor = queryFirstSides();
        if (cursor.moveToFirst()) {
            do {
                int idxId = cursor.getColumnIndex("_id");
                Long cardId = cursor.getLong(idxId);
                all_unfiled_card_ids.add(cardId);
            } while (cursor.moveToNext());

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Distinct query over all membership card ids, run only when there is at least one
            // first-side card.
            Cursor cursor1 = db.query(true,"cards2folders", new String[]{"cardId"}, null, null, null, null, null, null);
            if (cursor1.moveToFirst()) {
                do {
                    int idxId = cursor1.getColumnIndex("cardId");
                    Long cardId = cursor1.getLong(idxId);
                    all_filed_ids.add(cardId);
                } while (cursor1.moveToNext());
                // removeAll drops every occurrence of each filed id, compared by Long equality.
                all_unfiled_card_ids.removeAll(all_filed_ids);
            }
            cursor1.close();
        }
        cursor.close();
        return all_unfiled_card_ids;
    }
    public Cursor queryFolderCards(long eFolderID){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Distinct, so a card listed twice in the same folder appears once; the caller must close
        // the cursor.
        Cursor cursor = db.query(true, "cards2folders", new String[] {
                "cardId"
        }, "folderId = " + eFolderID, null, null, null, null, null);
        return cursor;
    }
	public List<Long> getCardIds(Long folderId) {
		Cursor cursor;
		// A null folder means the unfiled cards, worked out from membership rows rather than from
		// a folder id.
		if (folderId == null)
		{
			return getUnfiledCardIds();
		}
		else
		cursor = queryFolderCards(folderId);
        List<Long > all_filed_card_ids = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int idxId = cursor.getColumnIndex("cardId");
                Long cardId = cursor.getLong(idxId);
                all_filed_card_ids.add(cardId);
            } while (cursor.moveToNext());
        }
		cursor.close();
        return all_filed_card_ids;
	}
    public String getFolderName(long id) {
    	String ret = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("folders", new String[] {
                "name"
        }, "_id =" + id, null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("name");
				ret = cursor.getString(index);
			}
		} finally {
			cursor.close();
		}
        return ret;
    }
    
    public long countFirstSideCards()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Counts first sides whose folderid is null or not negative, so a card with a negative
        // folderid is left out.
        String sql = "SELECT COUNT(*) FROM cards WHERE  ((folderid >= 0) OR (folderid IS NULL)) AND is_first_side =1";

        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            return stmt.simpleQueryForLong();
        } finally {
            stmt.close();
        }
    }
    public long countCardsInFolder(Long eFolder)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

    	//get all unfiled cards
		if (eFolder == null)
		{
			// The unfiled count comes from loading the id list rather than from SQL, which keeps
			// it equal to getUnfiledCardIds.
			return getUnfiledCardIds().size();
		}

    	String folderSelection = "=" + eFolder;
        // Counts distinct cards so duplicate membership rows do not inflate the result.
        String sql = "SELECT COUNT(DISTINCT cardId) FROM cards2folders WHERE folderId" + folderSelection;

        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            return stmt.simpleQueryForLong();
        } finally {
            stmt.close();
        }
    }

    public void setDirty(long cardId, boolean dirty) {
        SQLiteDatabase cardsDb = dbHelper.getWritableDatabase();

        ContentValues cardValues = new ContentValues();
        cardValues.put("dirty", dirty ? 1 : 0);
        cardsDb.update("cards", cardValues, "_id=" + cardId, null);
    }

    public void setOtherSideId(long cardId, long otherSideId){
        SQLiteDatabase cardsDb = dbHelper.getWritableDatabase();
        ContentValues cardValues = new ContentValues();
        // Only this card's row is updated; the other side's row gets no link back here.
        cardValues.put("id_of_other_side", otherSideId);
        cardsDb.update("cards", cardValues, "_id=" + cardId, null);
    }

    public Long getOtherSideId(long cardId){
        String sql = "SELECT id_of_other_side FROM cards WHERE _id = " + cardId
                + " AND id_of_other_side NOT NULL";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);

        try {
            // simpleQueryForLong throws SQLiteDoneException when no row matches, which happens
            // both for an unknown card and for one without an other side; both give null.
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException err) {
            return null;
        } finally {
            statement.close();
        }

    }
    public void deleteFolder(final long folder_id)
    {
    	// Folder ids 1, 2 and 3 are never deleted; the call returns without changes.
    	if(folder_id == 1L || 
    			folder_id == 2L || 
    			folder_id == 3L)
    		return;
    	
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Cards whose folderid points at this folder get null instead, before memberships and the
        // folder row go.
        values.put("folderid", (byte[]) null);
        db.update("cards", values, "folderid = " + folder_id, null);
        db = dbHelper.getWritableDatabase();
        db.delete("cards2folders", "folderId = ?", new String[]{String.valueOf(folder_id)});
    	// Order is card folderid cleared, then memberships, then the folder row, with no
    	// transaction around the three.
    	db.delete("folders", "_id =" + folder_id, null);
    }
}
