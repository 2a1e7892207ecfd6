/*
 * Robolectric UI tests that drive the app's inbox, message, compose, recipient-picker and help
 * screens against a StubServer seeded from a JSON file. Each test first calls inbox() or
 * helpMenu(), which starts the server, stores it in the shared field and opens the screen. The
 * test then taps views through AppRunner and waits until the expected server call names show up in
 * server.calls. It checks both what the screen shows and the records in server.store. The @After
 * method stops whichever server the test started.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.answer;
import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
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
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.foundation.ui.base.FNActivity;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWHelpMenuActivity;
import com.calvolia.foundation.ui.fragment.ComposeMailFragment;
import com.calvolia.foundation.ui.fragment.FAQsFragment;
import com.calvolia.foundation.ui.fragment.HWVideoFragment;
import com.calvolia.foundation.ui.fragment.MessageDetailFragment;
import com.calvolia.foundation.ui.fragment.MessageFragment;
import com.calvolia.foundation.ui.fragment.SelectRecipientFragment;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The inbox, a message and the mail screens, and the help screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    /**
     * Relative path, resolved against the directory the tests run in; inbox() and helpMenu() both
     * start the server from it.
     */
    private static final String SEED = "src/test/resources/seed/messages.json";
    /**
     * Assigned only by inbox() or helpMenu(); it stays null when a test fails before reaching
     * either.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // The null check covers a test that failed before any server was started.
        if (server != null) server.stop();
    }

    /** The inbox lists the user's messages and their unread count; search, mark read, then delete all. */
    @Test
    public void inboxSearchMarkReadAndDelete() throws Exception {
        // The seeded inbox holds three rows, two of them unread, so the drawer's Messages badge
        // reads "2".
        Activity main = inbox();
        assertTrue(current(main) instanceof MessageFragment);
        assertEquals(3, list(main).getCount());
        assertEquals("2", badge(main, "Messages"));

        // the header's search filters the rows by sender or subject
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchIcon).getVisibility());
        // The search field only appears after the search icon is tapped, so type() must come after
        // this click.
        main.findViewById(R.id.searchIcon).performClick();
        type(main, R.id.search_editText, "fridge");
        AppRunner.idle();
        // "fridge" matches the row whose texts contain "Fridge", so the filter ignores case;
        // closing the search brings back all three rows.
        assertEquals(1, list(main).getCount());
        assertTrue(texts(list(main)).contains("Fridge"));
        main.findViewById(R.id.backFromSearch).performClick();
        AppRunner.idle();
        assertEquals(3, list(main).getCount());

        // Checking a single row's box is what reveals the mark-as-read button.
        row(main, "Friday shift").findViewById(R.id.rowCheckBox).performClick();
        AppRunner.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.markAsReadButton).getVisibility());
        main.findViewById(R.id.markAsReadButton).performClick();
        // the inbox reloads: no row checked any more
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOCustUser_markAsRead")
                && main.findViewById(R.id.deleteButton).getVisibility() == View.INVISIBLE));
        // Only the checked message (501, "Friday shift") becomes read; 503 was not checked and
        // stays unread.
        assertTrue(message(501).get("isRead").getAsBoolean());
        assertFalse(message(503).get("isRead").getAsBoolean());

        // checkMessageBox ticks every row, so the delete that follows goes out as
        // EOCustUser_deleteAllMessage and asks for confirmation with the alert_msg text.
        main.findViewById(R.id.checkMessageBox).performClick();
        AppRunner.idle();
        main.findViewById(R.id.deleteButton).performClick();
        confirm(main.getString(com.android.foundation.R.string.alert_msg));
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOCustUser_deleteAllMessage")
                && list(main).getCount() == 0));
        // Only the user's (101) messages are deleted: one record addressed to someone else stays
        // in the store.
        assertTrue(server.store.find("messages", m -> m.get("toPk").getAsLong() == 101).isEmpty());
        assertEquals(1, server.store.find("messages", m -> true).size());
    }

    /** A message opens and is read; the reply goes to its sender; a forward goes to the recipient picked. */
    @Test
    public void openReplyAndForward() throws Exception {
        Activity main = inbox();
        // Tapping the row layout, not its check box, opens the message; opening it sends
        // EOMessage_markAsRead.
        row(main, "Friday shift").findViewById(R.id.messageRowLayout).performClick();
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOMessage_markAsRead") && current(main) instanceof MessageDetailFragment));
        assertEquals("Friday shift", text(main, R.id.messageHeader));
        // The sender field is compared with its leading space, exactly as the view shows it.
        assertEquals(" Sam Reyes", text(main, R.id.mailFrom));
        assertTrue(message(501).get("isRead").getAsBoolean());

        // Reply fills the To field with the sender of the open message.
        main.findViewById(R.id.replyEmail).performClick();
        AppRunner.idle();
        assertTrue(current(main) instanceof ComposeMailFragment);
        assertEquals("Sam Reyes", text(main, R.id.emailTo));
        type(main, R.id.messageBody, "Yes, I can.");
        main.findViewById(R.id.submitButton).performClick();
        answer(R.id.submitButton);
        // The reply is found as the record from the user (101) to the sender (102), and its
        // subject is the re string, a colon and the original subject.
        JsonObject reply = server.store.first("messages", m -> m.get("toPk").getAsLong() == 102 && m.get("from").getAsLong() == 101);
        assertEquals(main.getString(R.string.re) + ": Friday shift", reply.get("subject").getAsString());
        // startsWith, because the stored body may carry more text after what was typed.
        assertTrue(reply.get("altaMessage").getAsString().startsWith("Yes, I can."));
        // back in the inbox
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof MessageFragment));
        // Waits for the reloaded inbox before tapping the same row again.
        AppRunner.settle();
        row(main, "Friday shift").findViewById(R.id.messageRowLayout).performClick();
        AppRunner.idle();
        main.findViewById(R.id.forwardEmail).performClick();
        // Opening a forward loads the contacts (EOCustUser_contactArray) that the recipient picker
        // lists.
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOCustUser_contactArray") && current(main) instanceof ComposeMailFragment));
        assertEquals(main.getString(R.string.fwd) + ": Friday shift", text(main, R.id.msgSubject));
        main.findViewById(R.id.emailTo).performClick();
        AppRunner.idle();
        assertTrue(current(main) instanceof SelectRecipientFragment);
        // The picker's rows and its own submit button are looked up inside dataContainer, so the
        // picker's button is found rather than the compose page's.
        AppRunner.row(main.findViewById(R.id.dataContainer), "Eli Park").findViewById(R.id.selectionView).performClick();
        AppRunner.idle();
        main.findViewById(R.id.dataContainer).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // Confirming the picker returns to compose with the chosen name in the To field.
        assertEquals("Eli Park", text(main, R.id.emailTo));
        main.findViewById(R.id.submitButton).performClick();
        answer(R.id.submitButton);
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof MessageFragment));
        AppRunner.settle();
        // 103 is the recipient picked above; the forward's body must still contain the original
        // message's text.
        JsonObject forward = server.store.first("messages", m -> m.get("toPk").getAsLong() == 103);
        assertEquals(main.getString(R.string.fwd) + ": Friday shift", forward.get("subject").getAsString());
        assertTrue(forward.get("altaMessage").getAsString().contains("Can you cover my Friday shift?"));

        // a message deleted from its own screen leaves the inbox
        row(main, "Uniforms").findViewById(R.id.messageRowLayout).performClick();
        AppRunner.idle();
        // Delete on the message page also asks for confirmation, then returns to the inbox.
        main.findViewById(R.id.deleteEmail).performClick();
        confirm(main.getString(com.android.foundation.R.string.alert_msg));
        // Three rows less the deleted one leaves 2.
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof MessageFragment && list(main).getCount() == 2));
        // byKey gives null once the record is removed, so message 502 ("Uniforms") is gone from
        // the store.
        assertNull(message(502));
    }

    /** A new message without a recipient is not sent; the indicator asks for one. */
    @Test
    public void composeWithoutRecipientIsRefused() throws Exception {
        Activity main = inbox();
        // The compose button's id is used with its spelling as it stands.
        main.findViewById(R.id.composeMailButon).performClick();
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof ComposeMailFragment));
        type(main, R.id.msgSubject, "Meeting");
        main.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // With no recipient, the only feedback is a popup indicator; its error_msg text must be
        // the selectRecipient string.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(indicator.isShowing());
        assertEquals(main.getString(R.string.selectRecipient), ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());
        // No send call reached the server.
        assertFalse(server.calls.contains("EOMessage_sendAltaMsg"));
    }

    /** Help from the login screen: the help menu, then the FAQs from the help registration's server; a question opens its answer. */
    @Test
    public void helpMenuShowsFaqs() throws Exception {
        Activity help = helpMenu();
        assertTrue(help instanceof HWHelpMenuActivity);
        // The help menu fetches its server address (AjaxBean_findHWManagerUrl) before it lists its
        // rows, so the test settles before reading them.
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("AjaxBean_findHWManagerUrl")));
        AppRunner.settle();
        List<String> rows = texts(help.findViewById(R.id.dataContainer));
        assertTrue(rows.containsAll(Arrays.asList("FAQs", "Training Videos", "Contact Support")));

        // Opening FAQs swaps the page to FAQsFragment, which loads its questions through
        // AdminAjaxBean_loadMobFAQJson.
        tapRow(help.findViewById(R.id.dataContainer), "FAQs");
        assertTrue(AppRunner.waitFor(() -> ((FNActivity) help).getPageFragment() instanceof FAQsFragment
                && texts(help.findViewById(R.id.dataContainer)).contains("How do I swap a shift?")));
        assertTrue(server.calls.contains("AdminAjaxBean_loadMobFAQJson"));
        // Tapping a question expands its row: question, a blank line, then the answer, as one
        // text.
        tapRow(help.findViewById(R.id.dataContainer), "How do I swap a shift?");
        assertTrue(texts(help.findViewById(R.id.dataContainer)).contains("How do I swap a shift?\n\nOpen the shift and tap Offer."));
    }

    /** Help from the login screen: the training videos of the CDN (title, thumbnail); a video opens on the video page. */
    @Test
    public void trainingVideosOpenAVideo() throws Exception {
        Activity help = helpMenu();
        AppRunner.settle();
        tapRow(help.findViewById(R.id.dataContainer), "Training Videos");
        // The thumbnail's path appears in server.calls, so the stub records plain file requests as
        // well as named calls.
        assertTrue(AppRunner.waitFor(() -> texts(help.findViewById(R.id.dataContainer)).contains("Swapping a shift")
                && server.calls.contains("/helpvideos/v1/swap-shift.png")));
        tapRow(help.findViewById(R.id.dataContainer), "Swapping a shift");
        assertTrue(((FNActivity) help).getPageFragment() instanceof HWVideoFragment);
        VideoView video = help.findViewById(R.id.videoview);
        // The video path is the imgServerUrl string followed by the relative path, with the same
        // folder and name as the thumbnail but ending in .mp4.
        assertEquals(help.getString(com.android.foundation.R.string.imgServerUrl) + "helpvideos/v1/swap-shift.mp4", shadowOf(video).getVideoPath());
    }

    // ---- the user's steps ----

    /** Help from the login screen: the help menu. */
    private Activity helpMenu() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity login = AppRunner.launch();
        // The slider button on the login screen starts the help menu; nextScreen returns the
        // activity it started.
        login.findViewById(R.id.slider_btn).performClick();
        return AppRunner.nextScreen(login);
    }

    private Activity inbox() throws Exception {
        server = AppRunner.useServer(SEED);
        // Logs in as the seeded user (primary key 101 in the assertions), then opens Messages from
        // the drawer.
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        tapMenu(main, "Messages");
        // The wait's result is ignored here; each test's first checks fail if the inbox never
        // filled.
        AppRunner.waitFor(() -> current(main) instanceof MessageFragment && list(main).getCount() > 0);
        return main;
    }

    /**
     * Returns Object because callers only test its type with instanceof.
     */
    private static Object current(Activity main) {
        return ((FNActivity) main).getCurrentFragment();
    }

    private static ListView list(Activity main) {
        // The inbox ListView is the first one under searchList inside the page's dataContainer.
        return AppRunner.firstOf(main.findViewById(R.id.dataContainer).findViewById(R.id.searchList), ListView.class);
    }

    /** The inbox row that shows the text. */
    private static View row(Activity main, String text) {
        // AppRunner.row finds the row by its shown text, so the text must be unique among the
        // rows.
        return AppRunner.row(list(main), text);
    }

    /** The unread count the drawer shows on the menu entry (hidden: ""). */
    private static String badge(Activity main, String entry) {
        // Scans only the menu's attached child views, so the entry must be laid out on screen;
        // when no row contains the entry, an AssertionError names it.
        ListView menu = AppRunner.firstOf(main.findViewById(R.id.navigationView), ListView.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (!texts(row).contains(entry)) continue;
            TextView badge = row.findViewById(R.id.badgeCount);
            return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
        }
        throw new AssertionError("No menu entry " + entry);
    }

    /** How often the inbox loaded. */
    private long loads() {
        return server.calls.stream().filter("EOCustUser_messages"::equals).count();
    }

    private JsonObject message(long primaryKey) {
        // Returns null once the record has been deleted, which the delete checks rely on.
        return server.store.byKey("messages", primaryKey);
    }
}
