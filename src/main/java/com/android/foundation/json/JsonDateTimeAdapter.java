/*
 * A null FNTimestamp is written as JSON null and read back as null, and an empty string is also
 * read as null instead of being parsed.
 */
package com.android.foundation.json;

import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes and reads an FNTimestamp as a string in the server date-time format
 * (FNApplication.intgDateTimeFormat).
 */
public class JsonDateTimeAdapter extends TypeAdapter<FNTimestamp> {

    @Override
    public void write(JsonWriter out, FNTimestamp value) throws IOException {
        if (value == null)
            out.nullValue();
        else
            out.value(value.toServerFormat());
    }

    @Override
    public FNTimestamp read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull; otherwise the reader stays on it and the
        // next read fails.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String time = in.nextString();
        // Empty text gives null instead of being handed to the timestamp parser.
        return FNObjectUtil.isEmptyStr(time) ? null : FNTimeUtil.getTimestamp(time);
    }
}
