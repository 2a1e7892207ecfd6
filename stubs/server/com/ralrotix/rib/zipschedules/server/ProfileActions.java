// Part of the stand-in server (see StubServer): the profile of an organization's user (its page, photo,
// verification of email and phone by OTP), the change of password and the user's language.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Base64;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>users: countryCode, phoneNumber (national number), isEmailVerified, isMobVerified, langID;</li>
 * <li>custUsers: showContactInfo, allowToViewSchedule, objLogoDetail (images), objUrl.</li>
 * </ul>
 * Written here: images [{primaryKey, entityName, detail, imgUrl}] (each served at its imgUrl), otps (as AccountActions), and the verification,
 * password and language fields of users. ShellActions (EOCustUser_updateCustUser) saves the profile's fields.
 */
class ProfileActions {
    /** The page (FNPageLoadBean_getData id) and section of the profile. */
    static final String PROFILE_PAGE = "PROFILE_SETT_Mobile_SecGrp";
    static final String PROFILE_SECTION = "ProfileSetting_Clock";
    private static final long PASSWORD_AGE_MS = 90L * 24 * 3600 * 1000;

    private final StubServer server;
    private final Store store;

    ProfileActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.registerPageData(PROFILE_PAGE, this::profilePage);
        server.register("EOImgDetail_createEO", this::createImage);
        server.register("EOImgDetail_updateImage", this::updateImage);
        server.register("RIBLoginBean_gnrateOTP", this::generateOtp);
        server.register("RIBLoginBean_getVrifying", this::verifyOtp);
        server.register("RIBLoginBean_changePassword", this::changePassword);
        server.register("EOAltaUser_updateLangMob", this::updateLanguage);
    }

    /** The caller's own profile (headerID: the caller's organization user). */
    private Object profilePage(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        if (Long.parseLong(req.required("headerID")) != custUser.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("Not your profile");
        JsonObject page = new JsonObject();
        page.add(PROFILE_SECTION, profile(store, custUser));
        return page;
    }

    /** EOCustUser of the profile: the user's details and verification, the privacy switches and the photo. */
    static JsonObject profile(Store store, JsonObject custUser) {
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        JsonObject entity = new JsonObject();
        entity.add("primaryKey", custUser.get("primaryKey"));
        for (String f : new String[]{"emailID", "firstName", "lastName", "phoneNumber"}) entity.add(f, user.get(f));
        entity.addProperty("eoAltaUser_isEmailVerified", AccountActions.bool(user, "isEmailVerified"));
        entity.addProperty("eoAltaMobUser_isMobVerified", AccountActions.bool(user, "isMobVerified"));
        entity.add("eoAltaMobUser_country", user.get("countryCode"));
        entity.addProperty("showContactInfo", AccountActions.bool(custUser, "showContactInfo"));
        entity.addProperty("allowToViewSchedule", AccountActions.bool(custUser, "allowToViewSchedule"));
        entity.addProperty("objLogoDetail", custUser.has("objLogoDetail") ? custUser.get("objLogoDetail").getAsLong() : 0);
        entity.add("objUrl", custUser.get("objUrl"));
        entity.add("objLogoUrl", custUser.get("objUrl"));
        return entity;
    }

    // ---- photo ----

    /** A new image (detail: its base64 data) of an entity; it is served at its imgUrl. */
    private StubServer.Reply createImage(ActionRequest req) {
        AuthActions.caller(store, req);
        JsonObject image = new JsonObject();
        image.addProperty("entityName", req.required("entityName"));
        image.addProperty("detail", req.required("detail"));
        store.insert("images", image);
        String path = "img/" + image.get("primaryKey").getAsLong();
        image.addProperty("imgUrl", server.url() + path);
        server.page(URI.create(server.url()).getPath() + path, exchange -> serveImage(exchange, image));
        return StubServer.Reply.data(imageEntity(image));
    }

    /** Replaces the data of an image (headerID). */
    private StubServer.Reply updateImage(ActionRequest req) {
        AuthActions.caller(store, req);
        JsonObject image = store.byKey("images", Long.parseLong(req.required("headerID")));
        if (image == null) throw new StubServer.ActionError("No such image");
        image.addProperty("detail", req.required("detail"));
        return StubServer.Reply.data(imageEntity(image));
    }

    /** The image's bytes (its detail is base64, after a data-URL prefix when the app adds one). */
    private static void serveImage(HttpExchange exchange, JsonObject image) throws IOException {
        String data = Store.text(image, "detail");
        byte[] bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject imageEntity(JsonObject image) {
        JsonObject entity = new JsonObject();
        entity.add("primaryKey", image.get("primaryKey"));
        entity.add("imgUrl", image.get("imgUrl"));
        entity.add("url", image.get("imgUrl"));
        return entity;
    }

    // ---- verification of email and phone ----

    /** Sends (stores) an OTP to the caller's own email or phone. */
    private StubServer.Reply generateOtp(ActionRequest req) {
        AccountActions.issueOtp(store, ownLoginId(req));
        return StubServer.Reply.data(AccountActions.otpTimer(false));
    }

    /** The OTP sent to the caller's email or phone must match and be unexpired; that one is then verified. */
    private StubServer.Reply verifyOtp(ActionRequest req) {
        String loginId = ownLoginId(req);
        String value = req.required("otp");
        JsonObject otp = store.first("otps", o -> loginId.equalsIgnoreCase(Store.text(o, "loginID")));
        if (otp == null || !value.equals(Store.text(otp, "otp")) || otp.get("expiresAt").getAsLong() < System.currentTimeMillis())
            throw new StubServer.ActionError("Invalid OTP");
        store.delete("otps", otp);
        JsonObject user = user(req);
        user.addProperty(req.param("emailID") != null ? "isEmailVerified" : "isMobVerified", true);
        return StubServer.Reply.data(true);
    }

    /** The email or phone (emailID, phoneNumber) of the request, which must be the caller's own. */
    private String ownLoginId(ActionRequest req) {
        JsonObject user = user(req);
        String email = req.param("emailID");
        if (email != null) {
            if (!email.equalsIgnoreCase(Store.text(user, "emailID"))) throw new StubServer.ActionError("Not your email");
            return email;
        }
        String phone = req.required("phoneNumber");
        String own = Store.text(user, "phoneNumber");
        if (own == null || !own.endsWith(phone)) throw new StubServer.ActionError("Not your phone number");
        return phone;
    }

    // ---- password and language ----

    /** Changes the caller's password (headerID: the caller's organization user): the old one must match, the new one be confirmed. */
    private StubServer.Reply changePassword(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        if (Long.parseLong(req.required("headerID")) != custUser.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("Not your profile");
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        if (!req.required("oldPassword").equals(Store.text(user, "password")))
            throw new StubServer.ActionError("Old password is not correct");
        String password = req.required("newPassword");
        if (!password.equals(req.required("confirmPassword"))) throw new StubServer.ActionError("Passwords do not match");
        user.addProperty("password", password);
        user.addProperty("mustChangePassword", false);
        user.addProperty("passwordExpiresOn", System.currentTimeMillis() + PASSWORD_AGE_MS);
        return StubServer.Reply.data(true);
    }

    /** The caller's language (headerID: the caller's user). */
    private StubServer.Reply updateLanguage(ActionRequest req) {
        JsonObject user = user(req);
        if (Long.parseLong(req.required("headerID")) != user.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("Not your profile");
        user.addProperty("langID", req.required("langId"));
        return StubServer.Reply.data(true);
    }

    private JsonObject user(ActionRequest req) {
        return store.byKey("users", AuthActions.caller(store, req).get("userPk").getAsLong());
    }
}
