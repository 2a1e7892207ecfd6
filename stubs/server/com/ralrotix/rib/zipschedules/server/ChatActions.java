// Part of the stand-in server (see StubServer): the team chat: chats of an organization's users, their
// messages (send, reply, forward, broadcast, spam, delete, clear), and groups (create, edit, leave, logo).
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records (seed tables) read and written here besides the ones of AuthActions:
 * <ul>
 * <li>chatGroups [{primaryKey, customerPk, name, isGroup, isSystem, isChatDisabled, objUrl, objLogoDetail, createdAt,
 * chatUsers[{primaryKey (the member's eoChatUser), eoCustUser, isActive, isAdmin, lastReadIndex}]}];</li>
 * <li>chatMessages [{primaryKey, eoChatGrp, eoCustUser (sender), msgText, sentAt, indexNum, isSentBySystem,
 * isMarkedAsSpam, eoChatMsg (the message replied to), deletedFor[custUser pks]}].</li>
 * </ul>
 * Times travel in the integration formats of the login (yyyy-MM-dd HH:mm:ss, yyyy-MM-dd), in UTC.
 */
class ChatActions {
    /** Messages of a conversation's first page. */
    private static final int PAGE = 20;
    private final StubServer server;
    private final Store store;

    ChatActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("EOCustUser_homeScreenChats", this::homeScreenChats);
        server.register("EOCustUser_chatMsgesForGrp", this::chatMessages);
        server.register("EOCustUser_sendMessage", this::sendMessage);
        server.register("EOCustUser_forwardMessage", this::forwardMessage);
        server.register("EOCustUser_broadCastMsg", this::broadcast);
        server.register("EOChatMsg_markAsSpam", this::markAsSpam);
        server.register("EOChatMsg_deleteDetailForSelUsr", this::deleteMessage);
        server.register("EOCustUser_deleteAllChatDetail", this::clearConversation);
        server.register("EOCustUser_siteContactArray", this::contacts);
        server.register("EOCustUser_updatedContactArray", this::groupContacts);
        server.register("EOCustUser_createChatGroup", this::createGroup);
        server.register("EOChatGrp_updateGroup", this::updateGroup);
        server.register("EOCustUser_leftChatGrp", this::leaveGroup);
        server.register("EOImgDetail_deleteImage", this::deleteLogo);
    }

    // ---- chats and messages ----

    /** The caller's chats (latest first), then a new one-to-one chat (primaryKey 0) for each colleague without one. */
    private StubServer.Reply homeScreenChats(ActionRequest req) {
        JsonObject me = self(req);
        long myPk = pk(me);
        List<JsonObject> groups = store.find("chatGroups", g -> member(g, myPk) != null);
        List<Map<String, Object>> chats = new ArrayList<>();
        for (JsonObject group : groups) chats.add(chat(group, me));
        chats.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("lastModifiedAt"),
                Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        for (JsonObject other : colleagues(me)) {
            if (pk(other) == myPk || oneToOne(myPk, pk(other)) != null) continue;
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("primaryKey", 0);
            chat.put("name", name(other));
            chat.put("isGroup", false);
            chat.put("isActive", true);
            chat.put("toCustUser", pk(other));
            chat.put("eoCustUser", myPk);
            chats.add(chat);
        }
        return StubServer.Reply.data(Map.of("bneChatGrps", chats));
    }

    /**
     * A chat with its messages by day: the latest page, or the window startIndex (exclusive) to endIndex (inclusive).
     * The caller has then read the chat.
     */
    private StubServer.Reply chatMessages(ActionRequest req) {
        JsonObject me = self(req);
        JsonObject group = myGroup(req, me);
        String start = req.param("startIndex");
        String end = req.param("endIndex");
        List<JsonObject> messages = visible(group, pk(me));
        if (start != null && end != null)
            messages.removeIf(m -> m.get("indexNum").getAsInt() <= Integer.parseInt(start) || m.get("indexNum").getAsInt() > Integer.parseInt(end));
        else if (messages.size() > PAGE) messages = messages.subList(messages.size() - PAGE, messages.size());
        markRead(group, pk(me));
        return StubServer.Reply.data(withMessages(group, me, messages));
    }

    /** A message to a chat (primaryKey 0: the one-to-one chat with toCustUser, opened if new); answers the chat's latest page. */
    private StubServer.Reply sendMessage(ActionRequest req) {
        JsonObject me = self(req);
        String text = req.required("msgText");
        long groupPk = Long.parseLong(req.required("primaryKey"));
        JsonObject group = groupPk == 0 ? directChat(me, store.byKey("custUsers", Long.parseLong(req.required("toCustUser")))) : myGroup(req, me);
        Long replyTo = req.param("eoChatMsg") == null ? null : Long.parseLong(req.param("eoChatMsg"));
        if (replyTo != null && !visible(group, pk(me)).contains(store.byKey("chatMessages", replyTo)))
            throw new StubServer.ActionError("No such message");
        post(group, me, text, replyTo);
        markRead(group, pk(me));
        List<JsonObject> messages = visible(group, pk(me));
        return StubServer.Reply.data(withMessages(group, me, messages.subList(Math.max(0, messages.size() - PAGE), messages.size())));
    }

    /** The messages (eoChatMsgArray) that the caller sees, posted again by the caller to each chat of userDetails. */
    private StubServer.Reply forwardMessage(ActionRequest req) {
        JsonObject me = self(req);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : array(req, "eoChatMsgArray")) {
            JsonObject message = store.byKey("chatMessages", e.getAsJsonObject().get("primaryKey").getAsLong());
            if (message == null || !visible(store.byKey("chatGroups", message.get("eoChatGrp").getAsLong()), pk(me)).contains(message))
                throw new StubServer.ActionError("No such message");
            messages.add(message);
        }
        JsonObject last = null;
        for (JsonElement e : array(req, "userDetails")) {
            JsonObject target = e.getAsJsonObject();
            long groupPk = target.get("primaryKey").getAsLong();
            last = groupPk == 0 ? directChat(me, store.byKey("custUsers", target.get("toCustUser").getAsLong())) : writable(store.byKey("chatGroups", groupPk), me);
            for (JsonObject message : messages) post(last, me, Store.text(message, "msgText"), null);
        }
        if (last == null) throw new StubServer.ActionError("Choose a chat");
        return StubServer.Reply.data(chat(last, me));
    }

    /** One message to each colleague of the chosen types (broadcastTo: "3" managers, "4" supervisors, "5" crew), in their one-to-one chats. */
    private StubServer.Reply broadcast(ActionRequest req) {
        JsonObject me = self(req);
        if (type(me).equals("5")) throw new StubServer.ActionError("You can't broadcast messages");
        String text = req.required("msgText");
        List<String> types = new ArrayList<>();
        for (JsonElement e : array(req, "broadcastTo")) types.add(e.getAsString());
        int sent = 0;
        for (JsonObject other : colleagues(me)) {
            if (pk(other) == pk(me) || !types.contains(type(other))) continue;
            post(directChat(me, other), me, text, null);
            sent++;
        }
        if (sent == 0) throw new StubServer.ActionError("No employee to send to");
        return StubServer.Reply.data(Map.of("sentCount", sent));
    }

    /** Another member's message (headerID) is marked as spam. */
    private StubServer.Reply markAsSpam(ActionRequest req) {
        JsonObject me = self(req);
        JsonObject message = myMessage(req, me);
        if (message.get("eoCustUser").getAsLong() == pk(me)) throw new StubServer.ActionError("You can't mark your own message as spam");
        message.addProperty("isMarkedAsSpam", true);
        return StubServer.Reply.data(new JsonObject());
    }

    /** The message (headerID) is deleted for the caller only. */
    private StubServer.Reply deleteMessage(ActionRequest req) {
        JsonObject me = self(req);
        deleteFor(myMessage(req, me), pk(me));
        return StubServer.Reply.data(new JsonObject());
    }

    /** All messages of the chat (primaryKey) are deleted for the caller only. */
    private StubServer.Reply clearConversation(ActionRequest req) {
        JsonObject me = self(req);
        for (JsonObject message : visible(myGroup(req, me), pk(me))) deleteFor(message, pk(me));
        return StubServer.Reply.data(new JsonObject());
    }

    // ---- groups ----

    /** The organization's users that a group can have (EOGroupUser, not members). */
    private StubServer.Reply contacts(ActionRequest req) {
        JsonObject me = AuthActions.caller(store, req);
        List<Map<String, Object>> users = new ArrayList<>();
        for (JsonObject other : colleagues(me)) users.add(groupUser(other, null));
        return StubServer.Reply.data(users);
    }

    /** The organization's users with their membership of the group (primaryKey): eoChatUser and isActive. */
    private StubServer.Reply groupContacts(ActionRequest req) {
        JsonObject me = self(req);
        JsonObject group = myGroup(req, me);
        List<Map<String, Object>> users = new ArrayList<>();
        for (JsonObject other : colleagues(me)) users.add(groupUser(other, member(group, pk(other))));
        return StubServer.Reply.data(users);
    }

    /** A group named grpName of the caller (its admin) and the users of custUserArray, with a logo if one is given. */
    private StubServer.Reply createGroup(ActionRequest req) {
        JsonObject me = self(req);
        String name = req.required("grpName");
        JsonObject group = new JsonObject();
        group.add("customerPk", me.get("customerPk"));
        group.addProperty("name", name);
        group.addProperty("isGroup", true);
        group.addProperty("createdAt", Store.now());
        group.add("chatUsers", new JsonArray());
        logo(req, group);
        addMember(group, me).addProperty("isAdmin", true);
        for (JsonElement e : array(req, "custUserArray")) addMember(group, colleague(me, e.getAsLong()));
        if (group.getAsJsonArray("chatUsers").size() < 2) throw new StubServer.ActionError("A group must have a member");
        store.insert("chatGroups", group);
        post(group, me, name(me) + " created the group", null).addProperty("isSentBySystem", true);
        return StubServer.Reply.data(chat(group, me)).message("Group " + name + " is created.");
    }

    /** The group (headerID) of which the caller is an admin: its name, its members (eoChatUserArray) and its logo. */
    private StubServer.Reply updateGroup(ActionRequest req) {
        JsonObject me = self(req);
        JsonObject group = adminGroup(Long.parseLong(req.required("headerID")), me);
        group.addProperty("name", req.required("grpName"));
        JsonElement changes = req.object.get("eoChatUserArray");
        if (changes != null && changes.isJsonObject()) {
            JsonObject hash = changes.getAsJsonObject();
            for (JsonElement e : list(hash, "updatedObject")) {
                JsonObject change = e.getAsJsonObject();
                JsonObject member = memberByKey(group, change.get("primaryKey").getAsLong());
                if (member == null) throw new StubServer.ActionError("No such member");
                if (member.get("eoCustUser").getAsLong() != pk(me)) member.add("isActive", change.get("isActive"));
            }
            for (JsonElement e : list(hash, "insertedObject")) {
                JsonObject user = colleague(me, e.getAsJsonObject().get("eoCustUser").getAsLong());
                JsonObject member = member(group, pk(user));
                if (member == null) addMember(group, user);
                else member.addProperty("isActive", true);
            }
        }
        logo(req, group);
        return StubServer.Reply.data(chat(group, me)).message("Group " + Store.text(group, "name") + " is updated.");
    }

    /** The caller leaves the group (primaryKey); an admin who leaves hands the group to the next active member. */
    private StubServer.Reply leaveGroup(ActionRequest req) {
        JsonObject me = self(req);
        JsonObject group = myGroup(req, me);
        JsonObject member = member(group, pk(me));
        if (!AccountActions.bool(group, "isGroup") || !AccountActions.bool(member, "isActive"))
            throw new StubServer.ActionError("You aren't in this group");
        post(group, me, name(me) + " left the group", null).addProperty("isSentBySystem", true);
        member.addProperty("isActive", false);
        if (AccountActions.bool(member, "isAdmin")) {
            member.addProperty("isAdmin", false);
            for (JsonElement e : group.getAsJsonArray("chatUsers"))
                if (AccountActions.bool(e.getAsJsonObject(), "isActive")) {
                    e.getAsJsonObject().addProperty("isAdmin", true);
                    break;
                }
        }
        return StubServer.Reply.data(new JsonObject());
    }

    /** The logo (imgPk) of a chat group (entityName EOChatGrp) whose admin the caller is: the group has none after. */
    private StubServer.Reply deleteLogo(ActionRequest req) {
        JsonObject me = self(req);
        if (!"EOChatGrp".equals(req.param("entityName"))) throw new StubServer.ActionError("Unknown image");
        long imgPk = Long.parseLong(req.required("imgPk"));
        JsonObject group = store.first("chatGroups", g -> g.has("objLogoDetail") && g.get("objLogoDetail").getAsLong() == imgPk);
        if (group == null) throw new StubServer.ActionError("No such image");
        adminGroup(pk(group), me);
        JsonObject image = store.byKey("images", imgPk);
        if (image != null) store.delete("images", image);
        group.addProperty("objLogoDetail", 0);
        group.addProperty("objUrl", "");
        return StubServer.Reply.data(new JsonObject()).message("The group's logo is deleted.");
    }

    // ---- records ----

    /** The caller, who must be the organization's user that the request names (headerID). */
    private JsonObject self(ActionRequest req) {
        JsonObject me = AuthActions.caller(store, req);
        String headerId = req.query.has("headerID") && req.actionId.startsWith("EOCustUser_") ? req.param("headerID") : null;
        if (headerId != null && Long.parseLong(headerId) != pk(me)) throw new StubServer.ActionError("Not allowed");
        return me;
    }

    /** The group (primaryKey) of which the caller is a member. */
    private JsonObject myGroup(ActionRequest req, JsonObject me) {
        JsonObject group = store.byKey("chatGroups", Long.parseLong(req.required("primaryKey")));
        if (group == null || member(group, pk(me)) == null) throw new StubServer.ActionError("No such chat");
        return group;
    }

    /** The group of which the caller is an active admin. */
    private JsonObject adminGroup(long groupPk, JsonObject me) {
        JsonObject group = store.byKey("chatGroups", groupPk);
        JsonObject member = group == null ? null : member(group, pk(me));
        if (member == null || !AccountActions.bool(member, "isActive") || !AccountActions.bool(member, "isAdmin"))
            throw new StubServer.ActionError("Only the group's admin can change it");
        return group;
    }

    /** A group that the caller may write to: an active member of a chat that isn't a system one nor disabled. */
    private JsonObject writable(JsonObject group, JsonObject me) {
        JsonObject member = group == null ? null : member(group, pk(me));
        if (member == null || !AccountActions.bool(member, "isActive") || AccountActions.bool(group, "isSystem")
                || AccountActions.bool(group, "isChatDisabled"))
            throw new StubServer.ActionError("You can't send messages to this chat");
        return group;
    }

    /** The message (headerID) in a chat that the caller sees. */
    private JsonObject myMessage(ActionRequest req, JsonObject me) {
        JsonObject message = store.byKey("chatMessages", Long.parseLong(req.required("headerID")));
        if (message == null || !visible(store.byKey("chatGroups", message.get("eoChatGrp").getAsLong()), pk(me)).contains(message))
            throw new StubServer.ActionError("No such message");
        return message;
    }

    /** The one-to-one chat of the caller with the colleague, opened if there is none. */
    private JsonObject directChat(JsonObject me, JsonObject other) {
        if (other == null || !other.get("customerPk").equals(me.get("customerPk")) || pk(other) == pk(me))
            throw new StubServer.ActionError("No such employee");
        JsonObject group = oneToOne(pk(me), pk(other));
        if (group != null) return writable(group, me);
        group = new JsonObject();
        group.add("customerPk", me.get("customerPk"));
        group.addProperty("isGroup", false);
        group.addProperty("createdAt", Store.now());
        group.add("chatUsers", new JsonArray());
        addMember(group, me);
        addMember(group, other);
        return store.insert("chatGroups", group);
    }

    private JsonObject oneToOne(long a, long b) {
        return store.first("chatGroups", g -> !AccountActions.bool(g, "isGroup") && member(g, a) != null && member(g, b) != null);
    }

    /** Adds the message of the caller as the chat's next one. */
    private JsonObject post(JsonObject group, JsonObject me, String text, Long replyTo) {
        writable(group, me);
        int last = 0;
        for (JsonObject m : store.find("chatMessages", m -> m.get("eoChatGrp").getAsLong() == pk(group)))
            last = Math.max(last, m.get("indexNum").getAsInt());
        JsonObject message = new JsonObject();
        message.add("eoChatGrp", group.get("primaryKey"));
        message.add("eoCustUser", me.get("primaryKey"));
        message.addProperty("msgText", text);
        message.addProperty("sentAt", Store.now());
        message.addProperty("indexNum", last + 1);
        if (replyTo != null) message.addProperty("eoChatMsg", replyTo);
        message.add("deletedFor", new JsonArray());
        return store.insert("chatMessages", message);
    }

    /** The chat's messages that the user hasn't deleted, by indexNum. */
    private List<JsonObject> visible(JsonObject group, long custUserPk) {
        List<JsonObject> messages = store.find("chatMessages", m -> m.get("eoChatGrp").getAsLong() == pk(group)
                && !contains(m.getAsJsonArray("deletedFor"), custUserPk));
        messages.sort(Comparator.comparingInt(m -> m.get("indexNum").getAsInt()));
        return messages;
    }

    private void deleteFor(JsonObject message, long custUserPk) {
        if (!message.has("deletedFor")) message.add("deletedFor", new JsonArray());
        message.getAsJsonArray("deletedFor").add(custUserPk);
    }

    private void markRead(JsonObject group, long custUserPk) {
        int last = 0;
        for (JsonObject m : store.find("chatMessages", m -> m.get("eoChatGrp").getAsLong() == pk(group)))
            last = Math.max(last, m.get("indexNum").getAsInt());
        member(group, custUserPk).addProperty("lastReadIndex", last);
    }

    private JsonObject addMember(JsonObject group, JsonObject user) {
        JsonObject member = new JsonObject();
        long key = 0;
        for (JsonObject g : store.find("chatGroups", g -> true))
            for (JsonElement e : g.getAsJsonArray("chatUsers")) key = Math.max(key, e.getAsJsonObject().get("primaryKey").getAsLong());
        for (JsonElement e : group.getAsJsonArray("chatUsers")) key = Math.max(key, e.getAsJsonObject().get("primaryKey").getAsLong());
        member.addProperty("primaryKey", key + 1);
        member.add("eoCustUser", user.get("primaryKey"));
        member.addProperty("isActive", true);
        member.addProperty("lastReadIndex", 0);
        group.getAsJsonArray("chatUsers").add(member);
        return member;
    }

    private static JsonObject member(JsonObject group, long custUserPk) {
        for (JsonElement e : group.getAsJsonArray("chatUsers"))
            if (e.getAsJsonObject().get("eoCustUser").getAsLong() == custUserPk) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject memberByKey(JsonObject group, long memberPk) {
        for (JsonElement e : group.getAsJsonArray("chatUsers"))
            if (e.getAsJsonObject().get("primaryKey").getAsLong() == memberPk) return e.getAsJsonObject();
        return null;
    }

    private void logo(ActionRequest req, JsonObject group) {
        if (req.param("objLogoDetail") != null) group.addProperty("objLogoDetail", Long.parseLong(req.param("objLogoDetail")));
        if (req.param("objLogoUrl") != null) group.addProperty("objUrl", req.param("objLogoUrl"));
    }

    /** The users of the caller's organization, by name. */
    private List<JsonObject> colleagues(JsonObject me) {
        List<JsonObject> users = store.find("custUsers", c -> c.get("customerPk").equals(me.get("customerPk")));
        users.sort(Comparator.comparing(this::name));
        return users;
    }

    private JsonObject colleague(JsonObject me, long custUserPk) {
        JsonObject other = store.byKey("custUsers", custUserPk);
        if (other == null || !other.get("customerPk").equals(me.get("customerPk"))) throw new StubServer.ActionError("No such employee");
        return other;
    }

    private String name(JsonObject custUser) {
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        return ((Store.text(user, "firstName") == null ? "" : Store.text(user, "firstName")) + " "
                + (Store.text(user, "lastName") == null ? "" : Store.text(user, "lastName"))).trim();
    }

    /** The broadcast type of an organization's user: "3" manager (or admin, owner), "4" supervisor, "5" crew. */
    private static String type(JsonObject custUser) {
        if (AccountActions.bool(custUser, "isOwner") || AccountActions.bool(custUser, "isAdmin") || AccountActions.bool(custUser, "isManager"))
            return "3";
        return AccountActions.bool(custUser, "isSupervisor") ? "4" : "5";
    }

    // ---- entities ----

    /** EOChatGroup of the group as the caller sees it (without messages). */
    private Map<String, Object> chat(JsonObject group, JsonObject me) {
        JsonObject member = member(group, pk(me));
        boolean isGroup = AccountActions.bool(group, "isGroup");
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("primaryKey", pk(group));
        JsonObject other = null;
        if (!isGroup)
            for (JsonElement e : group.getAsJsonArray("chatUsers"))
                if (e.getAsJsonObject().get("eoCustUser").getAsLong() != pk(me))
                    other = store.byKey("custUsers", e.getAsJsonObject().get("eoCustUser").getAsLong());
        chat.put("name", isGroup || other == null ? Store.text(group, "name") : name(other));
        chat.put("isGroup", isGroup);
        chat.put("isSystem", AccountActions.bool(group, "isSystem"));
        chat.put("isChatDisabled", AccountActions.bool(group, "isChatDisabled"));
        chat.put("isActive", AccountActions.bool(member, "isActive"));
        chat.put("isAdmin", AccountActions.bool(member, "isAdmin"));
        chat.put("canUpdate", AccountActions.bool(member, "isActive") && AccountActions.bool(member, "isAdmin"));
        chat.put("objUrl", Store.text(group, "objUrl"));
        chat.put("objLogoDetail", group.has("objLogoDetail") ? group.get("objLogoDetail").getAsLong() : 0);
        chat.put("eoCustUser", pk(me));
        chat.put("toCustUser", other == null ? 0 : pk(other));
        List<JsonObject> messages = visible(group, pk(me));
        int lastRead = member.has("lastReadIndex") ? member.get("lastReadIndex").getAsInt() : 0;
        chat.put("numUnReadMsgs", messages.stream().filter(m -> m.get("indexNum").getAsInt() > lastRead
                && m.get("eoCustUser").getAsLong() != pk(me)).count());
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        chat.put("endIndex", last == null ? 0 : last.get("indexNum").getAsInt());
        chat.put("lastMsgText", last == null ? "" : escape(Store.text(last, "msgText")));
        chat.put("lastMsgSentBy", last == null ? "" : name(store.byKey("custUsers", last.get("eoCustUser").getAsLong())));
        chat.put("lastModifiedAt", last == null ? Store.text(group, "createdAt") : Store.text(last, "sentAt"));
        return chat;
    }

    /** EOChatGroup with the messages grouped by day (MsgGrpByBusiDate, EOChatMsg). */
    private Map<String, Object> withMessages(JsonObject group, JsonObject me, List<JsonObject> messages) {
        Map<String, Object> chat = chat(group, me);
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (JsonObject m : messages) {
            Map<String, Object> msg = new LinkedHashMap<>();
            JsonObject sender = store.byKey("custUsers", m.get("eoCustUser").getAsLong());
            msg.put("primaryKey", pk(m));
            msg.put("msgText", escape(Store.text(m, "msgText")));
            msg.put("sentBy", name(sender));
            msg.put("sentAt", Store.text(m, "sentAt"));
            msg.put("indexNum", m.get("indexNum").getAsInt());
            msg.put("isSentBySystem", AccountActions.bool(m, "isSentBySystem"));
            msg.put("isSentByMe", pk(sender) == pk(me));
            msg.put("isMarkedAsSpam", AccountActions.bool(m, "isMarkedAsSpam"));
            msg.put("status", "SENT");
            JsonObject reply = m.has("eoChatMsg") ? store.byKey("chatMessages", m.get("eoChatMsg").getAsLong()) : null;
            msg.put("replyOfMsg", reply == null ? null : Map.of("msgText", escape(Store.text(reply, "msgText"))));
            days.computeIfAbsent(Store.text(m, "sentAt").substring(0, 10), d -> new ArrayList<>()).add(msg);
        }
        List<Map<String, Object>> byDate = new ArrayList<>();
        days.forEach((date, list) -> byDate.add(Map.of("busiDate", date, "bneChatMsgs", list)));
        chat.put("msgesByBusiDate", byDate);
        return chat;
    }

    /** EOGroupUser of an organization's user, with its membership of a group (or none). */
    private Map<String, Object> groupUser(JsonObject custUser, JsonObject member) {
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("primaryKey", pk(custUser));
        entry.put("title", name(custUser));
        entry.put("emailID", Store.text(user, "emailID"));
        entry.put("eoChatUser", member == null ? 0 : member.get("primaryKey").getAsLong());
        entry.put("isActive", member != null && AccountActions.bool(member, "isActive"));
        entry.put("isOwnerOrAdmin", AccountActions.bool(custUser, "isOwner") || AccountActions.bool(custUser, "isAdmin"));
        entry.put("isManager", AccountActions.bool(custUser, "isManager"));
        entry.put("isSupervisor", AccountActions.bool(custUser, "isSupervisor"));
        entry.put("isCrew", type(custUser).equals("5"));
        return entry;
    }

    // ---- helpers ----

    private static long pk(JsonObject record) {
        return record.get("primaryKey").getAsLong();
    }

    private static JsonArray array(ActionRequest req, String key) {
        JsonElement e = req.object.get(key);
        if (e == null || !e.isJsonArray()) throw new StubServer.ActionError(key + " is required");
        return e.getAsJsonArray();
    }

    private static JsonArray list(JsonObject hash, String key) {
        JsonElement e = hash.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonArray values, long value) {
        if (values == null) return false;
        for (JsonElement e : values) if (e.getAsLong() == value) return true;
        return false;
    }

    /** The text as the app receives messages: XML entities for the markup characters. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
