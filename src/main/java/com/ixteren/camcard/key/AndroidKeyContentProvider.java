package com.ixteren.camcard.key;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class AndroidKeyContentProvider extends ContentProvider {

	public static final String[] COLUMNS = {"version_key"};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public int delete(Uri uri, String s, String[] as) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/vnd.examplestudio.camcard.key";
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		cursor.newRow().add(Integer.valueOf(1329265700));
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
		return 0;
	}
}
