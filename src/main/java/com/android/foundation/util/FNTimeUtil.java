/*
 * Converts between minutes of day, 15-minute slot indexes, duration strings, epoch seconds and
 * FNTimestamp values, and formats times for the 12- or 24-hour setting read from the application.
 * Parsing and printing go through Joda-Time formatters from formatterForPattern; the parse and
 * format helpers log failures and return null. A store business day starts at a store-open slot
 * index, so storeBusiDate, storeCurrentMnts and timeIndex treat times before opening as the tail
 * of the previous business day, past slot 96. Two lazily built caches, timeArray and
 * timeObjectList, keep their first contents until reset clears them.
 */
package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.helper.FNTimeObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class FNTimeUtil {

	/**
	 * Seventeen quarter-hour labels from 00:00 to 04:00 inclusive.
	 */
	public static final ArrayList<String> breakArray = new ArrayList<>(Arrays.asList("00:00", "00:15",
			"00:30", "00:45", "01:00", "01:15", "01:30", "01:45", "02:00", "02:15", "02:30", "02:45", "03:00", "03:15",
			"03:30", "03:45", "04:00"));

	public static DateTimeFormatter formatterForPattern(String pattern) {
		try {
			return DateTimeFormat.forPattern(pattern);
		} catch (Exception e) {
			FNExceptionUtil.logException(e);
			// A bad pattern yields null; the helpers below that chain parse or print on the result
			// catch the resulting exception and return null themselves.
			return null;
		}
	}

	public static DateTimeFormatter serverDateTimeFormatter() {
		return formatterForPattern(FNApplicationHelper.application().intgDateTimeFormat());
	}

	public static DateTimeFormatter dateTimeFormatterWithZone() {
		return formatterForPattern("MM/dd/yyyy HH:mm z");
	}
	
	public static String getTimeStrFromIndex (int index) {
		return getTimeStrFromIndex(index, false);
	}
	
	public static String getTimeStrFromIndex (int index, boolean hideTimePeriod) {
		// Each index is one 15-minute slot: index 34 is 510 minutes, shown as 8:30 (plus the am
		// string in 12-hour mode).
		return getTimeStrFromMnts(index * 15, hideTimePeriod);
	}
	
	public static String getTimeRangeFromIndex (int index_s,int index_e) {
		return getTimeStrFromIndex(index_s) + "-" + getTimeStrFromIndex(index_e);
	}

	public static String getTimeStrFromMnts(int mnts) {
		return getTimeStrFromMnts(mnts, false);
	}

	public static String getTimeStrFromMnts(int mnts, boolean excludeMinute) {
		String timeStr = "";

		// Values of a full day or more wrap back into one day, so 1500 becomes 60, shown as 1:00.
		mnts = resolveMinutes(mnts);

		int hr = mnts / 60;
		int mn = mnts % 60;

		String ampm = "";
		// In 12-hour mode the marker is chosen from the 24-hour value, then hours 13–23 become
		// 1–11 and 0 becomes 12; hour 12 keeps 12 with the pm string.
		if (!FNApplicationHelper.application().isMillitaryTimeFormat()) {
			ampm = (hr >= 12)? FNStringUtil.getStringForID(R.string.meridium_pm) : FNStringUtil.getStringForID(R.string.meridium_am);
			if (hr > 12) {
				hr = hr - 12;
			} else if (hr == 0) {
				hr = 12;
			}
		}

		// The hour is zero-padded only in 24-hour mode with minutes shown. For example, 545 gives
		// "09:05" in 24-hour mode and "9:05" followed directly by the am string in 12-hour mode.
		// With excludeMinute it gives only "9" plus any marker.
		timeStr = (!excludeMinute && FNApplicationHelper.application().isMillitaryTimeFormat() && hr < 10 ? "0":"") + hr
				+ (!excludeMinute?((mn < 10)? ":0"+mn : ":"+mn): "")
				+ ampm;

		return timeStr;
	}

	private static int resolveMinutes(int mnts) {

		// One day is subtracted, and the recursion below repeats while the value is still at or
		// above 1440: 3000 becomes 1560, then 120. Negative values pass through unchanged.
		if (mnts >= 1440) {
			mnts = mnts - 1440;
		}

		//	If needed, Recursively resolve the minutes as long as it is above one day (1440 minutes).
		if (mnts >= 1440) {
			mnts = resolveMinutes(mnts);
		}

		return mnts;
	}

	public static String getTimeStrFromDifference(FNTimestamp timestamp1, FNTimestamp timestamp2) {
		// The difference is timestamp1 minus timestamp2 in whole minutes, shown as a clock time,
		// so 90 minutes prints as 1:30 (01:30 in 24-hour mode).
		return getTimeStrFromMnts(minutesDifference(timestamp1,timestamp2));
	}

	/*
	 *	Gets the Duration String hours:mins
	 * */
	public static String getDurationFromDifference(FNTimestamp timestamp1, FNTimestamp timestamp2) {
		return getDurationString(minutesDifference(timestamp1,timestamp2));
	}

	public static String getTimeRangeFromMnts(int mnts_s,int mnts_e) {
		return getTimeStrFromMnts(mnts_s) + "-" + getTimeStrFromMnts(mnts_e);
	}

	/**
	 * Gets the Duration String hours:mins from total minutes
	 *
	 * @param totalMins Total minutes
	 * @return the duration string in hours and minutes
	 */
	public static String getDurationString(long totalMins) {
		return getDurationString(totalMins, false);
	}

	public static String getDurationString(double totalHours, boolean includeZeroPrefixForHrs){
		// Hours are rounded to the nearest minute: 1.5 gives 90, printed "1:30", or "01:30" with
		// the zero prefix.
		long totalMins = Math.round(totalHours * 60);
		return getDurationString(totalMins,includeZeroPrefixForHrs);
	}

	/**
	 * To get duration string
	 *
	 * @param totalMins                Total minutes
	 * @param includeZeroPrefixForHrs TRUE, if you wish to show the leading zero for 0-9 hrs, FALSE, if you wish to hide the leading zero for 0-9
	 * @return String
	 */
	public static String getDurationString(long totalMins, boolean includeZeroPrefixForHrs) {
		String prefixSign = "";
		// The sign is split off so hours and minutes are computed from the absolute value: -75
		// gives "-1:15".
		if(totalMins < 0){
			prefixSign = "-";
			totalMins = totalMins * (-1);
		}

		long hrs = totalMins / 60;
		long mins = totalMins % 60;

		String pfx = (mins < 10 ? "0" : "");
		String minsStr = pfx + mins;
		pfx = includeZeroPrefixForHrs && hrs < 10 ? "0" : "";
		// Minutes are always two digits, and hours are not wrapped at 24, so 1500 prints as
		// "25:00".
		return String.format("%1$s%2$s:%3$s", prefixSign, pfx + hrs, minsStr);
	}

	/*
	 *	Accepts hh:mm and returns total minutes
	 * */
	public static int getMntsFromDurationStr(String durationStr) {

		int mnts = 0;
		// Empty input gives 0.
		if(FNObjectUtil.isEmptyStr(durationStr)){
			return mnts;
		}
		try{
			String[] componentArr  = durationStr.split(":");
			// "2:30" gives 2 * 60 + 30 = 150. Input with no colon throws on componentArr[1], which
			// is swallowed, so the result stays 0.
			mnts =  (FNObjectUtil.intValue(componentArr[0]) * 60) + FNObjectUtil.intValue(componentArr[1]);
		} catch (Exception ignore){
			//Continue
		}
		return mnts;
	}
	
	public static FNTimestamp getTimestamp(String dateStr) {
		try {
			// Parses with the application's integration date-time format; any failure, including a
			// null formatter or unparsable text, is logged and yields null.
			return new FNTimestamp(serverDateTimeFormatter().parseDateTime(dateStr));
		} catch (Exception ex) {
			FNExceptionUtil.logException(ex);
			return null;
		}
	}

	public static FNTimestamp getTimestamp(String dateStr, String format) {
		try {
			return new FNTimestamp(FNTimeUtil.formatterForPattern(format).parseDateTime(dateStr));
		} catch (Exception ex) {
			FNExceptionUtil.logException(ex);
			return null;
		}
	}
	
	public static FNTimestamp getTimestampForUserFormat(String dateStr) {
		try {
			// In 12-hour mode the text is split on spaces. The first token is kept as the date,
			// and the second, a time ending in a one-character marker, is rewritten to 24-hour
			// form before parsing with the user's format; any further tokens are dropped.
			if(!FNApplicationHelper.application().isMillitaryTimeFormat()){
				String[] tokens = dateStr.split(" ");
				String date = tokens[0];
				String time = ribFormatToTimeString(tokens[1]);
				dateStr = date + " " + time;
			}
			return new FNTimestamp(FNTimeUtil.formatterForPattern(FNApplicationHelper.application().loggedInUserDateTimeFormat()).parseDateTime(dateStr));
		} catch (Exception ex) {
			FNExceptionUtil.logException(ex);
			return null;
		}
	}

	/*
	 *	Converts a 12-hour time ending in a one-character meridiem marker to 24-hour time
	 * */
	public static String ribFormatToTimeString(String ribFormat){

		// The last character is taken as the marker and the rest as h:mm, so "1:05" plus a marker
		// splits into hour 1 and minute 5.
		String time = ribFormat.substring(0,ribFormat.length()-1);
		String amPM = ribFormat.substring(ribFormat.length()-1);

		String[] tokens = time.split(":");
		int hour = FNObjectUtil.intValue(tokens[0]);
		// With a marker equal to the pm string (ignoring case), 12 stays 12 and other hours gain
		// 12. Any other marker turns 12 into 0, so 12:30 becomes "0:30"; the resulting hour is not
		// zero-padded.
		hour = (amPM.equalsIgnoreCase(FNStringUtil.getStringForID(R.string.meridium_pm)))? (hour == 12?hour : hour + 12) : (hour == 12? hour-12:hour);
		int min = FNObjectUtil.intValue(tokens[1]);

		time = hour +":" +((min < 10)? "0"+min : ""+min);
		return time;
	}

	public static FNTimestamp getTimestampWithZone(String dateStr) {
		try {
			return new FNTimestamp(dateTimeFormatterWithZone().parseDateTime(dateStr));
		} catch (Exception ex) {
			FNExceptionUtil.logException(ex);
			return null;
		}
	}

	public static String formattedTimeStamp(FNTimestamp timeStamp, String format) {
		try {
			// On failure this logs the exception and returns null.
			return formatterForPattern(format).print(timeStamp.dateTime);
		} catch (Exception e) {
			FNExceptionUtil.logException(e);
			return null;
		}
	}

	public static String formatEpochTime(Long epochInSecs, String targetFormat) {
		return formatEpochTime(epochInSecs, targetFormat, FNApplicationHelper.application().timezone());
	}

	public static String formatEpochTime(Long epochInSecs, String targetFormat, String timezone) {
		// An empty zone name falls back to the device's default zone; otherwise the name is mapped
		// through FNDateUtil.timeZoneId first.
		DateTimeZone targetTimezone =  DateTimeZone.forTimeZone(FNObjectUtil.isNonEmptyStr(timezone)? TimeZone.getTimeZone(FNDateUtil.timeZoneId(timezone)) : TimeZone.getDefault());
		return formatEpochTime(epochInSecs, targetFormat, targetTimezone);
	}

	public static String formatEpochTime(Long epochInSecs, String targetFormat, DateTimeZone targetTimezone) {

		if (epochInSecs == null) {
			// A null epoch prints as an empty string rather than null.
			return "";
		}

		FNTimestamp timestamp = FNTimestamp.fromEpochSeconds(epochInSecs);
		if (targetTimezone != null) {
			// With a null zone the timestamp keeps the zone fromEpochSeconds gave it.
			timestamp = timestamp.withZone(targetTimezone);
		}

		return formattedTimeStamp(timestamp, targetFormat);
	}

	public static FNTimestamp epochToTimezone(Long epoch) {
		return epochToTimezone(epoch, FNApplicationHelper.application().timezone());
	}

	public static FNTimestamp epochToTimezone(Long epoch, String timezone) {
		DateTimeZone targetTimezone =  DateTimeZone.forTimeZone(FNObjectUtil.isNonEmptyStr(timezone)? TimeZone.getTimeZone(FNDateUtil.timeZoneId(timezone)) : TimeZone.getDefault());
		return epochToTimezone(epoch, targetTimezone);
	}

	public static FNTimestamp epochToTimezone(Long epoch, DateTimeZone timezone) {

		if (epoch == null) {
			// A null epoch yields null here, unlike formatEpochTime, which returns "".
			return null;
		}
		FNTimestamp timestamp = FNTimestamp.fromEpochSeconds(epoch);
		if (timezone != null) {
			timestamp = timestamp.withZone(timezone);
		}
		return timestamp;
	}

	/**
	 * Creates a <code>FNTimestamp</code> object based on the store business date and store time (minute of day offset)
	 * Example: if you pass in fnDate of 2012-01-07 and 240 for mnts, you will get a fnTimestamp object of 2012-01-07 04:00:00,000
	 */
	public static FNTimestamp getTimeStamp(FNDate fnDate,int min){
		return new FNTimestamp(fnDate.year(),fnDate.monthOfYear(),fnDate.dayOfMonth(),min/60,min%60);
	}

	public static FNTimestamp timestampForAppTimezone(FNDate fnDate,int mnts) {

		// Minutes of a day or more move the date forward: 1500 gives one day later at 60 minutes,
		// 1:00.
		if(mnts >= 1440) {
			int offsets = mnts / 1440;
			mnts = mnts % 1440;
			fnDate = fnDate.offSetDay(offsets);
		}
		//It doesn't do the time translation and just changes the timezone while retaining the date and time fields
		return new FNTimestamp(fnDate.year(),fnDate.monthOfYear(),fnDate.dayOfMonth(),mnts/60,mnts%60).withZoneRetainFields(FNApplicationHelper.application().timezone());
	}

	public static String userFormattedTime(FNTimestamp timeStamp){
		return userFormattedTime(timeStamp, false);
	}

	public static String userFormattedTime(FNTimestamp timeStamp, boolean showSecs){
		boolean isMilitaryTimeFormat = FNApplicationHelper.application().isMillitaryTimeFormat();
		String intgTimeFormat  = showSecs? "HH:mm:ss":"HH:mm";
		// The time is printed as HH:mm or HH:mm:ss first; in 12-hour mode that string is then
		// converted by ribFormatedTimeStamp.
		String timeStr = formattedTimeStamp(timeStamp, intgTimeFormat);
		return !isMilitaryTimeFormat && timeStr != null? ribFormatedTimeStamp(timeStr, showSecs):timeStr;
	}

	public static String ribFormatedTimeStamp(FNTimestamp timeStamp) {
		String timeStr = formattedTimeStamp(timeStamp, FNApplicationHelper.application().intgTimeFormat());
		return timeStr != null? ribFormatedTimeStamp(timeStr) : null;
	}

	public static String ribFormatedTimeStamp(String ribAccTime) {
		return ribFormatedTimeStamp(ribAccTime, false);
	}

	/*
	 * Supports input formats: HH:mm, hh:mm a, hh:mm:ss a
     */
	public static String ribFormatedTimeStamp(String ribAccTime, boolean showSecs){
		String timeStr = ribAccTime;// default as unchanged.
		String[] data = ribAccTime.split(":");

		// If the part after the first colon is not a plain number, such as "30 PM", the input
		// already carries a marker and is returned unchanged.
		boolean hasAmOrPm = !NumberUtils.isParsable(data[1]);
		if (hasAmOrPm) {
			// There is a space between time String and AM/PM.
			return timeStr;
		}

		int hr = FNObjectUtil.intValue(data[0]);
		int min = FNObjectUtil.intValue(data[1]);
		String amPm = (hr >= 12? FNStringUtil.getStringForID(R.string.meridium_pm):FNStringUtil.getStringForID(R.string.meridium_am));

		// The hour maps to a 12-hour clock with 0 becoming 12 and 13–23 becoming 1–11: "14:05"
		// gives "2:05" followed by the pm string, and a zero minute prints as ":00".
		hr = (hr > 12? hr-12: hr == 0? 12:hr);
		String minutesStr = min > 0? ((min < 10)? ":0"+min:":"+min):":00";

		String secsStr = "";
		// Seconds are added only when requested and present in the input.
		if(showSecs && data.length > 2){
			int secs  = FNObjectUtil.intValue(data[2]);
			secsStr = secs > 0? ((secs < 10)? ":0"+secs:":"+secs):":00";
		}

		timeStr = hr + minutesStr + secsStr + amPm;
		return timeStr;
	}

	public static FNTimestamp currentTime() {
		return FNClockTask.getInstance().currentTime();
	}

	public static FNTimestamp timestampForTimeZone(long timeMillis,TimeZone timezone) {
		//Gives the timestamp in specified "timezone" for "timeMillis"
		long offset = timezone.getOffset(timeMillis);
		// The zone's offset at that instant is added to the millis, so the FNTimestamp holds the
		// wall-clock value shifted by that offset.
		return new FNTimestamp(timeMillis+offset);
	}
	
	public static int hoursDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		// Hours are counted from the second timestamp to the first, so the result is positive when
		// the first is later; partial hours are dropped.
		return Hours.hoursBetween(ts_second.dateTime, ts_first.dateTime).getHours();
	}

	public	static int minsFloorDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		// secondsDifference already truncates toward zero; floor and ceil differ only for partial
		// minutes, so -90 seconds gives -2 here and -1 from minsCeilDifference.
		return (int) Math.floor((double)secondsDifference(ts_first, ts_second)/60) ;
	}
	
	public	static int minsCeilDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		return (int) Math.ceil((double)secondsDifference(ts_first, ts_second)/60) ;
	}

	public	static int minutesDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		return Minutes.minutesBetween(ts_second.dateTime, ts_first.dateTime).getMinutes();
	}

	public	static int secondsDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		// The millisecond gap is divided and cast, truncating toward zero: 1999 ms gives 1.
		return (int) ((ts_first.getTime()-ts_second.getTime())/1000.0);
	}

	public	static long millisDifference(FNTimestamp ts_first, FNTimestamp ts_second) {
		return ts_first.getTime()-ts_second.getTime();
	}

	static ArrayList<FNTimeObject> timeObjectList;

	public static ArrayList<FNTimeObject> timeObjectList() {

		// The list is built once with 1440 entries, one per minute from 0 to 1439. The same list
		// is returned on every call until reset.
		if (timeObjectList == null) {

			timeObjectList = new ArrayList<FNTimeObject>();

			for (int mnt = 0; mnt <= 1439; mnt++) {
				FNTimeObject to = new FNTimeObject(mnt);
				timeObjectList.add(to);
			}
		}
		return timeObjectList;
	}

	static String[] timeArray;

	public static String[] getTimeArray() {
		return getTimeArray(null);
	}

	public static String[] getTimeArray(Integer storeOpen) {

		// The array holds 97 labels spanning a full 24 hours inclusive from the opening slot; open
		// index 24 gives 6:00 through 6:00 again, with labels past a day wrapped by
		// resolveMinutes. Because the array is cached, the storeOpen argument only matters on the
		// first call after reset.
		if (timeArray == null) {

			int openTimeIndex = (storeOpen != null)? storeOpen : FNApplicationHelper.application().storeOpenIndex();

			timeArray = new String[97];
			for (int i = 0; i <= 96; i++) {
				timeArray[i] = getTimeStrFromIndex(i + openTimeIndex);
			}
		}

		return timeArray;
	}

	/**
	 * Clears both caches so the next calls rebuild them, for example after the open index or the
	 * time format setting changes.
	 */
	public static void reset() {
		timeArray = null;
		timeObjectList = null;
	}
	
	/** 
	 * First we add 1440 to storeOpen minute and find the remainder of 1440, giving Store day opening time in minutes. 
	 * If the opening time is equal the storeNxt minute, then we return the storeNxt as the business day. 
	 * If the opening time is more than the storeNxt minute, then we return the (storeNxt - 1) as the current business day.
	 */	
	public static FNDate storeBusiDate(FNTimestamp ts,Integer storeOpen_index) {
		int storeOpen = ((storeOpen_index != null)? storeOpen_index : 0) * 15;
		int storeOpen24 = storeOpen + 1440;
		// For any open index of 0 or more, storeOpen24 is at least 1440, so this flag is true. It
		// is false only for a negative index above -96, whose opening falls on the previous
		// calendar day.
		boolean isStoreOpenPastMidNight = ((storeOpen24 / 1440) != 0)? true:false;
		FNDate systemDate = ts.toFnDate();
		int systemMin = ts.getMinuteOfDay();
		if(isStoreOpenPastMidNight){
			// With open index 24 (360 minutes), a time of 5:00 (300) is before opening and belongs
			// to the previous business day, while 6:00 keeps today's date. Index 0 never moves the
			// date.
			if(systemMin < (storeOpen24 % 1440)){
				return systemDate.offSetDay(-1);
			}
		}else{
			// With open index -8 (-120 minutes), storeOpen24 is 1320, so 22:30 (1350) already
			// counts as the next business day.
			if(systemMin >= storeOpen24) {
				return systemDate.offSetDay(+1);
			}
		}

		return systemDate;
	}
	
	public static boolean isStoreFutureDate(FNDate inDate,Integer storeOpen_index) {
		return inDate.after(storeBusiDate(currentTime(), storeOpen_index));
	}
	
	public static boolean isStoreCurrentDate(FNDate inDate,Integer storeOpen_index) {
		return inDate.equals(storeBusiDate(currentTime(), storeOpen_index));
	}
	
	public static int storeCurrentMnts (Integer storeOpen_index) {
		FNTimestamp ts = currentTime();
		FNDate storeBusiDate = storeBusiDate(ts, storeOpen_index);
		FNDate currentDate = storeBusiDate(ts, 0);
		// The business date is compared with the calendar date (open index 0). When daysBetween
		// reports a positive gap, a day is added, so with a 6:00 opening, 2:00 (120) becomes 1560.
		return ts.getMinuteOfDay() + (storeBusiDate.daysBetween(currentDate) > 0? 24*60:0);
	}

	public static int storeCurrentTimeIndex(Integer storeOpen_index) {
		// Minutes become 15-minute slots: 1560 gives slot 104.
		return storeCurrentMnts(storeOpen_index) / 15;
	}
	
	public static int timeIndex (FNTimestamp ts) {
		if (ts != null) {
			return timeIndex(ts.getMinuteOfDay());
		}
		// A null timestamp gives slot 0.
		return 0;
	}
	
	public static int timeIndex (int min) {
		return timeIndex(min, null);
	}
	
	public static	int timeIndex (int min, Integer storeOpen_index) {
		
		int timeIndex = min / 15;
		int storeOpenTimeIndex = (storeOpen_index != null)? storeOpen_index : FNApplicationHelper.application().storeOpenIndex();
		//If store remains open after mid night, append 24 hrs to the time Index
		return timeIndex < storeOpenTimeIndex? (24 * 4) + timeIndex : timeIndex;
	}

}
