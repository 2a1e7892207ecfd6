/*
 * Wraps a Joda DateTime as a timestamp that can be compared, shifted, converted between zones and
 * epoch seconds, and formatted for display. Every offset and zone method builds a new FNTimestamp
 * from a new DateTime and leaves the receiver unchanged. Ordering uses only the instant, while
 * equals also needs the same zone and chronology. Epoch conversion in both directions goes through
 * one fixed UTC base instant. The row, header, customer and server strings are built on first
 * request and then cached in fields of the instance.
 */
package com.android.foundation.time;

import com.android.foundation.base.FNObject;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Wrapper class for joda datetime object.
 */
public class FNTimestamp extends FNObject implements Comparable<FNTimestamp> {

    /**
     * Midnight on 1970-01-01 in UTC, whose millisecond value is 0; it is shared by
     * fromEpochSeconds and getEpochSeconds.
     */
    private static final FNTimestamp EPOCH_BASE = new FNTimestamp(new DateTime(1970, 1, 1, 0, 0, 0,0,DateTimeZone.UTC));

    /**
     * Public and replaceable through setDateTime; nearly every method dereferences it and throws
     * NullPointerException if it is null, but equals and hashCode check for null.
     */
    public DateTime dateTime;
    /**
     * Set to true only by fromEpochSeconds; instances made by the offset and zone methods keep the
     * default false.
     */
    public boolean isEpochTime;
    /**
     * Caches for the formatting methods of the same names; null means the string has not been
     * built yet.
     */
    private String rowFormat, headerFormat, customerFormat, serverFormat;

    public FNTimestamp() {
        dateTime = DateTime.now();
    }

    public FNTimestamp(final DateTimeZone zone) {
        dateTime = new DateTime(zone);
    }

    public FNTimestamp(final Date date) {
        dateTime = new DateTime(date);
    }

    public FNTimestamp(final DateTime ptime) {
        dateTime = ptime;
    }

    /**
     * The fields are read in the JVM default zone, with seconds and millis set to zero.
     */
    public FNTimestamp(int year, final int monthOfYear, final int dayOfMonth, final int hourOfDay, final int minuteOfHour) {
        dateTime = new DateTime(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);
    }

    public FNTimestamp(final long instant) {
        // The instant is milliseconds since 1970-01-01T00:00Z, shown in the default zone.
        dateTime = new DateTime(instant);
    }

    public static FNTimestamp fromEpochSeconds(final long seconds) {
        // The seconds are converted to milliseconds as a long before offsetting. For
        // example, 90 gives 1970-01-01T00:01:30Z. EPOCH_BASE itself is never changed, because
        // DateTime.plus returns a new instance.
        FNTimestamp timestamp = new FNTimestamp(EPOCH_BASE.dateTime.plus(seconds * 1000L));
        timestamp.isEpochTime = true;
        return timestamp;
    }

    public static FNTimestamp currentTime() {
        return new FNTimestamp();
    }

    public static FNTimestamp currentTimeUTC() {
        return new FNTimestamp(DateTimeZone.UTC);
    }

    public static Timestamp currentTimestampUTC() {
        // Keeps the current UTC wall-clock fields but treats them as default-zone time. For
        // example, at 10:00 UTC in a UTC+2 default zone, the Timestamp reads 10:00 local, which is
        // the instant 08:00 UTC.
        return new Timestamp(currentTimeUTC().withZoneRetainFields(DateTimeZone.getDefault()).getTime());
    }

    public void setDateTime(final DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public FNTimestamp offsetDay(final int pDay) {
        return new FNTimestamp(dateTime.plusDays(pDay));
    }

    public FNTimestamp offsetWeek(final int pWeek) {
        return new FNTimestamp(dateTime.plusWeeks(pWeek));
    }

    public FNTimestamp offsetMonth(final int pMonth) {
        return new FNTimestamp(dateTime.plusMonths(pMonth));
    }

    public FNTimestamp offsetYear(final int pYear) {
        return new FNTimestamp(dateTime.plusYears(pYear));
    }

    public FNTimestamp offsetMinutes(final int pMinutes) {
        return new FNTimestamp(dateTime.plusMinutes(pMinutes));
    }

    public FNTimestamp offsetMillis(final int pMillis) {
        return new FNTimestamp(dateTime.plusMillis(pMillis));
    }

    public FNTimestamp offsetSeconds(final int pSeconds) {
        return new FNTimestamp(dateTime.plusSeconds(pSeconds));
    }

    public FNTimestamp offsetHours(final int pHours) {
        return new FNTimestamp(dateTime.plusHours(pHours));
    }

    @Override
    public int compareTo(FNTimestamp pAnotherTimestamp) {
        // Compares only millisecond instants, so the same moment in two zones gives 0; a null
        // argument throws NullPointerException.
        return dateTime.compareTo(pAnotherTimestamp.dateTime);
    }

    public Date toDate() {
        return dateTime.toDate();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FNTimestamp) {
            FNTimestamp fnTimestamp = (FNTimestamp) other;
            // Joda DateTime equality needs the same instant, chronology and zone, so two values
            // that same() reports as equal can still be unequal here.
            if (dateTime != null && dateTime.equals(fnTimestamp.dateTime)) {
                return true;
            }
        }
        return false;
    }

    public boolean before(FNTimestamp compareDate) {
        // Null arguments give false instead of reaching compareTo, which would throw.
        return compareDate != null && compareTo(compareDate) < 0;
    }

    public boolean after(FNTimestamp compareDate) {
        return compareDate != null && compareTo(compareDate) > 0;
    }

    public boolean same(FNTimestamp compareDate) {
        return compareDate != null && compareTo(compareDate) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same DateTime as equals, so equal timestamps hash alike; a null dateTime falls
        // back to identity hashing.
        return (dateTime != null) ? dateTime.hashCode() : super.hashCode();
    }

    public long getEpochSeconds(){
        // Integer division truncates toward zero: 90,500 ms gives 90, and -1,500 ms gives -1.
        return (getTime() - EPOCH_BASE.getTime()) / 1000;
    }

    public long getTime() {
        return dateTime.getMillis();
    }

    public int getMinuteOfDay() {
        return dateTime.getMinuteOfDay();
    }

    public int getSecondOfMinute() {
        return dateTime.getSecondOfMinute();
    }

    public int getHoursOfDay() {
        return dateTime.getHourOfDay();
    }

    public FNTimestamp busiDate() {
        // Takes year, month and day in this value's zone, then builds midnight of that date in the
        // JVM default zone.
        DateTime date = new DateTime(getYear(), getMonth(), getDay(), 0, 0);
        return new FNTimestamp(date);
    }

    public FNTimestamp withZoneRetainFields(DateTimeZone zone) {
        // Keeps the wall-clock fields and changes the instant: 10:00 in UTC becomes 10:00 in the
        // given zone.
        return new FNTimestamp(dateTime.withZoneRetainFields(zone));
    }

    public FNTimestamp offSetMinutesWithZoneRetainFields(DateTimeZone zone, int minuteOffSet) {
        FNTimestamp timestamp = withZoneRetainFields(zone);
        // Changes only the new copy returned above, so this instance keeps its value.
        timestamp.dateTime = timestamp.dateTime.plusMinutes(minuteOffSet);
        return timestamp;
    }

    public String toRowFormat() {
        // Built once per instance; later calls return the stored string.
        return (rowFormat == null) ? rowFormat = (FNDateUtil.defaultRowFormatter().print(this.dateTime) + ", " + FNTimeUtil.userFormattedTime(this)) : rowFormat;
    }

    public String toHeaderFormat() {
        return (headerFormat == null) ? headerFormat = (FNDateUtil.headerDateFormatter().print(this.dateTime) + ", " + FNTimeUtil.userFormattedTime(this)) : headerFormat;
    }

    public String toCustomerFormat() {
        return toCustomerFormat(false);
    }

    public String toCustomerFormat(boolean showSeconds) {
        // The flag only matters on the first call; after that the cached string is returned
        // whatever flag is passed.
        return (customerFormat == null) ? customerFormat = (FNDateUtil.customerDateFormatter().print(this.dateTime) + " " + FNTimeUtil.userFormattedTime(this, showSeconds)) : customerFormat;
    }

    public String timeString() {
        return FNTimeUtil.userFormattedTime(this);
    }

    public String timeString(boolean withSeconds) {
        return FNTimeUtil.userFormattedTime(this, withSeconds);
    }

    public String toDateFormat() {
        return FNDateUtil.mailFormatter().print(this.dateTime);
    }

    public String toServerFormat() {
        // requireNonNull throws NullPointerException if no server formatter is returned, instead
        // of failing later inside print.
        return (serverFormat == null) ? serverFormat = (Objects.requireNonNull(FNTimeUtil.serverDateTimeFormatter()).print(this.dateTime)) : serverFormat;
    }

    @Override
    public String toString() {
        return dateTime.toString();
    }

    public FNTimestamp withZone(String timeZone) {
        // A null or empty ID selects the JVM default zone; an unrecognised ID gives GMT, because
        // that is what TimeZone.getTimeZone returns.
        DateTimeZone zone = FNObjectUtil.isNonEmptyStr(timeZone) ? DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone)) : DateTimeZone.getDefault();
        return new FNTimestamp(dateTime.withZone(zone));
    }

    public FNTimestamp withZone(DateTimeZone dateTimeZone) {
        // Keeps the instant and changes the wall-clock fields, which is the reverse of
        // withZoneRetainFields.
        return new FNTimestamp(dateTime.withZone(dateTimeZone));
    }

    public int getYear() {
        return dateTime.getYear();
    }

    public int getMonth() {
        return dateTime.getMonthOfYear();
    }

    public int getDay() {
        return dateTime.getDayOfMonth();
    }

    public FNDate toFnDate() {
        // The date fields come from this value's own zone, not from UTC.
        return new FNDate(getYear(), getMonth(), getDay());
    }

}
