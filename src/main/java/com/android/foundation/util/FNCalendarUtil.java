/*
 * Reads, inserts, opens and deletes events in the Android calendar provider, and lists the
 * calendars events can be added to. Each provider call first checks the matching calendar
 * permission and returns a neutral result (false, null, 0 or an empty list) when it is missing, so
 * callers never see a permission exception. addEventToCal stores the caller's own ID as the event
 * row ID, so that the same long can later be passed to isEventAlreadyAdded, viewEvent and
 * deleteEvent. getCalendarIds supplies the calendar IDs that addEventToCal expects.
 */
package com.android.foundation.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;

import java.util.ArrayList;

/**
 * Helper class to manage calendar operations
 */
public final class FNCalendarUtil {

    /**
     * Pairs a calendar's display name with its provider row ID, the value addEventToCal takes as
     * cal_id.
     */
    public static class CalendarID {
        public String calendarName;
        public long calendarID;

        public CalendarID(String calendarName, long calendarID) {
            this.calendarName = calendarName;
            this.calendarID = calendarID;
        }
    }

    /**
     * Returns true only when read permission is granted and the provider has a row with this ID
     * whose DELETED flag is not 1. A missing permission and a null cursor both give false, so
     * false does not prove that the event is absent.
     */
    public static boolean isEventAlreadyAdded(Context context, long eventID) {
        if (needCalendarReadPermission(context))
            return false;

        ContentResolver cr = context.getContentResolver();
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events._ID
        };

        final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);

        String[] args_eventID = new String[]{FNObjectUtil.stringValue(eventID)};
        // The ID is bound through a selection argument as well as appended to the URI, and the
        // DELETED test excludes rows that are only marked as deleted.
        Cursor cur = cr.query(uri, EVENT_PROJECTION, CalendarContract.Events._ID + " = ? AND "
                + CalendarContract.Events.DELETED + " != 1", args_eventID, null);
        // eventUri is used only as a found flag; it is set when the cursor has at least one row.
        Uri eventUri = null;

        if (cur != null) {
            if (cur.moveToFirst()) {
                eventUri = uri;
            }
            // The cursor is closed whether or not a row was found.
            cur.close();
        }
        return eventUri != null;
    }

    /**
     * @param cal_id # can be retrieved by static methods here.
     */
    public static Uri addEventToCal(Context context, String title, long startDateTime, long endDateTime,
                                    String timeZone, long idInDB, long cal_id) {

        // Returns null without WRITE_CALENDAR, so a null result can mean either a missing
        // permission or a failed insert.
        if (needCalendarWritePermission(context))
            return null;

        ContentResolver cr = context.getContentResolver();

        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.TITLE, title);

        values.put(CalendarContract.Events.DTSTART, startDateTime);
        values.put(CalendarContract.Events.DTEND, endDateTime);

        values.put(CalendarContract.Events.CALENDAR_ID, cal_id);

        // The caller's idInDB becomes the event _ID. That keeps the app's record and the calendar
        // event on the same number without storing the returned URI.
        values.put(CalendarContract.Events._ID, idInDB);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        // Returns the URI of the inserted event row.
        return cr.insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * No permission check happens here: it builds an events/<eventID> URI and hands a VIEW intent
     * to the application helper.
     */
    public static void viewEvent(long eventID) {
        final Uri.Builder builder = CalendarContract.Events.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, eventID);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
        FNApplicationHelper.application().startActivity(intent, false, false);
    }

    public static int deleteEvent(Context context, long eventID) {
        if (needCalendarWritePermission(context))
            return 0;

        final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
        ContentResolver cr = context.getContentResolver();
        // Returns the number of rows the provider deleted, so 0 covers both a missing permission
        // and no matching event.
        return cr.delete(uri, null, null);
    }

    /**
     * Returns an empty list without read permission, when the cursor is null, or when no calendar
     * passes the filter.
     */
    public static ArrayList<CalendarID> getCalendarIds(Context context) {
        ArrayList<CalendarID> listCalendarID = new ArrayList<>();
        if (needCalendarReadPermission(context))
            return listCalendarID;

        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY,
                CalendarContract.Calendars.VISIBLE,
                CalendarContract.Calendars.ACCOUNT_TYPE
        };
        ContentResolver cr = context.getContentResolver();

        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cur = cr.query(uri, EVENT_PROJECTION, null, null, null);

        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    // Column indexes follow EVENT_PROJECTION: 0 is _ID, 2 is the display name, 4
                    // is IS_PRIMARY and 6 is ACCOUNT_TYPE.
                    long calendarId = cur.getLong(0);
                    String name = cur.getString(2);
                    String isPrimary = cur.getString(4);
                    String account_type = cur.getString(6);

                    // Keeps a calendar only when IS_PRIMARY is "1" and ACCOUNT_TYPE is not
                    // "LOCAL". For example, a primary calendar with account type "LOCAL" is
                    // skipped.
                    if (!FNObjectUtil.isEmpty(isPrimary) && isPrimary.equals("1") && !account_type.equals("LOCAL")) {
                        listCalendarID.add(new CalendarID(name, calendarId));
                    }
                } while (cur.moveToNext());
            }

            cur.close();
        }
        return listCalendarID;
    }

    /**
     * Returns true when READ_CALENDAR is not granted, so true tells callers to stop.
     */
    public static boolean needCalendarReadPermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        return permissionCheck != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when WRITE_CALENDAR is not granted, using the same inverted sense as the read
     * check.
     */
    public static boolean needCalendarWritePermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        return permissionCheck != PackageManager.PERMISSION_GRANTED;
    }
}
