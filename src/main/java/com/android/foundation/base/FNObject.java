package com.android.foundation.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of the app's beans. A bean goes into a Parcel as its class name and its JSON, so
 * subclasses need no Parcelable code of their own.
 */
public class FNObject implements Parcelable, Cloneable, IObjectHelper {

    public FNObject() {
    }

    /**
     * Hook for subclasses to build derived data (lookups, caches) once their fields are set.
     */
    public void init() {
    }

    /**
     * Shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The fields of this object, as JSON would name them, plus the values of its
     * {@link FNClassPpt} methods. Static, transient and {@link FNTransient} fields and null values
     * are left out.
     */
    public Map<String, Object> objectMap() {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> clazz = getClass(); clazz != null && clazz != FNObject.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(FNTransient.class))
                    continue;
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                String key = serializedName != null ? serializedName.value() : field.getName();
                // A subclass field hides a superclass field of the same name.
                if (map.containsKey(key))
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null)
                        map.put(key, value);
                } catch (Exception e) {
                    FNExceptionUtil.logException(e);
                }
            }
            for (Method method : clazz.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(FNClassPpt.class) || method.getParameterTypes().length != 0
                        || map.containsKey(method.getName()))
                    continue;
                try {
                    method.setAccessible(true);
                    Object value = method.invoke(this);
                    if (value != null)
                        map.put(method.getName(), value);
                } catch (Exception e) {
                    FNExceptionUtil.logException(e);
                }
            }
        }
        return map;
    }

    /**
     * @param keys property names joined by '~', e.g. "firstName~lastName"
     * @return each named property (field or no-argument method) with its value; null values are
     * left out
     */
    public Map<String, Object> objectMapForKeys(String keys) {
        Map<String, Object> map = new HashMap<>();
        if (isEmptyStr(keys))
            return map;
        for (String key : keys.split("~")) {
            Object value = FNObjectUtil.valueForKey(this, key);
            if (value != null)
                map.put(key, value);
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(FNGson.store().toJson(this));
    }

    /**
     * Found by Parcel for every subclass that has no CREATOR of its own; it rebuilds the object
     * as the class written by {@link #writeToParcel(Parcel, int)}.
     */
    public static final Parcelable.Creator<FNObject> CREATOR = new Parcelable.ClassLoaderCreator<FNObject>() {
        @Override
        public FNObject createFromParcel(Parcel source, ClassLoader loader) {
            String className = source.readString();
            String json = source.readString();
            try {
                Class<?> clazz = Class.forName(className, true, loader != null ? loader : FNObject.class.getClassLoader());
                return FNGson.store().fromJson(clazz, json);
            } catch (Exception e) {
                FNExceptionUtil.logException(e);
                return null;
            }
        }

        @Override
        public FNObject createFromParcel(Parcel source) {
            return createFromParcel(source, null);
        }

        @Override
        public FNObject[] newArray(int size) {
            return new FNObject[size];
        }
    };
}
