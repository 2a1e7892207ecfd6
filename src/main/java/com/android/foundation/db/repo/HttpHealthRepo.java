package com.android.foundation.db.repo;

import android.content.Context;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.db.FNDatabase;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.httpworker.FNHttpResponse;

/**
 * Keeps the outcome of every HTTP request (status, code, message, time) in the http_health table
 * of the app's database (FNApplication.dbClass()), when the app uses a database and records HTTP
 * health.
 */
public class HttpHealthRepo {

    private static HttpHealthRepo instance;

    private FNDatabase database;

    private HttpHealthRepo() {
    }

    public static synchronized HttpHealthRepo instance() {
        if (instance == null)
            instance = new HttpHealthRepo();
        return instance;
    }

    public synchronized void record(FNHttpResponse response) {
        FNApplication application = FNApplicationHelper.application();
        if (response == null || !application.useDatabase() || !application.recordHttpHealth())
            return;
        try {
            // The app's database class is opened once, through its (Context) constructor.
            if (database == null)
                database = application.dbClass().getConstructor(Context.class).newInstance(application.getContext());
            database.getWritableDatabase().execSQL("INSERT INTO http_health (http_status, status_code, is_error, message, recorded_at) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{response.getHttpStatusCode(), response.combinedCode(), response.isError() ? 1 : 0, response.isError() ? response.message() : null, System.currentTimeMillis()});
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }
}
