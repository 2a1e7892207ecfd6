// Part of the stand-in server (see StubServer): the setup wizard (countries, the business and its first site,
// employees, the wizard index) and the notification preferences of an organization's user.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>countries [{code, name, dateFormat, shortFormat, timeFormat, tempFormat, defaultTimezone,
 * eoGlkStateArray[{name, timezone}]}]: the countries a business can be in ("others" for the rest);</li>
 * <li>customers: wIndex (how far the setup wizard got), enableNotification, enableEmail;</li>
 * <li>custUsers: enableNotification, enableEmail and the notification preferences (NOTIF_PREFS).</li>
 * </ul>
 * Written here: customers (the business's details, wIndex), sites, employees, custUsers (preferences, the profile's
 * switches and photo), users (phone number).
 */
class ShellActions {
    /** The page (FNPageLoadBean_getData id) and section of an organization's user's notification preferences. */
    static final String NOTIF_PREF_PAGE = "notifPref";
    static final String NOTIF_PREF_SECTION = "notifPrefData";
    /** The notification preferences of an organization's user: a push and an e-mail switch per event. */
    static final String[] NOTIF_PREFS = {"schPublishNotif", "schPublishEmail", "shiftChangeNotif", "shiftChangeEmail",
            "shiftOfferNotif", "shiftOfferEmail", "timeOffNotif", "timeOffEmail", "availabilityNotif", "availabilityEmail",
            "messageNotif"};
    /** The organization's details that its setup sets. */
    private static final String[] CUSTOMER_DETAILS = {"orgName", "dateFormat", "shortFormat", "timeFormat", "tempFormat", "lbrStartOfDay",
            "country", "ctryName", "city", "state", "zipCode", "addressLine1"};

    private final StubServer server;
    private final Store store;

    ShellActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("RIBWizardBean_getGlbCountries", this::countries);
        server.register("RIBWizardBean_updateCustomerAndAddSite", this::updateCustomerAndAddSite);
        server.register("RIBZipSchWizBean_addEmployees", this::addEmployees);
        server.register("RIBZipSchWizBean_setWizardIndex", this::setWizardIndex);
        server.registerPageData(NOTIF_PREF_PAGE, this::notifPrefs);
        server.register("EOCustUser_updateCustUser", this::updateCustUser);
    }

    // ---- setup wizard ----

    /** The countries a business can be in, with their formats and time zones (public, as the app asks before setup). */
    private StubServer.Reply countries(ActionRequest req) {
        return StubServer.Reply.data(store.table("countries"));
    }

    /** The business page: the organization gets its details and its first site; the site becomes the selected one. */
    private StubServer.Reply updateCustomerAndAddSite(ActionRequest req) {
        JsonObject custUser = configurer(req);
        JsonObject customer = store.byKey("customers", custUser.get("customerPk").getAsLong());
        JsonObject details = hash(req, "eoCustomer");
        JsonObject siteDetails = hash(req, "eoSiteMain");
        String title = Store.text(siteDetails, "textDescription");
        if (title == null || title.isBlank()) throw new StubServer.ActionError("textDescription is required");
        for (String f : CUSTOMER_DETAILS) if (details.has(f)) customer.add(f, details.get(f));
        customer.addProperty("wIndex", Integer.parseInt(req.required("wIndex")));

        JsonObject site = new JsonObject();
        site.addProperty("title", title);
        site.addProperty("textDescription", title);
        site.addProperty("isActive", true);
        site.add("fullTimeZone", siteDetails.get("timezone"));
        site.add("customerPk", customer.get("primaryKey"));
        site.addProperty("managerPk", custUser.get("userPk").getAsLong());
        for (String f : new String[]{"zipCode", "city", "siteLatitude", "siteLongitude", "addressLine1", "state", "geoPlaceId"})
            if (siteDetails.has(f)) site.add(f, siteDetails.get(f));
        JsonObject app = new JsonObject();
        app.addProperty("eoAppMain", 1);
        app.addProperty("appEditionLevel", 1);
        JsonArray apps = new JsonArray();
        apps.add(store.insert("siteApps", app));
        site.add("eoSiteAppArray", apps);
        store.insert("sites", site);
        JsonObject selected = req.selected.deepCopy();
        selected.add("ssPK", site.get("primaryKey"));
        return StubServer.Reply.data(AuthActions.currentUser(server, custUser, selected, null));
    }

    /** The employees page: each row with a name becomes an employee of the organization at the sites it names. */
    private StubServer.Reply addEmployees(ActionRequest req) {
        JsonObject custUser = configurer(req);
        JsonElement rows = req.object.get("eoEmpMainArray");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().isEmpty())
            throw new StubServer.ActionError("Add at least one employee");
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            String name = Store.text(row, "name");
            if (name == null || name.isBlank()) throw new StubServer.ActionError("An employee needs a name");
            JsonObject employee = new JsonObject();
            employee.add("customerPk", custUser.get("customerPk"));
            String[] parts = name.trim().split("\\s+", 2);
            employee.addProperty("firstName", parts[0]);
            if (parts.length > 1) employee.addProperty("lastName", parts[1]);
            employee.add("emailID", row.get("emailID"));
            employee.add("employeeId", row.get("employeeId"));
            employee.add("payRate", row.get("payRate"));
            JsonArray sitePks = new JsonArray();
            JsonObject siteRows = row.has("eoEmpSiteMainArray") ? row.getAsJsonObject("eoEmpSiteMainArray") : new JsonObject();
            if (siteRows.has("insertedObject"))
                for (JsonElement s : siteRows.getAsJsonArray("insertedObject")) {
                    JsonElement sitePk = s.getAsJsonObject().get("eoSiteMain");
                    if (sitePk != null && !sitePk.isJsonNull()) sitePks.add(sitePk);
                }
            employee.add("sitePks", sitePks);
            employee.addProperty("isActive", true);
            store.insert("employees", employee);
        }
        return StubServer.Reply.data(null).put("mobResponse", AuthActions.currentUser(server, custUser, req.selected, null));
    }

    /** Saves how far the organization's setup wizard got (past the last page: the setup is complete). */
    private StubServer.Reply setWizardIndex(ActionRequest req) {
        JsonObject custUser = configurer(req);
        JsonObject customer = store.byKey("customers", custUser.get("customerPk").getAsLong());
        customer.addProperty("wIndex", Integer.parseInt(req.required("wIndex")));
        return StubServer.Reply.data(null);
    }

    // ---- notification preferences ----

    /** The user's preferences with the switches of the organization (eoCustomer_*) and of the user. */
    private Object notifPrefs(ActionRequest req) {
        JsonObject custUser = custUserOf(req, session(req));
        JsonObject customer = store.byKey("customers", custUser.get("customerPk").getAsLong());
        JsonObject prefs = new JsonObject();
        prefs.add("primaryKey", custUser.get("primaryKey"));
        prefs.addProperty("eoCustomer_enableNotification", AccountActions.bool(customer, "enableNotification"));
        prefs.addProperty("eoCustomer_enableEmail", AccountActions.bool(customer, "enableEmail"));
        prefs.addProperty("enableNotification", AccountActions.bool(custUser, "enableNotification"));
        prefs.addProperty("enableEmail", AccountActions.bool(custUser, "enableEmail"));
        for (String pref : NOTIF_PREFS) prefs.addProperty(pref, AccountActions.bool(custUser, pref));
        JsonObject page = new JsonObject();
        page.add(NOTIF_PREF_SECTION, prefs);
        return page;
    }

    /**
     * Saves what is sent for the organization's user (headerID, or the profile's primaryKey): the notification
     * preferences, the profile's privacy switches and phone number, its photo (objLogoDetail: an image of
     * ProfileActions). Replies the profile (EOCustUser).
     */
    private StubServer.Reply updateCustUser(ActionRequest req) {
        JsonObject caller = session(req);
        JsonObject custUser = req.param("headerID") == null && req.param("primaryKey") != null
                && Long.parseLong(req.param("primaryKey")) == caller.get("primaryKey").getAsLong() ? caller : custUserOf(req, caller);
        for (String pref : NOTIF_PREFS) {
            JsonElement value = req.object.get(pref);
            if (value != null && !value.isJsonNull()) custUser.addProperty(pref, value.getAsBoolean());
        }
        for (String field : new String[]{"showContactInfo", "allowToViewSchedule"}) {
            JsonElement value = req.object.get(field);
            if (value != null && !value.isJsonNull()) custUser.addProperty(field, value.getAsBoolean());
        }
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        String phone = req.param("phoneNumber");
        String ownPhone = Store.text(user, "phoneNumber");
        if (phone != null && !phone.isEmpty() && (ownPhone == null || !ownPhone.endsWith(phone))) {
            user.addProperty("phoneNumber", phone);
            user.addProperty("isMobVerified", false);
        }
        String logo = req.param("objLogoDetail");
        if (logo != null && Long.parseLong(logo) != (custUser.has("objLogoDetail") ? custUser.get("objLogoDetail").getAsLong() : 0)) {
            JsonObject image = store.byKey("images", Long.parseLong(logo));
            if (image == null) throw new StubServer.ActionError("No such image");
            custUser.add("objLogoDetail", image.get("primaryKey"));
            custUser.add("objUrl", image.get("imgUrl"));
        }
        return StubServer.Reply.data(ProfileActions.profile(store, custUser));
    }

    // ---- records ----

    /** The organization's user that headerID names: only the caller's own record. */
    private JsonObject custUserOf(ActionRequest req, JsonObject caller) {
        if (Long.parseLong(req.required("headerID")) != caller.get("primaryKey").getAsLong())
            throw new StubServer.ActionError("Not your profile");
        return caller;
    }

    private static JsonObject hash(ActionRequest req, String key) {
        JsonElement e = req.object.get(key);
        if (e == null || !e.isJsonObject()) throw new StubServer.ActionError(key + " is required");
        return e.getAsJsonObject();
    }

    /** The caller, who must be one that sets the organization up: its owner, an admin or a manager. */
    private JsonObject configurer(ActionRequest req) {
        JsonObject custUser = session(req);
        if (!AccountActions.bool(custUser, "isOwner") && !AccountActions.bool(custUser, "isAdmin") && !AccountActions.bool(custUser, "isManager"))
            throw new StubServer.ActionError("Only the organization's owner or a manager can set it up");
        return custUser;
    }

    /** The organization's user of the request's app session. */
    private JsonObject session(ActionRequest req) {
        return AuthActions.caller(store, req);
    }
}
