// Part of the stand-in server (see StubServer): support, SSO/IdP and Google sign-in, owner signup and join
// requests, OTP verification, password reset and change, second-level (device) auth, and the records that
// decide a login's route, a downtime notice and an app upgrade.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>users: supportAgent, idpEnabled (support agents; an IdP agent signs in at the IdP), secondLevelAuth and
 * trustedDevices[deviceID], mustChangePassword, passwordExpiresOn (epoch ms);</li>
 * <li>googleTokens [{idToken, email}]: the ID tokens Google issued (Google is a host that the tests stand for);</li>
 * <li>apps [{primaryKey, charCountForPlaceSearch, latestVersion, minVersion, restrictedIsdCodes[]}];</li>
 * <li>downtimes [{from, to, notice, loginDisabled}] (epoch ms);</li>
 * <li>sites: geoPlaceId, managerPk (the join request's site search).</li>
 * </ul>
 * Written here: otps, signups, passCodes, idpTickets, idpSessions, joinRequests, and users, customers, custUsers
 * (signup) and the password fields of users.
 */
class AccountActions {
    static final int OTP_EXPIRY_SECONDS = 300;
    static final int OTP_RESEND_SECONDS = 30;
    private static final long PASSWORD_AGE_MS = 90L * 24 * 3600 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer server;
    private final Store store;

    AccountActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("AjaxBean_loginAsSupportForMob", this::loginAsSupport);
        server.register("AjaxBean_idpLoginViaMob", this::idpLogin);
        server.register("AjaxBean_loginViaGSI", this::loginViaGsi);
        server.page("/sso/", this::ssoPage);
        server.page("/sso/idp/login", this::idpPage);

        server.register("AjaxBean_getAppInstance", this::appInstance);
        server.register("RIBLoginBean_checkCustExist", this::checkCustExist);
        server.register("RIBLoginBean_signupOTP", this::signupOtp);
        server.register("RIBLoginBean_signupOTPverfy", this::verifySignupOtp);
        server.register("HWLoginBean_signup", this::signup);
        server.register("HWLoginBean_requestToAddEmployee", this::requestToAddEmployee);
        server.register("RIBAdminBean_siteList", this::siteList);

        server.register("AjaxBean_getVerification", this::verifyOtp);
        server.register("AjaxBean_resetPassword", this::resetPassword);
        server.register("AjaxBean_updateNewPassword", this::updateExpiredPassword);
        server.register("AjaxBean_validateSecurityKey", this::validateSecurityKey);
        server.register("AjaxBean_resendPassCode", this::resendPassCode);
    }

    // ---- support, IdP, SSO and Google sign-in ----

    /** A support agent logs in as a customer's user; an agent of an IdP signs in there first (routeUrl). */
    private StubServer.Reply loginAsSupport(ActionRequest req) {
        AuthActions.checkApiKey(req, req.param("altaUserEmailID"), req.param("pHash"), req.param("emailID"));
        JsonObject agent = AuthActions.user(store, req.required("altaUserEmailID"));
        if (agent == null || !bool(agent, "supportAgent")) throw new StubServer.ActionError("Not a support account");
        JsonObject target = AuthActions.user(store, req.required("emailID"));
        if (target == null) throw new StubServer.ActionError("No user found for " + req.param("emailID"));
        if (bool(agent, "idpEnabled")) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticket", secret());
            ticket.addProperty("agentPk", agent.get("primaryKey").getAsLong());
            store.insert("idpTickets", ticket);
            JsonObject response = new JsonObject();
            response.addProperty("isIDPEnabled", true);
            response.addProperty("routeUrl", server.url() + "idp/login?autoLogin=" + Store.text(ticket, "ticket"));
            return StubServer.Reply.data(response);
        }
        if (!req.required("pHash").equals(Store.text(agent, "password"))) throw new StubServer.ActionError("Invalid email or password");
        return AuthActions.loginReply(server, target, req.param("deviceID"), "email");
    }

    /** The IdP's page: the auto-login ticket of a support login gives the agent's IdP session in a cookie. */
    private void idpPage(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject ticket = store.first("idpTickets", t -> Store.text(t, "ticket").equals(form.get("autoLogin")));
        if (ticket == null) {
            html(exchange, 403, "<p>Sign-in link expired</p>", null);
            return;
        }
        store.delete("idpTickets", ticket);
        JsonObject agent = store.byKey("users", ticket.get("agentPk").getAsLong());
        JsonObject session = new JsonObject();
        session.addProperty("idpSession", secret());
        session.addProperty("agentPk", agent.get("primaryKey").getAsLong());
        store.insert("idpSessions", session);
        JsonObject details = new JsonObject();
        details.addProperty("altaUserEmailID", Store.text(agent, "emailID"));
        details.addProperty("idpSession", Store.text(session, "idpSession"));
        String cookie = Base64.getEncoder().encodeToString(StubServer.GSON.toJson(details).getBytes(StandardCharsets.UTF_8));
        html(exchange, 200, "<p>Signed in</p>", "idpUserDetails=" + URLEncoder.encode(cookie, StandardCharsets.UTF_8));
    }

    /** The support login after the IdP: its session (userDetails) must be the agent's. */
    private StubServer.Reply idpLogin(ActionRequest req) {
        JsonObject agent = AuthActions.user(store, req.required("altaUserEmailID"));
        JsonElement details = req.object.get("userDetails");
        String sessionId = details != null && details.isJsonObject() ? Store.text(details.getAsJsonObject(), "idpSession") : null;
        JsonObject session = store.first("idpSessions", s -> Store.text(s, "idpSession").equals(sessionId));
        if (agent == null || session == null || session.get("agentPk").getAsLong() != agent.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("IdP sign-in not valid");
        JsonObject target = AuthActions.user(store, req.required("emailID"));
        if (target == null) throw new StubServer.ActionError("No user found for " + req.param("emailID"));
        return AuthActions.loginReply(server, target, req.param("deviceID"), "email");
    }

    /** The SSO web sign-in: a form; a valid sign-in leaves the login response in the userInfo cookie. */
    private void ssoPage(HttpExchange exchange) throws IOException {
        String formHtml = "<form method=\"post\"><input name=\"emailID\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Sign in</button></form>";
        if (!"POST".equals(exchange.getRequestMethod())) {
            html(exchange, 200, formHtml, null);
            return;
        }
        Map<String, String> form = form(exchange);
        JsonObject user = AuthActions.user(store, form.get("emailID"));
        if (user == null || form.get("password") == null || !form.get("password").equals(Store.text(user, "password"))) {
            html(exchange, 200, "<p>Invalid email or password</p>" + formHtml, null);
            return;
        }
        String json = StubServer.GSON.toJson(AuthActions.loginReply(server, user, null, "email").result.get("data"));
        html(exchange, 200, "<p>Signed in</p>", "userInfo=" + URLEncoder.encode(json, StandardCharsets.UTF_8));
    }

    /** Google sign-in: the ID token must be one Google issued for that email. */
    private StubServer.Reply loginViaGsi(ActionRequest req) {
        String email = req.required("emailID");
        String idToken = req.required("gsiToken");
        AuthActions.checkApiKey(req, idToken, email);
        JsonObject issued = store.first("googleTokens", t -> idToken.equals(Store.text(t, "idToken")));
        if (issued == null || !email.equalsIgnoreCase(Store.text(issued, "email")))
            throw new StubServer.ActionError("Google sign-in could not be verified");
        JsonObject user = AuthActions.user(store, email);
        if (user == null) throw new StubServer.ActionError("No account for " + email);
        return AuthActions.loginReply(server, user, req.param("deviceID"), "email");
    }

    // ---- owner signup, join request ----

    /** The instance a signup goes to (this server) and the app's place-search setting. */
    private StubServer.Reply appInstance(ActionRequest req) {
        AuthActions.checkApiKey(req, req.param("appPK"), req.param("appVersion"));
        JsonObject app = app(Long.parseLong(req.required("appPK")));
        JsonObject response = new JsonObject();
        response.addProperty("instanceUrl", server.url());
        if (app.has("charCountForPlaceSearch")) response.add("charCountForPlaceSearch", app.get("charCountForPlaceSearch"));
        return StubServer.Reply.data(response);
    }

    /** A new owner's email must be free; the signup is kept for its OTPs. No SMS goes to a restricted country. */
    private StubServer.Reply checkCustExist(ActionRequest req) {
        String email = req.required("emailID");
        String phone = req.required("phoneNumber");
        AuthActions.checkApiKey(req, email);
        if (AuthActions.user(store, email) != null) throw new StubServer.ActionError(email + " is already registered");
        JsonObject signup = store.first("signups", s -> email.equalsIgnoreCase(Store.text(s, "emailID")));
        if (signup == null) signup = store.insert("signups", new JsonObject());
        signup.addProperty("emailID", email);
        signup.addProperty("phoneNumber", phone);
        boolean restricted = false;
        JsonObject app = store.first("apps", a -> true);
        if (app != null && app.has("restrictedIsdCodes")) {
            for (JsonElement code : app.getAsJsonArray("restrictedIsdCodes")) restricted |= phone.startsWith(code.getAsString());
        }
        signup.addProperty("isRestrictedCountry", restricted);
        return StubServer.Reply.data(otpTimer(restricted));
    }

    /** Sends a signup OTP to the email or to the phone of a pending signup (the number may come without its ISD code). */
    private StubServer.Reply signupOtp(ActionRequest req) {
        String email = req.param("emailID");
        String phone = req.param("phoneNumber");
        AuthActions.checkApiKey(req, email != null ? email : phone);
        JsonObject signup = store.first("signups", s -> email != null ? email.equalsIgnoreCase(Store.text(s, "emailID"))
                : phone != null && Store.text(s, "phoneNumber").endsWith(phone));
        if (signup == null) throw new StubServer.ActionError("No signup for " + (email != null ? email : phone));
        if (email == null && bool(signup, "isRestrictedCountry")) throw new StubServer.ActionError("SMS can't be sent to this number");
        issueOtp(email != null ? email : Store.text(signup, "phoneNumber"));
        return StubServer.Reply.data(otpTimer(bool(signup, "isRestrictedCountry")));
    }

    private StubServer.Reply verifySignupOtp(ActionRequest req) {
        String loginID = req.param("emailID") != null ? req.param("emailID") : req.required("phoneNumber");
        AuthActions.checkApiKey(req, loginID, req.param("otp"));
        checkOtp(loginID, req.required("otp"));
        return StubServer.Reply.data(true);
    }

    /** Creates the owner, the organization and its user once the signup's email (and phone, when SMS is possible) is verified. */
    private StubServer.Reply signup(ActionRequest req) {
        String email = req.required("emailID");
        String password = req.required("newPassword");
        AuthActions.checkApiKey(req, email, req.param("appPk"));
        JsonObject signup = store.first("signups", s -> email.equalsIgnoreCase(Store.text(s, "emailID")));
        if (signup == null || !verified(email)
                || !bool(signup, "isRestrictedCountry") && !verified(Store.text(signup, "phoneNumber")))
            throw new StubServer.ActionError("Verify your email and phone number first");
        if (AuthActions.user(store, email) != null) throw new StubServer.ActionError(email + " is already registered");
        JsonObject user = new JsonObject();
        user.addProperty("emailID", email);
        user.addProperty("phoneNumber", Store.text(signup, "phoneNumber"));
        user.addProperty("firstName", req.required("firstName"));
        if (req.param("lastName") != null) user.addProperty("lastName", req.param("lastName"));
        user.addProperty("password", password);
        user.addProperty("countryCode", req.param("countryCode"));
        user.addProperty("isEmailVerified", true);
        user.addProperty("isMobVerified", !bool(signup, "isRestrictedCountry"));
        user.addProperty("passwordExpiresOn", System.currentTimeMillis() + PASSWORD_AGE_MS);
        store.insert("users", user);
        JsonObject customer = new JsonObject();
        customer.addProperty("wIndex", 1);
        store.insert("customers", customer);
        JsonObject custUser = new JsonObject();
        custUser.addProperty("userPk", user.get("primaryKey").getAsLong());
        custUser.addProperty("customerPk", customer.get("primaryKey").getAsLong());
        custUser.addProperty("isOwner", true);
        store.insert("custUsers", custUser);
        store.delete("signups", signup);
        store.find("otps", o -> email.equalsIgnoreCase(Store.text(o, "loginID"))
                || Store.text(o, "loginID").equals(Store.text(signup, "phoneNumber"))).forEach(o -> store.delete("otps", o));
        // The new organization is not subscribed: refused as its login is (FN500).
        return StubServer.Reply.data(null).customErrorCode(500);
    }

    /** An employee asks the manager of a site (or a manager by email or phone) to add them. */
    private StubServer.Reply requestToAddEmployee(ActionRequest req) {
        String managerId = req.required("managerEmailID");
        JsonObject manager = AuthActions.user(store, managerId);
        if (manager == null) throw new StubServer.ActionError("No manager found for " + managerId);
        String email = req.param("emailID");
        JsonObject request = new JsonObject();
        request.addProperty("firstName", req.required("firstName"));
        if (req.param("lastName") != null) request.addProperty("lastName", req.param("lastName"));
        request.addProperty("emailID", email);
        request.addProperty("contactNumber", req.param("contactNumber"));
        request.addProperty("managerPk", manager.get("primaryKey").getAsLong());
        if (req.param("sitePk") != null) request.addProperty("sitePk", Long.parseLong(req.param("sitePk")));
        request.addProperty("status", "pending");
        store.insert("joinRequests", request);
        // status false: the email already belongs to an account (the app says so, the request still goes).
        return StubServer.Reply.data(null).put("status", email == null || AuthActions.user(store, email) == null);
    }

    /** The sites at a place (Places id) with their manager's email. */
    private StubServer.Reply siteList(ActionRequest req) {
        String placeId = req.required("searchKey");
        JsonArray list = new JsonArray();
        for (JsonObject site : store.find("sites", s -> placeId.equals(Store.text(s, "geoPlaceId")))) {
            JsonObject manager = site.has("managerPk") ? store.byKey("users", site.get("managerPk").getAsLong()) : null;
            if (manager == null) continue;
            JsonObject found = new JsonObject();
            found.add("primaryKey", site.get("primaryKey"));
            found.addProperty("orgName", Store.text(site, "title"));
            found.addProperty("managerEmailID", Store.text(manager, "emailID"));
            list.add(found);
        }
        return StubServer.Reply.data(list);
    }

    // ---- OTP check, reset and change of password ----

    /** Checks the OTP that AjaxBean_generateOTP sent for a forgotten password. */
    private StubServer.Reply verifyOtp(ActionRequest req) {
        AuthActions.checkApiKey(req, req.param("emailID"), req.param("otp"));
        checkOtp(req.required("emailID"), req.required("otp"));
        return StubServer.Reply.data(true);
    }

    /** Sets a new password after a verified OTP, or when the user must change it (routeUrl changePassword). */
    private StubServer.Reply resetPassword(ActionRequest req) {
        String email = req.required("emailID");
        AuthActions.checkApiKey(req, email, req.param("password"));
        JsonObject user = AuthActions.user(store, email);
        if (user == null) throw new StubServer.ActionError("No account for " + email);
        List<JsonObject> verifiedOtps = store.find("otps", o -> email.equalsIgnoreCase(Store.text(o, "loginID")) && bool(o, "verified"));
        if (verifiedOtps.isEmpty() && !bool(user, "mustChangePassword"))
            throw new StubServer.ActionError("Verify the OTP first");
        verifiedOtps.forEach(o -> store.delete("otps", o));
        setPassword(user, req.required("password"));
        return StubServer.Reply.data(true);
    }

    /** Changes an expired password: the old one must match and the new one be confirmed. */
    private StubServer.Reply updateExpiredPassword(ActionRequest req) {
        AuthActions.checkApiKey(req, req.param("emailID"), req.param("password"));
        JsonObject user = AuthActions.user(store, req.required("emailID"));
        if (user == null || !req.required("oldPassword").equals(Store.text(user, "password")))
            throw new StubServer.ActionError("Old password is not correct");
        String password = req.required("newPassword");
        if (!password.equals(req.required("confirmPassword"))) throw new StubServer.ActionError("Passwords do not match");
        setPassword(user, password);
        return StubServer.Reply.data(true);
    }

    private void setPassword(JsonObject user, String password) {
        user.addProperty("password", password);
        user.addProperty("mustChangePassword", false);
        user.addProperty("passwordExpiresOn", System.currentTimeMillis() + PASSWORD_AGE_MS);
    }

    // ---- second-level (device) authentication ----

    /** The passcode sent for the device makes it trusted and completes the login. */
    private StubServer.Reply validateSecurityKey(ActionRequest req) {
        String loginID = req.param("emailID") != null ? req.param("emailID") : req.required("phoneNumber");
        String deviceId = req.required("deviceID");
        JsonObject user = AuthActions.user(store, loginID);
        String key = req.required("securityKey");
        AuthActions.checkApiKey(req, loginID, key);
        JsonObject passCode = user == null ? null : store.first("passCodes", p -> p.get("userPk").getAsLong() == user.get("primaryKey").getAsLong()
                && deviceId.equals(Store.text(p, "deviceID")) && key.equals(Store.text(p, "passCode")));
        if (passCode == null) throw new StubServer.ActionError("Invalid passcode");
        store.delete("passCodes", passCode);
        if (!user.has("trustedDevices")) user.add("trustedDevices", new JsonArray());
        user.getAsJsonArray("trustedDevices").add(deviceId);
        return AuthActions.loginReply(server, user, deviceId, req.param("emailID") != null ? "email" : "phone");
    }

    private StubServer.Reply resendPassCode(ActionRequest req) {
        String loginID = req.param("emailID") != null ? req.param("emailID") : req.required("phoneNumber");
        AuthActions.checkApiKey(req, loginID, req.param("deviceID"));
        JsonObject user = AuthActions.user(store, loginID);
        if (user == null) throw new StubServer.ActionError("No account for " + loginID);
        issuePassCode(store, user, req.required("deviceID"));
        return StubServer.Reply.data(true);
    }

    // ---- decisions from the records, for the logins of AuthActions and this class ----

    /**
     * The route of a login that checked the user's credentials: "secondLevelAuth" (an untrusted device of
     * a user with second-level auth; a passcode is sent), "changePassword", "expiredPassword", or null.
     */
    static String routeUrl(Store store, JsonObject user, String deviceId) {
        if (bool(user, "secondLevelAuth") && !trusted(user, deviceId)) {
            issuePassCode(store, user, deviceId);
            return "secondLevelAuth";
        }
        if (bool(user, "mustChangePassword")) return "changePassword";
        if (user.has("passwordExpiresOn") && user.get("passwordExpiresOn").getAsLong() < System.currentTimeMillis())
            return "expiredPassword";
        return null;
    }

    /** The downtime in force now, or null: {notice, loginDisabled}. */
    static JsonObject downtime(Store store) {
        long now = System.currentTimeMillis();
        return store.first("downtimes", d -> d.get("from").getAsLong() <= now && now <= d.get("to").getAsLong());
    }

    /** Sets the downtime notice of an app instance (EOAppInstance.isNotifExists, notifTemplate). */
    static void addDowntime(Store store, JsonObject appInstance) {
        JsonObject downtime = downtime(store);
        appInstance.addProperty("isNotifExists", downtime != null);
        if (downtime != null) appInstance.addProperty("notifTemplate", Store.text(downtime, "notice"));
    }

    /**
     * The upgrade detail (EOCurrentUser.eoAppVcDetail) for the app version the device runs, or null when it
     * runs the latest: isStopPrevVersion when it is older than the app's minVersion.
     */
    static JsonObject versionDetail(Store store, long appPk, String versionName) {
        JsonObject app = store.byKey("apps", appPk);
        if (app == null || versionName == null || !app.has("latestVersion")
                || compareVersions(versionName, Store.text(app, "latestVersion")) >= 0)
            return null;
        JsonObject detail = new JsonObject();
        detail.addProperty("latestVersion", Store.text(app, "latestVersion"));
        detail.addProperty("isStopPrevVersion", app.has("minVersion") && compareVersions(versionName, Store.text(app, "minVersion")) < 0);
        return detail;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static boolean trusted(JsonObject user, String deviceId) {
        if (deviceId == null || !user.has("trustedDevices")) return false;
        for (JsonElement d : user.getAsJsonArray("trustedDevices")) if (deviceId.equals(d.getAsString())) return true;
        return false;
    }

    /** Sends (stores) a new passcode for the user's device, replacing an earlier one. */
    static void issuePassCode(Store store, JsonObject user, String deviceId) {
        long userPk = user.get("primaryKey").getAsLong();
        store.find("passCodes", p -> p.get("userPk").getAsLong() == userPk && String.valueOf(deviceId).equals(Store.text(p, "deviceID")))
                .forEach(p -> store.delete("passCodes", p));
        JsonObject passCode = new JsonObject();
        passCode.addProperty("userPk", userPk);
        passCode.addProperty("deviceID", deviceId);
        passCode.addProperty("passCode", digits(6));
        store.insert("passCodes", passCode);
    }

    // ---- OTPs ----

    /** Sends (stores) a new OTP for an email or phone number, replacing an earlier one. */
    static JsonObject issueOtp(Store store, String loginID) {
        store.find("otps", o -> loginID.equalsIgnoreCase(Store.text(o, "loginID"))).forEach(o -> store.delete("otps", o));
        JsonObject otp = new JsonObject();
        otp.addProperty("loginID", loginID);
        otp.addProperty("otp", digits(6));
        otp.addProperty("expiresAt", System.currentTimeMillis() + OTP_EXPIRY_SECONDS * 1000L);
        otp.addProperty("verified", false);
        return store.insert("otps", otp);
    }

    static JsonObject otpTimer(boolean restrictedCountry) {
        JsonObject timer = new JsonObject();
        timer.addProperty("otpExpiryTime", OTP_EXPIRY_SECONDS);
        timer.addProperty("resendOTPTime", OTP_RESEND_SECONDS);
        timer.addProperty("isRestrictedCountry", restrictedCountry);
        return timer;
    }

    private void issueOtp(String loginID) {
        issueOtp(store, loginID);
    }

    /** The OTP sent to the login ID must match and be unexpired; it is then marked verified. */
    private void checkOtp(String loginID, String value) {
        JsonObject otp = store.first("otps", o -> loginID.equalsIgnoreCase(Store.text(o, "loginID")));
        if (otp == null || !value.equals(Store.text(otp, "otp")) || otp.get("expiresAt").getAsLong() < System.currentTimeMillis())
            throw new StubServer.ActionError("Invalid OTP");
        otp.addProperty("verified", true);
    }

    private boolean verified(String loginID) {
        return loginID != null && store.first("otps", o -> loginID.equalsIgnoreCase(Store.text(o, "loginID")) && bool(o, "verified")) != null;
    }

    // ---- records ----

    private JsonObject app(long appPk) {
        JsonObject app = store.byKey("apps", appPk);
        if (app == null) throw new StubServer.ActionError("This app is not live");
        return app;
    }

    static boolean bool(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    private static String secret() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- web pages ----

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void html(HttpExchange exchange, int status, String body, String cookie) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        if (cookie != null) exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
