// Stand-in for com.android.tools.r8.RecordTag, the base class the R8 desugarer gives records (FNDateUtil.DayInfo extends it).
package com.android.tools.r8;

public abstract class RecordTag {
}
