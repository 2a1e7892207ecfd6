/*
 * Drives the app's schedule screens end to end under Robolectric, against a StubServer seeded from
 * a JSON file. Each test seeds shift records through addShift, logs in through logIn, opens a page
 * and then acts on views while checking both the screen and the server's store. The test methods
 * share the server and the logged-in activity through fields. page() reads the current fragment of
 * that activity, so logIn must run before page(). Waits count the names recorded in server.calls,
 * so a rise in the count of the week call marks each reload of the week. HostCalendar serves the
 * device calendar for the my-schedule test.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.time.FNDate;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNDateUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrotix.rib.zipschedules.dialog.CalUserAccountsBottomSheetDialog;
import com.ralrotix.rib.zipschedules.fragment.ScheduleFragment;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The week schedule, the site schedule, adding and editing shifts, my schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleTest {

    /**
     * Relative path of the seed file that AppRunner.useServer loads for every test here.
     */
    private static final String SEED = "src/test/resources/seed/schedule.json";
    /**
     * Server call that loads a site's week; tests count its entries in server.calls to know how
     * many times the week has been fetched.
     */
    private static final String WEEK = "RIBSchBean_scheduleForWeekOfSite";
    /**
     * Null until a test or logIn starts a server; stopped after each test.
     */
    private StubServer server;
    /**
     * Activity set by logIn and read by page(); tests that ignore logIn's return value rely on it.
     */
    private Activity main;

    @After
    public void stopServer() {
        // A test may fail before any server is started, hence the null check.
        if (server != null) server.stop();
    }

    /** The manager's week shows each employee's shift under its day; publish posts the new ones; a shift is deleted. */
    @Test
    public void managerWeekPublishesAndDeletesShifts() throws Exception {
        server = AppRunner.useServer(SEED);
        // Seeded before login so the first week load already holds it; later asserts read the
        // server's changes through this same object.
        JsonObject shift = addShift(today(), 402L, 501L, 36, 67, false);
        Activity main = logIn("mia@linden.example", "Linden#2024");
        View page = openSchedule(main);
        View row = AppRunner.row(page, "Ben Hart");
        assertTrue(AppRunner.texts(row).containsAll(List.of("9:00AM-5:00PM", "Cook")));

        page.findViewById(R.id.cancelButton).performClick();
        AppRunner.confirm("1 shift(s) published");
        // The count reaches 2 after the publish: the first load came from opening the page, the
        // second from the reload after publishing.
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() == 2));
        AppRunner.settle();
        assertTrue(shift.get("isPosted").getAsBoolean());

        // Rows are fetched from page() again, because the page on screen after the reload is the
        // one to act on.
        AppRunner.row(page(), "Ben Hart").findViewById(R.id.deleteBttnLayout).performClick();
        AppRunner.confirm(main.getString(R.string.Do_you_want_to_delete_this_shift));
        AppRunner.confirm("Shift deleted");
        // The store must have no shift left at all, since this was the only one seeded.
        assertTrue(server.store.find("shifts", s -> true).isEmpty());
        // A third week load follows the delete, and the row must then be gone from the visible
        // texts.
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() == 3
                && !AppRunner.visibleTexts(page()).contains("Ben Hart")));
    }

    /** A day's notes (AnnouncementFragment): an empty note is refused, a manager note is added and deleted; the filter hides a position's shifts. */
    @Test
    public void managerDayNotesAndFilter() throws Exception {
        server = AppRunner.useServer(SEED);
        // Ben Hart as Cook (402, 501) and Ana Cruz as Server (401, 502), so the filter later has
        // two positions to split.
        addShift(today(), 402L, 501L, 36, 67, false);
        addShift(today(), 401L, 502L, 40, 71, false);
        logIn("mia@linden.example", "Linden#2024");
        View page = openSchedule(main);
        // The "Today" header's info icon opens the day's notes page.
        AppRunner.row(page, "Today").findViewById(R.id.headerInfoIcon).performClick();
        AppRunner.idle();
        View notes = page();
        notes.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // Submitting an empty note shows an error indicator as a popup window rather than a
        // dialog, so it is read from the application's latest popup.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.enter_note), AppRunner.texts(indicator.getContentView()).get(0));
        // The indicator is closed before typing so that the next submit runs with the note text.
        indicator.getContentView().findViewById(R.id.closeErrorIndicator).performClick();
        ((TextView) notes.findViewById(R.id.noteEditText)).setText("Delivery at 7");
        notes.findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOSiteMain_notesForDate")));
        AppRunner.settle();
        // The store is checked for the note's type to confirm it was saved as a manager note, not
        // a broadcast.
        JsonObject note = server.store.first("dayNotes", n -> true);
        assertEquals("MANAGER_NOTES", note.get("typeID").getAsString());
        AppRunner.row(page(), "Delivery at 7").findViewById(R.id.deleteNote).performClick();
        AppRunner.confirm(main.getString(R.string.sure_to_delete_note));
        // Both conditions are required: the note is gone from the store, and the notes were
        // fetched a second time to show the change.
        assertTrue(AppRunner.waitFor(() -> server.store.find("dayNotes", n -> true).isEmpty()
                && server.calls.stream().filter("EOSiteMain_notesForDate"::equals).count() == 2));
        main.onBackPressed();
        // Back returns to the week, and the week must have been loaded again; this wait's result
        // is not asserted.
        AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() >= 2);

        // the filter page lists the week's positions (FilterPageFragment through ZSFilter)
        AppRunner.settle();
        page().findViewById(R.id.filter).performClick();
        AppRunner.idle();
        // Tapping "Cook" on the filter page toggles that position, which after submit hides Cook's
        // shifts; "Server" must still be listed.
        viewWithText(page(), "Cook").performClick();
        assertTrue(AppRunner.visibleTexts(page()).contains("Server"));
        page().findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // Submitting the filter returns to ScheduleFragment, which is checked before reading the
        // rows.
        assertTrue(((FNActivity) main).getCurrentFragment() instanceof ScheduleFragment);
        // back on the week, Cook's shifts are hidden
        AppRunner.settle();
        assertTrue(AppRunner.visibleTexts(page()).contains("Ana Cruz"));
        assertFalse(AppRunner.visibleTexts(page()).contains("Ben Hart"));
    }

    /** A crew member sees the posted shifts of their site, under the site's name, without the manager's footer. */
    @Test
    public void crewSeesPostedSiteSchedule() throws Exception {
        server = AppRunner.useServer(SEED);
        addShift(today(), 402L, 501L, 36, 67, true);
        addShift(today(), 401L, 502L, 40, 71, false);
        logIn("ana@linden.example", "Linden#2026");
        tapMenu(main, "Schedule");
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOCustUser_siteScheduleData")));
        AppRunner.settle();
        View page = page();
        assertTrue(AppRunner.visibleTexts(page).contains("Linden Cafe Market St"));
        // Start 36 and end 67 show as 9:00AM-5:00PM here and in the other tests.
        assertTrue(AppRunner.texts(AppRunner.row(page, "Ben Hart")).contains("9:00AM-5:00PM"));
        assertFalse(AppRunner.texts(page).contains("Ana Cruz"));
        // The manager's Create_Shift footer text must not appear for a crew member.
        assertFalse(AppRunner.visibleTexts(page).contains(main.getString(R.string.Create_Shift)));
    }

    /** The unassigned tab lists a shift without employee; its action menu assigns it to an eligible employee. */
    @Test
    public void managerAssignsUnassignedShift() throws Exception {
        server = AppRunner.useServer(SEED);
        // A null employee is stored by Gson as a JSON null, which makes this the unassigned Server
        // shift.
        JsonObject shift = addShift(today(), null, 502L, 40, 71, true);
        logIn("mia@linden.example", "Linden#2024");
        openSchedule(main);
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() == 2));
        AppRunner.settle();
        // An unassigned row shows the position, not a name, so it is found by "Server".
        AppRunner.row(page(), "Server").findViewById(R.id.empRow).performClick();
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() == 3));
        AppRunner.settle();
        page().findViewById(R.id.shiftActionButton).performClick();
        // Picks the assign entry of the shift's action menu, which then loads the employees
        // eligible for this shift.
        AppRunner.answer(R.id.assignToOView);
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOEmpShift_eligibleEmpForShiftOffer")));
        AppRunner.settle();
        AppRunner.row(page(), "Ben Hart").performClick();
        page().findViewById(R.id.submitButton).performClick();
        AppRunner.confirm("Shift updated");
        // The shift gets employee 402 (Ben Hart), while its position 502 is left as it was.
        assertEquals(402L, shift.get("eoEmpMain").getAsLong());
        assertEquals(502L, shift.get("eoLkJobPosition").getAsLong());
    }

    /** A new shift: employee, standard shift, position and time picked on the form; first refused without an employee; the week shows it. */
    @Test
    public void managerCreatesShift() throws Exception {
        // No server is started here, so logIn starts one from SEED with no shifts seeded.
        logIn("mia@linden.example", "Linden#2024");
        View page = openSchedule(main);
        // The week page's submitButton opens the create form, which causes a second week call.
        page.findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() == 2));
        AppRunner.settle();
        View form = page();
        // Looked up inside bottonSaveLayout and kept, because the same button is clicked again
        // once the form is filled.
        View create = form.findViewById(R.id.bottonSaveLayout).findViewById(R.id.submitButton);
        create.performClick();
        AppRunner.idle();
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(indicator != null && indicator.isShowing());
        assertEquals(main.getString(R.string.selectEmpForShift), AppRunner.texts(indicator.getContentView()).get(0));
        indicator.getContentView().findViewById(R.id.closeErrorIndicator).performClick();
        // The refused create sent no add call to the server.
        assertFalse(server.calls.contains("RIBSchBean_addMultiShift"));

        form.findViewById(R.id.empName).performClick();
        AppRunner.row(page(), "Ben Hart").performClick();
        AppRunner.idle();
        // a standard shift fills in position and times (StandardShiftFragment)
        form.findViewById(R.id.selectStdTime).performClick();
        AppRunner.idle();
        AppRunner.row(page(), "Server").performClick();
        AppRunner.idle();
        assertTrue(AppRunner.visibleTexts(page()).containsAll(List.of("7:00AM-3:00PM", "Server")));
        form.findViewById(R.id.selectPosition).performClick();
        AppRunner.row(page(), "Cook").findViewById(R.id.selectionView).performClick();
        AppRunner.idle();
        form.findViewById(R.id.timePickerLayout).performClick();
        AppRunner.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.startTimePicker)).setValue(40);
        ((NumberPicker) picker.findViewById(R.id.endTimePicker)).setValue(56);
        picker.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        create.performClick();
        AppRunner.confirm("Shift created");
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() >= 3));
        AppRunner.settle();
        JsonObject shift = server.store.first("shifts", s -> true);
        assertEquals(402L, shift.get("eoEmpMain").getAsLong());
        assertEquals(501L, shift.get("eoLkJobPosition").getAsLong());
        assertEquals(40, shift.get("startIndex").getAsInt());
        // A new shift is stored unposted until the week is published.
        assertFalse(shift.get("isPosted").getAsBoolean());
        assertTrue(AppRunner.texts(AppRunner.row(page(), "Ben Hart")).containsAll(List.of("10:00AM-2:00PM", "Cook")));
    }

    /** An employee's day (ShiftDetailFragment): nothing to save until a time changes; the new end time is saved unposted. */
    @Test
    public void managerEditsShiftTimeInDayDetail() throws Exception {
        server = AppRunner.useServer(SEED);
        JsonObject shift = addShift(today(), 402L, 501L, 36, 67, true);
        logIn("mia@linden.example", "Linden#2024");
        AppRunner.row(openSchedule(main), "Ben Hart").findViewById(R.id.empRow).performClick();
        AppRunner.idle();
        View detail = page();
        View save = detail.findViewById(R.id.bottonSaveLayout).findViewById(R.id.submitButton);
        // Save is disabled while nothing in the day has changed.
        assertFalse(save.isEnabled());
        detail.findViewById(R.id.info_detail_container).findViewById(R.id.timePickerLayout).performClick();
        AppRunner.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.endTimePicker)).setValue(72);
        picker.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertTrue(save.isEnabled());
        save.performClick();
        AppRunner.confirm("Shift updated");
        assertEquals(71, shift.get("endIndex").getAsInt());
        // Editing a posted shift stores it as unposted again.
        assertFalse(shift.get("isPosted").getAsBoolean());
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter(WEEK::equals).count() >= 2));
        AppRunner.settle();
        assertTrue(AppRunner.texts(AppRunner.row(page(), "Ben Hart")).contains("9:00AM-6:00PM"));
    }

    /** A manager opens the day of an employee whose shift has a break: the break shows, and a break added to the other shift is saved with that shift only. */
    @Test
    public void managerOpensDayDetailWithBreakAndAddsOne() throws Exception {
        server = AppRunner.useServer(SEED);
        JsonObject withBreak = addShift(today(), 402L, 501L, 36, 55, false);
        // Break times are minutes of the day: 660 shows as 11:00AM and 690 as 11:30AM.
        withBreak.add("eoSchShiftBreakArray", JsonParser.parseString("[{\"primaryKey\": 801, \"type\": 0, \"startTime\": 660, \"endTime\": 690, \"breakMnts\": 30}]"));
        // A second shift of the same employee on the same day, with no break, which receives the
        // new break.
        JsonObject other = addShift(today(), 402L, 501L, 64, 79, false);
        logIn("mia@linden.example", "Linden#2024");
        AppRunner.row(openSchedule(main), "Ben Hart").findViewById(R.id.empRow).performClick();
        AppRunner.idle();
        View detail = page();
        // Each shift card in the day detail is tagged with its shift's primary key as a string;
        // this is how the two cards are told apart.
        assertTrue(AppRunner.texts(detail.findViewWithTag(withBreak.get("primaryKey").getAsString())).containsAll(List.of("11:00AM", "11:30AM")));

        View card = detail.findViewWithTag(other.get("primaryKey").getAsString());
        card.findViewById(R.id.addBreak).performClick();
        AppRunner.idle();
        // the new break's start and end, each picked in the device's time dialog
        for (int[] time : new int[][]{{R.id.startTimePicker, 17, 0}, {R.id.endTimePicker, 17, 30}}) {
            card.findViewById(time[0]).performClick();
            AppRunner.idle();
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The TimePickerDialog is set directly and confirmed with its positive button.
            dialog.updateTime(time[1], time[2]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRunner.idle();
        }
        detail.findViewById(R.id.bottonSaveLayout).findViewById(R.id.submitButton).performClick();
        AppRunner.confirm("Shift updated");
        // The first shift still has only its single break, so the new break was saved with the
        // other shift alone.
        assertEquals(1, withBreak.getAsJsonArray("eoSchShiftBreakArray").size());
        // The picked 17:00 is saved as 1020, in the same minutes-of-day form as the seeded break.
        assertEquals(1020, other.getAsJsonArray("eoSchShiftBreakArray").get(0).getAsJsonObject().get("startTime").getAsInt());
    }

    /** My schedule lists the user's posted shifts of its two weeks and the broadcasts; a shift's detail adds it to a calendar of the device. */
    @Test
    public void crewSeesOwnScheduleAndAddsShiftToCalendar() throws Exception {
        server = AppRunner.useServer(SEED);
        // Ana's own posted shift (401, Server), shown as 10:00AM-6:00PM and later added to the
        // calendar.
        JsonObject mine = addShift(today(), 401L, 502L, 40, 71, true);
        addShift(today(), 402L, 501L, 36, 67, true);
        // the second of the two weeks the page shows
        addShift(today().offSetDay(7), 401L, 502L, 48, 79, true);
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("eoSiteMain", 201);
        broadcast.addProperty("busiDate", today().toServerFormat());
        broadcast.addProperty("note", "Staff meeting at 3");
        broadcast.addProperty("typeID", "BROADCAST_NOTES");
        broadcast.addProperty("createdBy", 101);
        broadcast.addProperty("createdAt", today().toServerFormat() + " 08:00:00");
        // The broadcast is stored directly, the way the server keeps a day note, so that the page
        // shows its banner.
        server.store.insert("dayNotes", broadcast);
        // Registers HostCalendar at the calendar provider's authority, so the app's calendar
        // queries and inserts reach it.
        HostCalendar calendar = Robolectric.setupContentProvider(HostCalendar.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted in advance, so the app can use the provider
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        logIn("ana@linden.example", "Linden#2026");
        tapMenu(main, "My Schedule");
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("RIBSchBean_sessionUserScheduleData")));
        AppRunner.settle();
        View shiftRow = AppRunner.row(page(), "10:00AM-6:00PM");
        assertTrue(AppRunner.texts(shiftRow).containsAll(List.of("Server", "Linden Cafe Market St")));
        assertFalse(AppRunner.texts(page()).contains("9:00AM-5:00PM"));
        // Looks up the second week's row; its result is not used.
        AppRunner.row(page(), "12:00PM-8:00PM");
        // the day's broadcast: a banner that opens the broadcasts (BroadcastDetailFragment)
        page().findViewById(R.id.extraComp).performClick();
        AppRunner.idle();
        assertTrue(AppRunner.visibleTexts(page()).contains("Staff meeting at 3"));
        assertTrue(AppRunner.visibleTexts(page()).stream().anyMatch(t -> t.contains("@Linden Cafe Market St")));
        main.onBackPressed();
        AppRunner.settle();
        // The row is looked up again on the page shown after going back.
        shiftRow = AppRunner.row(page(), "10:00AM-6:00PM");

        ((View) shiftRow.findViewById(R.id.shiftRowParent).getParent()).performClick();
        AppRunner.idle();
        View detail = page();
        assertEquals("Server", ((TextView) detail.findViewById(R.id.selectPosition)).getText().toString());
        assertEquals(main.getString(R.string.addToCal), ((TextView) detail.findViewById(R.id.addToCal)).getText().toString());
        detail.findViewById(R.id.addToCalLayout).performClick();
        AppRunner.confirm(main.getString(R.string.add_confirmation_event));
        // two calendars on the device: the user picks one in the bottom sheet
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CalUserAccountsBottomSheetDialog);
        AppRunner.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "Work");
        AppRunner.confirm(main.getString(R.string.event_added_message));
        // Events are keyed by the _ID the app supplies, and the test expects that to be the
        // shift's primary key.
        ContentValues event = calendar.events.get(mine.get("primaryKey").getAsLong());
        // The event belongs to calendar 2, the "Work" row of HostCalendar's query.
        assertEquals(Long.valueOf(2), event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // Once the event is added, the same label switches to the remove text.
        assertEquals(main.getString(R.string.remove_from_calendar), ((TextView) detail.findViewById(R.id.addToCal)).getText().toString());
    }

    /** Stand-in for the device's calendar provider (the host's): two primary calendars, and the events added. */
    public static class HostCalendar extends ContentProvider {
        /**
         * Holds the inserted events by their _ID, so query and delete can find them later.
         */
        final Map<Long, ContentValues> events = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns come from the caller's projection, so each added row must have
            // exactly as many values as the projection has columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path under /calendars lists two calendars, Personal with id 1 and Work with id 2;
            // any other URI is treated as an event lookup by its trailing id.
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{1L, "ana@linden.example", "Personal", "ana@linden.example", "1", "1", "com.google"});
                cursor.addRow(new Object[]{2L, "ana@linden.example", "Work", "ana@linden.example", "1", "1", "com.google"});
            } else if (events.containsKey(ContentUris.parseId(uri))) {
                // A known event yields one row holding only its id; an unknown one yields an empty
                // cursor.
                cursor.addRow(new Object[]{ContentUris.parseId(uri)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The event's key is taken from the values' _ID, not generated here, and the returned
            // URI appends that key.
            long id = values.getAsLong(CalendarContract.Events._ID);
            events.put(id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports 1 when an event with the URI's id was removed, otherwise 0.
            return events.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    // ---- steps ----

    private Activity logIn(String email, String password) throws Exception {
        // Starts the server only if the test has not already started one with its own seeded
        // shifts.
        if (server == null) server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), email, password);
        // Login must land on HWMainActivity before any page is used.
        assertTrue(main instanceof HWMainActivity);
        this.main = main;
        return main;
    }

    private View openSchedule(Activity main) throws Exception {
        // Opening the schedule waits for the first week call and lets the UI settle before the
        // page is read.
        tapMenu(main, "Schedule");
        assertTrue(AppRunner.waitFor(() -> server.calls.contains(WEEK)));
        AppRunner.settle();
        return page();
    }

    private View page() {
        // Idles first so that pending work on the main looper runs before the current fragment's
        // view is read.
        AppRunner.idle();
        return ((FNActivity) main).getCurrentFragment().getView();
    }

    private View viewWithText(View root, String text) {
        // Depth-first search that returns the first TextView, in child order, whose text equals
        // text, the root included; it returns null if none matches. contentEquals compares the
        // text as any CharSequence.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private FNDate today() {
        // The day the shifts are seeded on and that the pages open to.
        return FNDateUtil.currentDate();
    }

    /** A shift record as the server keeps it (a manager made it earlier). */
    private JsonObject addShift(FNDate date, Long employee, long position, int start, int end, boolean posted) {
        // Every shift is placed on site 201.
        JsonObject shift = new JsonObject();
        shift.addProperty("eoSiteMain", 201);
        shift.addProperty("eoSchDayMain_busiDate", date.toServerFormat());
        // % 7 turns a weekday value of 7 into 0 and leaves 0 to 6 unchanged.
        shift.addProperty("eoSchDayMain_dayIndex", date.dateMidNight.getDayOfWeek() % 7);
        // A null employee is stored as a JSON null, for an unassigned shift.
        shift.addProperty("eoEmpMain", employee);
        shift.addProperty("eoLkJobPosition", position);
        shift.addProperty("startIndex", start);
        shift.addProperty("endIndex", end);
        shift.addProperty("isPosted", posted);
        // Returns the object from the store, so tests can read later server changes through it.
        return server.store.insert("shifts", shift);
    }
}
