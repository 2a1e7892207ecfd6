package com.android.foundation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.foundation.FNApplicationHelper;

/**
 * The app's local SQLite database (FNApplication.dbClass()). Apps that keep tables extend it and
 * create them in onCreate.
 */
public class FNDatabase extends SQLiteOpenHelper {

    public FNDatabase(Context context) {
        super(context, FNApplicationHelper.application().appNameWithoutSpace() + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Outcome of each HTTP request, written by HttpHealthRepo. Subclasses call super.
        db.execSQL("CREATE TABLE IF NOT EXISTS http_health (_id INTEGER PRIMARY KEY AUTOINCREMENT, http_status INTEGER, status_code TEXT, is_error INTEGER, message TEXT, recorded_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
