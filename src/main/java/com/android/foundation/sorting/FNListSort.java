package com.android.foundation.sorting;

import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts lists in place by a property of their items.
 */
public final class FNListSort {

    private FNListSort() {
    }

    /**
     * @param propertyName name of a field or no-argument method of the items (see
     *                     FNObjectUtil.valueForKey); a leading '-' sorts in descending order.
     *                     Text is compared ignoring case; items without a value go last. The
     *                     sort is stable.
     */
    @SuppressWarnings("unchecked")
    public static <T> void sort(List<T> list, String propertyName) {
        if (list == null || list.size() < 2 || FNObjectUtil.isEmptyStr(propertyName))
            return;
        final boolean descending = propertyName.startsWith("-");
        String key = descending ? propertyName.substring(1) : propertyName;

        // Each item's value is read once, before sorting.
        List<Object[]> pairs = new ArrayList<>(list.size());
        for (T item : list)
            pairs.add(new Object[]{item, FNObjectUtil.valueForKey(item, key)});

        pairs.sort((pair1, pair2) -> {
            Object value1 = pair1[1], value2 = pair2[1];
            if (value1 == null || value2 == null)
                return value1 == null ? (value2 == null ? 0 : 1) : -1;
            int result = compareValues(value1, value2);
            return descending ? -result : result;
        });

        for (int i = 0; i < pairs.size(); i++)
            list.set(i, (T) pairs.get(i)[0]);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object value1, Object value2) {
        if (value1 instanceof String && value2 instanceof String)
            return String.CASE_INSENSITIVE_ORDER.compare((String) value1, (String) value2);
        if (value1 instanceof Number && value2 instanceof Number)
            return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
        if (value1 instanceof Comparable && value1.getClass().isInstance(value2))
            return ((Comparable) value1).compareTo(value2);
        return String.CASE_INSENSITIVE_ORDER.compare(value1.toString(), value2.toString());
    }
}
