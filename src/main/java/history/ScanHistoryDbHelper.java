package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The QR scanner's history: one row per scan result in table ScanHistory.
 */
public class ScanHistoryDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ScanHistory.db";
    public static final int DATABASE_VERSION = 1;

    public SQLiteDatabase database;

    public ScanHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ScanHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, result TEXT,"
                + " result1 TEXT, result2 TEXT, result3 TEXT, result4 TEXT, image BLOB, date TEXT, dimage INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
