/*
 * Models one scanned card by its row id in the "cards" table and reads and writes that row and the
 * card's rows in "scanneditems", while file lookups, side links and deletion go through the
 * CardStore held in database. Scanned items are cached behind a SoftReference that loadItems
 * fills, and that addItem and replaceItems keep in step with the table. Two cards can be linked as
 * the two sides of one card: name and company lookups fall back to the other side, getAllItems
 * merges both sides' items, and delete removes both rows. A card is either bound to an existing
 * id, created as a new row, or built as an unsaved placeholder with id -5.
 */
package app.cards;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.ixteren.ScanBizCardApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.helper.StringUtils;
import app.helper.TextBuilder;
import app.cards.ScanItem.OcrElementType;

public class BusinessCard {
    /**
     * Holds the card's items once read; the garbage collector may clear it under memory pressure,
     * after which loadItems queries the table again.
     */
    public SoftReference<List<ScanItem>> cachedItems;
    /**
     * Row id in "cards"; -5 for cards made by the (external, label) constructor, which inserts no
     * row.
     */
    public long cardId;
    public transient CardStore database;
    public boolean external;
    public String label;
    public String logTag;
    public boolean needsSave;

    /**
     * Writes only the card_status column of this card's row; the id is passed as a bound argument.
     */
    public void setStatus(int status) {
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("card_status", Integer.valueOf(status));
        db.update("cards", values, "_id= ?", new String[]{String.valueOf(this.cardId)});
    }

    public BusinessCard(long cardId) {
        this.logTag = BusinessCard.class.getSimpleName();
        this.cachedItems = new SoftReference(null);
        this.cardId = cardId;
        this.database = ScanBizCardApplication.instance.dbHelper;
    }

    /**
     * The timestamp is taken here on the calling thread, so an asynchronous save records the time
     * of the call rather than the time the thread runs; neither path throws, since save errors are
     * only logged.
     */
    public void setImage(Bitmap bitmap, boolean asynch) {
        Date timestamp = new Date();
        if (asynch) {
            new Thread(new AsyncCardImageSetter(this, bitmap, timestamp)).start();
            return;
        }
        try {
            this.database.saveCardImage(this.cardId, bitmap, timestamp);
        } catch (Exception e) {
            Log.e(this.logTag, "Error setting card image");
        }
    }

    public List<String> getEmails() {
        List<String> ret = new ArrayList();
        ret.addAll(getValuesOfType(OcrElementType.OCRElementTypeEmailWork));
        ret.addAll(getValuesOfType(OcrElementType.OCRElementTypeEmailHome));
        ret.addAll(getValuesOfType(OcrElementType.OCRElementTypeEmailAddress));
        return ret;
    }

    /**
     * Returns the first company value on this card, otherwise the first one on the linked other
     * side when its id is above zero, otherwise "". Example: no company item here and other side
     * 42 holding "Acme" returns "Acme".
     */
    public String getCompanyName() {
        String ret = null;
        List<String> data = getValuesOfType(OcrElementType.OCRElementTypeCompany);
        if (data.size() > 0) {
            ret = data.get(0);
        }
        if (ret == null) {
            if (getOtherSideId() == null || getOtherSideId().longValue() <= 0) {
                ret = "";
            } else {
                data = new BusinessCard(getOtherSideId().longValue()).getValuesOfType(OcrElementType.OCRElementTypeCompany);
                if (data.size() > 0) {
                    ret = data.get(0);
                }
            }
        }
        // Turns a null or empty result into "", as judged by StringUtils.isEmpty, so callers never
        // receive null.
        if (StringUtils.isEmpty(ret)) {
            return "";
        }
        return ret;
    }

    public boolean hasImageFile() {
        File file = getImageFile();
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Matches by enum identity against the cached or freshly loaded items and keeps their order; a
     * card with no such items yields an empty list.
     */
    public final List<String> getValuesOfType(OcrElementType type) {
        List<String> out = new ArrayList();
        for (ScanItem item : loadItems()) {
            if (item.getType() == type) {
                out.add(item.text);
            }
        }
        return out;
    }

    /**
     * Prefers FirstNameLastName values and tries LastNameFirstName only when there are none, first
     * on this card and then on the other side, taking the first value found.
     */
    public String getName() {
        String ret = null;
        List<String> data = getValuesOfType(OcrElementType.OCRElementTypeFirstNameLastName);
        if (data.size() <= 0) {
            data = getValuesOfType(OcrElementType.OCRElementTypeLastNameFirstName);
        }
        if (data.size() > 0) {
            ret = data.get(0);
        }
        if (ret == null) {
            if (getOtherSideId() == null || getOtherSideId().longValue() <= 0) {
                ret = "";
            } else {
                BusinessCard other = new BusinessCard(getOtherSideId().longValue());
                data = other.getValuesOfType(OcrElementType.OCRElementTypeFirstNameLastName);
                if (data.size() <= 0) {
                    data = other.getValuesOfType(OcrElementType.OCRElementTypeLastNameFirstName);
                }
                if (data.size() > 0) {
                    ret = data.get(0);
                }
            }
        }
        if (StringUtils.isEmpty(ret)) {
            return "";
        }
        return ret;
    }

    /**
     * Inserts one item row for this card and stores the new row id in item.rowId; an SQLite insert
     * failure leaves -1 there.
     */
    public void addItem(ScanItem item) {
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        this.database.fillValues(item, values);
        values.put("card_id", Long.valueOf(this.cardId));
        item.rowId = db.insert("scanneditems", null, values);
        // The item is appended to the cache only if the cache is still held; when it has been
        // cleared, the next loadItems reads the new row from the table.
        this.database.touchCardFlag(this.cardId, false);
        List<ScanItem> items = this.cachedItems.get();
        if (items != null) {
            items.add(item);
        }
    }

    /**
     * Builds a card without touching the database, so cardId stays at -5 and database methods
     * would address that id.
     */
    public BusinessCard(boolean external, String label) {
        this.logTag = BusinessCard.class.getSimpleName();
        this.cachedItems = new SoftReference(null);
        this.cardId = -5;
        this.external = external;
        this.label = label;
        this.database = ScanBizCardApplication.instance.dbHelper;
    }

    /**
     * Inserts a new "cards" row and binds this object to it; both timestamps are stored as whole
     * seconds since the epoch, which getTimestamp multiplies back by 1000.
     */
    public BusinessCard(boolean firstSide, boolean manualEntry) {
        this.logTag = BusinessCard.class.getSimpleName();
        this.cachedItems = new SoftReference(null);
        CardStore store = ScanBizCardApplication.instance.dbHelper;
        this.database = store;
        Date created = new Date();
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timestamp", Long.valueOf(created.getTime() / 1000L));
        values.put("modtimestamp", Long.valueOf(new Date().getTime() / 1000L));
        values.put("is_first_side", Boolean.valueOf(firstSide));
        values.put("id_of_other_side", (Long) null);
        // Manual entries get folderid 996 and manual_status 13, and scanned ones get folderid 1
        // with no manual_status column set.
        if (manualEntry) {
            values.put("folderid", Long.valueOf(996L));
            values.put("manual_status", Integer.valueOf(13));
        } else {
            values.put("folderid", Long.valueOf(1L));
        }
        long insertedId = db.insert("cards", null, values);
        store.touchCard(insertedId);
        this.cardId = insertedId;
    }

    /**
     * Tries the found file first and then the default image file; any exception is swallowed, so
     * the result is whatever was reached, possibly null.
     */
    public File findImageFile() {
        String cid = String.valueOf(this.cardId);
        File file = null;
        try {
            file = this.database.findImageFile(cid);
            if (file == null) {
                file = this.database.getImageFile(cid);
            }
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * Same lookup order as findImageFile, but only IOException is caught and turned into null;
     * other exceptions reach the caller.
     */
    public File getImageFile() {
        try {
            String cid = String.valueOf(this.cardId);
            File file = this.database.findImageFile(cid);
            if (file != null) {
                return file;
            }
            return this.database.getImageFile(cid);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when decoding fails, when the stream cannot be read, or after an
     * OutOfMemoryError, which triggers a garbage collection request before being logged.
     */
    public Bitmap loadBitmap() {
        Bitmap bitmap = null;
        Throwable e;
        try {
            String cid = String.valueOf(this.cardId);
            File file = this.database.findImageFile(cid);
            if (file == null) {
                file = this.database.getImageFile(cid);
            }
            // try-with-resources closes the stream even when decodeStream throws.
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e2) {
            e = e2;
            Log.e(this.database.tag, "IOException decoding stream of local image", e);
            return bitmap;
        } catch (OutOfMemoryError e3) {
            e = e3;
            System.gc();
            Log.e(this.database.tag, "OutOfMemoryError decoding stream of local image", e);
            return bitmap;
        }
        return bitmap;
    }

    public final void checkSourceIds(long cardId) {
        // Reads the card's external source id and cb_id; neither is used further.
        Cursor c = CardStore.dbHelper.getReadableDatabase().query("cards", new String[]{"externalSourceId"}, "_id = ?", new String[]{String.valueOf(cardId)}, null, null, null);
        String sourceId = c.getCount() > 0 && c.moveToNext() ? c.getString(0) : null;
        c.close();
        c = CardStore.dbHelper.getReadableDatabase().query("cards", new String[]{"cb_id"}, "_id = ?", new String[]{String.valueOf(cardId)}, null, null, null);
        String cbId = c.getCount() > 0 && c.moveToNext() ? c.getString(0) : null;
        c.close();
    }

    /**
     * Deletes the linked side first and then this card, running checkSourceIds on each id just
     * before its deletion.
     */
    public void delete() {
        Long otherSide = this.database.getOtherSideId(this.cardId);
        if (otherSide != null) {
            checkSourceIds(otherSide.longValue());
            this.database.deleteCard(otherSide.longValue());
        }
        checkSourceIds(this.cardId);
        this.database.deleteCard(this.cardId);
    }

    /**
     * Stores the URI string in contactid; uri must not be null, since toString is called on it.
     */
    public void setContactUri(Uri uri) {
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contactid", uri.toString());
        db.update("cards", values, "_id=" + this.cardId, null);
    }

    /**
     * Writes the link in both directions, so getOtherSideId finds the partner from either card.
     */
    public void linkOtherSide(long otherCardId) {
        this.database.setOtherSideId(otherCardId, this.cardId);
        this.database.setOtherSideId(this.cardId, otherCardId);
    }

    /**
     * Makes the given list the cache, so later changes to that list are seen by loadItems, then
     * swaps the whole item set inside one transaction.
     */
    public void replaceItems(List<ScanItem> list) {
        this.database.setDirty(this.cardId, true);
        this.cachedItems = new SoftReference(list);
        SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes every existing item of this card first, so the rows afterwards are exactly
            // the entries of list, each with a fresh rowId.
            db.delete("scanneditems", "card_id=" + this.cardId, null);
            ContentValues values = new ContentValues();
            for (ScanItem item : list) {
                // The same ContentValues object is reused, so it is cleared to stop fields from
                // the previous item carrying over.
                values.clear();
                this.database.fillValues(item, values);
                values.put("card_id", Long.valueOf(this.cardId));
                item.rowId = db.insert("scanneditems", null, values);
            }
            db.setTransactionSuccessful();
            this.database.touchCardFlag(this.cardId, true);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // during deletion or insertion rolls back all of it.
            db.endTransaction();
        }
    }

    /**
     * Returns null when no row has this id; stored seconds are converted to milliseconds, so
     * 1700000000 becomes 1700000000000 ms.
     */
    public Date getTimestamp() {
        Cursor cursor = CardStore.dbHelper.getReadableDatabase()
                .query("cards", new String[]{"timestamp"}, TextBuilder.concat("_id =", this.cardId), null, null, null, null);
        Date date;
        try {
            if (cursor.moveToFirst()) {
                date = new Date(cursor.getLong(cursor.getColumnIndex("timestamp")) * 1000L);
            } else {
                date = null;
            }
        } finally {
            cursor.close();
        }
        return date;
    }

    /**
     * Returns the cached list when present; otherwise reads all of this card's item rows, caches
     * the result and returns it. A card with no rows yields and caches an empty list, and a read
     * error yields and caches null.
     */
    public List<ScanItem> loadItems() {
        List<ScanItem> out = this.cachedItems.get();
        if (out != null) {
            return out;
        }
        out = new ArrayList();
        Cursor cursor = CardStore.dbHelper.getReadableDatabase()
                .query("scanneditems", null, TextBuilder.concat("card_id=", this.cardId), null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, rather than for every row.
                int idColumn = cursor.getColumnIndex("_id");
                int typeColumn = cursor.getColumnIndex("type");
                int dataColumn = cursor.getColumnIndex("data");
                int rectsColumn = cursor.getColumnIndex("rects");
                int confidenceColumn = cursor.getColumnIndex("confidence");
                int userSavedColumn = cursor.getColumnIndex("user_saved");
                int blockColumn = cursor.getColumnIndex("block");
                int lineColumn = cursor.getColumnIndex("line");
                int positionColumn = cursor.getColumnIndex("position");
                int colColumn = cursor.getColumnIndex("col");
                int lineNumberColumn = cursor.getColumnIndex("line_number");
                int customLabelColumn = cursor.getColumnIndex("customlabel");
                do {
                    // ScanItem takes data, custom label, type, rects, user_saved as a boolean (any
                    // nonzero value is true), confidence, block, line, col, position and
                    // line_number, in that order.
                    ScanItem item = new ScanItem(cursor.getString(dataColumn), cursor.getString(customLabelColumn),
                            cursor.getInt(typeColumn), cursor.getString(rectsColumn),
                            cursor.getInt(userSavedColumn) != 0, cursor.getFloat(confidenceColumn),
                            cursor.getInt(blockColumn), cursor.getInt(lineColumn), cursor.getInt(colColumn),
                            cursor.getInt(positionColumn), cursor.getInt(lineNumberColumn));
                    item.rowId = cursor.getLong(idColumn);
                    out.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            out = null;
        } finally {
            cursor.close();
        }
        this.cachedItems = new SoftReference(out);
        return out;
    }

    /**
     * Returns a new list of this card's items followed by the other side's, so adding to it leaves
     * both caches unchanged; the other side is read through a fresh BusinessCard and gets no cache
     * reuse.
     */
    public List<ScanItem> getAllItems() {
        List<ScanItem> ret = new ArrayList();
        ret.addAll(loadItems());
        Long otherSide = getOtherSideId();
        if (otherSide != null && otherSide.longValue() >= 0) {
            ret.addAll(new BusinessCard(otherSide.longValue()).loadItems());
        }
        return ret;
    }

    /**
     * Returns null both when no row has this id and when the notes column is null.
     */
    public String getNotes() {
        Cursor cursor = CardStore.dbHelper.getReadableDatabase()
                .query("cards", new String[]{"notes"}, TextBuilder.concat("_id =", this.cardId), null, null, null, null);
        String notes;
        try {
            if (cursor.moveToFirst()) {
                notes = cursor.getString(cursor.getColumnIndex("notes"));
            } else {
                notes = null;
            }
        } finally {
            cursor.close();
        }
        return notes;
    }

    /**
     * Identity rests on cardId alone and on the exact class, so an instance of a subclass never
     * equals a BusinessCard with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BusinessCard.class != obj.getClass() || this.cardId != ((BusinessCard) obj).cardId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int with the same formula as Long.hashCode and adds 31, so
        // cards equal by id share a hash.
        return ((int) (this.cardId ^ (this.cardId >>> 32))) + 31;
    }

    @Override
    public String toString() {
        return "";
    }

    public Long getOtherSideId() {
        return this.database.getOtherSideId(this.cardId);
    }

    /**
     * Collects the 16 listed address-related item types from both sides and groups them by each
     * item's pageNumber, keeping the order of getAllItems inside each group. Example: a street and
     * a city with pageNumber 0 and a country with 1 give {0: [street, city], 1: [country]}.
     */
    public HashMap<Integer, ArrayList<ScanItem>> groupAddressItemsByBlock() {
        HashMap<Integer, ArrayList<ScanItem>> out = new HashMap();
        for (ScanItem scanItem : getAllItems()) {
            OcrElementType type = scanItem.getType();
            if (type == OcrElementType.OCRElementTypeAddress || type == OcrElementType.OCRElementTypeCity || type == OcrElementType.OCRElementTypeState || type == OcrElementType.OCRElementTypeCountry || type == OcrElementType.OCRElementTypeZipCode || type == OcrElementType.OCRElementTypeStateCodeUS || type == OcrElementType.OCRElementTypeAddressHome || type == OcrElementType.OCRElementTypeCityHome || type == OcrElementType.OCRElementTypeStateHome || type == OcrElementType.OCRElementTypeCountryHome || type == OcrElementType.OCRElementTypeZipCodeHome || type == OcrElementType.OCRElementTypeAddressWork || type == OcrElementType.OCRElementTypeCityWork || type == OcrElementType.OCRElementTypeStateWork || type == OcrElementType.OCRElementTypeCountryWork || type == OcrElementType.OCRElementTypeZipCodeWork) {
                int block = scanItem.pageNumber;
                if (out.containsKey(Integer.valueOf(block))) {
                    out.get(Integer.valueOf(block)).add(scanItem);
                } else {
                    ArrayList<ScanItem> orderedItems = new ArrayList();
                    orderedItems.add(scanItem);
                    out.put(Integer.valueOf(block), orderedItems);
                }
            }
        }
        return out;
    }
}
