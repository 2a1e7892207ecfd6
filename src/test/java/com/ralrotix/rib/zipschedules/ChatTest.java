/*
 * Drives the app's chat screens end to end under Robolectric, against a StubServer seeded from a
 * JSON file. It checks both what the screens show and what the server's store holds afterwards.
 * Each test starts its own server through openChat or AppRunner.useServer and keeps it in the
 * server field; the After method stops it. The private helpers are the user's steps: log in, open
 * the Messages menu's second tab, open a conversation or a group's screen, and close message
 * dialogs. Steps that trigger server work are followed by AppRunner.waitFor, so each check polls
 * until the screen or the store catches up.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.answer;
import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
import static com.ralrotix.rib.zipschedules.AppRunner.dialogShows;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.ui.base.FNActivity;
import com.calvolia.chitchat.ui.fragment.AddGroupFragment;
import com.calvolia.chitchat.ui.fragment.ChitChatMsgFragment;
import com.calvolia.chitchat.ui.fragment.DashboardFragment;
import com.calvolia.chitchat.ui.fragment.ForwardFragment;
import com.calvolia.chitchat.ui.fragment.ZChatHeaderFragment;
import com.calvolia.foundation.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrotix.rib.zipschedules.server.Store;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The team chat (the Chat tab of the Messages menu) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {
    /**
     * Seed data loaded into a fresh server by each test. The keys checked below come from it, such
     * as 101 for the account that logs in as owner and 501 for the Kitchen Team group.
     */
    private static final String SEED = "src/test/resources/seed/chat.json";
    /**
     * Set by whichever step starts the server and read by every store check, so message and member
     * work only after a test has started one.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // A test that fails before useServer leaves the field null, and calling stop on null would
        // throw in place of the test's own failure.
        if (server != null) server.stop();
    }

    /** The owner's chats with last message and unread count, searched; a broadcast to the crew reaches each crew member's chat. */
    @Test
    public void chatListAndBroadcast() throws Exception {
        Activity main = openChat("mia@linden.example", "Linden#2024");
        // Rows are read as one flat list of all their texts, so chat names, last messages and the
        // unread count "1" are matched together and in no set order.
        assertTrue(rows(main, R.id.usernameList).containsAll(List.of("Kitchen Team", "I can take it", "1", "Sam Reyes", "Running late today", "Eli Park")));
        click(main, R.id.searchIcon);
        AppRunner.type(main, R.id.search_editText, "Sam");
        // Typing filters the list asynchronously. The wait ends once the group row is gone, and
        // the matching direct chat must still be listed.
        assertTrue(AppRunner.waitFor(() -> !rows(main, R.id.usernameList).contains("Kitchen Team")));
        assertTrue(rows(main, R.id.usernameList).contains("Sam Reyes"));
        // Leaving search before the broadcast keeps the later row checks from running against a
        // filtered list.
        click(main, R.id.backFromSearch);

        click(main, R.id.fabSetting);
        click(main, R.id.fabBroadcast);
        // The broadcast form lives in the dialog opened last. Its container is taken once, so the
        // checkbox and the text field are found inside it rather than on the activity.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.mainContainer);
        dialog.findViewById(R.id.crewCheckBox).performClick();
        ((TextView) dialog.findViewById(R.id.messageView)).setText("Inventory count at 6");
        // answer presses the dialog's submit button. The new text then becomes a chat's last
        // message in the list once the send completes.
        answer(R.id.submitButton);
        assertTrue(AppRunner.waitFor(() -> rows(main, R.id.usernameList).contains("Inventory count at 6")));
        JsonObject sent = message("Inventory count at 6");
        // The stored message's sender is the account that logged in, key 101.
        assertEquals(101, sent.get("eoCustUser").getAsLong());
        // The message went to a chat in which member 103 is active, one of the crew's chats.
        assertTrue(member(sent.get("eoChatGrp").getAsLong(), 103).get("isActive").getAsBoolean());
        // Exactly one stored record carries the text, so the crew member checked here got it once.
        assertEquals(1, server.store.find("chatMessages", m -> "Inventory count at 6".equals(Store.text(m, "msgText"))).size());
    }

    /** A new group needs a member; with a logo and a member picked, the server creates it and the list shows it. */
    @Test
    public void createGroup() throws Exception {
        Activity main = openChat("mia@linden.example", "Linden#2024");
        click(main, R.id.fabSetting);
        click(main, R.id.layoutCreateGroup);
        assertTrue(AppRunner.waitFor(() -> rows(main, R.id.user_list).contains("Eli Park")));
        // The creator is not offered as a member of the new group.
        assertFalse(rows(main, R.id.user_list).contains("Mia Stone"));
        AppRunner.type(main, R.id.et_groupName, "Closers");
        click(main, R.id.submitButton);
        // Submitting with a name but no member raises the group_must_havemember dialog, and no
        // create request reaches the server.
        dismiss(main.getString(R.string.group_must_havemember));
        assertFalse(server.calls.contains("EOCustUser_createChatGroup"));

        click(main, R.id.empImg);
        // Tapping the logo opens the picker sheet. AppRunner.pick chooses its Images entry and
        // hands back a content URI for the offered bytes, which the app uploads as an image
        // record.
        AppRunner.pick(main, R.string.picker_images, FrameworkTest.HostDocuments.offer("closers.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 7}));
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("EOImgDetail_createEO")));
        // Lets pending work run before the member row is tapped.
        AppRunner.settle();
        tapRow(main.findViewById(R.id.user_list), "Eli Park");
        click(main, R.id.submitButton);
        dismiss("Group Closers is created.");
        assertTrue(AppRunner.waitFor(() -> rows(main, R.id.usernameList).contains("Closers")));
        JsonObject group = server.store.first("chatGroups", g -> "Closers".equals(Store.text(g, "name")));
        // Two chat users: the creator plus the one member picked.
        assertEquals(2, group.getAsJsonArray("chatUsers").size());
        // The group points at its logo through objLogoDetail. The image record is tagged with the
        // group's entity name, and its URL is copied onto the group as objUrl.
        JsonObject logo = server.store.byKey("images", group.get("objLogoDetail").getAsLong());
        assertEquals("EOChatGrp", logo.get("entityName").getAsString());
        assertEquals(logo.get("imgUrl").getAsString(), group.get("objUrl").getAsString());
    }

    /** The admin of a group removes a member, deletes the group's logo and at last leaves the group. */
    @Test
    public void editAndLeaveGroup() throws Exception {
        Activity main = openChat("mia@linden.example", "Linden#2024");
        openConversation(main, "Kitchen Team");
        openGroupInfo(main);
        // Tapping a listed member toggles it off; submitting then saves the group without that
        // member.
        tapRow(main.findViewById(R.id.user_list), "Eli Park");
        click(main, R.id.submitButton);
        dismiss("Group Kitchen Team is updated.");
        // The removal is stored as an inactive membership of member 103 in group 501, not as a
        // deleted entry.
        assertFalse(member(501, 103).get("isActive").getAsBoolean());

        // After the update the app returns to the conversation, so the group screen is opened
        // again from its header.
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof ChitChatMsgFragment));
        openGroupInfo(main);
        click(main, R.id.empImg);
        // The logo tap offers a dialog whose delete button removes the logo.
        answer(R.id.delete);
        dismiss("The group's logo is deleted.");
        // A deleted logo leaves objLogoDetail at 0 on the group record.
        assertEquals(0, server.store.byKey("chatGroups", 501).get("objLogoDetail").getAsLong());

        // editlogouticon on the group's screen starts leaving the group. Because the user is the
        // admin, the you_are_admin prompt must be confirmed first.
        click(main, R.id.editlogouticon);
        confirm(main.getString(R.string.you_are_admin));
        // Leaving deactivates the admin's own membership, key 101.
        assertTrue(AppRunner.waitFor(() -> !member(501, 101).get("isActive").getAsBoolean()));
        // The admin role passes to member 102, so the group still has an admin.
        assertTrue(member(501, 102).get("isAdmin").getAsBoolean());
    }

    /** A member who isn't the admin sees the group's info: its members, read-only. */
    @Test
    public void memberSeesGroupInfo() throws Exception {
        // Logs in as a second account that belongs to the group without being its admin.
        Activity main = openChat("sam@linden.example", "Linden#2025");
        openConversation(main, "Kitchen Team");
        openGroupInfo(main);
        assertTrue(rows(main, R.id.user_list).containsAll(List.of("Mia Stone", "Eli Park", "Sam Reyes")));
        // Read-only shows as a hidden submit button and a disabled name field.
        assertEquals(View.GONE, main.findViewById(R.id.submitButton).getVisibility());
        assertFalse(main.findViewById(R.id.et_groupName).isEnabled());
    }

    /** An empty message is refused; a message and a reply to one are sent and shown. */
    @Test
    public void sendAndReply() throws Exception {
        Activity main = openChat("mia@linden.example", "Linden#2024");
        openConversation(main, "Kitchen Team");
        // Sends with the comment field still empty.
        click(main, R.id.add_comment);
        // The refusal shows in the latest popup window, the app's error indicator, and no send
        // request goes out.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.please_enter_a_comment), ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());
        assertFalse(server.calls.contains("EOCustUser_sendMessage"));
        // The send button stays enabled after the refusal, so the user can try again at once.
        assertTrue(main.findViewById(R.id.add_comment).isEnabled());

        AppRunner.type(main, R.id.et_comment, "Thanks, see you at 9");
        click(main, R.id.add_comment);
        // Waits for both the stored record and the row on screen, because the store can be updated
        // before the list redraws.
        assertTrue(AppRunner.waitFor(() -> message("Thanks, see you at 9") != null && rows(main, R.id.comment_list).contains("Thanks, see you at 9")));
        // indexNum is the message's position in the conversation as numbered by the server. The
        // new message takes 4, the next number after the conversation's seeded messages.
        assertEquals(4, message("Thanks, see you at 9").get("indexNum").getAsInt());

        // A long press on a message opens its actions, where replayMsg starts a reply.
        AppRunner.row(main.findViewById(R.id.comment_list), "I can take it").performLongClick();
        click(main, R.id.replayMsg);
        // The quoted text shows above the input before the reply is sent.
        assertEquals("I can take it", AppRunner.text(main, R.id.replyMessageLbl));
        AppRunner.type(main, R.id.et_comment, "Great, Eli");
        click(main, R.id.add_comment);
        assertTrue(AppRunner.waitFor(() -> message("Great, Eli") != null && rows(main, R.id.comment_list).contains("Great, Eli")));
        // The reply stores the quoted message's key in eoChatMsg. 703 is that key, the same record
        // the delete in copySpamForwardDeleteAndClear marks.
        assertEquals(703, message("Great, Eli").get("eoChatMsg").getAsLong());
    }

    /** A message is copied, marked as spam, forwarded to another chat and deleted; then the conversation is cleared. */
    @Test
    public void copySpamForwardDeleteAndClear() throws Exception {
        Activity main = openChat("mia@linden.example", "Linden#2024");
        openConversation(main, "Kitchen Team");
        AppRunner.row(main.findViewById(R.id.comment_list), "I can take it").performLongClick();
        click(main, R.id.copyMsg);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message text on the system clipboard as the first item.
        assertEquals("I can take it", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast starts with the count of copied messages, here 1.
        assertEquals("1 " + main.getString(R.string.message_copy), ShadowToast.getTextOfLatestToast());

        AppRunner.row(main.findViewById(R.id.comment_list), "Who can cover Friday?").performLongClick();
        click(main, R.id.spamView);
        dismiss(main.getString(R.string.markspam));
        // Spam is recorded on the message record itself, key 701.
        assertTrue(server.store.byKey("chatMessages", 701).get("isMarkedAsSpam").getAsBoolean());

        AppRunner.row(main.findViewById(R.id.comment_list), "Who can cover Friday?").performLongClick();
        // Forward opens ForwardFragment, which lists the chats to pick as targets.
        click(main, R.id.forwardMsg);
        assertTrue(current(main) instanceof ForwardFragment);
        tapRow(main.findViewById(R.id.usernameList), "Sam Reyes");
        click(main, R.id.submitButton);
        assertTrue(AppRunner.waitFor(() -> !(current(main) instanceof ForwardFragment)));
        // Forwarding stores a second record with the same text. message(text, 1) takes that copy,
        // and 502 is the direct chat it went to.
        assertEquals(502, message("Who can cover Friday?", 1).get("eoChatGrp").getAsLong());

        // After forwarding, the app has left the conversation, so the chat tab and the
        // conversation are opened again.
        openChatTab(main);
        openConversation(main, "Kitchen Team");
        AppRunner.row(main.findViewById(R.id.comment_list), "I can take it").performLongClick();
        click(main, R.id.deleteView);
        assertTrue(AppRunner.waitFor(() -> !rows(main, R.id.comment_list).contains("I can take it")));
        // Deleting a message hides it only for the user who deletes it: its record stays, and
        // deletedFor lists 101.
        assertTrue(server.store.byKey("chatMessages", 703).get("deletedFor").toString().contains("101"));

        click(main, R.id.icon_more_info);
        // The options dialog's clear action asks for confirmation, then reports success in a
        // second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.clearConversation).performClick();
        confirm(main.getString(R.string.are_you_want_to_delete_conversation));
        dismiss(main.getString(R.string.clear_all_conversation_successfully));
        assertTrue(AppRunner.waitFor(() -> !rows(main, R.id.comment_list).contains("I will check the roster")));
        // Clearing marks every message of group 501 as deleted for 101; no message there is left
        // without that mark.
        assertTrue(server.store.find("chatMessages", m -> m.get("eoChatGrp").getAsLong() == 501
                && !m.get("deletedFor").toString().contains("101")).isEmpty());
    }

    /** Scrolling up loads the older messages; a message the server can't take gets a retry, which sends it. */
    @Test
    public void pagingAndRetry() throws Exception {
        // This test seeds extra messages before logging in, so it starts the server itself instead
        // of using openChat.
        server = AppRunner.useServer(SEED);
        // Adds 24 messages, Note 2 to Note 25, to chat 502. Even i is sent by 101 and odd i by
        // 102, with indexNum i and minute i; for i = 7 that is "Note 7" at 09:07 with index 7.
        for (int i = 2; i <= 25; i++)
            server.store.insert("chatMessages", JsonParser.parseString(String.format("{\"eoChatGrp\": 502, \"eoCustUser\": %d, \"msgText\": \"Note %d\", "
                    + "\"sentAt\": \"2026-01-04 09:%02d:00\", \"indexNum\": %d, \"deletedFor\": []}", i % 2 == 0 ? 101 : 102, i, i, i)).getAsJsonObject());
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        openChatTab(main);
        openConversation(main, "Sam Reyes");
        // The first page ends before the conversation's oldest message, so that message is not
        // shown yet.
        assertFalse(rows(main, R.id.comment_list).contains("Running late today"));
        // the top of the first page shows: the page before it comes
        AppRunner.row(main.findViewById(R.id.comment_list), "Note 6");
        assertTrue(AppRunner.waitFor(() -> rows(main, R.id.comment_list).contains("Running late today")));

        // An outages entry makes the server answer sendMessage with HTTP 503 until the entry is
        // removed.
        server.store.table("outages").add(JsonParser.parseString("{\"action\": \"EOCustUser_sendMessage\", \"httpStatus\": 503, \"message\": \"Service unavailable\"}"));
        AppRunner.type(main, R.id.et_comment, "On my way");
        click(main, R.id.add_comment);
        // A failed send keeps the message in the list and shows its retry icon.
        assertTrue(AppRunner.waitFor(() -> AppRunner.row(main.findViewById(R.id.comment_list), "On my way").findViewById(R.id.iconRetry).getVisibility() == View.VISIBLE));
        assertNull(message("On my way"));

        // The outage is removed first so the retry can succeed. The error dialog the failure left
        // is dismissed so the retry icon can be tapped.
        server.store.table("outages").remove(0);
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.row(main.findViewById(R.id.comment_list), "On my way").findViewById(R.id.iconRetry).performClick();
        assertTrue(AppRunner.waitFor(() -> message("On my way") != null));
        // The retried message is numbered 26, right after the notes at indexes 2 to 25.
        assertEquals(26, message("On my way").get("indexNum").getAsInt());
    }

    /** A chat message notification, handed in as the host would, is tapped: the chat list opens under the chat header and then the notified chat. */
    @Test
    public void notificationOpensTheChat() throws Exception {
        // Starts the server directly, because the chat is reached through the notification rather
        // than the menu.
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        // pushMessage reads its arguments as key then value. They name chat group 501, customer 10
        // and site 201, plus the title and body shown.
        Notification shown = AppRunner.pushMessage("eoChatGrp", "501", "customerPK", "10", "eoSiteMainPk", "201",
                "title", "Kitchen Team", "body", "I can take it");
        assertEquals("Kitchen Team", shadowOf(shown).getContentTitle().toString());
        assertEquals("I can take it", shadowOf(shown).getContentText().toString());
        // Sending the content intent plays the user's tap, and idle then runs what it started.
        shown.contentIntent.send();
        AppRunner.idle();

        // follow returns the activity the tap started, which is where the chat screens are
        // checked.
        Activity landed = AppRunner.follow(main);
        assertTrue(AppRunner.waitFor(() -> current(landed) instanceof ChitChatMsgFragment && rows(landed, R.id.comment_list).contains("I can take it")));
        // The chat list was loaded on the way, through the home screen chats call.
        assertTrue(server.calls.contains("EOCustUser_homeScreenChats"));
        assertTrue(rows(landed, R.id.comment_list).contains("Who can cover Friday?"));
        // The header above the conversation is the chat header.
        assertTrue(((FNActivity) landed).headerFragment() instanceof ZChatHeaderFragment);
        // Opening the chat clears its notification from the notification manager.
        assertEquals(0, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    // ---- the user's steps ----

    /** Logs in and opens the Chat tab of the Messages menu. */
    private Activity openChat(String email, String password) throws Exception {
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), email, password);
        openChatTab(main);
        return main;
    }

    /**
     * Taps Messages in the menu and then the tab at index 1 of the sliding tab strip, which holds
     * the chat list. It returns only once the dashboard shows the seeded group.
     */
    private void openChatTab(Activity main) throws Exception {
        tapMenu(main, "Messages");
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof DashboardFragment && rows(main, R.id.usernameList).contains("Kitchen Team")));
    }

    /**
     * Opens a chat by its row and waits for the message screen to show more than one row, that is,
     * once the first page of messages has loaded.
     */
    private void openConversation(Activity main, String chat) throws Exception {
        tapRow(main.findViewById(R.id.usernameList), chat);
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof ChitChatMsgFragment && rows(main, R.id.comment_list).size() > 1));
    }

    /** The chat's header icon (edit or info) opens the group's screen. */
    private void openGroupInfo(Activity main) throws Exception {
        click(main, R.id.editlogouticon);
        assertTrue(AppRunner.waitFor(() -> current(main) instanceof AddGroupFragment));
        // Checks that the screen belongs to Kitchen Team, the only group these tests open it for.
        assertEquals("Kitchen Team", AppRunner.text(main, R.id.et_groupName));
    }

    /** Waits for the message dialog and closes it. */
    private static void dismiss(String message) throws Exception {
        // The message also serves as the assertion's text, so a timeout names the dialog that
        // never showed.
        assertTrue(message, AppRunner.waitFor(() -> dialogShows(message)));
        answer(R.id.submitButton);
    }

    /**
     * Returns the current fragment as Object, so callers can test it with instanceof against any
     * fragment class.
     */
    private static Object current(Activity main) {
        return ((FNActivity) main).getCurrentFragment();
    }

    /**
     * Returns the flattened texts of every row of the list with the given id.
     */
    private static List<String> rows(Activity main, int list) {
        return texts(main.findViewById(list));
    }

    /**
     * Clicks, then idles so that work the click posted runs before the next step.
     */
    private static void click(Activity main, int id) {
        main.findViewById(id).performClick();
        AppRunner.idle();
    }

    /**
     * Returns the first stored match, or null if there is none.
     */
    private JsonObject message(String text) {
        return message(text, 0);
    }

    /** The n-th stored message with the text (null if none). */
    private JsonObject message(String text, int n) {
        // Matches come in the order find returns them. For the forwarded message, index 0 is the
        // original and index 1 the copy.
        List<JsonObject> found = server.store.find("chatMessages", m -> text.equals(Store.text(m, "msgText")));
        return found.size() > n ? found.get(n) : null;
    }

    /**
     * Returns the membership entry of a user in a group's chatUsers array, or null when the user
     * is not in it. The entry carries flags such as isActive and isAdmin.
     */
    private JsonObject member(long groupPk, long custUserPk) {
        for (JsonElement e : server.store.byKey("chatGroups", groupPk).getAsJsonArray("chatUsers"))
            if (e.getAsJsonObject().get("eoCustUser").getAsLong() == custUserPk) return e.getAsJsonObject();
        return null;
    }
}
