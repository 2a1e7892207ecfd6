/*
 * Drives the time-off and availability screens under Robolectric against a StubServer seeded from
 * timeoff.json, logging in as an employee or a manager and checking both the screens and the
 * records the server keeps. Records a test needs are inserted through timeOff and sundayRequest
 * before logIn, which reuses the server they started, so the app's first loads already see them.
 * Assertions often reread the very JsonObject that was inserted, which works only while the
 * server's actions update that record in place. The page and view helpers read the current
 * fragment between steps, and confirm and the indicator helpers deal with the dialogs and popups
 * that a step leaves behind.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
import static com.ralrotix.rib.zipschedules.AppRunner.count;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.text;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNDateUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.fragment.AddTimeOffFragment;
import com.ralrotix.rib.zipschedules.fragment.EmpAvailabilityFragment;
import com.ralrotix.rib.zipschedules.fragment.EmpTimeOffFragment;
import com.ralrotix.rib.zipschedules.fragment.EmployeeAvailableListFragment;
import com.ralrotix.rib.zipschedules.fragment.EmployeesTimeOffFragment;
import com.ralrotix.rib.zipschedules.fragment.RequestFragment;
import com.ralrotix.rib.zipschedules.fragment.TimeOffDetailsFragment;
import com.ralrotix.rib.zipschedules.fragment.TimeOffReqListFragment;
import com.ralrotix.rib.zipschedules.helper.TimeOffReqActionHelper;
import com.ralrotix.rib.zipschedules.server.StubServer;
import com.ralrotix.rib.zipschedules.server.TimeOffActions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Time off and availability, from the menu and the requests dashboard, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TimeOffTest {
    /**
     * Seed for every test; helpers add records to it before login.
     */
    private static final String SEED = "src/test/resources/seed/timeoff.json";
    /**
     * Dates of inserted records are counted from this day in the America/New_York zone, so they
     * lie two to five days ahead.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("America/New_York"));
    /**
     * Started by the first of logIn, timeOff or sundayRequest, or by a test itself; stopped after
     * each test.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** An employee asks for two days off, picking the last day in the calendar; the request is stored pending. */
    @Test
    public void employeeAddsTimeOff() throws Exception {
        Activity main = logIn("eli@linden.example", "Linden#2025");
        tapMenu(main, "Time Off");
        // The list page is ready once its load call has reached the server.
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOCustUser_getTimeOff")));
        assertTrue(page(main) instanceof EmpTimeOffFragment);
        // On the list page the submit button opens the add form.
        view(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertTrue(page(main) instanceof AddTimeOffFragment);

        // the form starts at tomorrow (the site's day)
        LocalDate start = LocalDate.parse(FNDateUtil.currentDate().offSetDay(1).toServerFormat());
        // Two days in all: the start is the form's default, and the end is the next day, which is
        // picked in the calendar.
        LocalDate end = start.plusDays(1);
        // Opening the end date shows a calendar; after the pick the add form must be the page
        // again.
        main.findViewById(R.id.endDateContainer).performClick();
        AppRunner.idle();
        pickDay(main.findViewById(R.id.calendar), end);
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof AddTimeOffFragment));
        type(main, R.id.leaveReason, "Moving house");
        view(main).findViewById(R.id.submitButton).performClick();
        confirm("Your time off request has been sent");

        // Exactly one record must exist for the employee, with both dates as ISO strings, as
        // LocalDate.toString gives them, and status PENDING.
        List<JsonObject> stored = server.store.find("timeOffs", t -> t.get("eoEmpMain").getAsLong() == 402);
        assertEquals(1, stored.size());
        assertEquals(start.toString(), stored.get(0).get("startDate").getAsString());
        assertEquals(end.toString(), stored.get(0).get("endDate").getAsString());
        assertEquals("PENDING", stored.get(0).get("status").getAsString());
        // Back on the list, the new request shows as pending.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpTimeOffFragment
                && texts(view(main)).contains(main.getString(R.string.pending))));
    }

    /** A reason is needed; without one the form says so and nothing is sent. */
    @Test
    public void timeOffWithoutReasonIsRefused() throws Exception {
        Activity main = logIn("eli@linden.example", "Linden#2025");
        tapMenu(main, "Time Off");
        AppRunner.waitFor(() -> server.calls.contains("EOCustUser_getTimeOff"));
        // The first submit opens the add form; the second tries to save it with the reason left
        // empty.
        view(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        view(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertEquals(main.getString(R.string.timeOffWithoutReason), indicatorText());
        // Refused on the device: the create action never reaches the server.
        assertFalse(server.calls.contains("EOCustUser_createTimeOff"));
        // Lets the indicator time out before the test ends.
        closeIndicator();
    }

    /** The employee moves the end of a partial day in the time picker and saves; then deletes the time off. */
    @Test
    public void employeeChangesTimeThenDeletesTimeOff() throws Exception {
        // A partial day two days ahead, from index 40 to 47; the returned record is kept so that
        // the server's update can be read from it.
        LocalDate day = TODAY.plusDays(2);
        JsonObject timeOff = timeOff(402, day, day, false, 40, 47, "PENDING");
        Activity main = logIn("eli@linden.example", "Linden#2025");
        tapMenu(main, "Time Off");
        assertTrue(AppRunner.waitFor(() -> texts(view(main)).contains(main.getString(R.string.Partial_Day))));
        // Tapping the partial-day row opens the record in the add form for editing.
        tapRow(view(main), main.getString(R.string.Partial_Day));
        assertTrue(page(main) instanceof AddTimeOffFragment);

        main.findViewById(R.id.timePickerLayout).performClick();
        AppRunner.idle();
        // The time picker is the newest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker end = picker.findViewById(R.id.endTimePicker);
        // Moving the end picker up four steps takes the end from 47 to 51, as the assertion below
        // expects, so each step is one index.
        end.setValue(end.getValue() + 4);
        picker.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        view(main).findViewById(R.id.submitButton).performClick();
        confirm("Your time off has been updated");
        // Read from the object inserted earlier, so the server must have updated that same record.
        assertEquals(51, timeOff.get("endIndex").getAsInt());

        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpTimeOffFragment && texts(view(main)).contains(main.getString(R.string.Partial_Day))));
        tapRow(view(main), main.getString(R.string.Partial_Day));
        // On an existing time off the cancel button deletes it: first a question, then a
        // confirmation.
        view(main).findViewById(R.id.cancelButton).performClick();
        confirm(main.getString(R.string.delete_timeoff));
        confirm("Your time off has been cancelled");
        // After the delete the store has no time off left.
        assertTrue(server.store.find("timeOffs", t -> true).isEmpty());
    }

    /** The manager narrows the employees' time off to the pending ones and disapproves one with a reason. */
    @Test
    public void managerFiltersAndDisapproves() throws Exception {
        // Two records: a pending one for employee 402 and an approved one for 404, both all day
        // from 0 to 95.
        JsonObject eli = timeOff(402, TODAY.plusDays(3), TODAY.plusDays(3), true, 0, 95, "PENDING");
        timeOff(404, TODAY.plusDays(4), TODAY.plusDays(5), true, 0, 95, "APPROVED");
        Activity main = logIn("mia@linden.example", "Linden#2024");
        tapMenu(main, "Time Off");
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmployeesTimeOffFragment
                && texts(view(main)).containsAll(List.of("Eli Park", "Ben Hart"))));

        main.findViewById(R.id.filter).performClick();
        AppRunner.idle();
        // All and then PENDING are tapped in the filter list before it is applied; only the
        // employee of the pending record stays listed.
        AppRunner.tapText(view(main), main.getString(R.string.all));
        AppRunner.tapText(view(main), "PENDING");
        view(main).findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmployeesTimeOffFragment
                && texts(view(main)).contains("Eli Park") && !texts(view(main)).contains("Ben Hart")));

        tapRow(view(main), "Eli Park");
        assertTrue(page(main) instanceof TimeOffDetailsFragment);
        // On the details page cancel means disapprove, and it opens a dialog asking for the
        // reason.
        view(main).findViewById(R.id.cancelButton).performClick();
        AppRunner.idle();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.disapprove_reason)).setText("Short of staff that day");
        reason.findViewById(R.id.submitButton).performClick();
        confirm("The time off has been disapproved");
        // The server records the status, the reason as comment, and the manager's name as
        // actionBy.
        assertEquals("DISAPPROVED", eli.get("status").getAsString());
        assertEquals("Short of staff that day", eli.get("comment").getAsString());
        assertEquals("Mia Stone", eli.get("actionBy").getAsString());
    }

    /** From the home page's time off requests the manager approves one; the employee's overlapping shift goes. */
    @Test
    public void managerApprovesFromRequests() throws Exception {
        LocalDate day = TODAY.plusDays(3);
        // Started here because the shift is inserted before timeOff, which would otherwise start
        // the server.
        server = AppRunner.useServer(SEED);
        // The posted shift covers indices 36 to 67 on the same day as the all-day time off from 0
        // to 95, so approving the time off overlaps it; Gson's parser is lenient and accepts the
        // unquoted names and single quotes.
        JsonObject shift = server.store.insert("shifts", JsonParser.parseString("{customerPk: 10, eoSiteMain: 201, eoEmpMain: 402,"
                + " eoSchDayMain_busiDate: '" + day + "', startIndex: 36, endIndex: 67, isPosted: true}").getAsJsonObject());
        JsonObject eli = timeOff(402, day, day, true, 0, 95, "PENDING");
        Activity main = logIn("mia@linden.example", "Linden#2024");
        // The first dashboard tile counts pending time off, and the record inserted above makes it
        // 1.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof RequestFragment && "1".equals(count(main, R.id.tile1))));
        main.findViewById(R.id.tile1).performClick();
        assertTrue(AppRunner.waitFor(() -> texts(view(main)).contains("Eli Park")));
        tapRow(view(main), "Eli Park");
        assertTrue(page(main) instanceof TimeOffReqActionHelper);
        // the day's count opens the day's list of time off
        view(main).findViewById(R.id.check_time_Count_container).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof TimeOffReqListFragment && texts(view(main)).contains("Eli Park")));
        // Back returns from the day's list to the action page, which must be shown again before
        // approving.
        main.onBackPressed();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof TimeOffReqActionHelper));
        view(main).findViewById(R.id.submitButton).performClick();
        // Approval first warns that the employee's shift overlaps, then confirms; afterwards the
        // shift is gone from the store.
        confirm(main.getString(R.string.shiftOverlappingWithTimeOFF));
        confirm("The time off has been approved");
        assertEquals("APPROVED", eli.get("status").getAsString());
        // byKey gives null for the removed shift.
        assertNull(server.store.byKey("shifts", shift.get("primaryKey").getAsLong()));
    }

    /** The employee withdraws a pending time off from the home page's own requests. */
    @Test
    public void employeeCancelsFromRequests() throws Exception {
        timeOff(402, TODAY.plusDays(4), TODAY.plusDays(4), true, 0, 95, "PENDING");
        Activity main = logIn("eli@linden.example", "Linden#2025");
        // Tile 5 of the employee's dashboard counts their own requests.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof RequestFragment && "1".equals(count(main, R.id.tile5))));
        main.findViewById(R.id.tile5).performClick();
        assertTrue(AppRunner.waitFor(() -> texts(view(main)).contains(main.getString(R.string.all_day))));
        tapRow(view(main), main.getString(R.string.all_day));
        assertTrue(page(main) instanceof TimeOffReqActionHelper);
        // For the employee the cancel button reads as withdrawing the time off.
        assertEquals(main.getString(R.string.cancelTimeOff), text(view(main), R.id.cancelButton));
        view(main).findViewById(R.id.cancelButton).performClick();
        confirm("Your time off has been cancelled");
        // Withdrawing deletes the record rather than changing its status.
        assertTrue(server.store.find("timeOffs", t -> true).isEmpty());
    }

    /** The employee marks Sunday unavailable and asks for it; then withdraws the request. */
    @Test
    public void employeeRequestsAndCancelsAvailability() throws Exception {
        Activity main = logIn("eli@linden.example", "Linden#2025");
        tapMenu(main, "Availability");
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpAvailabilityFragment
                && main.findViewById(R.id.availFooterLayout).getVisibility() == View.VISIBLE));
        // Tapping Sunday's all-day cell marks the day as asked to be unavailable.
        main.findViewById(R.id.allDayLayout).findViewById(R.id.sunAvail).performClick();
        main.findViewById(R.id.availFooterLayout).findViewById(R.id.submitButton).performClick();
        confirm("Your availability request has been sent");
        // The request is kept apart from the current availability: the asked day in
        // tempAvalabilityMap becomes 96 zeros, while Sunday in genrelEmpAvalMap stays 96 ones.
        JsonObject aval = server.store.first("availability", a -> a.get("eoEmpMain").getAsLong() == 402);
        assertEquals("0".repeat(96), aval.getAsJsonObject("tempAvalabilityMap").get("0").getAsString());
        assertEquals("1".repeat(96), aval.getAsJsonObject("genrelEmpAvalMap").get("0").getAsString());

        // Once a request is pending, the footer's cancel button withdraws it.
        assertEquals(main.getString(R.string.Cancel_Request), text(main.findViewById(R.id.availFooterLayout), R.id.cancelButton));
        main.findViewById(R.id.availFooterLayout).findViewById(R.id.cancelButton).performClick();
        confirm("Your availability requests have been cancelled");
        // Withdrawing empties the map of asked days.
        assertEquals(0, aval.getAsJsonObject("tempAvalabilityMap").size());
        // the page loads the availability again
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter("FNPageLoadBean_entityData"::equals).count() == 2));
    }

    /** The manager opens an employee's availability request from the home page and approves it. */
    @Test
    public void managerApprovesAvailabilityFromRequests() throws Exception {
        // The pending Sunday request is inserted before login, so the dashboard counts it.
        JsonObject aval = sundayRequest();
        Activity main = logIn("mia@linden.example", "Linden#2024");
        // Tile 4 of the manager's dashboard counts availability requests.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof RequestFragment && "1".equals(count(main, R.id.tile4))));
        main.findViewById(R.id.tile4).performClick();
        assertTrue(AppRunner.waitFor(() -> texts(view(main)).contains("Eli Park")));
        tapRow(view(main), "Eli Park");
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpAvailabilityFragment
                && main.findViewById(R.id.availFooterLayout).getVisibility() == View.VISIBLE));
        // For a manager looking at a request, the footer's submit button is Approve.
        assertEquals(main.getString(R.string.Approve), text(main.findViewById(R.id.availFooterLayout), R.id.submitButton));
        main.findViewById(R.id.availFooterLayout).findViewById(R.id.submitButton).performClick();
        confirm("The availability request has been approved");
        // Approval moves the asked day into the general map and clears the request.
        assertEquals("0".repeat(96), aval.getAsJsonObject("genrelEmpAvalMap").get("0").getAsString());
        assertEquals(0, aval.getAsJsonObject("tempAvalabilityMap").size());
        assertEquals("APPROVED", aval.get("status").getAsString());
    }

    /** The manager taps the notification of an availability request, sees the asked days on the approval screen and approves. */
    @Test
    public void availabilityNotificationOpensTheApproval() throws Exception {
        JsonObject aval = sundayRequest();
        Activity main = logIn("mia@linden.example", "Linden#2024");
        // Sends the content intent of the notification that this message produced, as tapping the
        // notification does.
        AppRunner.pushMessage("pageID", "NEEDING_AVAILABILITY_DETAIL", "actionID", "EOEmpMain_availabilityMob", "headerPK", "402",
                "customerPK", "10", "eoSiteMainPk", "201", "body", "Eli Park asks to change availability").contentIntent.send();
        AppRunner.idle();

        // The approval is checked on the screen that the intent led to.
        Activity landed = AppRunner.follow(main);
        View footer = landed.findViewById(R.id.availFooterLayout);
        assertTrue(AppRunner.waitFor(() -> page(landed) instanceof EmpAvailabilityFragment && footer.getVisibility() == View.VISIBLE));
        assertEquals(landed.getString(R.string.Approve), text(footer, R.id.submitButton));
        // Sunday shows as asked to be unavailable, Monday as available still
        View allDay = landed.findViewById(R.id.allDayLayout);
        // Text colours tell the states apart: a day asked to be unavailable and a day still
        // approved as available.
        assertEquals(landed.getColor(R.color.requestedUnAvaiability), ((TextView) allDay.findViewById(R.id.sunAvail)).getCurrentTextColor());
        assertEquals(landed.getColor(R.color.approvedAvailability), ((TextView) allDay.findViewById(R.id.monAvail)).getCurrentTextColor());
        footer.findViewById(R.id.submitButton).performClick();
        confirm("The availability request has been approved");
        assertEquals("APPROVED", aval.get("status").getAsString());
        assertEquals("0".repeat(96), aval.getAsJsonObject("genrelEmpAvalMap").get("0").getAsString());
    }

    /** A cell tapped twice changes nothing: the update says so and sends nothing. */
    @Test
    public void availabilityWithoutChangeIsRefused() throws Exception {
        Activity main = logIn("eli@linden.example", "Linden#2025");
        tapMenu(main, "Availability");
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.availFooterLayout).getVisibility() == View.VISIBLE));
        View sunday = main.findViewById(R.id.allDayLayout).findViewById(R.id.sunAvail);
        // The second tap sets the cell back, so the submitted availability equals the stored one.
        sunday.performClick();
        sunday.performClick();
        main.findViewById(R.id.availFooterLayout).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // The update is refused with the no-change message, and the request action is never
        // called.
        assertEquals(main.getString(R.string.no_change_in_object), indicatorText());
        assertFalse(server.calls.contains("EOEmpMain_requestAvailibiltyMob"));
        closeIndicator();
    }

    /** The manager opens an employee from the availability list and sets Monday unavailable. */
    @Test
    public void managerUpdatesEmployeeAvailability() throws Exception {
        Activity main = logIn("mia@linden.example", "Linden#2024");
        tapMenu(main, "Availability");
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmployeeAvailableListFragment && texts(view(main)).contains("Eli Park")));
        tapRow(view(main), "Eli Park");
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpAvailabilityFragment
                && "Eli Park".equals(text(main, R.id.emp_name))
                && main.findViewById(R.id.availFooterLayout).getVisibility() == View.VISIBLE));
        // A manager's change goes straight into the general map: Monday, key 1, becomes 96 zeros
        // while Sunday, key 0, stays 96 ones.
        main.findViewById(R.id.allDayLayout).findViewById(R.id.monAvail).performClick();
        main.findViewById(R.id.availFooterLayout).findViewById(R.id.submitButton).performClick();
        confirm("The availability has been updated");
        JsonObject aval = server.store.first("availability", a -> a.get("eoEmpMain").getAsLong() == 402);
        assertEquals("0".repeat(96), aval.getAsJsonObject("genrelEmpAvalMap").get("1").getAsString());
        assertEquals("1".repeat(96), aval.getAsJsonObject("genrelEmpAvalMap").get("0").getAsString());
    }

    // ---- the user's steps ----

    /** The message of the error indicator on screen. */
    private static String indicatorText() {
        // The indicator is a PopupWindow, found as the application's latest popup.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return text(indicator.getContentView(), R.id.error_msg);
    }

    /** The error indicator goes away by itself after a few seconds (the app shows one at a time). */
    private static void closeIndicator() {
        // Advances the scheduler by ten seconds, so the indicator has dismissed itself before the
        // test ends.
        AppRunner.idleFor(10_000);
    }

    /** Eli's pending request to be unavailable on Sundays, all the other days available. */
    private JsonObject sundayRequest() throws Exception {
        // Reuses a server already started in the test, so records from several helpers land in one
        // store.
        if (server == null) server = AppRunner.useServer(SEED);
        // %1$s takes the first argument for each of the seven days, so every day of the week gets
        // the same 96-character string.
        String week = "'0': '%1$s', '1': '%1$s', '2': '%1$s', '3': '%1$s', '4': '%1$s', '5': '%1$s', '6': '%1$s'";
        // Sunday, key 0, is all zeros in the map of asked days while every general day is all
        // ones; the unquoted PENDING is read as a string by Gson's lenient parser.
        return server.store.insert("availability", JsonParser.parseString("{eoEmpMain: 402, status: PENDING, isRequested: true,"
                + " genrelEmpAvalMap: {" + String.format(week, "1".repeat(96)) + "}, tempAvalabilityMap: {'0': '" + "0".repeat(96) + "'}}").getAsJsonObject());
    }

    /** A time off record of the seed, dated from today (as the time-off actions keep it). */
    private JsonObject timeOff(long empPk, LocalDate start, LocalDate end, boolean allDay, int startIndex, int endIndex, String status)
            throws Exception {
        // Starts the server only if no step of the test has done so yet.
        if (server == null) server = AppRunner.useServer(SEED);
        // Start and end dates go in as ISO strings, and the all-day flag and indices as given.
        JsonObject t = JsonParser.parseString("{eoEmpMain: " + empPk + ", startDate: '" + start + "', endDate: '" + end + "', isAllDay: " + allDay
                + ", startIndex: " + startIndex + ", endIndex: " + endIndex + ", reason: 'Family visit', status: " + status + "}").getAsJsonObject();
        // Returns what TimeOffActions.fill gives back for the inserted record; the tests read its
        // status, endIndex and comment after the app's actions.
        return TimeOffActions.fill(server.store, server.store.insert("timeOffs", t));
    }

    // ---- the user's steps ----

    private static Object page(Activity main) {
        // Object is enough, since callers only check its type.
        return ((FNActivity) main).getCurrentFragment();
    }

    /** The view of the page on screen. */
    private static View view(Activity main) {
        // The current fragment's root view, which the helpers search for buttons and rows.
        return ((FNActivity) main).getCurrentFragment().getView();
    }

    /** Moves the calendar to the day's month, as the user swipes, and taps the day. */
    private static void pickDay(CalendarView calendar, LocalDate day) throws Exception {
        // setDate with no animation and with centring moves the shown month to the day, taking its
        // start in the device's default zone; the day is then tapped by its day of the month.
        calendar.setDate(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), false, true);
        AppRunner.idle();
        AppRunner.tapDay(calendar, day.getDayOfMonth());
    }

    private Activity logIn(String email, String password) throws Exception {
        // Keeps a server that timeOff or sundayRequest already filled, so their records are there
        // when the app starts.
        if (server == null) server = AppRunner.useServer(SEED);
        return AppRunner.logIn(AppRunner.launch(), email, password);
    }
}
