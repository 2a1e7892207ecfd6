// Part of the stand-in server (see StubServer): its in-memory records.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

/** Named tables of JSON records, loaded from the seed ({"table": [{...}, ...], ...}). */
public class Store {
    private final JsonObject tables;
    private long nextKey = 1000;

    Store(JsonObject seed) {
        this.tables = seed;
    }

    public JsonArray table(String name) {
        if (!tables.has(name)) tables.add(name, new JsonArray());
        return tables.getAsJsonArray(name);
    }

    public List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    public JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = find(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byKey(String table, long primaryKey) {
        return first(table, r -> r.has("primaryKey") && r.get("primaryKey").getAsLong() == primaryKey);
    }

    /** Adds the record with a new primaryKey and returns it. */
    public JsonObject insert(String table, JsonObject record) {
        record.addProperty("primaryKey", newKey());
        table(table).add(record);
        return record;
    }

    /** A new key, also for a record kept inside another (a ticket's attachment). */
    public long newKey() {
        return nextKey++;
    }

    public void delete(String table, JsonObject record) {
        table(table).remove(record);
    }

    /** Text of a field; null when absent. */
    public static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The record's key (primaryKey). */
    public static long key(JsonObject record) {
        return record.get("primaryKey").getAsLong();
    }

    /** A number field; null when absent. */
    public static Long longOf(JsonObject record, String field) {
        JsonElement e = record == null ? null : record.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    /** The record's array field holds the value. */
    public static boolean contains(JsonObject record, String field, long value) {
        if (!record.has(field)) return false;
        for (JsonElement e : record.getAsJsonArray(field)) if (e.getAsLong() == value) return true;
        return false;
    }

    /** The server's time as records keep it (UTC). */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
