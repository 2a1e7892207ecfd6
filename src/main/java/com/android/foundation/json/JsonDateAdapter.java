/*
 * A null FNDate is written as JSON null and read back as null, and an empty string is also read as
 * null instead of being parsed.
 */
package com.android.foundation.json;

import com.android.foundation.time.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes and reads an FNDate as a string in the server date format (FNApplication.intgDateFormat).
 */
public class JsonDateAdapter extends TypeAdapter<FNDate> {

    @Override
    public void write(JsonWriter out, FNDate value) throws IOException {
        if (value == null)
            out.nullValue();
        else
            out.value(value.toServerFormat());
    }

    @Override
    public FNDate read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull; otherwise the reader stays on it and the
        // next read fails.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String date = in.nextString();
        // Empty text gives null instead of being handed to the date parser.
        return FNObjectUtil.isEmptyStr(date) ? null : FNDateUtil.getDate(date);
    }
}
