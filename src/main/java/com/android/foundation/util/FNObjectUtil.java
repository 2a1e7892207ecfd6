package com.android.foundation.util;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.foundation.exception.FNExceptionUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe checks and conversions, and lookups built from lists by property name.
 */
public final class FNObjectUtil {

    private FNObjectUtil() {
    }

    /**
     * Null, blank text and empty collections, maps and arrays are empty; any other object is not.
     */
    public static boolean isEmpty(Object object) {
        if (object == null)
            return true;
        if (object instanceof CharSequence)
            return isEmptyStr(object.toString());
        if (object instanceof Collection)
            return ((Collection<?>) object).isEmpty();
        if (object instanceof Map)
            return ((Map<?, ?>) object).isEmpty();
        if (object instanceof SparseArray)
            return ((SparseArray<?>) object).size() == 0;
        if (object instanceof LongSparseArray)
            return ((LongSparseArray<?>) object).size() == 0;
        if (object.getClass().isArray())
            return Array.getLength(object) == 0;
        return false;
    }

    public static boolean isNonEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * Null or blank (only white space) text is empty.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNonEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    /**
     * @return the trimmed text of a TextView (EditText included), "" for any other view or null
     */
    public static String getTextFromView(View view) {
        if (!(view instanceof TextView))
            return "";
        CharSequence text = ((TextView) view).getText();
        return text != null ? text.toString().trim() : "";
    }

    public static boolean isEmptyView(View view) {
        return isEmptyStr(getTextFromView(view));
    }

    /**
     * Text made only of digits, with an optional sign and decimal part.
     */
    public static boolean isNumber(String str) {
        return isNonEmptyStr(str) && str.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /**
     * Both null, or equal text.
     */
    public static boolean isSame(String str1, String str2) {
        return Objects.equals(str1, str2);
    }

    public static int size(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * @return the text of the value; "" for null
     */
    public static String stringValue(Object value) {
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * Numbers are narrowed, text is parsed ("12" and "12.0" both give 12); null and anything that
     * cannot be read give 0.
     */
    public static int intValue(Object value) {
        return (int) longValue(value);
    }

    public static long longValue(Object value) {
        if (value instanceof Number)
            return ((Number) value).longValue();
        if (value instanceof CharSequence && isNonEmptyStr(value.toString())) {
            String str = value.toString().trim();
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                return (long) doubleValue(str);
            }
        }
        return 0;
    }

    public static float floatValue(Object value) {
        return (float) doubleValue(value);
    }

    public static double doubleValue(Object value) {
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof CharSequence && isNonEmptyStr(value.toString())) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Booleans as they are, numbers other than 0 and the text "true" or "1" are true; anything
     * else, null included, is false.
     */
    public static boolean boolValue(Object value) {
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        if (value instanceof CharSequence) {
            String str = value.toString().trim();
            return str.equalsIgnoreCase("true") || str.equals("1");
        }
        return false;
    }

    /**
     * @return the value as the class, or null when it is not an instance of it
     */
    public static <T> T castTo(Object value, Class<T> clazz) {
        return clazz != null && clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    /**
     * @return the value with two decimals, e.g. 1.5 gives "1.50"
     */
    public static String to2Decimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * @return an amount in cents as units with two decimals, e.g. 1234 gives "12.34"
     */
    public static String to2Decimal(long valueInCents) {
        return to2Decimal(valueInCents / 100.0);
    }

    /**
     * @return value / divisor with two decimals
     */
    public static String to2Decimal(long value, double divisor) {
        return to2Decimal(value / divisor);
    }

    /**
     * @return progress as a whole percentage of max; 0 when max is not positive
     */
    public static int toPercentage(int progress, int max) {
        return max > 0 ? (int) Math.round(progress * 100.0 / max) : 0;
    }

    /**
     * Joins the items that are not null or empty with the separator.
     */
    public static String join(String separator, Object... items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                String str = item != null ? String.valueOf(item) : null;
                if (str == null || str.isEmpty())
                    continue;
                if (builder.length() > 0 && separator != null)
                    builder.append(separator);
                builder.append(str);
            }
        }
        return builder.toString();
    }

    public static String join(char separator, Object... items) {
        return join(String.valueOf(separator), items);
    }

    /**
     * Removes every leading occurrence of the prefix, e.g. "//a" with "/" gives "a".
     */
    public static String trimStart(String str, String prefix) {
        if (str == null || prefix == null || prefix.isEmpty())
            return str;
        while (str.startsWith(prefix))
            str = str.substring(prefix.length());
        return str;
    }

    /**
     * Removes every trailing occurrence of the suffix, e.g. "a//" with "/" gives "a".
     */
    public static String trimEnd(String str, String suffix) {
        if (str == null || suffix == null || suffix.isEmpty())
            return str;
        while (str.endsWith(suffix))
            str = str.substring(0, str.length() - suffix.length());
        return str;
    }

    /**
     * Calls the public no-argument method of that name on the target; failures are logged.
     */
    public static void invokeMethod(String methodName, Object target) {
        if (target == null || isEmptyStr(methodName))
            return;
        try {
            target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    /**
     * Reads a property by name: a map entry, else a public no-argument method named key, getKey
     * or isKey, else a field of that name (any visibility, inherited ones included).
     *
     * @return the value, or null when the object has no such property
     */
    public static Object valueForKey(Object object, String key) {
        if (object == null || isEmptyStr(key))
            return null;
        if (object instanceof Map)
            return ((Map<?, ?>) object).get(key);
        Class<?> clazz = object.getClass();
        String capitalized = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String methodName : new String[]{key, "get" + capitalized, "is" + capitalized}) {
            try {
                Method method = clazz.getMethod(methodName);
                if (method.getReturnType() != void.class)
                    return method.invoke(object);
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                FNExceptionUtil.logException(e);
                return null;
            }
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                FNExceptionUtil.logException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * @return the items keyed by the value of their property; a later item with the same key
     * replaces an earlier one
     */
    @SuppressWarnings("unchecked")
    public static <K, T> HashMap<K, T> arrayToKeyValue(List<T> list, String key) {
        HashMap<K, T> map = new HashMap<>();
        if (list != null) {
            for (T item : list)
                map.put((K) valueForKey(item, key), item);
        }
        return map;
    }

    /**
     * @return the items grouped by the value of their property, in list order
     */
    @SuppressWarnings("unchecked")
    public static <K, T> HashMap<K, ArrayList<T>> arrayToKeyValueList(List<T> list, String key) {
        HashMap<K, ArrayList<T>> map = new HashMap<>();
        if (list != null) {
            for (T item : list) {
                K itemKey = (K) valueForKey(item, key);
                ArrayList<T> items = map.get(itemKey);
                if (items == null) {
                    items = new ArrayList<>();
                    map.put(itemKey, items);
                }
                items.add(item);
            }
        }
        return map;
    }

    /**
     * @return the items keyed by their numeric property
     */
    public static <T> LongSparseArray<T> arrayToLongSparseArray(List<T> list, String key) {
        return arrayToLongSparseArray(list, key, null);
    }

    /**
     * @param conditionKey name of a boolean property; when given, only items for which it is true
     *                     are taken
     */
    public static <T> LongSparseArray<T> arrayToLongSparseArray(List<T> list, String key, String conditionKey) {
        LongSparseArray<T> array = new LongSparseArray<>();
        if (list != null) {
            for (T item : list) {
                if (conditionKey == null || boolValue(valueForKey(item, conditionKey)))
                    array.put(longValue(valueForKey(item, key)), item);
            }
        }
        return array;
    }

    /**
     * @return the items grouped by their numeric property, in list order
     */
    public static <T> LongSparseArray<ArrayList<T>> arrayToLongSparseArrayList(List<T> list, String key) {
        LongSparseArray<ArrayList<T>> array = new LongSparseArray<>();
        if (list != null) {
            for (T item : list) {
                long itemKey = longValue(valueForKey(item, key));
                ArrayList<T> items = array.get(itemKey);
                if (items == null) {
                    items = new ArrayList<>();
                    array.put(itemKey, items);
                }
                items.add(item);
            }
        }
        return array;
    }

    /**
     * @return the items keyed by their int property
     */
    public static <T> SparseArray<T> arrayToSparseArray(List<T> list, String key) {
        SparseArray<T> array = new SparseArray<>();
        if (list != null) {
            for (T item : list)
                array.put(intValue(valueForKey(item, key)), item);
        }
        return array;
    }
}
