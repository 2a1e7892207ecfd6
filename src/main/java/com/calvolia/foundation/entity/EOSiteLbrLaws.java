/*
 * Per-site labour-law settings covering wage, time windows, overtime and double-time thresholds,
 * and break rules. Weekly overtime counts as enabled only when a positive hour threshold is set,
 * and the violation check builds on that. minWage() converts the configured wage to cents.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

public class EOSiteLbrLaws extends HWEntityObject
{
    public double minWage;

    public boolean isEnableMinWageValdtn;

    public int earliestStrtTime;

    public int latestEndTime;

    public double maxHrsPerWeek;

    public boolean validtEarliestStrtTimeForMinor;

    public boolean validtLatestEndTimeForMinor;

    public boolean validateMaxHourForMinor;

    public boolean isWeeklyOTEnabled;

    public boolean isWeeklyDTEnabled;

    public boolean isDailyOTEnabled;

    public boolean isDailyDTEnabled;

    public int weeklyHrsPriorToDT;

    public int weeklyHrsPriorToOT;

    public int dailyHrsPriorToDT;

    public int dailyHrsPriorToOT;

    public boolean isEnableMealBrk;

    public boolean isRestBreakEnabled;

    public int mealBrkLength;

    public boolean isWeeklyOTEnabled()
    {
        // The flag alone is not enough: a threshold of 0 disables the rule, which keeps
        // isWeeklyOTViolated from reporting every week, since any hours are at least 0.
        return (isWeeklyOTEnabled && (weeklyHrsPriorToOT > 0));
    }

    public boolean isWeeklyOTViolated(long hrs)
    {
        // The comparison is inclusive: with a threshold of 40, 40 hours already counts as a
        // violation.
        return (isWeeklyOTEnabled() && (hrs >= weeklyHrsPriorToOT));
    }

    // Minimum wage in cents; falls back to 800 when validation is disabled
    public long minWage()
    {
        // For example, 7.25 becomes 725. The value is rounded to the nearest cent.
        return (isEnableMinWageValdtn ? Math.round(minWage * 100) : 800L);
    }
}
