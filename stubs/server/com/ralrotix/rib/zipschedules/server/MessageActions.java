// Part of the stand-in server (see StubServer): the inbox (messages between the users of an organization)
// and the help screens' data (the help registration, the FAQs).
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>messages [{primaryKey, toPk (the recipient's custUsers key), from (the sender's custUsers key), from_objUrl,
 * sender, subject, altaMessage, createdAt ("yyyy-MM-dd HH:mm:ss", UTC), isRead, isReplyDisabled, isEmailOn}]: one
 * record per recipient (EOMessage);</li>
 * <li>custUsers: enableEmailFlag (the user may also send a message as email);</li>
 * <li>helpRegistrations [{primaryKey, title}]: the FAQ registration (this server serves its FAQs);</li>
 * <li>faqs [{id, queryTitle, solution {title}}] (BNEFaqDetails).</li>
 * </ul>
 * Written here: messages.
 */
class MessageActions {
    private final StubServer server;
    private final Store store;

    MessageActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("EOCustUser_messages", this::messages);
        server.register("EOCustUser_markAsRead", req -> markRead(req, true));
        server.register("EOCustUser_markAllAsRead", req -> markRead(req, false));
        server.register("EOCustUser_deleteMessages", req -> delete(req, true));
        server.register("EOCustUser_deleteAllMessage", req -> delete(req, false));
        server.register("EOMessage_markAsRead", this::markOneRead);
        server.register("EOCustUser_contactArray", this::contacts);
        server.register("EOMessage_sendAltaMsg", this::send);
        server.register("AjaxBean_findHWManagerUrl", this::helpRegistration);
        server.register("AdminAjaxBean_loadMobFAQJson", this::faqs);
    }

    /** BNEMessages: the caller's received messages, newest first. */
    private StubServer.Reply messages(ActionRequest req) {
        long me = AuthActions.caller(store, req).get("primaryKey").getAsLong();
        JsonArray received = new JsonArray();
        store.find("messages", m -> m.get("toPk").getAsLong() == me).stream()
                .sorted((a, b) -> Store.text(b, "createdAt").compareTo(Store.text(a, "createdAt")))
                .forEach(m -> received.add(entity(m)));
        JsonObject bean = new JsonObject();
        bean.add("recivedMessageArray", received);
        return StubServer.Reply.data(bean);
    }

    /** The user's unread messages (EOCurrentUser.unreadMsg), for the menu's badge. */
    static void addUnreadCount(Store store, JsonObject custUser, JsonObject currentUser) {
        long me = custUser.get("primaryKey").getAsLong();
        currentUser.addProperty("unreadMsg", store.find("messages", m -> m.get("toPk").getAsLong() == me
                && !AccountActions.bool(m, "isRead")).size());
    }

    /** Marks the caller's messages (msgArray, or all of them) read; headerID is the caller's key. */
    private StubServer.Reply markRead(ActionRequest req, boolean selected) {
        for (JsonObject m : ownMessages(req, selected)) m.addProperty("isRead", true);
        return StubServer.Reply.data(null);
    }

    private StubServer.Reply delete(ActionRequest req, boolean selected) {
        for (JsonObject m : ownMessages(req, selected)) store.delete("messages", m);
        return StubServer.Reply.data(null);
    }

    /** The message headerID, opened by its recipient, is read. */
    private StubServer.Reply markOneRead(ActionRequest req) {
        long me = AuthActions.caller(store, req).get("primaryKey").getAsLong();
        JsonObject message = store.byKey("messages", Long.parseLong(req.required("headerID")));
        if (message == null || message.get("toPk").getAsLong() != me) throw new StubServer.ActionError("No such message");
        message.addProperty("isRead", true);
        return StubServer.Reply.data(null);
    }

    /** The caller's messages that msgArray names (all of them without selected). */
    private List<JsonObject> ownMessages(ActionRequest req, boolean selected) {
        long me = AuthActions.caller(store, req).get("primaryKey").getAsLong();
        if (Long.parseLong(req.required("headerID")) != me) throw new StubServer.ActionError("Not your messages");
        Set<Long> keys = new HashSet<>();
        if (selected) {
            JsonElement array = req.object.get("msgArray");
            if (array == null || !array.isJsonArray() || array.getAsJsonArray().isEmpty())
                throw new StubServer.ActionError("msgArray is required");
            for (JsonElement e : array.getAsJsonArray()) keys.add(e.getAsLong());
        }
        return store.find("messages", m -> m.get("toPk").getAsLong() == me
                && (!selected || keys.contains(m.get("primaryKey").getAsLong())));
    }

    /** The users of the caller's organization a message can go to (EOCustUser), and the caller (eoCustUser). */
    private StubServer.Reply contacts(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        long customerPk = caller.get("customerPk").getAsLong();
        long callerPk = caller.get("primaryKey").getAsLong();
        JsonArray contacts = new JsonArray();
        for (JsonObject cu : store.find("custUsers", c -> c.get("customerPk").getAsLong() == customerPk
                && c.get("primaryKey").getAsLong() != callerPk)) {
            JsonObject contact = new JsonObject();
            contact.add("primaryKey", cu.get("primaryKey"));
            contact.addProperty("title", title(cu));
            JsonObject user = store.byKey("users", cu.get("userPk").getAsLong());
            contact.add("emailID", user.get("emailID"));
            boolean ownerOrAdmin = AccountActions.bool(cu, "isOwner") || AccountActions.bool(cu, "isAdmin");
            contact.addProperty("isOwnerOrAdmin", ownerOrAdmin);
            contact.addProperty("isManager", AccountActions.bool(cu, "isManager"));
            contact.addProperty("isSupervisor", AccountActions.bool(cu, "isSupervisor"));
            contact.addProperty("isCrew", !ownerOrAdmin && !AccountActions.bool(cu, "isManager") && !AccountActions.bool(cu, "isSupervisor"));
            contacts.add(contact);
        }
        JsonObject me = new JsonObject();
        me.add("primaryKey", caller.get("primaryKey"));
        me.addProperty("enableEmailFlag", AccountActions.bool(caller, "enableEmailFlag"));
        return StubServer.Reply.data(contacts).put("eoCustUser", me);
    }

    /** Sends the message (subject, altaMessage) from the caller to each of recipientArray, all in the organization. */
    private StubServer.Reply send(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        if (Long.parseLong(req.required("from")) != caller.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("Not your message");
        JsonElement recipients = req.object.get("recipientArray");
        if (recipients == null || !recipients.isJsonArray() || recipients.getAsJsonArray().isEmpty())
            throw new StubServer.ActionError("Select a recipient");
        long customerPk = caller.get("customerPk").getAsLong();
        for (JsonElement e : recipients.getAsJsonArray()) {
            JsonObject to = store.byKey("custUsers", e.getAsLong());
            if (to == null || to.get("customerPk").getAsLong() != customerPk) throw new StubServer.ActionError("No such recipient");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        for (JsonElement e : recipients.getAsJsonArray()) {
            JsonObject message = new JsonObject();
            message.addProperty("toPk", e.getAsLong());
            message.add("from", caller.get("primaryKey"));
            message.addProperty("sender", title(caller));
            message.addProperty("subject", req.param("subject"));
            message.addProperty("altaMessage", req.param("altaMessage"));
            message.addProperty("createdAt", now);
            message.addProperty("isRead", false);
            message.addProperty("isEmailOn", "true".equals(req.param("isEmailOn")));
            store.insert("messages", message);
        }
        return StubServer.Reply.data(null).message("Message sent");
    }

    /** EOHelpRegistration: the FAQ registration; its URL is this server's, which serves the FAQs. */
    private StubServer.Reply helpRegistration(ActionRequest req) {
        JsonObject registration = store.first("helpRegistrations", r -> true);
        if (registration == null) throw new StubServer.ActionError("No help registration");
        JsonObject entity = registration.deepCopy();
        entity.addProperty("hwManagerUrl", server.url());
        return StubServer.Reply.data(entity);
    }

    private StubServer.Reply faqs(ActionRequest req) {
        return StubServer.Reply.data(store.table("faqs"));
    }

    private JsonObject entity(JsonObject message) {
        JsonObject entity = message.deepCopy();
        entity.remove("toPk");
        entity.remove("isEmailOn");
        return entity;
    }

    private String title(JsonObject custUser) {
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        return (Store.text(user, "firstName") + " " + Store.text(user, "lastName")).trim();
    }
}
