package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.tools.r8.RecordTag;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import kotlin.RecordSupport;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Helper class to manage different date operations
 */
public final class FNDateUtil {
    private static HashMap<String, String> tzMap;

    public static DateTimeFormatter formatterForPattern(String pattern) {
        DateTimeFormatter dateFormatter;
        try {
            dateFormatter = DateTimeFormat.forPattern(pattern);
        } catch (Exception e) {
            dateFormatter = null;
            FNExceptionUtil.logException(e);
        }
        return dateFormatter;
    }

    /**
     * To Parse/Print Dates in Server Supplied Format
     *
     */
    public static DateTimeFormatter serverDateFormatter() {
        return formatterForPattern(FNApplicationHelper.application().intgDateFormat());
    }

    /**
     * To Parse/Print Dates in the logged-in user's date format
     *
     */
    public static DateTimeFormatter customerDateFormatter() {
        return formatterForPattern(FNApplicationHelper.application().loggedInUserDateFormat());
    }

    public static DateTimeFormatter defaultRowFormatter() {
        return formatterForPattern("EEE, MMM dd");
    }

    /**
     * To Parse/Print Dates as month, day and short year
     *
     */
    public static DateTimeFormatter dateSelectionFormat() {
        return formatterForPattern("MMM dd ''yy");
    }

    /**
     * To Parse/Print Dates as month name and short year
     *
     */
    public static DateTimeFormatter monthYearFormat() {
        return formatterForPattern("MMMM ''yy");
    }

    /**
     * To Print Date & Month
     *
     */
    public static DateTimeFormatter mailFormatter() {
        return formatterForPattern("MMM dd");
    }

    /**
     * To Get Day Name
     *
     */
    public static DateTimeFormatter shortDayNameFormatter() {
        return formatterForPattern("EEE");
    }

    /**
     * To Print File Download Name Date
     */
    public static DateTimeFormatter fileNameDateFormatter() {
        return DateTimeFormat.forPattern("yyyyMMdd");
    }

    /**
     * To print date in header of content layout
     */
    public static DateTimeFormatter headerDateFormatter() {
        return formatterForPattern(FNApplicationHelper.application().headerDateFormat());
    }

    /**
     * To parse Date to required format using {date, format}
     */
    public static String formattedDate(FNDate date, String format) {
        String formatted = "";
        DateTimeFormatter formatter = formatterForPattern(format);
        if (formatter != null && date != null) {
            formatted = formatter.print(date.dateMidNight);
        }
        return formatted;
    }


    public static FNDate getDate(String dateStr) {
        DateTimeFormatter dtf = FNDateUtil.serverDateFormatter();
        DateTime dateMidNight = dtf.parseDateTime(dateStr);
        return new FNDate(dateMidNight);
    }

    public static FNDate getDate(String dateStr, String pattern) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);
        DateTime dateMidNight = dtf.parseDateTime(dateStr);
        return new FNDate(dateMidNight);
    }

    public static DateTime getUtilDate(String dateStr) {
        DateTime dateTime = null;
        try {
            DateTimeFormatter dtf = FNDateUtil.serverDateFormatter();
            dateTime = dtf.parseDateTime(dateStr);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
        return dateTime;
    }

    public static FNDate currentDate() {
        return FNClockTask.getInstance().currentDate();
    }

    /**
     * @return Returns the beginning day of the week for current date
     */

    public static FNDate currentWeek() {
        return currentDate().startOfWeek();
    }

    /**
     * @return Returns the date for passed period Type for current date
     */
    public static FNDate dateForIID(FNEnum periodType) {
        return dateForIID(currentDate(), periodType);
    }

    /**
     * @return Returns the date for passed period Type for passed date
     */
    public static FNDate dateForIID(FNDate date, FNEnum periodType) {
        if (periodType != null) {
            switch (periodType) {
                case WEEKLY:
                case TWO_WEEK:
                    date = date.startOfWeek();
                    break;

                case MONTHLY:
                    date = date.startOfMonth();
                    break;
            }
        }
        return date;
    }

    public static String timeZoneId(String tzid) {
        if (tzMap == null) {
            Type tzOverrideType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            tzMap = FNFileUtil.assetFileToObject("tz_override.json", tzOverrideType);
        }
        if (tzMap != null) {
            String countryCode = tzMap.get(tzid);
            if (countryCode != null) {
                return countryCode;
            }
        }
        return tzid;
    }

    /**
     * Difference between the times in number of days.
     * Day count is the number of days the elapsed time is at least the size of a day away from
     * the start of this instant.
     *
     * @return no of days the time is away from the calling time
     */
    public static int dayCount(FNTimestamp fromTime, FNTimestamp toTime) {
        int minutesDiff = FNTimeUtil.minsCeilDifference(fromTime, toTime);
        int minsInADay = 60 * 24;
        return minutesDiff / minsInADay;
    }

    /**
     * Calculates the days between two dates
     */
    public static int dayCount(FNDate startDate, FNDate endDate) {
        if (startDate != null && endDate != null) {
            return Days.daysBetween(startDate.dateMidNight, endDate.dateMidNight).getDays();
        } else {
            return 0;
        }
    }

    /**
     * Returns week names for weeks number
     */
    public static String dayNameByWeekNumber(int weekNumber) {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.getDefault());
        String[] weekdays = dfs.getWeekdays(); // gets weekday names, starting with Sunday
        return weekdays[(weekNumber % 7) + 1];
    }

    /**
     * Returns month name for a month number
     */
    public static String monthNameByNumber(int monthNumber) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.getDefault());
        String[] months = symbols.getMonths();
        int index = (monthNumber + 11) % 12;
        return months[index];
    }

    /**
     * Returns day of week number for a weekday name
     */
    private static int dayOfWeekForAbbr(String weekday) {
        weekday = weekday.toUpperCase();
        switch (weekday) {
            case "SUN":
            case "SUNDAY":
                return 7;
            case "MON":
            case "MONDAY":
                return 1;
            case "TUE":
            case "TUESDAY":
                return 2;
            case "WED":
            case "WEDNESDAY":
                return 3;
            case "THUR":
            case "THU":
            case "THURSDAY":
                return 4;
            case "FRI":
            case "FRIDAY":
                return 5;
            case "SAT":
            case "SATURDAY":
                return 6;
            default:
                return 1;
        }
    }

    public static final class DayInfo extends RecordTag {
        private final int weekOffset;
        private final int hour;
        private final int minutes;

        public DayInfo(final int weekOffset, final int hour, final int minutes) {
            this.weekOffset = weekOffset;
            this.hour = hour;
            this.minutes = minutes;
        }

        public final boolean equals(final Object o) {
            return equalFields(o);
        }

        public final int hashCode() {
            return RecordSupport.hashCombine(weekOffset, hour, minutes);
        }

        public int hour() {
            return hour;
        }

        public int minutes() {
            return minutes;
        }

        public final String toString() {
            return RecordSupport.formatObject(fieldsAsObjects(), DayInfo.class, "weekOffset;hour;minutes");
        }

        public int weekOffset() {
            return weekOffset;
        }

        private boolean equalFields(Object o) {
            if (!(o instanceof DayInfo)) {
                return false;
            } else {
                DayInfo other = (DayInfo) o;
                return weekOffset == other.weekOffset && hour == other.hour && minutes == other.minutes;
            }
        }

        private Object[] fieldsAsObjects() {
            return new Object[]{weekOffset, hour, minutes};
        }
    }

    /**
     * @return Week offset == week number
     * Here offset is calculated on the current week.
     */
    public static FNTimestamp fromWeekTimeString(String weekTime) {
        DayInfo dayInfo = extractWeekAndTime(weekTime);
        if (dayInfo == null) {
            return FNTimestamp.currentTime();
        } else {
            FNDate start_week = FNDate.currentDate().startOfWeek(dayInfo.weekOffset);

            return new FNTimestamp(new DateTime(start_week.year(), start_week.monthOfYear(),
                    start_week.dayOfMonth(), dayInfo.hour, dayInfo.minutes, 0));
        }
    }

    private static DayInfo extractWeekAndTime(String weekTimeStr) {
        try {
            if (FNObjectUtil.isEmptyStr(weekTimeStr)) {
                return null;
            }

            int startIndex = 0;
            int endIndex = 3;
            String weekName = weekTimeStr.substring(startIndex, endIndex).toUpperCase();
            String[] parts = weekTimeStr.substring(endIndex + 1).split(":");
            int weekOffset = dayOfWeekForAbbr(weekName);
            int hour = FNObjectUtil.intValue(parts[0]);
            int minutes = FNObjectUtil.intValue(parts[1]);

            return new DayInfo(weekOffset, hour, minutes);
        } catch (Exception e) {
            return null;
        }
    }
}
