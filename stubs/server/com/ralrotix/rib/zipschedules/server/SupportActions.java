// Part of the stand-in server (see StubServer): the support desk (the organization's tickets, new tickets,
// the ticket the app files after repeated failures), the exception tracker and the remote logger.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>customers: enabledUserErrorHelpModal, errorHelpModalOffset (the ticket offered after that many failed
 * requests), isNewVTigerVersion (which support desk actions the app calls);</li>
 * <li>users: remoteLogUntil (epoch ms): support reads the user's device log until then;</li>
 * <li>products [{primaryKey (the app's key), appName, id, vtigerID}]: the products tickets are filed for;</li>
 * <li>tickets [{primaryKey, ticket, customerPk, custUserPk, productPk, sitePk, subject, description, status (Open,
 * Closed), priority, phoneNumber, createdAt (epoch ms), attachments[{primaryKey, id, fileName, mimeType, size, data (base64),
 * createdAt}], comments[{id, custUserPk (none: the support team's), author, text, parentId, createdAt}]}].</li>
 * </ul>
 * Written here: tickets (with their comments and attachments), supportRequests (contact requests of users who
 * can't log in), loggerKeys (the exception tracker's and remote logger's keys given with a login),
 * exceptions (the reports the tracker received), remoteLogs.
 */
class SupportActions {
    static final String TRACKER_PATH = "/expmgmt/sendException";
    static final String REMOTE_LOGGER_PATH = "/logger/remoteLog";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer server;
    private final Store store;

    SupportActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // The app calls the V2 actions when the organization's user has isNewVTigerVersion, else the first ones.
        server.register("VtigerAjaxBean_ticketDataForMobOwner", this::tickets);
        server.register("V2VtigerAjaxBean_ticketDataForMobOwner", this::tickets);
        server.register("VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID", this::createTicket);
        server.register("V2VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID", this::createTicket);
        server.register("VtigerAjaxBean_getMobAttachmentsForTicketId", this::ticketRecords);
        server.register("V2VtigerAjaxBean_getMobAttachmentsForTicketId", this::ticketRecords);
        server.register("VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment", this::reply);
        server.register("V2VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment", this::reply);
        server.register("VtigerAjaxBean_getMobFileDetailForId", this::download);
        server.register("V2VtigerAjaxBean_getMobFileDetailForId", this::download);
        // The app posts the file request of a ticket to the stream path (rest/auth/outstream) without an actionID header.
        server.register("outstream", this::download);
        server.register("AjaxBean_sendMobSupportReq", this::supportRequest);
        server.register(TRACKER_PATH.substring(TRACKER_PATH.lastIndexOf('/') + 1), this::trackException);
        server.page(REMOTE_LOGGER_PATH, this::remoteLog);
    }

    // ---- support desk ----

    /** EOSupportTicketSummary: the tickets of the caller's organization (newest first) and the products. */
    private StubServer.Reply tickets(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        long customerPk = caller.get("customerPk").getAsLong();
        JsonArray tickets = new JsonArray();
        store.find("tickets", t -> t.get("customerPk").getAsLong() == customerPk).stream()
                .sorted((a, b) -> Long.compare(b.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()))
                .forEach(t -> tickets.add(ticketEntity(t)));
        JsonObject summary = new JsonObject();
        summary.add("allTickets", tickets);
        summary.add("allProducts", store.table("products"));
        return StubServer.Reply.data(summary);
    }

    /**
     * A new ticket of the caller's organization, for the product appMainPk (else the app of the request's
     * selection, saPK), with its attachments (base64 data). The contact is userEmailId when sent (the ticket the app
     * files after repeated failures), else the caller. Replies the ticket number (data.ticket).
     */
    private StubServer.Reply createTicket(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject user = store.byKey("users", caller.get("userPk").getAsLong());
        String subject = req.required("subject");
        String contact = req.param("userEmailId") != null ? req.param("userEmailId").trim() : Store.text(user, "emailID");
        if (!contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.ActionError("Enter a valid contact email");
        String productPk = req.param("appMainPk") != null ? req.param("appMainPk") : Store.text(req.selected, "saPK");
        JsonObject product = productPk == null ? null : store.byKey("products", Long.parseLong(productPk));
        if (product == null) throw new StubServer.ActionError("Unknown product");

        JsonObject ticket = new JsonObject();
        ticket.add("customerPk", caller.get("customerPk"));
        ticket.add("custUserPk", caller.get("primaryKey"));
        ticket.add("productPk", product.get("primaryKey"));
        String sitePk = req.param("sitePk");
        if (sitePk != null && !sitePk.isEmpty()) ticket.addProperty("sitePk", Long.parseLong(sitePk));
        ticket.addProperty("contact", contact);
        ticket.addProperty("title", req.param("title"));
        ticket.addProperty("subject", subject);
        ticket.addProperty("description", req.param("content"));
        ticket.addProperty("status", "Open");
        ticket.addProperty("priority", req.param("priority"));
        ticket.addProperty("phoneNumber", req.param("phoneNumber"));
        ticket.addProperty("createdAt", System.currentTimeMillis());
        JsonArray attachments = new JsonArray();
        JsonElement sent = req.object.get("attachements");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                attachments.add(attachment(e.getAsJsonObject()));
            }
        }
        ticket.add("attachments", attachments);
        store.insert("tickets", ticket);
        ticket.addProperty("ticket", "TT" + ticket.get("primaryKey").getAsLong());
        for (int i = 0; i < attachments.size(); i++)
            attachments.get(i).getAsJsonObject().addProperty("id", Store.text(ticket, "ticket") + "-" + (i + 1));
        JsonObject data = new JsonObject();
        data.add("ticket", ticket.get("ticket"));
        return StubServer.Reply.data(data).message("Ticket " + Store.text(ticket, "ticket") + " is created. Our support team will contact you soon.");
    }

    /** EOSupportTicketRecords: the comments (oldest first) and attachments of a ticket (id: its number) of the caller's organization. */
    private StubServer.Reply ticketRecords(ActionRequest req) {
        JsonObject ticket = callersTicket(req, req.required("id"));
        JsonObject records = new JsonObject();
        JsonArray comments = new JsonArray();
        for (JsonElement c : list(ticket, "comments")) comments.add(commentEntity(c.getAsJsonObject()));
        JsonArray attachments = new JsonArray();
        for (JsonElement a : list(ticket, "attachments")) attachments.add(attachmentEntity(a.getAsJsonObject()));
        records.add("comments", comments);
        records.add("attachments", attachments);
        return StubServer.Reply.data(records);
    }

    /**
     * The caller's reply to an open ticket (ticketNo): a comment (commentText) or files (attachments [{data (base64),
     * fileName, mimeType}]). Replies the comment, or the files under data~attachments~attachments.
     */
    private StubServer.Reply reply(ActionRequest req) {
        JsonObject ticket = callersTicket(req, req.required("ticketNo"));
        if ("Closed".equalsIgnoreCase(Store.text(ticket, "status"))) throw new StubServer.ActionError("This ticket is closed");
        JsonObject custUser = AuthActions.caller(store, req);
        JsonElement files = req.object.get("attachments");
        if (files != null && files.isJsonArray()) {
            JsonArray added = new JsonArray();
            for (JsonElement e : files.getAsJsonArray()) {
                JsonObject file = e.getAsJsonObject();
                String data = Store.text(file, "data");
                if (data == null || data.isEmpty()) throw new StubServer.ActionError("data is required");
                JsonObject attachment = attachment(file);
                attachment.addProperty("id", Store.text(ticket, "ticket") + "-" + (list(ticket, "attachments").size() + 1));
                attachment.addProperty("createdAt", System.currentTimeMillis());
                list(ticket, "attachments").add(attachment);
                added.add(attachmentEntity(attachment));
            }
            JsonObject inner = new JsonObject();
            inner.add("attachments", added);
            JsonObject outer = new JsonObject();
            outer.add("attachments", inner);
            return StubServer.Reply.data(outer);
        }
        String text = req.required("commentText");
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        JsonObject comment = new JsonObject();
        comment.addProperty("id", Store.text(ticket, "ticket") + "c" + (list(ticket, "comments").size() + 1));
        comment.add("custUserPk", custUser.get("primaryKey"));
        comment.addProperty("author", (Store.text(user, "firstName") + " " + Store.text(user, "lastName")).trim());
        comment.addProperty("text", text);
        comment.addProperty("parentId", req.param("parentCommentID"));
        comment.addProperty("createdAt", System.currentTimeMillis());
        list(ticket, "comments").add(comment);
        return StubServer.Reply.data(commentEntity(comment));
    }

    /** The file (id) of a ticket of the caller's organization, as a stream. */
    private StubServer.Reply download(ActionRequest req) {
        long customerPk = AuthActions.caller(store, req).get("customerPk").getAsLong();
        String id = req.required("id");
        for (JsonObject t : store.find("tickets", t -> t.get("customerPk").getAsLong() == customerPk))
            for (JsonElement a : list(t, "attachments"))
                if (id.equals(Store.text(a.getAsJsonObject(), "id")))
                    return StubServer.Reply.stream(Base64.getMimeDecoder().decode(Store.text(a.getAsJsonObject(), "data")));
        throw new StubServer.ActionError("No such file", 404);
    }

    private JsonObject callersTicket(ActionRequest req, String number) {
        long customerPk = AuthActions.caller(store, req).get("customerPk").getAsLong();
        JsonObject ticket = store.first("tickets", t -> t.get("customerPk").getAsLong() == customerPk && number.equals(Store.text(t, "ticket")));
        if (ticket == null) throw new StubServer.ActionError("No ticket " + number);
        return ticket;
    }

    private static JsonArray list(JsonObject record, String field) {
        if (!record.has(field)) record.add(field, new JsonArray());
        return record.getAsJsonArray(field);
    }

    /** EOSupportTicketsComments of a comment: its author is a user of the organization or the support team. */
    private JsonObject commentEntity(JsonObject c) {
        JsonObject entity = new JsonObject();
        entity.add("id", c.get("id"));
        entity.add("title", c.has("author") ? c.get("author") : null);
        entity.add("commentcontent", c.get("text"));
        entity.add("parent_comments", c.get("parentId"));
        entity.addProperty("createdtime", time(c.get("createdAt").getAsLong()));
        return entity;
    }

    /** A ticket's attachment of a file the app sent (fileName, mimeType, data), with a new key. */
    private JsonObject attachment(JsonObject file) {
        // The data is base64, after a data-URL prefix ("data:<mime>;base64,") when the app adds one.
        String data = Store.text(file, "data");
        if (data.contains("base64,")) data = data.substring(data.indexOf("base64,") + 7);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("primaryKey", store.newKey());
        attachment.add("fileName", file.get("fileName"));
        attachment.add("mimeType", file.get("mimeType"));
        attachment.addProperty("size", Base64.getMimeDecoder().decode(data).length);
        attachment.addProperty("data", data);
        return attachment;
    }

    /** EOSupportTicketAttachments of a file (the V2 desk's id is imageattachmentids). */
    private JsonObject attachmentEntity(JsonObject a) {
        JsonObject entity = new JsonObject();
        entity.add("id", a.get("id"));
        // the key EOFile names the downloaded file by ("<primaryKey>_<fileName>")
        entity.add("primaryKey", a.get("primaryKey"));
        entity.add("imageattachmentids", a.get("id"));
        entity.add("fileName", a.get("fileName"));
        entity.add("mimeType", a.get("mimeType"));
        entity.add("filetype", a.get("mimeType"));
        if (a.has("createdAt")) entity.addProperty("createdtime", time(a.get("createdAt").getAsLong()));
        return entity;
    }

    private static String time(long epochMs) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date(epochMs));
    }

    /**
     * A request for contact from someone who can't log in (public; X-Api-Key of userName:emailID): kept for the
     * support team, who answer by email.
     */
    private StubServer.Reply supportRequest(ActionRequest req) {
        String email = req.required("emailID").trim();
        AuthActions.checkApiKey(req, req.param("userName"), req.param("emailID"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.ActionError("Enter a valid email");
        JsonObject request = new JsonObject();
        for (String f : new String[]{"userName", "phoneNumber", "isdCode", "comment", "appPk"}) request.addProperty(f, req.param(f));
        request.addProperty("emailID", email);
        request.addProperty("receivedAt", System.currentTimeMillis());
        store.insert("supportRequests", request);
        return StubServer.Reply.data(true).message("Thank you. Our support team will contact you at " + email + ".");
    }

    /** EOSupportTicket of a ticket record. */
    private JsonObject ticketEntity(JsonObject t) {
        JsonObject entity = new JsonObject();
        entity.add("id", t.get("primaryKey"));
        entity.add("primaryKey", t.get("primaryKey"));
        entity.add("ticket", t.get("ticket"));
        entity.addProperty("ticketId", Store.text(t, "ticket"));
        entity.add("eoCustUserPk", t.get("custUserPk"));
        JsonObject custUser = store.byKey("custUsers", t.get("custUserPk").getAsLong());
        JsonObject user = custUser == null ? null : store.byKey("users", custUser.get("userPk").getAsLong());
        if (user != null) entity.addProperty("name", (Store.text(user, "firstName") + " " + Store.text(user, "lastName")).trim());
        JsonObject customer = store.byKey("customers", t.get("customerPk").getAsLong());
        entity.add("orgName", customer.get("orgName"));
        JsonObject product = t.has("productPk") ? store.byKey("products", t.get("productPk").getAsLong()) : null;
        if (product != null) entity.add("product", product.get("appName"));
        JsonObject site = t.has("sitePk") ? store.byKey("sites", t.get("sitePk").getAsLong()) : null;
        if (site != null) entity.add("site", site.get("title"));
        for (String f : new String[]{"subject", "description", "status", "priority", "phoneNumber"}) entity.add(f, t.get(f));
        entity.addProperty("createdtime", new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date(t.get("createdAt").getAsLong())));
        return entity;
    }

    // ---- exception tracker and remote logger ----

    /**
     * The logger settings of a login (EOLoginResponse): the exception tracker with a key for the user, and the
     * remote logger while support reads the user's log (users.remoteLogUntil).
     */
    static void addLoggerSettings(StubServer server, JsonObject user, JsonObject loginResponse) {
        URI base = URI.create(server.url());
        loginResponse.addProperty("expMgmtUrl", base.resolve(TRACKER_PATH).toString());
        loginResponse.addProperty("expMgmtAPIKey", loggerKey(server.store, user, "tracker"));
        if (user.has("remoteLogUntil") && user.get("remoteLogUntil").getAsLong() > System.currentTimeMillis()) {
            loginResponse.addProperty("remoteLoggerUrl", base.resolve(REMOTE_LOGGER_PATH).toString());
            loginResponse.addProperty("remoteLoggerApiKey", loggerKey(server.store, user, "remoteLogger"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            loginResponse.addProperty("loggerEndTime", format.format(new Date(user.get("remoteLogUntil").getAsLong())));
        }
    }

    /** The support switches of EOCurrentUser, from the organization's record. */
    static void addSupportSettings(Store store, JsonObject custUser, JsonObject current) {
        JsonObject customer = store.byKey("customers", custUser.get("customerPk").getAsLong());
        current.addProperty("enabledUserErrorHelpModal", AccountActions.bool(customer, "enabledUserErrorHelpModal"));
        if (customer.has("errorHelpModalOffset")) current.add("errorHelpModalOffset", customer.get("errorHelpModalOffset"));
        current.addProperty("isNewVTigerVersion", AccountActions.bool(customer, "isNewVTigerVersion"));
    }

    /** The user's key for a logger service, issued once. */
    private static String loggerKey(Store store, JsonObject user, String service) {
        long userPk = user.get("primaryKey").getAsLong();
        JsonObject key = store.first("loggerKeys", k -> k.get("userPk").getAsLong() == userPk && service.equals(Store.text(k, "service")));
        if (key == null) {
            byte[] bytes = new byte[18];
            RANDOM.nextBytes(bytes);
            key = new JsonObject();
            key.addProperty("userPk", userPk);
            key.addProperty("service", service);
            key.addProperty("apiKey", Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
            store.insert("loggerKeys", key);
        }
        return Store.text(key, "apiKey");
    }

    /** The user that a logger key (X-Api-Key) was issued to for the service; another key is refused. */
    private JsonObject keyOwner(String apiKey, String service) {
        JsonObject key = apiKey == null ? null : store.first("loggerKeys", k -> apiKey.equals(Store.text(k, "apiKey")) && service.equals(Store.text(k, "service")));
        if (key == null) throw new StubServer.ActionError("Invalid API key", 401);
        return key;
    }

    /** One exception report of a device (the object hash: appID, deviceID, exceptionID, stackTrace, url, actionId, ...). */
    private StubServer.Reply trackException(ActionRequest req) {
        JsonObject key = keyOwner(req.header("X-Api-Key"), "tracker");
        req.required("exceptionID");
        JsonObject report = req.object.deepCopy();
        report.add("userPk", key.get("userPk"));
        report.addProperty("receivedAt", System.currentTimeMillis());
        store.insert("exceptions", report);
        return StubServer.Reply.data(true);
    }

    /** The remote logger: a BNELog (JSON, not an action's envelope) with the lines a device logged. */
    private void remoteLog(HttpExchange exchange) throws IOException {
        int status;
        try {
            JsonObject key = keyOwner(exchange.getRequestHeaders().getFirst("X-Api-Key"), "remoteLogger");
            JsonObject log = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            log.add("userPk", key.get("userPk"));
            store.insert("remoteLogs", log);
            status = 204;
        } catch (StubServer.ActionError e) {
            status = e.httpStatus;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
