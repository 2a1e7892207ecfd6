/*
 * Robolectric UI tests for the requests home page, started from requests.json. Each test logs in
 * as a manager (Mia) or a crew member (Eli), reads the counts on the home tiles, opens a tile's
 * list and acts on a request. They then check the shift and shift-offer records in the stub
 * server's store. Because a single action chains several HTTP calls, waits go through waitLong,
 * which retries AppRunner.waitFor up to three times. The local answer(String) waits for the
 * server's message dialog, then confirms it.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.count;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.helper.FNClockTask;
import com.calvolia.foundation.ui.dialog.HWEmpInvitationDialog;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.fragment.RequestDetailFragment;
import com.ralrotix.rib.zipschedules.fragment.RequestFragment;
import com.ralrotix.rib.zipschedules.fragment.ShiftOfferFragment;
import com.ralrotix.rib.zipschedules.helper.ShiftAccReqActionHelper;
import com.ralrotix.rib.zipschedules.helper.ShiftOfferReqActionHelper;
import com.ralrotix.rib.zipschedules.helper.SwapShiftReqActionHelper;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** The requests dashboard (home) and its lists, the invite link, shift offers and swaps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestsTest {
    /**
     * Seed with the users, shifts and shift offers that the counts and keys below refer to.
     */
    private static final String SEED = "src/test/resources/seed/requests.json";
    private StubServer server;

    @After
    public void stopServer() {
        // Null when a test failed before home() started a server.
        if (server != null) server.stop();
    }

    /** The home page counts what waits on the manager and on her, a tile lists its requests, an empty one says so; the invite link is shared. */
    @Test
    public void dashboardListsAndInvite() throws Exception {
        // As manager: tile1 and tile7 count one request each, tile3 two swaps and tile2 none; the
        // same seed gives tile3 "2" in the swap test.
        Activity main = home("mia@linden.example", "Linden#2024");
        // the counts show once the page's data has come
        assertTrue(waitLong(() -> "1".equals(count(main, R.id.tile1))));
        assertEquals("2", count(main, R.id.tile3));
        assertEquals("1", count(main, R.id.tile7));
        assertEquals("0", count(main, R.id.tile2));

        // The invite view opens HWEmpInvitationDialog, whose link joins the business name to the
        // stub server's URL and a join/ path.
        main.findViewById(R.id.inviteEmpView).performClick();
        assertTrue(waitLong(() -> ShadowDialog.getLatestDialog() instanceof HWEmpInvitationDialog));
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.invitationLinkView)).getText().toString();
        // The link text serves as the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(link, link.startsWith("Join Linden Cafe: " + server.url() + "join/"));
        // Sharing starts a chooser that wraps an intent carrying the same link as EXTRA_TEXT.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // nothing to accept: the tile says so
        main.findViewById(R.id.tile2).performClick();
        // A tile counting zero shows a popup with No_Requests_Found instead of opening a list.
        AppRunner.idle();
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(indicator);
        assertEquals(main.getString(R.string.No_Requests_Found), ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());

        // Rows in a request list read as "role\nname", which is how they are found by text.
        main.findViewById(R.id.tile3).performClick();
        AppRunner.idle();
        assertTrue(page(main) instanceof RequestDetailFragment);
        assertTrue(texts(page(main).getView()).contains("Cashier\nAna Cruz"));
    }

    /** A crew member requests a shift offered to him, then cancels his request for another one. */
    @Test
    public void crewAcceptsAndCancelsOffers() throws Exception {
        Activity main = home("eli@linden.example", "Linden#2025");
        // As Eli: tile2 holds one shift offered to him and tile6 one request of his own.
        assertTrue(waitLong(() -> "1".equals(count(main, R.id.tile2))));
        assertEquals("1", count(main, R.id.tile6));

        main.findViewById(R.id.tile2).performClick();
        AppRunner.idle();
        // Tapping an offered shift opens its action page (ShiftAccReqActionHelper); its submit
        // sends the request.
        tapRow(page(main).getView(), "Barista\nMia Stone");
        assertTrue(page(main) instanceof ShiftAccReqActionHelper);
        button(main, R.id.submitButton).performClick();
        answer("Your request for the shift has been sent to your manager.");
        // Offer 603 turns ACCEPTED; back home, tile6 goes 1 → 2 and tile2 goes 1 → 0.
        assertEquals("ACCEPTED", status(603));
        assertTrue(waitLong(() -> page(main) instanceof RequestFragment && "2".equals(count(main, R.id.tile6))));
        assertEquals("0", count(main, R.id.tile2));

        main.findViewById(R.id.tile6).performClick();
        AppRunner.idle();
        tapRow(page(main).getView(), "Cashier\nAna Cruz");
        // For one of his own requests the cancel button reads Cancel_Request.
        assertEquals(main.getString(R.string.Cancel_Request), ((TextView) button(main, R.id.cancelButton)).getText().toString());
        button(main, R.id.cancelButton).performClick();
        answer("Your request for the shift has been cancelled.");
        // Cancelling sets offer 601 to REJECTED, and its row leaves the detail list.
        assertEquals("REJECTED", status(601));
        assertTrue(waitLong(() -> page(main) instanceof RequestDetailFragment && !texts(page(main).getView()).contains("Cashier\nAna Cruz")));
    }

    /** The manager must pick who takes a swapped shift, approves one swap and disapproves another. */
    @Test
    public void managerApprovesAndDisapprovesSwaps() throws Exception {
        Activity main = home("mia@linden.example", "Linden#2024");
        assertTrue(waitLong(() -> "2".equals(count(main, R.id.tile3))));

        main.findViewById(R.id.tile3).performClick();
        AppRunner.idle();
        tapRow(page(main).getView(), "Cashier\nAna Cruz");
        assertTrue(page(main) instanceof SwapShiftReqActionHelper);
        // Submitting a swap without choosing who takes it shows selectEmpForSwapShift, and shift
        // 502 stays with 403.
        button(main, R.id.submitButton).performClick();
        assertTrue(waitLong(() -> AppRunner.dialogShows(main.getString(R.string.selectEmpForSwapShift))));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        assertEquals(403, shift(502).get("eoEmpMain").getAsInt());

        // Ticking Eli Park's selection view in detailList gives shift 502 to 402 and removes every
        // offer on that shift.
        rowView(page(main).getView().findViewById(R.id.detailList), "Eli Park", R.id.selectionView).performClick();
        button(main, R.id.submitButton).performClick();
        answer("The shift has been given to Eli Park.");
        assertEquals(402, shift(502).get("eoEmpMain").getAsInt());
        assertTrue(server.store.find("shiftOffers", o -> o.get("eoEmpShift").getAsLong() == 502).isEmpty());

        assertTrue(waitLong(() -> page(main) instanceof RequestDetailFragment && !texts(page(main).getView()).contains("Cashier\nAna Cruz")));
        tapRow(page(main).getView(), "Barista\nBen Hart");
        // Cancel on the other swap (shift 504) disapproves it: status DISAPPROVED, and the holder
        // stays 404.
        button(main, R.id.cancelButton).performClick();
        answer("The shift offer has been disapproved.");
        assertEquals("DISAPPROVED", shift(504).get("status").getAsString());
        assertEquals(404, shift(504).get("eoEmpMain").getAsInt());
        // Both swaps handled: tile3 drops 2 → 0 and the app is back on the home page.
        assertTrue(waitLong(() -> page(main) instanceof RequestFragment && "0".equals(count(main, R.id.tile3))));
    }

    /** A crew member offers his shift to two coworkers from My Schedule, then cancels the offer from his requests. */
    @Test
    public void crewOffersShiftAndCancels() throws Exception {
        Activity main = home("eli@linden.example", "Linden#2025");
        // Eli's shift is today, by the app's clock
        LocalDate today = LocalDate.parse(FNClockTask.getInstance().currentDate().toServerFormat());
        shift(501).addProperty("eoSchDayMain_busiDate", today.toString());
        // ISO weekday mod 7 gives a Sunday-first index: Monday 1 stays 1, and Sunday 7 becomes 0.
        shift(501).addProperty("eoSchDayMain_dayIndex", today.getDayOfWeek().getValue() % 7);

        tapMenu(main, "My Schedule");
        // My Schedule loads through RIBSchBean_sessionUserScheduleData; the Barista row is the
        // shift moved to today.
        assertTrue(waitLong(() -> server.calls.contains("RIBSchBean_sessionUserScheduleData") && texts(page(main).getView()).contains("Barista")));
        rowView(page(main).getView(), "Barista", R.id.offer_shift_btn).performClick();
        assertTrue(waitLong(() -> page(main) instanceof ShiftOfferFragment));
        View list = page(main).getView();
        // nobody holds an offer yet: nobody starts ticked
        assertFalse(((CheckBox) AppRunner.row(list, "Ana Cruz").findViewById(R.id.offerCheckBox)).isChecked());
        // check() only taps a row whose box differs, so Mia stays unticked while Ana and Ben get
        // ticked.
        check(list, "Mia Stone", false);
        check(list, "Ana Cruz", true);
        check(list, "Ben Hart", true);
        button(main, R.id.submitButton).performClick();
        answer("The shift has been offered.");
        // One PENDING offer per ticked coworker (403 Ana, 404 Ben) and none for 401 (Mia).
        assertEquals("PENDING", offerTo(501, 403).get("status").getAsString());
        assertEquals("PENDING", offerTo(501, 404).get("status").getAsString());
        assertNull(offerTo(501, 401));

        tapMenu(main, "Home");
        // Back home, tile7 counts this one pending offer.
        assertTrue(waitLong(() -> page(main) instanceof RequestFragment && "1".equals(count(main, R.id.tile7))));
        main.findViewById(R.id.tile7).performClick();
        AppRunner.idle();
        tapRow(page(main).getView(), "Barista\nEli Park");
        assertTrue(page(main) instanceof ShiftOfferReqActionHelper);
        // Cancelling the offer deletes every offer record on shift 501, not only one.
        button(main, R.id.cancelButton).performClick();
        answer("The shift offer has been cancelled.");
        assertNull(offerTo(501, 403));
        assertNull(offerTo(501, 404));
    }

    // ---- steps ----

    /** Waits for the condition a while longer than AppRunner.waitFor (several HTTP calls chain on a busy machine). */
    private static boolean waitLong(BooleanSupplier condition) throws InterruptedException {
        // Returns true at the first success; false only after three full waits have failed.
        for (int i = 0; i < 3; i++) if (AppRunner.waitFor(condition)) return true;
        return false;
    }

    /** Waits for the server's message and closes it. */
    private static void answer(String message) throws Exception {
        // The message doubles as the assertion message; confirm then closes the dialog that shows
        // it.
        assertTrue(message, waitLong(() -> AppRunner.dialogShows(message)));
        AppRunner.confirm(message);
    }

    private Activity home(String email, String password) throws Exception {
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), email, password);
        // Home is ready once RequestFragment is current and the requests call has gone out; idle
        // then lets the counts bind.
        assertTrue(waitLong(() -> page(main) instanceof RequestFragment && server.calls.contains("EOCustUser_requests")));
        AppRunner.idle();
        return main;
    }

    private static FNFragment page(Activity main) {
        // Typed as FNFragment so callers can reach getView().
        return ((FNActivity) main).getCurrentFragment();
    }

    /** A footer button of the current page. */
    private static View button(Activity main, int id) {
        // Looks only in the current page's view, since other pages can hold views with the same
        // id.
        return page(main).getView().findViewById(id);
    }

    /** Sets the offer check box of the employee's row as wanted (a tap on the row toggles it). */
    private static void check(View page, String name, boolean checked) {
        // Taps only when the state differs, because a tap on innerRow toggles the box.
        View row = AppRunner.row(page, name);
        if (((CheckBox) row.findViewById(R.id.offerCheckBox)).isChecked() != checked)
            row.findViewById(R.id.innerRow).performClick();
        AppRunner.idle();
        // The row is looked up again after idle, and the employee's name labels a failing check.
        assertEquals(name, checked, ((CheckBox) AppRunner.row(page, name).findViewById(R.id.offerCheckBox)).isChecked());
    }

    /** A view of the list row that shows the text. */
    private static View rowView(View container, String text, int id) {
        // The text picks the row and the id picks the view inside that row.
        return AppRunner.row(container, text).findViewById(id);
    }

    private JsonObject shift(long pk) {
        return server.store.byKey("shifts", pk);
    }

    private String status(long offerPk) {
        // Reads the status of one shift-offer record by its key.
        return server.store.byKey("shiftOffers", offerPk).get("status").getAsString();
    }

    private JsonObject offerTo(long shiftPk, long empPk) {
        // First offer of the shift made to that employee; null when none exists, which the cancel
        // checks rely on.
        return server.store.first("shiftOffers", o -> o.get("eoEmpShift").getAsLong() == shiftPk && o.get("eoEmpOffer").getAsLong() == empPk);
    }
}
