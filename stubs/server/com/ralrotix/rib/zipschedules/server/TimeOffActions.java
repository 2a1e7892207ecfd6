// Part of the stand-in server (see StubServer): time off (request, edit, cancel, approve, disapprove, the day's
// counts, the employees' list) and availability (the weekly grid, requests and the manager's answers).
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Tables: "timeOffs" (the app's EOEmpTimeOff fields: eoEmpMain, startDate, endDate (yyyy-MM-dd), startIndex, endIndex
 * (15-minute slots, end inclusive), isAllDay, reason, status PENDING / APPROVED / DISAPPROVED, comment, actionBy),
 * "availability" (EOEmpAval: eoEmpMain, genrelEmpAvalMap (the current one) and tempAvalabilityMap (the requested one):
 * weekday "0" (Sunday) .. "6" to 96 slots of "0"/"1", status, isRequested).
 * Read: "employees" (customerPk, custUserPk or emailID (the user an employee is), firstName, lastName, sitePks,
 * isActive, eoCustJobCode, role flags, availability), "jobCodes", "shifts" (eoEmpMain, eoSchDayMain_busiDate,
 * startIndex, endIndex).
 */
public class TimeOffActions {
    static final String PENDING = "PENDING";
    static final String APPROVED = "APPROVED";
    static final String DISAPPROVED = "DISAPPROVED";
    private static final String[] ROLES = {"isOwner", "isAdmin", "isManager", "isSupervisor"};

    private final StubServer server;
    private final Store store;

    public TimeOffActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.register("EOCustUser_getTimeOff", this::myTimeOffs);
        server.register("EOCustUser_createTimeOff", this::createTimeOff);
        server.register("EOEmpTimeOff_updateTimeOff", this::updateTimeOff);
        server.register("EOEmpTimeOff_cancelTimeOff", this::cancelTimeOff);
        server.register("EOEmpTimeOff_approveTimeOff", this::approveTimeOff);
        server.register("EOEmpTimeOff_disApproveTimeOff", this::disapproveTimeOff);
        server.register("EOEmpMain_getTimeOffDetailForBusiDate", this::detailForDate);
        server.register("EOEmpTimeOff_getTimeOffDetailForBusiDate", this::detailForTimeOff);
        server.register("RIBSchBean_employeesTimeOff", this::employeesTimeOff);
        server.register("FNPageLoadBean_entityData", this::entityData);
        server.register("EOEmpMain_requestAvailibiltyMob", this::requestAvailability);
        server.register("EOEmpAval_updateAvalablity", this::updateAvailability);
        server.register("EOEmpMain_availabilityMob", this::employeeAvailability);
        server.register("EOEmpAval_approveAval", this::approveAvailability);
        server.register("EOEmpAval_disApproveAval", this::disapproveAvailability);
        server.register("EOEmpAval_cancelAvailibiltyAllReq", this::cancelAvailabilityRequests);
        server.register("EOSiteMain_homeSiteEmpArray", this::siteEmployees);
    }

    // ---- time off ----

    /** The caller's time offs that touch the range (startDate..endDate), with the counts of each day they start on. */
    private StubServer.Reply myTimeOffs(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject employee = ownEmployee(caller);
        LocalDate from = LocalDate.parse(req.required("startDate"));
        LocalDate to = LocalDate.parse(req.required("endDate"));
        JsonArray list = new JsonArray();
        JsonArray counts = new JsonArray();
        for (JsonObject t : store.find("timeOffs", t -> t.get("eoEmpMain").getAsLong() == Store.key(employee)
                && !end(t).isBefore(from) && !start(t).isAfter(to))) {
            list.add(fill(store, t).deepCopy());
            counts.add(dayDetail(caller, start(t)));
        }
        StubServer.Reply reply = StubServer.Reply.data(list);
        if ("true".equals(req.param("isSendTimeOffCountDetails"))) reply.put("timeOffCountArray", counts);
        return reply;
    }

    /** A new time off of the caller: pending until a manager answers it. */
    private StubServer.Reply createTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject employee = ownEmployee(caller);
        JsonObject timeOff = new JsonObject();
        timeOff.addProperty("eoEmpMain", Store.key(employee));
        setTimes(req, timeOff);
        timeOff.addProperty("status", PENDING);
        store.insert("timeOffs", timeOff);
        return StubServer.Reply.data(fill(store, timeOff).deepCopy()).message("Your time off request has been sent");
    }

    /** The caller changes a time off of theirs that isn't disapproved; the change waits for approval again. */
    private StubServer.Reply updateTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject timeOff = ownTimeOff(caller, req);
        if (DISAPPROVED.equals(Store.text(timeOff, "status"))) throw new StubServer.ActionError("A disapproved time off can't be changed");
        setTimes(req, timeOff);
        timeOff.addProperty("status", PENDING);
        timeOff.remove("actionBy");
        return StubServer.Reply.data(fill(store, timeOff).deepCopy()).message("Your time off has been updated");
    }

    /** The caller withdraws a time off of theirs. */
    private StubServer.Reply cancelTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        store.delete("timeOffs", ownTimeOff(caller, req));
        return StubServer.Reply.data(true).message("Your time off has been cancelled");
    }

    /** A manager approves a pending time off; the shifts sent as eoEmpShift (the employee's overlapping ones) are deleted. */
    private StubServer.Reply approveTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject timeOff = answerable(caller, req);
        long empPk = timeOff.get("eoEmpMain").getAsLong();
        JsonElement shifts = req.object.get("eoEmpShift");
        if (shifts != null && shifts.isJsonArray())
            for (JsonElement s : shifts.getAsJsonArray()) {
                JsonObject shift = store.byKey("shifts", s.getAsLong());
                if (shift != null && ScheduleActions.isFor(shift, empPk)) store.delete("shifts", shift);
            }
        timeOff.addProperty("status", APPROVED);
        timeOff.addProperty("actionBy", userName(caller));
        fill(store, timeOff);
        return StubServer.Reply.data(true).message("The time off has been approved");
    }

    /** A manager disapproves a pending time off, with the reason (comment). */
    private StubServer.Reply disapproveTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject timeOff = answerable(caller, req);
        String comment = req.param("comment");
        if (comment == null || comment.isBlank()) throw new StubServer.ActionError("Please enter the reason for disapproval");
        timeOff.addProperty("status", DISAPPROVED);
        timeOff.addProperty("comment", comment.trim());
        timeOff.addProperty("actionBy", userName(caller));
        fill(store, timeOff);
        return StubServer.Reply.data(true).message("The time off has been disapproved");
    }

    /** BNETimeOffDetails of the day startDate: the organization's approved and pending time offs on it. */
    private StubServer.Reply detailForDate(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        return StubServer.Reply.data(dayDetail(caller, LocalDate.parse(req.required("startDate"))));
    }

    /** BNETimeOffDetails of the day a time off (headerID) starts on. */
    private StubServer.Reply detailForTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject timeOff = timeOffOfOrganization(caller, req);
        return StubServer.Reply.data(dayDetail(caller, start(timeOff)));
    }

    /** For managers and supervisors: the time offs of the employees of the selected site (all sites without one) in the range. */
    private StubServer.Reply employeesTimeOff(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        if (!manages(caller)) throw new StubServer.ActionError("Not allowed", 403);
        LocalDate from = LocalDate.parse(req.required("startDate"));
        LocalDate to = LocalDate.parse(req.required("endDate"));
        Long sitePk = req.selected.has("ssPK") ? req.selected.get("ssPK").getAsLong() : null;
        JsonArray list = new JsonArray();
        for (JsonObject t : store.find("timeOffs", t -> !end(t).isBefore(from) && !start(t).isAfter(to))) {
            JsonObject employee = store.byKey("employees", t.get("eoEmpMain").getAsLong());
            if (!ofOrganization(employee, caller) || sitePk != null && !Store.contains(employee, "sitePks", sitePk)) continue;
            list.add(fill(store, t).deepCopy());
        }
        return StubServer.Reply.data(list);
    }

    private void setTimes(ActionRequest req, JsonObject timeOff) {
        String reason = req.param("reason");
        if (reason == null || reason.isBlank()) throw new StubServer.ActionError("Please enter the reason for your time off");
        LocalDate start = LocalDate.parse(req.required("startDate"));
        LocalDate end = LocalDate.parse(req.required("endDate"));
        if (end.isBefore(start)) throw new StubServer.ActionError("The end date can't be before the start date");
        int startIndex = Integer.parseInt(req.required("startIndex"));
        int endIndex = Integer.parseInt(req.required("endIndex"));
        if (endIndex < startIndex) throw new StubServer.ActionError("The end time can't be before the start time");
        timeOff.addProperty("startDate", start.toString());
        timeOff.addProperty("endDate", end.toString());
        timeOff.addProperty("startIndex", startIndex);
        timeOff.addProperty("endIndex", endIndex);
        timeOff.addProperty("isAllDay", "true".equals(req.param("isAllDay")));
        timeOff.addProperty("reason", reason.trim());
    }

    /**
     * Writes the fields of EOEmpTimeOff that follow from a time off record (its employee's name, roles and job, its
     * slots and duration, the count of approved and pending time offs of the organization on the day it starts, the
     * employee's shifts that it overlaps, whether it can still be answered) into it, so that
     * every reader of the table finds them.
     */
    public static JsonObject fill(Store store, JsonObject timeOff) {
        JsonObject employee = store.byKey("employees", timeOff.get("eoEmpMain").getAsLong());
        timeOff.addProperty("eoEmpMain_title", EmployeeActions.name(employee));
        if (employee.has("objUrl")) timeOff.add("eoEmpMain_objUrl", employee.get("objUrl"));
        boolean crew = true;
        for (String role : ROLES) {
            boolean has = hasRole(store, employee, role);
            timeOff.addProperty("eoEmpMain_" + role, has);
            crew &= !has;
        }
        timeOff.addProperty("eoEmpMain_isCrew", crew);
        JsonObject jobCode = employee.has("eoCustJobCode") ? store.byKey("jobCodes", employee.get("eoCustJobCode").getAsLong()) : null;
        if (jobCode != null) timeOff.add("eoEmpMain_jobCodeDescription", jobCode.get("textDescription"));
        boolean allDay = AccountActions.bool(timeOff, "isAllDay");
        if (!timeOff.has("startIndex")) timeOff.addProperty("startIndex", 0);
        if (!timeOff.has("endIndex")) timeOff.addProperty("endIndex", 95);
        timeOff.addProperty("timeOffDuration", allDay ? "All Day"
                : time(timeOff.get("startIndex").getAsInt()) + " - " + time(timeOff.get("endIndex").getAsInt() + 1));
        LocalDate day = start(timeOff);
        long customerPk = employee.get("customerPk").getAsLong();
        timeOff.addProperty("timeOffCount", store.find("timeOffs", t -> !start(t).isAfter(day) && !end(t).isBefore(day)
                && (PENDING.equals(Store.text(t, "status")) || APPROVED.equals(Store.text(t, "status")))
                && store.byKey("employees", t.get("eoEmpMain").getAsLong()).get("customerPk").getAsLong() == customerPk).size());
        JsonArray overlapping = new JsonArray();
        for (JsonObject shift : store.find("shifts", s -> ScheduleActions.isFor(s, Store.key(employee)) && overlaps(timeOff, s))) overlapping.add(shift.get("primaryKey"));
        timeOff.add("overlappingShiftForTimeOff", overlapping);
        // a pending time off that hasn't begun yet can still be approved, disapproved or cancelled
        timeOff.addProperty("canApproveTimeOff", PENDING.equals(Store.text(timeOff, "status")) && !start(timeOff).isBefore(LocalDate.now()));
        return timeOff;
    }

    /** BNETimeOffDetails: the approved and pending time offs of the caller's organization that cover the day. */
    private JsonObject dayDetail(JsonObject caller, LocalDate day) {
        JsonArray approved = new JsonArray();
        JsonArray pending = new JsonArray();
        for (JsonObject t : store.find("timeOffs", t -> !start(t).isAfter(day) && !end(t).isBefore(day))) {
            JsonObject employee = store.byKey("employees", t.get("eoEmpMain").getAsLong());
            if (!ofOrganization(employee, caller)) continue;
            JsonObject row = fill(store, t).deepCopy();
            if (APPROVED.equals(Store.text(t, "status"))) approved.add(row);
            else if (PENDING.equals(Store.text(t, "status"))) pending.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("busiDate", day.toString());
        detail.add("approvedTimeOffArray", approved);
        detail.add("pendingTimeOffArray", pending);
        return detail;
    }

    private JsonObject ownTimeOff(JsonObject caller, ActionRequest req) {
        JsonObject timeOff = store.byKey("timeOffs", Long.parseLong(req.required("headerID")));
        if (timeOff == null || timeOff.get("eoEmpMain").getAsLong() != Store.key(ownEmployee(caller)))
            throw new StubServer.ActionError("No such time off");
        return timeOff;
    }

    private JsonObject timeOffOfOrganization(JsonObject caller, ActionRequest req) {
        JsonObject timeOff = store.byKey("timeOffs", Long.parseLong(req.required("headerID")));
        if (timeOff == null || !ofOrganization(store.byKey("employees", timeOff.get("eoEmpMain").getAsLong()), caller))
            throw new StubServer.ActionError("No such time off");
        return timeOff;
    }

    /** A pending time off that the caller may approve or disapprove. */
    private JsonObject answerable(JsonObject caller, ActionRequest req) {
        JsonObject timeOff = timeOffOfOrganization(caller, req);
        if (!mayAnswer(caller, store.byKey("employees", timeOff.get("eoEmpMain").getAsLong())))
            throw new StubServer.ActionError("Not allowed", 403);
        if (!PENDING.equals(Store.text(timeOff, "status"))) throw new StubServer.ActionError("This time off has been answered already");
        return timeOff;
    }

    /** Owners, admins and managers answer anyone's requests but their own; supervisors only those of crew. */
    private boolean mayAnswer(JsonObject caller, JsonObject employee) {
        if (employee == null || !ofOrganization(employee, caller)) return false;
        JsonObject own = ownEmployeeOrNull(caller);
        if (own != null && Store.key(own) == Store.key(employee)) return false;
        if (AccountActions.bool(caller, "isOwner") || AccountActions.bool(caller, "isAdmin") || AccountActions.bool(caller, "isManager"))
            return true;
        return AccountActions.bool(caller, "isSupervisor") && !hasRole(store, employee, "isOwner") && !hasRole(store, employee, "isAdmin")
                && !hasRole(store, employee, "isManager");
    }

    /** The time off covers a shift of the day: a whole day in its range, or an overlap of the slots on its day. */
    private static boolean overlaps(JsonObject timeOff, JsonObject shift) {
        String date = Store.text(shift, "eoSchDayMain_busiDate");
        if (date == null) return false;
        LocalDate day = LocalDate.parse(date);
        if (day.isBefore(start(timeOff)) || day.isAfter(end(timeOff))) return false;
        if (AccountActions.bool(timeOff, "isAllDay")) return true;
        return shift.get("startIndex").getAsInt() <= timeOff.get("endIndex").getAsInt()
                && shift.get("endIndex").getAsInt() >= timeOff.get("startIndex").getAsInt();
    }

    // ---- availability ----

    /**
     * The availability (EOEmpAval, in its eoEmpAval_ form) of an employee: of the session's own (isSession 1) or of the
     * one named by headerID (EOEmpMain, isSession 0; managers and supervisors). serialID EOEmpMain_Avail_Cust_001.
     */
    private StubServer.Reply entityData(ActionRequest req) {
        if (!"EOEmpMain_Avail_Cust_001".equals(req.param("serialID")))
            throw new StubServer.ActionError("Unknown entity " + req.param("serialID"), 404);
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject employee;
        if ("1".equals(req.param("isSession"))) {
            employee = ownEmployee(caller);
        } else {
            employee = store.byKey("employees", Long.parseLong(req.required("headerID")));
            if (!ofOrganization(employee, caller) || !manages(caller)) throw new StubServer.ActionError("Not allowed", 403);
        }
        return StubServer.Reply.data(avalEntity(employee, availability(employee)));
    }

    /** The availability (EOEmpAval) of the employee named by headerID (EOEmpMain), as an availability notification opens it; managers and supervisors. */
    private StubServer.Reply employeeAvailability(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject employee = store.byKey("employees", Long.parseLong(req.required("headerID")));
        if (!ofOrganization(employee, caller) || !manages(caller)) throw new StubServer.ActionError("Not allowed", 403);
        return StubServer.Reply.data(avalEntity(employee, availability(employee)));
    }

    /**
     * The caller asks for a new weekly availability (objectHash "0".."6"): the days that differ from the current one are
     * requested, for a manager to answer. An owner's own change needs no answer.
     */
    private StubServer.Reply requestAvailability(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject employee = ownEmployee(caller);
        JsonObject aval = availability(employee);
        JsonObject current = aval.getAsJsonObject("genrelEmpAvalMap");
        JsonObject requested = new JsonObject();
        for (int d = 0; d < 7; d++) {
            String day = req.param(String.valueOf(d));
            if (day == null) continue;
            if (!day.matches("[01]{96}")) throw new StubServer.ActionError("Invalid availability");
            if (!day.equals(Store.text(current, String.valueOf(d)))) requested.addProperty(String.valueOf(d), day);
        }
        if (requested.size() == 0) throw new StubServer.ActionError("No change in availability");
        if (AccountActions.bool(caller, "isOwner")) {
            for (String d : requested.keySet()) current.add(d, requested.get(d));
            clearRequest(aval, APPROVED);
            return StubServer.Reply.data(avalEntity(employee, aval)).message("Your availability has been updated");
        }
        aval.add("tempAvalabilityMap", requested);
        aval.addProperty("status", PENDING);
        aval.addProperty("isRequested", true);
        return StubServer.Reply.data(avalEntity(employee, aval)).message("Your availability request has been sent");
    }

    /** A manager sets an employee's availability (headerID: the availability record) from the employees' list. */
    private StubServer.Reply updateAvailability(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject aval = managedAvailability(caller, req.required("headerID"));
        JsonObject current = aval.getAsJsonObject("genrelEmpAvalMap");
        for (int d = 0; d < 7; d++) {
            String day = req.param(String.valueOf(d));
            if (day == null) continue;
            if (!day.matches("[01]{96}")) throw new StubServer.ActionError("Invalid availability");
            current.addProperty(String.valueOf(d), day);
        }
        clearRequest(aval, APPROVED);
        JsonObject employee = store.byKey("employees", aval.get("eoEmpMain").getAsLong());
        return StubServer.Reply.data(avalEntity(employee, aval)).message("The availability has been updated");
    }

    /** A manager approves the employee's requested days: they become the current availability. */
    private StubServer.Reply approveAvailability(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject aval = requestedAvailability(managedAvailability(caller, req.required("headerID")));
        JsonObject current = aval.getAsJsonObject("genrelEmpAvalMap");
        JsonObject requested = aval.getAsJsonObject("tempAvalabilityMap");
        for (String d : requested.keySet()) current.add(d, requested.get(d));
        clearRequest(aval, APPROVED);
        aval.addProperty("actionBy", userName(caller));
        return StubServer.Reply.data(true).message("The availability request has been approved");
    }

    /** A manager disapproves the employee's requested days: the current availability stays. */
    private StubServer.Reply disapproveAvailability(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject aval = requestedAvailability(managedAvailability(caller, req.required("headerID")));
        clearRequest(aval, DISAPPROVED);
        aval.addProperty("actionBy", userName(caller));
        return StubServer.Reply.data(true).message("The availability request has been disapproved");
    }

    /** The employee withdraws all the requested days of theirs (headerID: their availability record). */
    private StubServer.Reply cancelAvailabilityRequests(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject aval = store.byKey("availability", Long.parseLong(req.required("headerID")));
        if (aval == null || aval.get("eoEmpMain").getAsLong() != Store.key(ownEmployee(caller)))
            throw new StubServer.ActionError("No such availability");
        requestedAvailability(aval);
        clearRequest(aval, null);
        return StubServer.Reply.data(true).message("Your availability requests have been cancelled");
    }

    /** EOEmpDetails of the active employees of the selected site, with their current availability; managers and supervisors. */
    private StubServer.Reply siteEmployees(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        if (!manages(caller)) throw new StubServer.ActionError("Not allowed", 403);
        Long sitePk = req.selected.has("ssPK") ? req.selected.get("ssPK").getAsLong() : null;
        JsonArray list = new JsonArray();
        for (JsonObject e : store.find("employees", e -> ofOrganization(e, caller) && AccountActions.bool(e, "isActive")
                && !AccountActions.bool(e, "isPending") && !AccountActions.bool(e, "isIgnored")
                && (sitePk == null || Store.contains(e, "sitePks", sitePk)))) {
            JsonObject row = new JsonObject();
            row.add("primaryKey", e.get("primaryKey"));
            row.addProperty("title", EmployeeActions.name(e));
            row.addProperty("empID", (int) Store.key(e));
            row.add("emailID", e.get("emailID"));
            row.add("objUrl", e.get("objUrl"));
            JsonObject jobCode = e.has("eoCustJobCode") ? store.byKey("jobCodes", e.get("eoCustJobCode").getAsLong()) : null;
            if (jobCode != null) row.add("jobCodeDescription", jobCode.get("textDescription"));
            for (String role : new String[]{"isOwner", "isAdmin", "isManager"}) row.addProperty(role, hasRole(store, e, role));
            row.addProperty("isActive", true);
            row.add("genrelEmpAvalMap", availability(e).get("genrelEmpAvalMap").deepCopy());
            list.add(row);
        }
        return StubServer.Reply.data(list);
    }

    /** The availability record of an employee; one is made on first use from the employee's recorded one (all day when none). */
    private JsonObject availability(JsonObject employee) {
        JsonObject aval = store.first("availability", a -> a.get("eoEmpMain").getAsLong() == Store.key(employee));
        if (aval != null) return aval;
        aval = new JsonObject();
        aval.addProperty("eoEmpMain", Store.key(employee));
        JsonObject map = employee.has("availability") ? employee.getAsJsonObject("availability").deepCopy() : new JsonObject();
        for (int d = 0; d < 7; d++) if (!map.has(String.valueOf(d))) map.addProperty(String.valueOf(d), "1".repeat(96));
        aval.add("genrelEmpAvalMap", map);
        aval.add("tempAvalabilityMap", new JsonObject());
        aval.addProperty("isRequested", false);
        return store.insert("availability", aval);
    }

    /** EOEmpAval of the employee's availability record. */
    static JsonObject avalEntity(JsonObject employee, JsonObject aval) {
        JsonObject entity = new JsonObject();
        entity.add("primaryKey", employee.get("primaryKey"));
        entity.addProperty("title", EmployeeActions.name(employee));
        entity.add("eoEmpMain", employee.get("primaryKey"));
        entity.addProperty("eoEmpMain_title", EmployeeActions.name(employee));
        entity.add("objUrl", employee.get("objUrl"));
        entity.add("eoEmpAval_primaryKey", aval.get("primaryKey"));
        entity.add("eoEmpAval_genrelEmpAvalMap", aval.get("genrelEmpAvalMap").deepCopy());
        entity.add("eoEmpAval_tempAvalabilityMap", aval.get("tempAvalabilityMap").deepCopy());
        entity.add("eoEmpAval_status", aval.get("status"));
        entity.add("eoEmpAval_isRequested", aval.get("isRequested"));
        return entity;
    }

    private JsonObject managedAvailability(JsonObject caller, String headerID) {
        JsonObject aval = store.byKey("availability", Long.parseLong(headerID));
        if (aval == null) throw new StubServer.ActionError("No such availability");
        if (!mayAnswer(caller, store.byKey("employees", aval.get("eoEmpMain").getAsLong())))
            throw new StubServer.ActionError("Not allowed", 403);
        return aval;
    }

    private static JsonObject requestedAvailability(JsonObject aval) {
        if (!aval.has("tempAvalabilityMap") || aval.getAsJsonObject("tempAvalabilityMap").size() == 0)
            throw new StubServer.ActionError("There is no availability request");
        return aval;
    }

    private static void clearRequest(JsonObject aval, String status) {
        aval.add("tempAvalabilityMap", new JsonObject());
        aval.addProperty("isRequested", false);
        if (status == null) aval.remove("status");
        else aval.addProperty("status", status);
    }

    // ---- helpers ----

    /** The caller's own employee record: the organization's employee of the custUser, or with the user's email. */
    private JsonObject ownEmployeeOrNull(JsonObject caller) {
        String email = Store.text(store.byKey("users", caller.get("userPk").getAsLong()), "emailID");
        return store.first("employees", e -> ofOrganization(e, caller)
                && (e.has("custUserPk") ? e.get("custUserPk").getAsLong() == Store.key(caller) : email != null && email.equalsIgnoreCase(Store.text(e, "emailID"))));
    }

    private JsonObject ownEmployee(JsonObject caller) {
        JsonObject employee = ownEmployeeOrNull(caller);
        if (employee == null) throw new StubServer.ActionError("You are not an employee of this organization");
        return employee;
    }

    private boolean ofOrganization(JsonObject employee, JsonObject caller) {
        return employee != null && employee.has("customerPk") && employee.get("customerPk").getAsLong() == caller.get("customerPk").getAsLong();
    }

    /** A role of an employee: its own flag, or its user's in the organization. */
    private static boolean hasRole(Store store, JsonObject employee, String role) {
        if (AccountActions.bool(employee, role)) return true;
        JsonObject custUser = employee.has("custUserPk") ? store.byKey("custUsers", employee.get("custUserPk").getAsLong()) : null;
        return custUser != null && AccountActions.bool(custUser, role);
    }

    private static boolean manages(JsonObject custUser) {
        for (String role : ROLES) if (AccountActions.bool(custUser, role)) return true;
        return false;
    }

    private String userName(JsonObject custUser) {
        JsonObject user = store.byKey("users", custUser.get("userPk").getAsLong());
        return (Store.text(user, "firstName") + " " + Store.text(user, "lastName")).trim();
    }

    /** A slot index as the time of day it starts at, e.g. 37 as "09:15 AM". */
    private static String time(int index) {
        int minutes = (index * 15) % 1440;
        int hour = minutes / 60;
        return String.format("%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minutes % 60, hour < 12 ? "AM" : "PM");
    }

    private static LocalDate start(JsonObject timeOff) {
        return LocalDate.parse(Store.text(timeOff, "startDate"));
    }

    private static LocalDate end(JsonObject timeOff) {
        return LocalDate.parse(Store.text(timeOff, "endDate"));
    }
}
