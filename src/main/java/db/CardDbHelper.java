package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cards database: cards, folders, the card-to-folder links and each card's scanned items.
 * Timestamps are unix seconds.
 */
public class CardDbHelper extends SQLiteOpenHelper {

	public CardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cards (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, modtimestamp INTEGER,"
				+ " phototimestamp INTEGER, is_first_side INTEGER, id_of_other_side INTEGER, folderid INTEGER,"
				+ " manual_status INTEGER NOT NULL DEFAULT 0, card_status INTEGER DEFAULT 0, contactid TEXT, notes TEXT,"
				+ " dirty INTEGER DEFAULT 0, externalSourceId TEXT, cb_id TEXT)");
		// name is unique: the system folders are created again at each start and must not pile up
		db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT NOT NULL UNIQUE COLLATE NOCASE, modtimestamp INTEGER, dirty INTEGER)");
		db.execSQL("CREATE TABLE cards2folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, cardId INTEGER, folderId INTEGER,"
				+ " cardmoved INTEGER)");
		db.execSQL("CREATE TABLE scanneditems (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_id INTEGER, type INTEGER,"
				+ " data TEXT, rects TEXT, user_saved INTEGER, confidence REAL, customlabel TEXT, block INTEGER,"
				+ " line INTEGER, position INTEGER, line_number INTEGER, col INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
