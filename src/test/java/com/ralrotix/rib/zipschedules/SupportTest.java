/*
 * Drives the support screens of the app under Robolectric against a StubServer seeded from
 * support.json, and checks both what the screens show and what the server's store and call log
 * hold afterwards. Most tests go through openTicket, which seeds the server, logs in and opens the
 * comment page of a ticket. The tests of the login screen seed the server and launch the app
 * themselves. The server field is set by whichever path seeds it and is stopped after each test,
 * while data and page read the activity's current fragment and its container between steps.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNFileUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.activities.HWSupportPortalActivity;
import com.calvolia.foundation.ui.dialog.ContactBottomSheetDialog;
import com.calvolia.foundation.ui.fragment.HWSupportTicketAttachmentFragment;
import com.calvolia.foundation.ui.fragment.HWSupportTicketCommentFragment;
import com.calvolia.foundation.ui.fragment.HWSupportTicketListFragment;
import com.calvolia.foundation.ui.fragment.SupportFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The comments and attachments of a support ticket, and contacting support before login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupportTest {
    /**
     * Loaded into a fresh server by each test, so records changed by one test never reach another;
     * ticket TT2 is read back from the store under key 2.
     */
    private static final String SEED = "src/test/resources/seed/support.json";
    /**
     * Server action that stores a reply comment: it is looked for in the call log to prove nothing
     * was sent, made to fail by the outage record, and searched for in the description of the
     * automatic ticket.
     */
    private static final String REPLY = "V2VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment";
    /**
     * Null until a test seeds it, hence the null check in stopServer.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** An open ticket's comments show; the user's comment is sent and added to the thread. */
    @Test
    public void commentAddedToTicket() throws Exception {
        Activity main = openTicket("TT2");
        // waitFor returns whether its condition came true, so asserting on it fails the test when
        // the seeded comment never loads.
        assertTrue(AppRunner.waitFor(() -> texts(data(main)).contains("Please send us the file.")));
        assertEquals("Menu upload fails", AppRunner.text(main, R.id.ticket_subj));

        // The reply is typed into the comment box and sent; the box must be empty once the thread
        // shows it.
        type(main, R.id.et_comment, "Sent it again this morning.");
        main.findViewById(R.id.add_comment).performClick();
        assertTrue(AppRunner.waitFor(() -> texts(main.findViewById(R.id.comment_list)).contains("Sent it again this morning.")));
        assertEquals("", AppRunner.text(main, R.id.et_comment));
        // Reads the ticket as the server stored it: one comment comes before the new reply, which
        // sits at index 1 and names that comment, TT2c1, as its parent.
        JsonArray comments = server.store.byKey("tickets", 2).getAsJsonArray("comments");
        JsonObject comment = comments.get(1).getAsJsonObject();
        assertEquals("Sent it again this morning.", comment.get("text").getAsString());
        assertEquals("TT2c1", comment.get("parentId").getAsString());
        assertEquals(101, comment.get("custUserPk").getAsLong());
    }

    /** An empty comment is not sent; the error indicator says so. */
    @Test
    public void emptyCommentNotSent() throws Exception {
        Activity main = openTicket("TT2");
        AppRunner.waitFor(() -> texts(data(main)).contains("Please send us the file."));
        main.findViewById(R.id.add_comment).performClick();
        AppRunner.idle();
        // The error indicator is a PopupWindow, not a dialog, so it is found as the application's
        // latest popup.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.empty_comment),
                ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());
        // The reply action must be absent from the call log: the empty comment was stopped on the
        // device.
        assertFalse(server.calls.contains(REPLY));
    }

    /** The ticket's files: a document picked on the device is uploaded; a file of the ticket is downloaded and opened. */
    @Test
    public void attachmentUploadedAndDownloaded() throws Exception {
        Activity main = openTicket("TT2");
        AppRunner.waitFor(() -> texts(data(main)).contains("Please send us the file."));
        // Tapping the attachments row swaps the page for the attachment fragment, which loads the
        // ticket's files from the server.
        main.findViewById(R.id.attachment_container).performClick();
        AppRunner.idle();
        assertTrue(page(main) instanceof HWSupportTicketAttachmentFragment);
        assertTrue(AppRunner.waitFor(() -> texts(data(main)).contains("menu.pdf")));

        // On the attachment page the submit button opens the picker for a new file; pick then
        // chooses the documents entry and hands over the offered name and bytes.
        data(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // These 17 bytes are uploaded, so the stored attachment's size must be 17.
        byte[] menu = "%PDF-1.4 new menu".getBytes();
        AppRunner.pick(main, R.string.picker_documents, FrameworkTest.HostDocuments.offer("menu-v2.pdf", menu));
        assertTrue(AppRunner.waitFor(() -> texts(data(main)).contains("menu-v2.pdf")));
        // The upload is appended after the seeded file, at index 1 of the ticket's attachments.
        JsonObject added = server.store.byKey("tickets", 2).getAsJsonArray("attachments").get(1).getAsJsonObject();
        assertEquals("menu-v2.pdf", added.get("fileName").getAsString());
        assertEquals(menu.length, added.get("size").getAsInt());

        rowOf(data(main), "menu.pdf").findViewById(R.id.downloadBttn).performClick();
        // One-slot holder, because a lambda cannot assign a local variable; it keeps the chooser
        // intent found while waiting.
        Intent[] opened = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> {
            // Started intents are taken off the queue one by one, and any that is not a chooser is
            // dropped, so starts made earlier don't hide the chooser.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !Intent.ACTION_CHOOSER.equals(next.getAction()))
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return (opened[0] = next) != null;
        }));
        // The chooser wraps the real request; its inner ACTION_VIEW intent points at the
        // downloaded copy.
        Intent view = opened[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/801_menu.pdf"));
        // The file on disk must hold the seeded file's bytes, not those just uploaded.
        assertArrayEquals("%PDF-1.4 weekly menu".getBytes(), readOpened(view));
    }

    /**
     * The reply desk fails three times; the ticket the app fills in is sent, and its "Report an Issue" button
     * leads back to the tickets, which list it.
     */
    @Test
    public void autoTicketLeadsBackToTickets() throws Exception {
        Activity main = openTicket("TT2");
        AppRunner.waitFor(() -> texts(data(main)).contains("Please send us the file."));
        // An outage record makes the server answer the reply action with HTTP 500 and this
        // message.
        JsonObject outage = new JsonObject();
        outage.addProperty("action", REPLY);
        outage.addProperty("httpStatus", 500);
        outage.addProperty("message", "The support desk is not answering");
        server.store.insert("outages", outage);
        type(main, R.id.et_comment, "Sent it again this morning.");
        // Three sends in a row: before the second and third, the dialog of the previous failure is
        // closed with its cancel button, and each send waits for either a new error dialog or the
        // ticket form that follows the third failure.
        for (int i = 0; i < 3; i++) {
            if (i > 0) AppRunner.answer(R.id.cancelButton);
            main.findViewById(R.id.add_comment).performClick();
            // && binds tighter than ||, so this waits until a dialog is showing or the automatic
            // ticket form is on screen.
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    || main.findViewById(R.id.lbl_action_id) != null);
        }
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.lbl_action_id) != null));
        data(main).findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.layout_ticket_submitted).getVisibility() == View.VISIBLE));
        // The sent ticket is found by its description, which names the failing action.
        JsonObject ticket = server.store.first("tickets", t -> t.get("description").getAsString().contains(REPLY));
        assertNotNull(ticket);

        // Cancel on the submitted layout leads back to the ticket list, which must show the new
        // ticket's number from its ticket field.
        data(main).findViewById(R.id.cancelButton).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof HWSupportTicketListFragment
                && texts(data(main)).contains(ticket.get("ticket").getAsString())));
    }

    /** From the login screen, a user who can't log in asks support to contact them; then the login screen again. */
    @Test
    public void contactSupportBeforeLogin() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity login = AppRunner.launch();
        type(login, R.id.emailIdView, "ned@quill.example");
        // The email typed on the login screen is carried into the portal's email field.
        login.findViewById(R.id.supportText).performClick();
        Activity portal = AppRunner.nextScreen(login);
        assertTrue(portal instanceof HWSupportPortalActivity);
        assertEquals("ned@quill.example", AppRunner.text(portal, R.id.emailid_edittext));

        type(portal, R.id.name_edittext, "Ned Lane");
        type(portal, R.id.descriptionView, "My account is locked.");
        portal.findViewById(R.id.submitButton).performClick();
        // Sending shows a dialog naming the email that the answer goes to; the wait checks every
        // visible text of its window, not one view.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("ned@quill.example"))));
        JsonObject request = server.store.first("supportRequests", r -> true);
        assertEquals("Ned Lane", request.get("userName").getAsString());
        assertEquals("My account is locked.", request.get("comment").getAsString());
        // The form clears its name field once the request has been stored.
        assertEquals("", AppRunner.text(portal, R.id.name_edittext));

        // Confirming that dialog returns to the login screen.
        AppRunner.answer(R.id.submitButton);
        assertTrue(AppRunner.nextScreen(portal) instanceof HWLoginActivity);
    }

    /** An invalid email is not sent; the error indicator says so. */
    @Test
    public void contactSupportNeedsValidEmail() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity login = AppRunner.launch();
        // An address the app rejects: the portal shows the error indicator and never calls the
        // support request action.
        type(login, R.id.emailIdView, "ned@quill");
        login.findViewById(R.id.supportText).performClick();
        Activity portal = AppRunner.nextScreen(login);
        portal.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertEquals(View.VISIBLE, portal.findViewById(R.id.errorIndicatorView).getVisibility());
        assertEquals(portal.getString(R.string.enterValidMail), AppRunner.text(portal, R.id.error_msg));
        assertFalse(server.calls.contains("AjaxBean_sendMobSupportReq"));
    }

    /**
     * The contact sheet over the support portal (no class of the app opens it; the test shows it): "not able to
     * log in" opens the contact form; "log in" restarts the login, whose session then starts on the support tickets.
     */
    @Test
    public void contactSheetOffersFormOrSupportLogin() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity login = AppRunner.launch();
        login.findViewById(R.id.supportText).performClick();
        Activity portal = AppRunner.nextScreen(login);
        // A new sheet is shown for each option that is tried.
        new ContactBottomSheetDialog().show();
        AppRunner.answer(R.id.not_able_login);
        assertTrue(page(portal) instanceof SupportFragment);

        new ContactBottomSheetDialog().show();
        AppRunner.answer(R.id.login_app);
        Activity again = AppRunner.nextScreen(portal);
        assertTrue(again instanceof HWLoginActivity);
        // The login that the sheet restarted opens its session on the ticket list, which is
        // checked through the current fragment.
        Activity main = AppRunner.logIn(again, "zoe@quill.example", "Quill#2024");
        assertTrue(main instanceof HWMainActivity);
        assertTrue(AppRunner.waitFor(() -> ((FNActivity) main).getCurrentFragment() instanceof HWSupportTicketListFragment));
    }

    // ---- the user's steps ----

    /** Logs in, opens the support tickets and taps the ticket's row (its comments). */
    private Activity openTicket(String number) throws Exception {
        // Each call seeds a fresh server, so openTicket starts a test and is used once in it.
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "zoe@quill.example", "Quill#2024");
        tapMenu(main, "Report an Issue");
        // The row is tapped only after the list shows the ticket number, because the list loads
        // from the server.
        AppRunner.waitFor(() -> texts(data(main)).contains(number));
        tapRow(data(main), number);
        assertTrue(page(main) instanceof HWSupportTicketCommentFragment);
        return main;
    }

    /** The bytes of the file that the viewer was asked to open (saved in the app's media folder). */
    private static byte[] readOpened(Intent view) throws Exception {
        // The file is looked up by the intent's last path segment inside the app's media folder,
        // so the name in the URI must match the saved file's name.
        return java.nio.file.Files.readAllBytes(new java.io.File(FNFileUtil.mediaDir(), view.getData().getLastPathSegment()).toPath());
    }

    private static View rowOf(View container, String text) {
        // Only the rows now laid out are searched; a row scrolled out of view is not found, and
        // the test then fails with an AssertionError.
        AdapterView<?> list = AppRunner.firstOf(container, AdapterView.class);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("No row " + text);
    }

    private static ViewGroup data(Activity main) {
        // The container that holds the current page's views; rows and buttons of the page are
        // searched from here.
        return main.findViewById(R.id.dataContainer);
    }

    private static Object page(Activity main) {
        // Object is enough, since callers only check its type.
        return ((FNActivity) main).getCurrentFragment();
    }
}
