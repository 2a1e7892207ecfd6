/*
 * Schedule day whose business date arrives as a string and is parsed on demand into an FNDate.
 * headerTitle picks the day's display label with this priority: closed-day text, then the
 * localized "today" text, then the date in header format.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.base.FNTransient;
import com.android.foundation.time.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWEntityObject;

public class EODayMain extends HWEntityObject {

    public String       busiDate;
    public int          dayIndex;
    public boolean      isClosedDay;
    public boolean      isCurrentDay;
    public boolean      isDST;

    // Transient
    @FNTransient
    FNDate              fnBusiDate;

    protected EODayMain() {
        super();
    }

    /**
     * Parses busiDate on the first call and caches the result in the transient field, so later
     * changes to busiDate are not reflected.
     */
    public FNDate getFnBusiDate() {
        if (fnBusiDate == null)
            fnBusiDate = FNDateUtil.getDate(busiDate);
        return fnBusiDate;
    }

    @Override
    public String toString() {
        return getFnBusiDate().toHeaderFormat();
    }

    /**
     * Computes the answer by comparing the parsed business date with currentDate(); it does not
     * read the isCurrentDay field.
     */
    public boolean isCurrentDay() {
        FNDate   today  = currentDate();
        return  getFnBusiDate().equals(today);
    }

    public String headerTitle() {
        // The closed check runs first, so a closed day that is also today shows the closed label.
        if (isClosedDay) {
            return FNStringUtil.getStringForID(R.string.closed_day);
        }
        if (isCurrentDay()) {
            return FNStringUtil.getStringForID(com.android.foundation.R.string.today);
        }
        return toString();
    }
}
