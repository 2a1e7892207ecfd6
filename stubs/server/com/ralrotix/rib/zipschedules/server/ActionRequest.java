// Part of the stand-in server (see StubServer): one request of the app.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The body's three hashes and the headers of one action request. */
public class ActionRequest {
    public final String actionId;
    public final JsonObject query;
    public final JsonObject object;
    public final JsonObject selected;
    private final Map<String, String> headers;

    ActionRequest(String actionId, JsonObject body, Map<String, String> headers) {
        this.actionId = actionId;
        this.query = hash(body, "queryParamHash");
        this.object = hash(body, "objectHash");
        this.selected = hash(body, "selectedObjectHash");
        this.headers = headers;
    }

    private static JsonObject hash(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A value of the query or object hash (query first), as text; null when absent. */
    public String param(String key) {
        JsonElement e = query.has(key) ? query.get(key) : object.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required value: a missing or blank one refuses the request. */
    public String required(String key) {
        String value = param(key);
        if (value == null || value.isBlank()) throw new StubServer.ActionError(key + " is required");
        return value;
    }
}
