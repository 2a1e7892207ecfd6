// Part of the stand-in server (see StubServer): sign-in (email and password, phone and OTP, saved token,
// employee ID or PIN on a shared device), the organization's login, the sessions they open and logout.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Records (seed tables) read here:
 * <ul>
 * <li>users [{primaryKey, emailID, phoneNumber (with its ISD code), firstName, lastName, password}];</li>
 * <li>customers [{primaryKey, orgName, wIndex, subscribed, allowEmpIDLogin, isChkHccapEmpPinLogin, isFranEnabled,
 * timeoutSeconds, country, dateFormat, timeFormat, isCloverIntgEnabled}];</li>
 * <li>custUsers [{primaryKey, userPk, customerPk, isOwner, isAdmin, isManager, isSupervisor, isBillingAdmin,
 * isFranchiseAdmin, franchisePks[], sitePks[] (the sites the user works at), empID, pin}];</li>
 * <li>sites [{primaryKey, customerPk, franchisePk, title, ...the other fields of the app's site}];</li>
 * <li>franchises [{primaryKey, customerPk, franchiseName}].</li>
 * </ul>
 * Written here: tokens (per user and device), sessions (the cookie ZSSESSION: an SSO session after a login,
 * an app session once an organization is chosen), otps (through AccountActions), customers.subscribed.
 */
class AuthActions {
    static final String SESSION_COOKIE = "ZSSESSION";
    static final int SESSION_SECONDS = 30 * 60;
    static final int ACCESS_TOKEN_SECONDS = 60 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] ROLES = {"isOwner", "isAdmin", "isManager", "isSupervisor", "isBillingAdmin"};
    /** Fields of a site record that are the server's own, not the app's. */
    private static final String[] SITE_KEYS = {"customerPk", "franchisePk", "managerPk", "geoPlaceId"};

    private final StubServer server;
    private final Store store;

    AuthActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("AjaxBean_emailMobLogin", this::credentialLogin);
        server.register("AjaxBean_phoneMobLogin", this::credentialLogin);
        server.register("RIBLoginBean_authenticateUserMob", this::credentialLogin);
        server.register("AjaxBean_generateOTP", this::generateOtp);
        server.register("AjaxBean_emailAccessToken", this::tokenLogin);
        server.register("AjaxBean_phoneAccessToken", this::tokenLogin);
        server.register("AjaxBean_customerData", this::customerData);
        server.register("HWLoginBean_authenticateEmailLogin", this::customerLogin);
        server.register("HWLoginBean_authenticateMobLogin", this::customerLogin);
        server.register("EOCustomer_loginViaEmpID", this::employeeLogin);
        server.register("EOCustomer_loginViaEmpPin", this::employeeLogin);
        server.register("RIBLoginBean_logoutUserMob", this::logoutUser);
        server.register("AjaxBean_logout", this::logout);
    }

    // ---- sign-in ----

    /**
     * Email and password, or phone number and the OTP sent to it. The key is SHA-1 of "deviceID:loginID"
     * ("loginID:passKey" for the direct-URL login). A route (second factor, password change) holds the token back.
     */
    private StubServer.Reply credentialLogin(ActionRequest req) {
        boolean isEmail = req.param("emailID") != null;
        String loginID = isEmail ? req.required("emailID") : req.required("phoneNumber");
        String passKey = isEmail ? req.required("pHash") : req.required("otp");
        String deviceId = req.required("deviceID");
        if (req.actionId.equals("RIBLoginBean_authenticateUserMob")) checkApiKey(req, loginID, passKey);
        else checkApiKey(req, deviceId, loginID);
        JsonObject user = user(store, loginID);
        if (isEmail) {
            if (user == null || !passKey.equals(Store.text(user, "password")))
                throw new StubServer.ActionError("Invalid email or password");
        } else {
            JsonObject otp = user == null ? null : store.first("otps", o -> Store.text(user, "phoneNumber").equals(Store.text(o, "loginID")));
            if (otp == null || !passKey.equals(Store.text(otp, "otp")) || otp.get("expiresAt").getAsLong() < System.currentTimeMillis())
                throw new StubServer.ActionError("Invalid OTP");
            store.delete("otps", otp);
        }
        String route = AccountActions.routeUrl(store, user, deviceId);
        if (route != null) {
            JsonObject response = organizations(server, user);
            response.addProperty("routeUrl", route);
            return StubServer.Reply.data(response);
        }
        return loginReply(server, user, deviceId, isEmail ? "email" : "phone");
    }

    /** Sends (stores) an OTP to a user's email or phone for the login by OTP or a forgotten password. */
    private StubServer.Reply generateOtp(ActionRequest req) {
        String loginID = req.param("emailID") != null ? req.required("emailID") : req.required("phoneNumber");
        checkApiKey(req, loginID);
        String isd = req.param("cntryISDCode");
        JsonObject user = user(store, isd != null && !loginID.contains("@") ? isd + loginID : loginID);
        if (user == null) throw new StubServer.ActionError("No account for " + loginID);
        AccountActions.issueOtp(store, loginID.contains("@") ? loginID : Store.text(user, "phoneNumber"));
        return StubServer.Reply.data(AccountActions.otpTimer(false));
    }

    /**
     * The saved login: pageParams is base64 JSON {deviceID, refresh_token, client_secret, login_type, client_id};
     * the key is SHA-1 of "client_id:client_secret". A new access token is issued; the refresh token stays.
     */
    private StubServer.Reply tokenLogin(ActionRequest req) {
        JsonObject params = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(req.required("pageParams")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String clientId = Store.text(params, "client_id");
        String secret = Store.text(params, "client_secret");
        checkApiKey(req, clientId, secret);
        JsonObject token = store.first("tokens", t -> Store.text(t, "refresh_token").equals(Store.text(params, "refresh_token")));
        if (token == null || !Store.text(token, "client_id").equals(clientId) || !Store.text(token, "client_secret").equals(secret)
                || !Store.text(token, "deviceID").equals(Store.text(params, "deviceID")))
            throw new StubServer.ActionError("Your login has expired. Please log in again");
        token.addProperty("access_token", secret());
        token.addProperty("expiresAt", System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000L);
        JsonObject user = store.byKey("users", token.get("userPk").getAsLong());
        JsonObject response = organizations(server, user);
        response.addProperty("token", encodeToken(token));
        return openSession(server, StubServer.Reply.data(response), user, null, Store.text(token, "deviceID"));
    }

    /** The app instance of one of the signed-in user's organizations (EOAppInstance). */
    private StubServer.Reply customerData(ActionRequest req) {
        JsonObject session = session(store, req, false);
        JsonObject user = store.byKey("users", session.get("userPk").getAsLong());
        String loginID = req.param("emailID") != null ? req.param("emailID") : req.param("phoneNumber");
        JsonObject named = user(store, loginID);
        if (named == null || named.get("primaryKey").getAsLong() != user.get("primaryKey").getAsLong()) throw new StubServer.ActionError("Not your account");
        long scPK = Long.parseLong(req.required("scPK"));
        JsonObject custUser = store.first("custUsers", c -> c.get("userPk").getAsLong() == user.get("primaryKey").getAsLong()
                && c.get("customerPk").getAsLong() == scPK);
        if (custUser == null) throw new StubServer.ActionError("Not a user of this organization");
        return StubServer.Reply.data(appInstance(server, user, custUser));
    }

    /**
     * The login to an organization with the access token (Bearer, client_id = base64 "clientId:deviceID",
     * HWUniqueID, key SHA-1 of "appPk:scPK"). Not subscribed: FN500; not a user of it: FN501.
     */
    private StubServer.Reply customerLogin(ActionRequest req) {
        String auth = req.header("Authorization");
        String accessToken = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        JsonObject token = store.first("tokens", t -> Store.text(t, "access_token").equals(accessToken));
        if (token == null || token.get("expiresAt").getAsLong() < System.currentTimeMillis())
            throw new StubServer.ActionError("Session expired", 401);
        String clientId = req.header("client_id");
        String deviceId = Store.text(token, "deviceID");
        if (clientId == null || !new String(Base64.getMimeDecoder().decode(clientId), StandardCharsets.UTF_8)
                .equals(Store.text(token, "client_id") + ":" + deviceId))
            throw new StubServer.ActionError("Session expired", 401);
        long userPk = token.get("userPk").getAsLong();
        if (!hwUniqueId(userPk).equals(req.header("HWUniqueID"))) throw new StubServer.ActionError("Session expired", 401);
        String scPK = req.required("scPK");
        checkApiKey(req, req.required("saPK"), scPK);
        JsonObject custUser = store.first("custUsers", c -> c.get("userPk").getAsLong() == userPk
                && c.get("customerPk").getAsLong() == Long.parseLong(scPK));
        if (custUser == null) return StubServer.Reply.data(null).customErrorCode(501);
        JsonObject customer = store.byKey("customers", Long.parseLong(scPK));
        // Subscribing is billing, which this stand-in doesn't do: asking for it (subscribeApp) answers unpaid,
        // and an organization stays unsubscribed unless the seed says otherwise.
        if (!AccountActions.bool(customer, "subscribed")) return StubServer.Reply.data(null).customErrorCode(500);
        JsonObject current = currentUser(server, custUser, req.selected, req.param("versionName"));
        return openSession(server, StubServer.Reply.data(current), store.byKey("users", userPk), custUser, deviceId);
    }

    /**
     * Employee ID and PIN (key SHA-1 of "empID:pin") or PIN alone (key SHA-1 of the PIN) on a device shared
     * for an organization (headerID, else the selection's scPK) and site (the selection's ssPK). An organization
     * that is gone tells the device to log out (and forget that it is shared).
     */
    private StubServer.Reply employeeLogin(ActionRequest req) {
        String empId = req.param("empID");
        String pin = req.required("pin");
        if (empId != null) checkApiKey(req, empId, pin);
        else checkApiKey(req, pin);
        String header = req.param("headerID");
        long scPK = header != null && Long.parseLong(header) > 0 ? Long.parseLong(header) : Store.longOf(req.selected, "scPK");
        JsonObject customer = store.byKey("customers", scPK);
        if (customer == null) return StubServer.Reply.error("This device is no longer shared").doLogOut();
        if (empId != null && !AccountActions.bool(customer, "allowEmpIDLogin"))
            return StubServer.Reply.error("Employee ID login is turned off. Share the device again").doLogOut();
        List<JsonObject> found = store.find("custUsers", c -> c.get("customerPk").getAsLong() == scPK && pin.equals(Store.text(c, "pin"))
                && (empId == null || empId.equalsIgnoreCase(Store.text(c, "empID"))));
        if (found.size() != 1) throw new StubServer.ActionError(empId != null ? "Invalid employee ID or PIN" : "Invalid PIN");
        JsonObject custUser = found.get(0);
        // Not subscribed: FN500, as an error, since this login takes the user straight to the main screen.
        if (!AccountActions.bool(customer, "subscribed"))
            return StubServer.Reply.error(Store.text(customer, "orgName") + " is not subscribed").customErrorCode(500);
        JsonObject current = currentUser(server, custUser, req.selected, null);
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        return openSession(server, StubServer.Reply.data(current), user, custUser, req.param("deviceID"));
    }

    // ---- logout ----

    /** Ends the organization's session and signs the device out (its tokens no longer log in). */
    private StubServer.Reply logoutUser(ActionRequest req) {
        endSession(session(store, req, true));
        return StubServer.Reply.data(true);
    }

    /** A logout before an organization is chosen: ends the session the cookie names, if any. */
    private StubServer.Reply logout(ActionRequest req) {
        String id = sessionId(req);
        JsonObject session = id == null ? null : store.first("sessions", s -> id.equals(Store.text(s, "sessionId")));
        if (session != null) endSession(session);
        return StubServer.Reply.data(true);
    }

    private void endSession(JsonObject session) {
        store.delete("sessions", session);
        long userPk = session.get("userPk").getAsLong();
        String deviceId = Store.text(session, "deviceID");
        store.find("tokens", t -> t.get("userPk").getAsLong() == userPk && String.valueOf(deviceId).equals(Store.text(t, "deviceID")))
                .forEach(t -> store.delete("tokens", t));
    }

    // ---- sessions, for the actions of every group ----

    /**
     * The session the request's cookie names; with organization, the app session opened by an organization's
     * login. None, or expired: HTTP 401 (the app logs in again with its saved token).
     */
    static JsonObject session(Store store, ActionRequest req, boolean organization) {
        String id = sessionId(req);
        JsonObject session = id == null ? null : store.first("sessions", s -> id.equals(Store.text(s, "sessionId")));
        if (session == null || session.get("expiresAt").getAsLong() < System.currentTimeMillis()
                || organization && !session.has("custUserPk"))
            throw new StubServer.ActionError("Session expired", 401);
        session.addProperty("expiresAt", System.currentTimeMillis() + SESSION_SECONDS * 1000L);
        return session;
    }

    /** The organization's user (custUsers record) of the request's app session. */
    static JsonObject caller(Store store, ActionRequest req) {
        return store.byKey("custUsers", session(store, req, true).get("custUserPk").getAsLong());
    }

    private static String sessionId(ActionRequest req) {
        String cookies = req.header("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) return pair[1];
        }
        return null;
    }

    /** Opens a session for the user on the device (an app session with custUser) and sets its cookie on the reply. */
    static StubServer.Reply openSession(StubServer server, StubServer.Reply reply, JsonObject user, JsonObject custUser, String deviceId) {
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", secret());
        session.add("userPk", user.get("primaryKey"));
        if (custUser != null) session.add("custUserPk", custUser.get("primaryKey"));
        session.addProperty("deviceID", deviceId);
        session.addProperty("expiresAt", System.currentTimeMillis() + SESSION_SECONDS * 1000L);
        server.store.insert("sessions", session);
        return reply.cookie(SESSION_COOKIE + "=" + Store.text(session, "sessionId") + "; Path=/");
    }

    // ---- responses ----

    /** A completed login: EOLoginResponse with a new token for the device, and an SSO session. */
    static StubServer.Reply loginReply(StubServer server, JsonObject user, String deviceId, String loginType) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", secret());
        token.addProperty("refresh_token", secret());
        token.addProperty("client_id", "app-" + user.get("primaryKey").getAsLong() + "-" + secret().substring(0, 8));
        token.addProperty("client_secret", secret());
        token.addProperty("login_type", loginType);
        token.add("userPk", user.get("primaryKey"));
        token.addProperty("deviceID", deviceId);
        token.addProperty("expiresAt", System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000L);
        server.store.insert("tokens", token);
        JsonObject response = organizations(server, user);
        response.addProperty("token", encodeToken(token));
        return openSession(server, StubServer.Reply.data(response), user, null, deviceId);
    }

    /** The token the app keeps (EOTokenInfo), base64 JSON. */
    private static String encodeToken(JsonObject token) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"access_token", "refresh_token", "client_id", "client_secret", "login_type"}) info.add(f, token.get(f));
        return Base64.getEncoder().encodeToString(StubServer.GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
    }

    /** EOLoginResponse without a token: this server as instance, the user's organizations, login disabled by a downtime. */
    static JsonObject organizations(StubServer server, JsonObject user) {
        long userPk = user.get("primaryKey").getAsLong();
        JsonObject response = new JsonObject();
        response.addProperty("instanceUrl", server.url());
        response.addProperty("HWUniqueID", hwUniqueId(userPk));
        JsonArray custUsers = new JsonArray();
        for (JsonObject custUser : server.store.find("custUsers", c -> c.has("userPk") && c.get("userPk").getAsLong() == userPk))
            custUsers.add(custUserEntry(server, user, custUser));
        response.add("custUserArray", custUsers);
        SupportActions.addLoggerSettings(server, user, response);
        JsonObject downtime = AccountActions.downtime(server.store);
        response.addProperty("isLoginDisabled", downtime != null && AccountActions.bool(downtime, "loginDisabled"));
        return response;
    }

    /** EOCustUser: the user in one organization, with its app instance (loginMap). */
    private static JsonObject custUserEntry(StubServer server, JsonObject user, JsonObject custUser) {
        JsonObject customer = server.store.byKey("customers", custUser.get("customerPk").getAsLong());
        JsonObject entry = new JsonObject();
        entry.add("primaryKey", custUser.get("primaryKey"));
        for (String f : new String[]{"emailID", "phoneNumber", "firstName", "lastName"}) entry.add(f, user.get(f));
        for (String f : ROLES) entry.addProperty(f, AccountActions.bool(custUser, f));
        JsonObject eoCustomer = new JsonObject();
        eoCustomer.add("primaryKey", customer.get("primaryKey"));
        eoCustomer.add("orgName", customer.get("orgName"));
        entry.add("eoCustomer", eoCustomer);
        JsonObject altaUser = new JsonObject();
        altaUser.add("primaryKey", user.get("primaryKey"));
        altaUser.add("emailID", user.get("emailID"));
        altaUser.addProperty("langID", language(user));
        entry.add("eoAltaUser", altaUser);
        entry.add("loginMap", appInstance(server, user, custUser));
        return entry;
    }

    /** EOAppInstance: where the organization's app is served, its selection, and a downtime notice. */
    static JsonObject appInstance(StubServer server, JsonObject user, JsonObject custUser) {
        JsonObject customer = server.store.byKey("customers", custUser.get("customerPk").getAsLong());
        JsonObject instance = new JsonObject();
        instance.addProperty("instanceUrl", server.url());
        instance.addProperty("HWUniqueID", hwUniqueId(user.get("primaryKey").getAsLong()));
        instance.add("selectedObjectHash", selection(customer, user, custUser));
        AccountActions.addDowntime(server.store, instance);
        return instance;
    }

    private static JsonObject selection(JsonObject customer, JsonObject user, JsonObject custUser) {
        JsonObject selected = new JsonObject();
        selected.add("scPK", customer.get("primaryKey"));
        selected.add("sauPK", user.get("primaryKey"));
        selected.add("scuPK", custUser.get("primaryKey"));
        selected.addProperty("saPK", 1);
        selected.add("wIndex", customer.get("wIndex"));
        return selected;
    }

    /**
     * EOCurrentUser of an organization's user: roles, formats, the sites (of the chosen franchise, and only
     * those a user without a management role works at), franchises, shared-device settings and an upgrade notice
     * for an old app version. selected: the request's selection (ssPK, frnchGrpPk), may be empty.
     */
    static JsonObject currentUser(StubServer server, JsonObject custUser, JsonObject selected, String versionName) {
        Store store = server.store;
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        JsonObject customer = store.byKey("customers", custUser.get("customerPk").getAsLong());
        long scPK = customer.get("primaryKey").getAsLong();
        JsonObject current = new JsonObject();
        current.add("ownerID", user.get("emailID"));
        current.addProperty("title", (text(user, "firstName") + " " + text(user, "lastName")).trim());
        current.add("phoneNumber", user.get("phoneNumber"));
        current.add("orgName", customer.get("orgName"));
        current.addProperty("langId", language(user));
        for (String f : ROLES) current.addProperty(f, AccountActions.bool(custUser, f));
        current.addProperty("isFranchiseAdmin", AccountActions.bool(custUser, "isFranchiseAdmin"));
        boolean manages = AccountActions.bool(custUser, "isOwner") || AccountActions.bool(custUser, "isAdmin")
                || AccountActions.bool(custUser, "isFranchiseAdmin");

        JsonArray franchises = new JsonArray();
        for (JsonObject f : store.find("franchises", f -> f.get("customerPk").getAsLong() == scPK
                && (AccountActions.bool(custUser, "isFranchiseAdmin") || Store.contains(custUser, "franchisePks", f.get("primaryKey").getAsLong())))) {
            JsonObject franchise = new JsonObject();
            franchise.add("primaryKey", f.get("primaryKey"));
            franchise.add("franchiseName", f.get("franchiseName"));
            franchises.add(franchise);
        }
        current.addProperty("isFranEnabled", AccountActions.bool(customer, "isFranEnabled"));
        current.add("eoFranchiseGrpArray", franchises);
        Long franchisePk = Store.longOf(selected, "frnchGrpPk");
        boolean franchiseChosen = franchisePk != null && hasKey(franchises, franchisePk);

        JsonArray sites = new JsonArray();
        for (JsonObject site : store.find("sites", s -> s.has("customerPk") && s.get("customerPk").getAsLong() == scPK)) {
            long sitePk = site.get("primaryKey").getAsLong();
            if (franchiseChosen && (!site.has("franchisePk") || site.get("franchisePk").getAsLong() != franchisePk)) continue;
            boolean worksHere = Store.contains(custUser, "sitePks", sitePk);
            if (!manages && !AccountActions.bool(custUser, "isManager") && !worksHere) continue;
            JsonObject entity = site.deepCopy();
            for (String key : SITE_KEYS) entity.remove(key);
            entity.addProperty("isSelectedUserEmpExist", worksHere);
            sites.add(entity);
        }
        current.add("sitesForCustApp", sites);
        current.addProperty("noOfSites", sites.size());

        JsonObject selection = selection(customer, user, custUser);
        Long ssPK = Store.longOf(selected, "ssPK");
        if (ssPK != null && hasKey(sites, ssPK)) selection.addProperty("ssPK", ssPK);
        if (franchiseChosen) selection.addProperty("frnchGrpPk", franchisePk);
        current.add("selectedObjectHash", selection);

        current.addProperty("allowEmpIDLogin", AccountActions.bool(customer, "allowEmpIDLogin"));
        current.addProperty("isChkHccapEmpPinLogin", AccountActions.bool(customer, "isChkHccapEmpPinLogin"));
        current.addProperty("isCloverIntgEnabled", AccountActions.bool(customer, "isCloverIntgEnabled"));
        if (customer.has("timeoutSeconds")) current.add("timeoutSeconds", customer.get("timeoutSeconds"));
        current.addProperty("isZipSchExist", AccountActions.bool(customer, "subscribed"));

        // The organization's formats; dates and times travel in the integration formats.
        current.addProperty("intgDateFormat", "yyyy-MM-dd");
        current.addProperty("intgDateTimeFormat", "yyyy-MM-dd HH:mm:ss");
        current.addProperty("hdrDateFormat", "EEE, MMM dd");
        current.addProperty("timeFormat", "hh:mm a");
        JsonObject format = new JsonObject();
        format.addProperty("code", customer.has("country") ? text(customer, "country") : "US");
        format.addProperty("dateFormat", customer.has("dateFormat") ? text(customer, "dateFormat") : "MM/dd/yyyy");
        format.addProperty("timeFormat", customer.has("timeFormat") ? text(customer, "timeFormat") : "hh:mm a");
        format.addProperty("shortFormat", "MM/dd");
        format.addProperty("phoneFormat", "XXX-XXX-XXXX");
        current.add("defaultFormat", format);
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        serverTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        current.addProperty("serverTime", serverTime.format(new Date()));

        JsonObject upgrade = AccountActions.versionDetail(store, 1, versionName);
        if (upgrade != null) current.add("eoAppVcDetail", upgrade);
        SupportActions.addSupportSettings(store, custUser, current);
        MessageActions.addUnreadCount(store, custUser, current);
        return current;
    }

    // ---- helpers ----

    /** The user of an email, or of a phone number (digits, with or without its ISD code). */
    static JsonObject user(Store store, String loginID) {
        if (loginID == null) return null;
        return store.first("users", u -> loginID.equalsIgnoreCase(Store.text(u, "emailID"))
                || Store.text(u, "phoneNumber") != null && loginID.matches("\\d+") && Store.text(u, "phoneNumber").endsWith(loginID));
    }

    /** The user's language (users.langID), English by default. */
    private static String language(JsonObject user) {
        return user.has("langID") ? text(user, "langID") : "en";
    }

    static String hwUniqueId(long userPk) {
        return "HW-" + userPk;
    }

    /** The request's X-Api-Key must be the SHA-1 (upper-case hex) of the non-empty parts joined by ":", as the app makes it. */
    static void checkApiKey(ActionRequest req, Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            if (part == null || String.valueOf(part).isEmpty()) continue;
            if (joined.length() > 0) joined.append(':');
            joined.append(part);
        }
        if (!sha1(joined.toString()).equals(req.header("X-Api-Key"))) throw new StubServer.ActionError("Invalid API key");
    }

    static String sha1(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasKey(JsonArray records, long primaryKey) {
        for (JsonElement e : records) if (e.getAsJsonObject().get("primaryKey").getAsLong() == primaryKey) return true;
        return false;
    }

    private static String text(JsonObject record, String field) {
        String value = Store.text(record, field);
        return value == null ? "" : value;
    }

    private static String secret() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
