package com.android.foundation.json;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNTransient;
import com.android.foundation.exception.FNExceptionUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The app's one Gson. Fields marked @FNTransient are left out, and untyped numbers are read as
 * Long when they have no fraction.
 */
public final class FNGson {
    private static FNGson store;

    private final Gson gson;

    private FNGson() {
        gson = new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(FNTransient.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    public static synchronized FNGson store() {
        if (store == null)
            store = new FNGson();
        return store;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public void writeJson(Object object, Writer writer) {
        gson.toJson(object, writer);
    }

    /**
     * @param json a JSON string, or an object (e.g. a parsed map) to convert to the type
     * @return the object, or null when json is null or cannot be read as the type
     */
    public <T> T fromJson(Type type, Object json) {
        if (json == null)
            return null;
        try {
            return json instanceof String ? gson.fromJson((String) json, type) : gson.fromJson(gson.toJsonTree(json), type);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }

    /**
     * Reads the next value of the reader; a malformed value is thrown to the caller.
     */
    public <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }

    /**
     * @return the file's content as the type, or null when it is missing or unreadable
     */
    public <T> T fileToObject(String path, Type type) {
        File file = new File(path);
        if (!file.exists())
            return null;
        try (Reader reader = new FileReader(file)) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }

    /**
     * @return the asset's content as the type, or null when it is missing or unreadable
     */
    public <T> T assetFileToObject(String fileName, Type type) {
        try (Reader reader = new InputStreamReader(FNApplicationHelper.application().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }
}
