package com.calvolia.foundation.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calvolia.foundation.HWConstants;

/**
 * Key/value store of the app family, shared with the other apps through
 * content://&lt;providerName&gt;/calvolia. It keeps the shared-device record (key "shared_device",
 * value the EOSharedDevice JSON). Rows have the columns "key" and "value"; a key is stored once,
 * so inserting an existing key replaces its row.
 */
public abstract class HWContentProvider extends ContentProvider {
	private static final String TABLE_NAME = HWConstants.CONTENT_PROVIDER_KEY;
	private static final int DB_VERSION = 1;

	private SQLiteOpenHelper dbHelper;

	/**
	 * The provider's authority, as declared in the manifest.
	 */
	protected abstract String providerName();

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext(), providerName() + ".db");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + providerName() + "." + TABLE_NAME;
	}

	/**
	 * Returns the row's URI, or null when nothing was stored.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(TABLE_NAME, values, selection, selectionArgs);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context, String name) {
			super(context, name, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL UNIQUE, value TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
