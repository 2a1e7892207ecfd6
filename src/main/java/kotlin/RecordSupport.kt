package kotlin

/**
 * Backported helpers for combining hash codes and for building a
 * "Name[field=value, ...]" string from field values.
 */
object RecordSupport {
    @JvmStatic
    fun hashCombine(e: Int, b: Int, c: Int): Int {
        // Example: hashCombine(1, 2, 3) = (31 + 2) * 31 + 3 = 1026. Int overflow wraps without
        // error.
        return ((e * 31) + b) * 31 + c
    }

    // Field names are given as a ';'-separated list, matched by position to the entries of values.
    @JvmStatic
    fun formatObject(values: Array<Any?>, recordClass: Class<*>, fieldNames: String): String {
        // Trailing empty names are dropped, so "a;b;" gives two fields. values must hold at least as
        // many values as there are names, or indexing throws.
        val names = if (fieldNames.isEmpty()) emptyArray<String>() else fieldNames.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        val sb = StringBuilder()
        sb.append(recordClass.simpleName).append("[")
        for (i in names.indices) {
            val name = names[i]
            sb.append(name).append("=").append(values[i])
            if (i != names.size - 1) {
                sb.append(", ")
            }
        }
        sb.append("]")
        return sb.toString()
    }

    @JvmStatic
    fun hashFields(z: Boolean, z2: Boolean, obj: Any?, obj2: Any?, obj3: Any?): Int {
        var i: Int
        i = if (obj != null) obj.hashCode() else 0
        val i2 = if (obj2 != null) obj2.hashCode() else 0
        // Null fields add 0 to the hash.
        return ((((((((z.hashCode() * 31) + z2.hashCode()) * 31) + i) * 31) + i2) * 31
                + if (obj3 != null) obj3.hashCode() else 0))
    }
}
