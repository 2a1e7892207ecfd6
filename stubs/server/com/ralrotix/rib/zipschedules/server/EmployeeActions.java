// Part of the stand-in server (see StubServer): the organization's employees: the list of a site, the lookups of
// the employee form, adding (or rehiring, or sharing), editing, photos, partner employees set aside, contacts
// imported from the device, the sync with the Clover point of sale and the invitation link.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>employees [{primaryKey, customerPk, sitePks[] (the first: the home site), isActive, and the app's EOEmpMain
 * fields: firstName, lastName, emailID, cellNumber, country, employeeId, eoCustJobCode, payRate, isOwner, objUrl,
 * objLogoDetail, isMaxHrsPerWk, maxHrsPerWk, partnerEmpID, integrationType, cloverEmployeeID, eoEmpPositionArray},
 * isPending (a partner's employee not yet linked), isIgnored (set aside)];</li>
 * <li>jobCodes [{primaryKey, customerPk, textDescription, includePayInLbrPer}] (the employee types),
 * jobPositions [{primaryKey, customerPk, positionTitle, color}], jobTitles [{primaryKey, customerPk, title}];</li>
 * <li>cloverEmployees [{customerPk, cloverEmployeeID, firstName, lastName, nickName, emailID, employeeType,
 * pinNumber}]: the employees the organization's Clover account has;</li>
 * <li>customers: isCloverIntgEnabled.</li>
 * </ul>
 * Written here: employees, images [{primaryKey, entityName, detail, imgUrl}], invites [{customerPk, token}].
 */
class EmployeeActions {
    static final String SEARCH_PAGE = "EOEmpMain_Search_MBL_001";
    /** Fields of an employee record that are the server's own, not the app's. */
    private static final String[] SERVER_KEYS = {"customerPk", "sitePks", "isPending", "isIgnored"};
    /** The fields of the employee form that are saved as they come. */
    private static final String[] FORM_FIELDS = {"firstName", "lastName", "emailID", "cellNumber", "country", "employeeId",
            "eoCustJobCode", "payRate", "isMaxHrsPerWk", "maxHrsPerWk", "objLogoDetail", "objLogoUrl"};

    private final StubServer server;
    private final Store store;

    EmployeeActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.registerPageData(SEARCH_PAGE, this::siteEmployees);
        server.register("FNPageLoadBean_lookUpDataForIDs", this::lookUps);
        server.register("RIBAdminBean_createEmployee", this::createEmployee);
        server.register("EOEmpMain_updateEmployee", this::updateEmployee);
        server.register("RIBAdminBean_linkPartnerEmployee", this::linkPartnerEmployee);
        server.register("EOEmpMain_updateImg", this::updateImg);
        server.register("EOSiteMain_prtEmpForSiteMob", this::partnerEmployees);
        server.register("EOPrtEmpSite_updateObject", this::setIgnored);
        server.register("RIBWizardBean_importEmployees", this::importEmployees);
        server.register("HWSignUpBean_addCloverEmployees", this::cloverChanges);
        server.register("HWSignUpBean_addEmployees", this::addCloverEmployees);
        server.register("EOCustUser_empInviteLink", this::inviteLink);
    }

    // ---- the list and the form's lookups ----

    /** The active employees at the selected site (ssPK), as EOEmpSiteMain rows with their employee; partners' not yet linked left out. */
    private Object siteEmployees(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        long sitePk = selectedSite(req);
        JsonArray rows = new JsonArray();
        for (JsonObject employee : orgEmployees(caller, e -> AccountActions.bool(e, "isActive")
                && !AccountActions.bool(e, "isPending") && Store.contains(e, "sitePks", sitePk)))
            rows.add(siteRow(employee, sitePk, caller));
        return rows;
    }

    /** The lookups (lkMetaIdArray) of the employee form: employee types, sites, positions, job titles of the organization. */
    private StubServer.Reply lookUps(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        long customerPk = caller.get("customerPk").getAsLong();
        JsonElement ids = req.object.get("lkMetaIdArray");
        if (ids == null || !ids.isJsonArray()) throw new StubServer.ActionError("lkMetaIdArray is required");
        Map<String, Object> data = new LinkedHashMap<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            switch (id.getAsString()) {
                case "EOCustJobCode_LK": data.put(id.getAsString(), ofCustomer("jobCodes", customerPk)); break;
                case "EOLkJobPosition_LK": data.put(id.getAsString(), ofCustomer("jobPositions", customerPk)); break;
                case "EOCustJobTitle_LK": data.put(id.getAsString(), ofCustomer("jobTitles", customerPk)); break;
                case "EOCustApp_sitesWithWizDone": {
                    JsonArray sites = new JsonArray();
                    for (JsonObject site : ofCustomer("sites", customerPk)) {
                        JsonObject entity = new JsonObject();
                        for (String f : new String[]{"primaryKey", "title", "textDescription", "id"}) entity.add(f, site.get(f));
                        sites.add(entity);
                    }
                    data.put(id.getAsString(), sites);
                    break;
                }
                default: throw new StubServer.ActionError("Unknown lookup " + id.getAsString());
            }
        }
        return StubServer.Reply.data(data);
    }

    // ---- adding and editing ----

    /**
     * A new employee at the sites sent. An email that an employee of the organization has already: an inactive one
     * is offered for rehire, an active one refused; an email of another organization's employee is offered for sharing.
     */
    private StubServer.Reply createEmployee(ActionRequest req) {
        JsonObject caller = manager(req);
        long customerPk = caller.get("customerPk").getAsLong();
        String firstName = req.param("firstName");
        if (firstName == null || firstName.isBlank()) throw new StubServer.ActionError("Enter the first name");
        String email = req.param("emailID");
        if (email != null && !email.isBlank()) {
            List<JsonObject> own = orgEmployees(caller, e -> email.equalsIgnoreCase(Store.text(e, "emailID")));
            if (!own.isEmpty()) {
                if (AccountActions.bool(own.get(0), "isActive")) throw new StubServer.ActionError("An employee with " + email + " exists already");
                return existing(own.get(0), caller, false, true);
            }
            JsonObject other = store.first("employees", e -> email.equalsIgnoreCase(Store.text(e, "emailID")));
            if (other != null) return existing(other, caller, true, false);
        }
        JsonObject employee = new JsonObject();
        employee.addProperty("customerPk", customerPk);
        employee.add("sitePks", new JsonArray());
        employee.addProperty("isActive", true);
        save(employee, req, caller);
        store.insert("employees", employee);
        return saved(employee, caller, "Employee added");
    }

    /**
     * Saves the form for the employee (headerID). For a rehire (isRehire) the inactive employee becomes active again;
     * for the employee of another organization (primaryKey), the organization gets its own employee with that email.
     */
    private StubServer.Reply updateEmployee(ActionRequest req) {
        JsonObject caller = manager(req);
        long customerPk = caller.get("customerPk").getAsLong();
        JsonObject employee = store.byKey("employees", Long.parseLong(req.required("headerID")));
        if (employee == null) throw new StubServer.ActionError("No such employee");
        String message = "Employee updated";
        boolean shared = employee.get("customerPk").getAsLong() != customerPk;
        if (shared) {
            JsonObject other = employee;
            employee = new JsonObject();
            employee.addProperty("customerPk", customerPk);
            employee.add("sitePks", new JsonArray());
            employee.addProperty("isShared", true);
            for (String f : new String[]{"emailID", "firstName", "lastName", "cellNumber", "country"}) employee.add(f, other.get(f));
            message = "Employee shared";
        } else if (AccountActions.bool(req.object, "isRehire")) {
            message = "Employee rehired";
        }
        if (shared || AccountActions.bool(req.object, "isRehire")) employee.addProperty("isActive", true);
        save(employee, req, caller);
        if (shared) store.insert("employees", employee);
        return saved(employee, caller, message);
    }

    /** A partner's employee (empPK, or a new one) joins the organization's employees with the form's details. */
    private StubServer.Reply linkPartnerEmployee(ActionRequest req) {
        JsonObject caller = manager(req);
        String firstName = req.param("firstName");
        if (firstName == null || firstName.isBlank()) throw new StubServer.ActionError("Enter the first name");
        JsonObject employee = req.param("empPK") != null ? store.byKey("employees", Long.parseLong(req.param("empPK"))) : null;
        if (employee != null && employee.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
            throw new StubServer.ActionError("No such employee");
        if (employee == null) {
            employee = new JsonObject();
            employee.add("customerPk", caller.get("customerPk"));
            employee.add("sitePks", new JsonArray());
            store.insert("employees", employee);
        }
        employee.add("partnerEmpID", req.object.get("partnerID"));
        employee.add("integrationType", req.object.get("partnerType"));
        employee.remove("isPending");
        employee.remove("isIgnored");
        employee.addProperty("isActive", true);
        save(employee, req, caller);
        return saved(employee, caller, "Employee added");
    }

    /** Links an uploaded image (objLogoDetail) to the employee (headerID). */
    private StubServer.Reply updateImg(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject employee = ownEmployee(caller, req.required("headerID"));
        JsonObject image = store.byKey("images", Long.parseLong(req.required("objLogoDetail")));
        if (image == null) throw new StubServer.ActionError("No such image");
        employee.add("objLogoDetail", image.get("primaryKey"));
        employee.add("objUrl", image.get("imgUrl"));
        employee.add("objLogoUrl", image.get("imgUrl"));
        return StubServer.Reply.data(entity(employee, caller, null));
    }

    // ---- partners' employees ----

    /** The partners' employees at the site (headerID) not yet linked: the ones set aside (isIgnored true) or the others. */
    private StubServer.Reply partnerEmployees(ActionRequest req) {
        JsonObject caller = manager(req);
        long sitePk = Long.parseLong(req.required("headerID"));
        boolean ignored = AccountActions.bool(req.object, "isIgnored");
        JsonArray list = new JsonArray();
        for (JsonObject e : orgEmployees(caller, e -> AccountActions.bool(e, "isPending") && Store.contains(e, "sitePks", sitePk)
                && AccountActions.bool(e, "isIgnored") == ignored))
            list.add(entity(e, caller, sitePk));
        return StubServer.Reply.data(list);
    }

    /** Sets a partner's employee (headerID) aside or back among the pending ones (isIgnored). */
    private StubServer.Reply setIgnored(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject employee = ownEmployee(caller, req.required("headerID"));
        if (!AccountActions.bool(employee, "isPending")) throw new StubServer.ActionError("This employee is not pending");
        boolean ignored = AccountActions.bool(req.object, "isIgnored");
        employee.addProperty("isIgnored", ignored);
        return StubServer.Reply.data(true).message(ignored ? "Employee ignored" : "Employee moved to pending");
    }

    // ---- contacts and invitations ----

    /** Each contact of importList becomes an employee at its sites; the ones with an email are invited. */
    private StubServer.Reply importEmployees(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonElement list = req.object.get("importList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw new StubServer.ActionError("Select a contact");
        int invited = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject contact = e.getAsJsonObject();
            JsonObject employee = new JsonObject();
            employee.add("customerPk", caller.get("customerPk"));
            employee.add("sitePks", new JsonArray());
            employee.addProperty("isActive", true);
            for (String f : new String[]{"firstName", "lastName", "cellNumber", "emailID", "payRate"}) employee.add(f, contact.get(f));
            if (Store.text(contact, "detail") != null) employee.addProperty("objUrl", image("EOEmpMain", Store.text(contact, "detail")).get("imgUrl").getAsString());
            addSites(employee, contact.get("eoEmpSiteMainArray"));
            store.insert("employees", employee);
            if (Store.text(employee, "emailID") != null) invited++;
        }
        int count = list.getAsJsonArray().size();
        return StubServer.Reply.data(true).message(count + " employee(s) imported, " + invited + " invited");
    }

    /** A link that lets the organization's employees join it, as a text to share. */
    private StubServer.Reply inviteLink(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject customer = store.byKey("customers", caller.get("customerPk").getAsLong());
        JsonObject invite = store.first("invites", i -> i.get("customerPk").getAsLong() == customer.get("primaryKey").getAsLong());
        if (invite == null) {
            invite = new JsonObject();
            invite.add("customerPk", customer.get("primaryKey"));
            invite.addProperty("token", UUID.randomUUID().toString());
            store.insert("invites", invite);
        }
        return StubServer.Reply.data("Join " + Store.text(customer, "orgName") + ": " + server.url() + "join/" + Store.text(invite, "token"));
    }

    // ---- Clover ----

    /** What a sync with the organization's Clover account would change: counts and the Clover employees to send back. */
    private StubServer.Reply cloverChanges(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject customer = store.byKey("customers", caller.get("customerPk").getAsLong());
        if (!AccountActions.bool(customer, "isCloverIntgEnabled")) throw new StubServer.ActionError("Clover is not connected");
        List<JsonObject> clover = ofCustomer("cloverEmployees", customer.get("primaryKey").getAsLong());
        int added = 0, updated = 0;
        for (JsonObject c : clover) {
            JsonObject employee = cloverEmployee(caller, Store.text(c, "cloverEmployeeID"));
            if (employee == null) added++;
            else if (!same(employee, c, "firstName") || !same(employee, c, "lastName") || !same(employee, c, "emailID")) updated++;
        }
        int deleted = orgEmployees(caller, e -> AccountActions.bool(e, "isActive") && Store.text(e, "cloverEmployeeID") != null
                && clover.stream().noneMatch(c -> Store.text(e, "cloverEmployeeID").equals(Store.text(c, "cloverEmployeeID")))).size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addCount", added);
        data.put("delCount", deleted);
        data.put("updateCount", updated);
        JsonArray employees = new JsonArray();
        for (JsonObject c : clover) {
            JsonObject employee = c.deepCopy();
            employee.remove("customerPk");
            employees.add(employee);
        }
        data.put("empMainArray", employees);
        return StubServer.Reply.data(data);
    }

    /** Saves the Clover employees sent (empMainArray) at the selected site; the ones Clover no longer has leave. */
    private StubServer.Reply addCloverEmployees(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonElement list = req.object.get("empMainArray");
        if (list == null || !list.isJsonArray()) throw new StubServer.ActionError("empMainArray is required");
        long sitePk = selectedSite(req);
        List<String> ids = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String id = Store.text(c, "cloverEmployeeID");
            ids.add(id);
            JsonObject employee = cloverEmployee(caller, id);
            if (employee == null) {
                employee = new JsonObject();
                employee.add("customerPk", caller.get("customerPk"));
                JsonArray sites = new JsonArray();
                sites.add(sitePk);
                employee.add("sitePks", sites);
                store.insert("employees", employee);
            }
            for (String f : new String[]{"nickName", "firstName", "lastName", "employeeType", "emailID", "pinNumber", "cloverEmployeeID"})
                employee.add(f, c.get(f));
            employee.addProperty("isActive", true);
        }
        for (JsonObject e : orgEmployees(caller, e -> Store.text(e, "cloverEmployeeID") != null && !ids.contains(Store.text(e, "cloverEmployeeID"))))
            e.addProperty("isActive", false);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cloverEmployesArray", siteEmployees(req));
        return StubServer.Reply.data(data).message("Employees synced with Clover");
    }

    // ---- records ----

    /** The form's fields, sites (eoEmpSiteMainArray) and positions (eoEmpPositionArray) onto the employee. */
    private void save(JsonObject employee, ActionRequest req, JsonObject caller) {
        if (req.object.has("eoCustJobCode")) {
            JsonObject type = store.byKey("jobCodes", req.object.get("eoCustJobCode").getAsLong());
            if (type == null || type.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
                throw new StubServer.ActionError("No such employee type");
        }
        for (String f : FORM_FIELDS) {
            JsonElement value = req.object.get(f);
            if (value != null) employee.add(f, value);
        }
        addSites(employee, req.object.get("eoEmpSiteMainArray"));
        JsonElement positions = req.object.get("eoEmpPositionArray");
        if (positions != null && positions.isJsonObject()) {
            JsonArray held = employee.has("eoEmpPositionArray") ? employee.getAsJsonArray("eoEmpPositionArray") : new JsonArray();
            JsonObject changes = positions.getAsJsonObject();
            for (JsonElement d : array(changes, "deletedObject"))
                for (int i = held.size() - 1; i >= 0; i--) if (sameKey(held.get(i), d)) held.remove(i);
            for (JsonElement u : array(changes, "updatedObject"))
                for (JsonElement p : held) if (sameKey(p, u)) p.getAsJsonObject().add("payRateIncrement", u.getAsJsonObject().get("payRateIncrement"));
            for (JsonElement i : array(changes, "insertedObject")) {
                JsonObject position = i.getAsJsonObject().deepCopy();
                position.addProperty("primaryKey", System.nanoTime());
                held.add(position);
            }
            employee.add("eoEmpPositionArray", held);
        }
    }

    /** Sites inserted (the home site first) and deleted, from the form's eoEmpSiteMainArray. */
    private void addSites(JsonObject employee, JsonElement siteChanges) {
        if (siteChanges == null || !siteChanges.isJsonObject()) return;
        JsonArray sitePks = employee.getAsJsonArray("sitePks");
        JsonObject changes = siteChanges.getAsJsonObject();
        for (JsonElement d : array(changes, "deletedObject")) sitePks.remove(d.getAsJsonObject().get("eoSiteMain"));
        for (String kind : new String[]{"insertedObject", "updatedObject"})
            for (JsonElement e : array(changes, kind)) {
                JsonObject row = e.getAsJsonObject();
                JsonElement sitePk = row.get("eoSiteMain");
                JsonObject site = sitePk == null ? null : store.byKey("sites", sitePk.getAsLong());
                if (site == null || site.get("customerPk").getAsLong() != employee.get("customerPk").getAsLong())
                    throw new StubServer.ActionError("No such site");
                sitePks.remove(sitePk);
                if (AccountActions.bool(row, "isHomeSite")) {
                    JsonArray reordered = new JsonArray();
                    reordered.add(sitePk);
                    reordered.addAll(sitePks);
                    employee.add("sitePks", reordered);
                    sitePks = reordered;
                } else {
                    sitePks.add(sitePk);
                }
            }
    }

    private StubServer.Reply saved(JsonObject employee, JsonObject caller, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isExistingEmp", false);
        result.put("isInactiveEmp", false);
        return StubServer.Reply.data(entity(employee, caller, null)).put("result", result).message(message);
    }

    /** BNEExistingEmp: the employee with the email, of another organization (to share) or inactive (to rehire). */
    private StubServer.Reply existing(JsonObject employee, JsonObject caller, boolean otherOrg, boolean inactive) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("employee", entity(employee, caller, null));
        result.put("isExistingEmp", otherOrg);
        result.put("isInactiveEmp", inactive);
        return StubServer.Reply.data(null).put("result", result);
    }

    /** EOEmpSiteMain: one site of the employee, with the employee. */
    private JsonObject siteRow(JsonObject employee, long sitePk, JsonObject caller) {
        JsonObject row = new JsonObject();
        row.addProperty("primaryKey", sitePk * 100000 + employee.get("primaryKey").getAsLong());
        row.addProperty("eoSiteMain", sitePk);
        JsonObject site = store.byKey("sites", sitePk);
        row.add("eoSiteMain_textDescription", site.get("textDescription"));
        row.add("isActive", employee.get("isActive"));
        JsonArray sitePks = employee.getAsJsonArray("sitePks");
        row.addProperty("isHomeSite", !sitePks.isEmpty() && sitePks.get(0).getAsLong() == sitePk);
        if (caller != null) row.add("eoEmpMain", entity(employee, caller, sitePk));
        return row;
    }

    /** EOEmpMain: the record without the server's fields, with its sites, type and what the caller may do. */
    private JsonObject entity(JsonObject employee, JsonObject caller, Long sitePk) {
        JsonObject entity = employee.deepCopy();
        for (String key : SERVER_KEYS) entity.remove(key);
        JsonArray sites = new JsonArray();
        for (JsonElement s : employee.getAsJsonArray("sitePks")) sites.add(siteRow(employee, s.getAsLong(), null));
        entity.add("eoEmpSiteMainArray", sites);
        entity.add("activeEOEmpSiteMainArray", AccountActions.bool(employee, "isActive") ? sites : new JsonArray());
        entity.addProperty("isActiveForSite", sitePk == null || Store.contains(employee, "sitePks", sitePk));
        JsonObject type = employee.has("eoCustJobCode") ? store.byKey("jobCodes", employee.get("eoCustJobCode").getAsLong()) : null;
        if (type != null) entity.add("jobCodeDescription", type.get("textDescription"));
        else entity.addProperty("jobCodeDescription", "");
        boolean manages = AccountActions.bool(caller, "isOwner") || AccountActions.bool(caller, "isAdmin") || AccountActions.bool(caller, "isManager");
        entity.addProperty("canUpdateEmp", manages);
        entity.addProperty("showPayRate", manages);
        entity.addProperty("canResetPwd", manages && !AccountActions.bool(employee, "isOwner"));
        return entity;
    }

    private JsonObject image(String entityName, String detail) {
        JsonObject image = new JsonObject();
        image.addProperty("entityName", entityName);
        image.addProperty("detail", detail);
        store.insert("images", image);
        image.addProperty("imgUrl", server.url() + "img/" + image.get("primaryKey").getAsLong());
        return image;
    }

    private List<JsonObject> orgEmployees(JsonObject caller, java.util.function.Predicate<JsonObject> filter) {
        long customerPk = caller.get("customerPk").getAsLong();
        return store.find("employees", e -> e.get("customerPk").getAsLong() == customerPk && filter.test(e));
    }

    private JsonObject ownEmployee(JsonObject caller, String primaryKey) {
        JsonObject employee = store.byKey("employees", Long.parseLong(primaryKey));
        if (employee == null || employee.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
            throw new StubServer.ActionError("No such employee");
        return employee;
    }

    private JsonObject cloverEmployee(JsonObject caller, String cloverId) {
        List<JsonObject> found = orgEmployees(caller, e -> cloverId != null && cloverId.equals(Store.text(e, "cloverEmployeeID")));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> ofCustomer(String table, long customerPk) {
        return store.find(table, r -> r.has("customerPk") && r.get("customerPk").getAsLong() == customerPk);
    }

    /** The site the request's selection names (ssPK), which must be the caller's organization's. */
    private long selectedSite(ActionRequest req) {
        JsonElement ssPK = req.selected.get("ssPK");
        if (ssPK == null || ssPK.isJsonNull()) throw new StubServer.ActionError("Select a site");
        JsonObject site = store.byKey("sites", ssPK.getAsLong());
        if (site == null || site.get("customerPk").getAsLong() != AuthActions.caller(store, req).get("customerPk").getAsLong())
            throw new StubServer.ActionError("No such site");
        return ssPK.getAsLong();
    }

    /** The caller, who must manage the organization's employees: its owner, an admin or a manager. */
    private JsonObject manager(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        if (!AccountActions.bool(caller, "isOwner") && !AccountActions.bool(caller, "isAdmin") && !AccountActions.bool(caller, "isManager"))
            throw new StubServer.ActionError("Only a manager can change employees");
        return caller;
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        return String.valueOf(Store.text(a, field)).equals(String.valueOf(Store.text(b, field)));
    }

    private static boolean sameKey(JsonElement a, JsonElement b) {
        JsonElement ka = a.getAsJsonObject().get("primaryKey"), kb = b.getAsJsonObject().get("primaryKey");
        return ka != null && kb != null && !ka.isJsonNull() && !kb.isJsonNull() && ka.getAsLong() == kb.getAsLong();
    }

    private static JsonArray array(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An employee's name: first and last. */
    static String name(JsonObject employee) {
        String last = Store.text(employee, "lastName");
        return (Store.text(employee, "firstName") + (last == null ? "" : " " + last)).trim();
    }
}
