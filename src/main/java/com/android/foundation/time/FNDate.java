package com.android.foundation.time;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNObject;
import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNDateUtil;
import com.google.gson.annotations.JsonAdapter;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Wrapper class for a date: a joda DateTime at the start of its day.
 */
@JsonAdapter(JsonDateAdapter.class)
public class FNDate extends FNObject implements Comparable<FNDate> {

    public DateTime dateMidNight;

    /**
     * Today, by the device clock and zone.
     */
    public FNDate() {
        this(DateTime.now());
    }

    public FNDate(final int year, final int monthOfYear, final int dayOfMonth) {
        dateMidNight = new LocalDate(year, monthOfYear, dayOfMonth).toDateTimeAtStartOfDay();
    }

    public FNDate(final long instant) {
        this(new DateTime(instant));
    }

    /**
     * The date of the given time, in the time's own zone.
     */
    public FNDate(final DateTime dateTime) {
        dateMidNight = dateTime.withTimeAtStartOfDay();
    }

    public static FNDate currentDate() {
        return new FNDate();
    }

    public int year() {
        return dateMidNight.getYear();
    }

    public int monthOfYear() {
        return dateMidNight.getMonthOfYear();
    }

    public int dayOfMonth() {
        return dateMidNight.getDayOfMonth();
    }

    public long getTime() {
        return dateMidNight.getMillis();
    }

    /**
     * Each offset method returns a new instance and leaves this one unchanged.
     */
    public FNDate offSetDay(final int days) {
        return new FNDate(dateMidNight.plusDays(days));
    }

    /**
     * Month offsets clamp the day of month, e.g. Jan 31 gives the last day of February.
     */
    public FNDate nextMonth() {
        return new FNDate(dateMidNight.plusMonths(1));
    }

    public FNDate prevMonth() {
        return new FNDate(dateMidNight.minusMonths(1));
    }

    public FNDate startOfMonth() {
        return new FNDate(dateMidNight.withDayOfMonth(1));
    }

    public FNDate endOfMonth() {
        return new FNDate(dateMidNight.dayOfMonth().withMaximumValue());
    }

    /**
     * The start of the week that holds this date, with weeks starting on the app's
     * weekStartOffset day.
     */
    public FNDate startOfWeek() {
        return startOfWeek(FNApplicationHelper.application().weekStartOffset());
    }

    /**
     * @param weekStartDay day the week starts on: 1 Monday ... 6 Saturday, 0 or 7 Sunday
     * @return this date when it falls on that day, else the latest such day before it
     */
    public FNDate startOfWeek(final int weekStartDay) {
        int startDay = weekStartDay % 7 == 0 ? 7 : weekStartDay % 7;
        int daysBack = (dateMidNight.getDayOfWeek() - startDay + 7) % 7;
        return offSetDay(-daysBack);
    }

    /**
     * @return the date one period (day, week, two weeks or month) later
     */
    public FNDate nextDateForIID(final FNEnum periodType) {
        return offsetPeriod(periodType, 1);
    }

    /**
     * @return the date one period (day, week, two weeks or month) earlier
     */
    public FNDate prevDateForIID(final FNEnum periodType) {
        return offsetPeriod(periodType, -1);
    }

    private FNDate offsetPeriod(final FNEnum periodType, final int count) {
        if (periodType != null) {
            switch (periodType) {
                case WEEKLY:
                    return offSetDay(7 * count);
                case TWO_WEEK:
                    return offSetDay(14 * count);
                case MONTHLY:
                    return new FNDate(dateMidNight.plusMonths(count));
            }
        }
        return offSetDay(count);
    }

    /**
     * @return days from this date to the given one; positive when that date is later
     */
    public int daysBetween(final FNDate date) {
        return Days.daysBetween(dateMidNight.toLocalDate(), date.dateMidNight.toLocalDate()).getDays();
    }

    /**
     * Dates are compared by year, month and day, whatever the zone they were made in.
     */
    @Override
    public int compareTo(FNDate anotherDate) {
        return dateMidNight.toLocalDate().compareTo(anotherDate.dateMidNight.toLocalDate());
    }

    public boolean before(FNDate compareDate) {
        // A null argument gives false instead of an exception.
        return compareDate != null && compareTo(compareDate) < 0;
    }

    public boolean after(FNDate compareDate) {
        return compareDate != null && compareTo(compareDate) > 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FNDate && dateMidNight != null && ((FNDate) other).dateMidNight != null
                && compareTo((FNDate) other) == 0;
    }

    @Override
    public int hashCode() {
        return dateMidNight != null ? dateMidNight.toLocalDate().hashCode() : super.hashCode();
    }

    public String toServerFormat() {
        return FNDateUtil.serverDateFormatter().print(dateMidNight);
    }

    public String toCustFormat() {
        return FNDateUtil.customerDateFormatter().print(dateMidNight);
    }

    public String toHeaderFormat() {
        return FNDateUtil.headerDateFormatter().print(dateMidNight);
    }

    public String toRowFormat() {
        return FNDateUtil.defaultRowFormatter().print(dateMidNight);
    }

    public String toDateSelection() {
        return FNDateUtil.dateSelectionFormat().print(dateMidNight);
    }

    /**
     * Text for a date header of the given period: the date for a day, "from - to" for a week or
     * two, month and year for a month.
     */
    public String dateString(final FNEnum periodType) {
        if (periodType != null) {
            switch (periodType) {
                case WEEKLY:
                    return toDateSelection() + " - " + offSetDay(6).toDateSelection();
                case TWO_WEEK:
                    return toDateSelection() + " - " + offSetDay(13).toDateSelection();
                case MONTHLY:
                    return FNDateUtil.monthYearFormat().print(dateMidNight);
            }
        }
        return toHeaderFormat();
    }

    @Override
    public String toString() {
        return dateMidNight.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year());
        dest.writeInt(monthOfYear());
        dest.writeInt(dayOfMonth());
    }

    public static final Parcelable.Creator<FNDate> CREATOR = new Parcelable.Creator<FNDate>() {
        @Override
        public FNDate createFromParcel(Parcel source) {
            return new FNDate(source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public FNDate[] newArray(int size) {
            return new FNDate[size];
        }
    };
}
