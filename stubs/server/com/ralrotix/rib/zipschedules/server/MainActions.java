// Part of the stand-in server (see StubServer): the main screen's own actions: the server's clock and the
// switch to another site of the organization.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>sites: wIndex (how far the site's setup got; the organization's wIndex when absent), eoSiteAppArray[{eoAppMain}]
 * (the apps the site uses);</li>
 * <li>employees [{customerPk, sitePks[], isActive}] (as ShellActions writes them).</li>
 * </ul>
 */
class MainActions {
    private final StubServer server;
    private final Store store;

    MainActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("RIBClockBean_serverTime", this::serverTime);
        server.register("EOSiteMain_checkValidityForApp", this::checkSiteValidity);
    }

    /** The server's current time, in the integration format (the one the login's serverTime has), under result~data. */
    private StubServer.Reply serverTime(ActionRequest req) {
        AuthActions.caller(store, req);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("data", format.format(new Date()));
        return new StubServer.Reply().put("result", time);
    }

    /**
     * Whether the caller may work at the site (headerID) with the app (appPk): the site is the organization's, uses
     * the app, and the caller manages the organization or works there. Answers how far the site's setup got and
     * how many active employees it has.
     */
    private StubServer.Reply checkSiteValidity(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        long sitePk = Long.parseLong(req.required("headerID"));
        long appPk = Long.parseLong(req.required("appPk"));
        JsonObject site = store.byKey("sites", sitePk);
        long customerPk = custUser.get("customerPk").getAsLong();
        if (site == null || !site.has("customerPk") || site.get("customerPk").getAsLong() != customerPk)
            throw new StubServer.ActionError("No such site");
        if (!usesApp(site, appPk)) throw new StubServer.ActionError("This site doesn't use the app");
        boolean manages = AccountActions.bool(custUser, "isOwner") || AccountActions.bool(custUser, "isAdmin")
                || AccountActions.bool(custUser, "isFranchiseAdmin") || AccountActions.bool(custUser, "isManager");
        if (!manages && !Store.contains(custUser, "sitePks", sitePk)) throw new StubServer.ActionError("You don't work at this site");

        JsonObject customer = store.byKey("customers", customerPk);
        long activeEmployees = store.find("employees", e -> e.has("customerPk") && e.get("customerPk").getAsLong() == customerPk
                && Store.contains(e, "sitePks", sitePk) && !(e.has("isActive") && !e.get("isActive").getAsBoolean())).size();
        Map<String, Object> validity = new LinkedHashMap<>();
        validity.put("activeEmpCount", activeEmployees);
        validity.put("wIndex", (site.has("wIndex") ? site : customer).get("wIndex").getAsInt());
        return StubServer.Reply.data(validity);
    }

    private static boolean usesApp(JsonObject site, long appPk) {
        if (!site.has("eoSiteAppArray")) return false;
        for (JsonElement e : site.getAsJsonArray("eoSiteAppArray")) {
            JsonElement app = e.getAsJsonObject().get("eoAppMain");
            if (app != null && app.getAsLong() == appPk) return true;
        }
        return false;
    }
}
