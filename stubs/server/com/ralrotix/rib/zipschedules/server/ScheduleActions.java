// Part of the stand-in server (see StubServer): the schedule actions (week schedule, site schedule, my schedule,
// shifts, day notes).
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tables: "shifts" (the app's EOEmpShift fields: eoSchDayMain, eoSchDayMain_busiDate, eoSchDayMain_dayIndex,
 * eoEmpMain (null: unassigned), eoLkJobPosition (0: none), startIndex, endIndex (15-minute slots), isPosted,
 * shiftNotes, payRate, eoSchShiftBreakArray; plus eoSiteMain, the site's key), "schDays" (EOSchDayMain of a site:
 * eoSiteMain, busiDate, dayIndex, isClosedDay), "schWeeks" (eoSiteMain, busiDate of the week's first day),
 * "jobPositions" (EOLkJobPosition: customerPk, positionTitle, color), "standardShifts" (EOStandardShift of a site),
 * "dayNotes" (BNENotesDetail of a site's day: eoSiteMain, busiDate, note, typeID, isCritical, createdBy, createdAt),
 * "shiftBreaks" (EOShiftBreak, also kept in their shift's eoSchShiftBreakArray).
 * Employees are read from "employees" (customerPk, firstName, lastName, emailID, sitePks, isActive, eoEmpPositionArray,
 * availability: weekday index to 96 slots of "0"/"1").
 * Dates are yyyy-MM-dd; a day's index is its weekday (Sunday 0 .. Saturday 6).
 */
public class ScheduleActions {
    private static final String MANAGER_NOTES = "MANAGER_NOTES";
    private static final String BROADCAST_NOTES = "BROADCAST_NOTES";

    private final StubServer server;
    private final Store store;

    public ScheduleActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.register("RIBSchBean_scheduleForWeekOfSite", this::weekOfSite);
        server.register("EOCustUser_siteScheduleData", this::siteSchedule);
        server.register("RIBSchBean_sessionUserScheduleData", this::mySchedule);
        server.register("RIBSchBean_publishShift", this::publish);
        server.register("RIBSchBean_addMultiShift", this::addShifts);
        server.register("EOEmpShift_updateShiftObject", this::updateShift);
        server.register("RIBSchBean_manipulateShifts", this::manipulateShifts);
        server.register("EOEmpShift_deleteShiftObject", this::deleteShift);
        server.register("EOEmpShift_eligibleEmpForShiftOffer", this::eligibleEmployees);
        server.register("EOSiteDay_addNotes", this::addNote);
        server.register("EOSiteDayNoteDetail_deleteObject", this::deleteNote);
        server.register("EOSiteMain_notesForDate", this::notesForDate);
    }

    // ---- the week of a site (managers) ----

    /** EOSchWeekMain: the site's days of the week of busiDate, its positions, employees, shifts and standard shifts. */
    private StubServer.Reply weekOfSite(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject site = site(caller, req.required("headerID"));
        long sitePk = Store.key(site);
        LocalDate first = weekStart(site, LocalDate.parse(req.required("busiDate")));

        JsonObject week = new JsonObject();
        week.addProperty("primaryKey", Store.key(week(sitePk, first)));
        week.addProperty("busiDate", first.toString());
        JsonArray days = new JsonArray();
        JsonArray shifts = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate date = first.plusDays(i);
            JsonObject day = day(sitePk, date).deepCopy();
            day.add("dayNotes", notes(caller, sitePk, date));
            days.add(day);
            for (JsonObject shift : shiftsOn(sitePk, date)) shifts.add(shiftEntity(store, shift));
        }
        week.add("eoSchDayMainArray", days);
        week.add("eoEmpShiftArray", shifts);
        JsonArray positions = positions(site);
        week.add("eoLkAllJobPositionArray", positions);
        week.add("eoLkJobPositionArray", positions);
        JsonArray employees = new JsonArray();
        for (JsonObject employee : siteEmployees(sitePk)) employees.add(employeeEntity(employee, sitePk));
        week.add("eoEmpMainArray", employees);
        JsonArray standard = new JsonArray();
        for (JsonObject s : store.find("standardShifts", s -> s.get("eoSiteMain").getAsLong() == sitePk)) standard.add(s);
        week.add("eoStandardShiftArray", standard);
        return StubServer.Reply.data(week);
    }

    // ---- the schedule of the sites a crew member works at ----

    /** EOSchWeekMain with scheduleData: per site of the caller, the week's days, each with its employees' posted shifts. */
    private StubServer.Reply siteSchedule(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        LocalDate date = LocalDate.parse(req.required("busiDate"));
        JsonArray scheduleData = new JsonArray();
        for (JsonObject site : callerSites(caller)) {
            long sitePk = Store.key(site);
            LocalDate first = weekStart(site, date);
            JsonArray daySch = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = first.plusDays(i);
                JsonObject bne = day(sitePk, day).deepCopy();
                JsonArray bins = new JsonArray();
                for (JsonObject employee : siteEmployees(sitePk)) {
                    JsonArray shiftArray = new JsonArray();
                    for (JsonObject shift : shiftsOn(sitePk, day))
                        if (AccountActions.bool(shift, "isPosted") && isFor(shift, Store.key(employee))) shiftArray.add(shiftEntity(store, shift));
                    if (shiftArray.size() == 0) continue;
                    JsonObject bin = new JsonObject();
                    bin.add("eoEmpMain", employeeEntity(employee, sitePk));
                    bin.add("shiftArray", shiftArray);
                    bins.add(bin);
                }
                bne.add("eoEmpSchBNArray", bins);
                daySch.add(bne);
            }
            JsonObject weekSch = new JsonObject();
            weekSch.add("daySchArray", daySch);
            JsonArray weeks = new JsonArray();
            weeks.add(weekSch);
            JsonObject data = new JsonObject();
            data.add("siteName", site.get("textDescription"));
            data.add("bneWeekSchArray", weeks);
            scheduleData.add(data);
        }
        JsonObject week = new JsonObject();
        week.addProperty("busiDate", date.toString());
        week.add("scheduleData", scheduleData);
        return StubServer.Reply.data(week);
    }

    // ---- the caller's own schedule ----

    /**
     * BNESchedule: per day of the two weeks from the week of busiDate (the range My Schedule shows), the caller's posted shifts at every site of the organization and
     * the broadcasts of the caller's sites; notesArray: the days with broadcasts.
     */
    private StubServer.Reply mySchedule(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        LocalDate date = LocalDate.parse(req.required("busiDate"));
        // the caller's employee records: the organization's employees with the user's email
        String email = Store.text(store.byKey("users", caller.get("userPk").getAsLong()), "emailID");
        List<JsonObject> mine = store.find("employees", e -> e.get("customerPk").getAsLong() == caller.get("customerPk").getAsLong()
                && email != null && email.equalsIgnoreCase(Store.text(e, "emailID")));
        LocalDate first = weekStart(store.byKey("customers", caller.get("customerPk").getAsLong()), date);
        JsonArray days = new JsonArray();
        JsonArray notesArray = new JsonArray();
        for (int i = 0; i < 14; i++) {
            LocalDate day = first.plusDays(i);
            JsonArray shifts = new JsonArray();
            for (JsonObject shift : store.find("shifts", s -> day.toString().equals(Store.text(s, "eoSchDayMain_busiDate"))
                    && AccountActions.bool(s, "isPosted") && mine.stream().anyMatch(e -> isFor(s, Store.key(e)))))
                shifts.add(shiftEntity(store, shift));
            JsonObject notes = new JsonObject();
            notes.add("managerNotes", new JsonArray());
            notes.add("broadcastNotes", new JsonArray());
            // the broadcasts of the sites the user works at
            for (JsonObject site : callerSites(caller))
                notes.getAsJsonArray("broadcastNotes").addAll(notes(caller, Store.key(site), day).getAsJsonArray("broadcastNotes"));
            notes.addProperty("busiDate", day.toString());
            JsonObject bne = new JsonObject();
            bne.addProperty("busiDate", day.toString());
            bne.add("eoEmpShiftArray", shifts);
            bne.add("eoEmpTimeOffArray", new JsonArray());
            bne.add("bneNotesData", notes);
            days.add(bne);
            if (notes.getAsJsonArray("broadcastNotes").size() > 0) notesArray.add(notes);
        }
        JsonObject schedule = new JsonObject();
        schedule.add("bneMyScheduleDataArray", days);
        return StubServer.Reply.data(schedule).put("notesArray", notesArray);
    }

    // ---- shifts ----

    /** Posts the listed shifts of the week (headerID) that are not posted yet. */
    private StubServer.Reply publish(ActionRequest req) {
        manager(req);
        JsonObject week = store.byKey("schWeeks", Long.parseLong(req.required("headerID")));
        if (week == null) throw new StubServer.ActionError("No such week");
        JsonElement keys = req.query.get("shiftPKArray");
        int count = 0;
        for (JsonElement k : keys.getAsJsonArray()) {
            JsonObject shift = store.byKey("shifts", k.getAsLong());
            if (shift == null || shift.get("eoSiteMain").getAsLong() != week.get("eoSiteMain").getAsLong() || AccountActions.bool(shift, "isPosted")) continue;
            shift.addProperty("isPosted", true);
            count++;
        }
        return StubServer.Reply.data(count).message(count + " shift(s) published");
    }

    /** Creates the shifts of shiftArrays (each on a day of a site of the organization). */
    private StubServer.Reply addShifts(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonArray created = new JsonArray();
        for (JsonElement e : req.object.getAsJsonArray("shiftArrays")) {
            JsonObject values = e.getAsJsonObject();
            JsonObject day = store.byKey("schDays", values.get("eoSchDayMain").getAsLong());
            if (day == null) throw new StubServer.ActionError("No such day");
            site(caller, Store.text(day, "eoSiteMain"));
            JsonObject shift = new JsonObject();
            shift.add("eoSiteMain", day.get("eoSiteMain"));
            shift.add("eoSchDayMain", day.get("primaryKey"));
            shift.add("eoSchDayMain_busiDate", day.get("busiDate"));
            shift.add("eoSchDayMain_dayIndex", day.get("dayIndex"));
            shift.add("isPosted", values.get("isPosted"));
            apply(shift, values);
            created.add(shiftEntity(store, store.insert("shifts", shift)));
        }
        return StubServer.Reply.data(created).message(created.size() == 1 ? "Shift created" : created.size() + " shifts created");
    }

    /** Updates a shift (headerID) with the object's values, or with shiftArrays' first entry. */
    private StubServer.Reply updateShift(ActionRequest req) {
        JsonObject caller = manager(req);
        JsonObject shift = shift(caller, req.required("headerID"));
        JsonObject values = req.object.has("shiftArrays") ? req.object.getAsJsonArray("shiftArrays").get(0).getAsJsonObject() : req.object;
        if (values.has("eoSchDayMain")) {
            JsonObject day = store.byKey("schDays", values.get("eoSchDayMain").getAsLong());
            if (day == null || day.get("eoSiteMain").getAsLong() != shift.get("eoSiteMain").getAsLong())
                throw new StubServer.ActionError("No such day");
            shift.add("eoSchDayMain", day.get("primaryKey"));
            shift.add("eoSchDayMain_busiDate", day.get("busiDate"));
            shift.add("eoSchDayMain_dayIndex", day.get("dayIndex"));
        }
        if (values.has("isPosted")) shift.add("isPosted", values.get("isPosted"));
        apply(shift, values);
        return StubServer.Reply.data(shiftEntity(store, shift)).message("Shift updated");
    }

    /** Saves the shifts of an employee's day: updatedObjects (by primaryKey), deletedObjects (keys); "..._PUBLISH" posts them. */
    private StubServer.Reply manipulateShifts(ActionRequest req) {
        JsonObject caller = manager(req);
        int count = 0;
        if (req.object.has("updatedObjects"))
            for (JsonElement e : req.object.getAsJsonArray("updatedObjects")) {
                JsonObject values = e.getAsJsonObject();
                JsonObject shift = shift(caller, values.get("primaryKey").getAsString());
                if (values.has("isPosted")) shift.add("isPosted", values.get("isPosted"));
                apply(shift, values);
                count++;
            }
        if (req.object.has("deletedObjects"))
            for (JsonElement e : req.object.getAsJsonArray("deletedObjects")) {
                JsonElement key = e.isJsonObject() ? e.getAsJsonObject().get("primaryKey") : e;
                store.delete("shifts", shift(caller, key.getAsString()));
                count++;
            }
        boolean publish = "SHIFT_UPDATE_PUBLISH".equals(req.param("msgID"));
        return StubServer.Reply.data(count).message(publish ? "Shift updated and published" : "Shift updated");
    }

    private StubServer.Reply deleteShift(ActionRequest req) {
        JsonObject caller = manager(req);
        store.delete("shifts", shift(caller, req.required("headerID")));
        return StubServer.Reply.data(null).message("Shift deleted");
    }

    /**
     * EOEligibleEmpOffer: the site's active employees, other than the shift's, with no shift overlapping it; those
     * whose availability covers the shift's slots are available, the others unavailable.
     */
    private StubServer.Reply eligibleEmployees(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject shift = shift(caller, req.required("headerID"));
        long sitePk = shift.get("eoSiteMain").getAsLong();
        int start = shift.get("startIndex").getAsInt(), end = shift.get("endIndex").getAsInt();
        JsonArray available = new JsonArray(), unavailable = new JsonArray();
        for (JsonObject employee : siteEmployees(sitePk)) {
            if (!AccountActions.bool(employee, "isActive") || isFor(shift, Store.key(employee))) continue;
            boolean busy = !store.find("shifts", s -> s != shift && isFor(s, Store.key(employee))
                    && Store.text(s, "eoSchDayMain_busiDate").equals(Store.text(shift, "eoSchDayMain_busiDate"))
                    && s.get("startIndex").getAsInt() <= end && s.get("endIndex").getAsInt() >= start).isEmpty();
            if (busy) continue;
            JsonObject offer = new JsonObject();
            offer.add("empPk", employee.get("primaryKey"));
            offer.add("eoEmpOffer", employee.get("primaryKey"));
            offer.addProperty("title", EmployeeActions.name(employee));
            offer.add("objUrl", employee.get("objUrl"));
            // isOfferAccepted (EOEmpShiftOffer): -1 not offered, 0 offered, 1 taken
            JsonObject held = store.first("shiftOffers", o -> shift.get("primaryKey").equals(o.get("eoEmpShift"))
                    && employee.get("primaryKey").equals(o.get("eoEmpOffer")) && !RequestActions.REJECTED.equalsIgnoreCase(Store.text(o, "status")));
            offer.addProperty("isOfferAccepted", held == null ? -1 : RequestActions.ACCEPTED.equalsIgnoreCase(Store.text(held, "status")) ? 1 : 0);
            String aval = employeeEntity(employee, sitePk).getAsJsonObject("eoEmpAval").getAsJsonObject("genrelEmpAvalMap")
                    .get(shift.get("eoSchDayMain_dayIndex").getAsString()).getAsString();
            boolean free = aval.substring(Math.min(start, 96), Math.min(end + 1, 96)).matches("1*");
            (free ? available : unavailable).add(offer);
        }
        JsonObject offer = new JsonObject();
        offer.add("availableEmployees", available);
        offer.add("unavailableEmployees", unavailable);
        return StubServer.Reply.data(offer);
    }

    /** Copies the shift's editable values; a position "null" or 0 is none, a missing employee leaves it as it is. */
    private void apply(JsonObject shift, JsonObject values) {
        JsonElement position = values.get("eoLkJobPosition");
        if (position != null || !shift.has("eoLkJobPosition"))
            shift.addProperty("eoLkJobPosition", position == null || position.isJsonNull() || "null".equals(position.getAsString()) ? 0 : position.getAsLong());
        if (values.has("eoEmpMain") && !values.get("eoEmpMain").isJsonNull()) {
            long empPk = values.get("eoEmpMain").getAsLong();
            JsonObject employee = store.byKey("employees", empPk);
            if (employee == null || !worksAt(employee, shift.get("eoSiteMain").getAsLong()))
                throw new StubServer.ActionError("The employee does not work at this site");
            shift.addProperty("eoEmpMain", empPk);
        } else if (!shift.has("eoEmpMain")) {
            shift.add("eoEmpMain", null);
        }
        for (String f : new String[]{"startIndex", "endIndex", "payRate", "mealBreakMnts", "shiftNotes"})
            if (values.has(f)) shift.add(f, values.get(f));
        int start = shift.get("startIndex").getAsInt(), end = shift.get("endIndex").getAsInt();
        if (end < start) throw new StubServer.ActionError("The shift ends before it starts");
        if (shift.get("eoEmpMain").isJsonNull()) return;
        long empPk = shift.get("eoEmpMain").getAsLong();
        boolean overlaps = !store.find("shifts", s -> s != shift && isFor(s, empPk)
                && Store.text(s, "eoSchDayMain_busiDate").equals(Store.text(shift, "eoSchDayMain_busiDate"))
                && s.get("startIndex").getAsInt() <= end && s.get("endIndex").getAsInt() >= start).isEmpty();
        if (overlaps) throw new StubServer.ActionError("The employee already has a shift at this time");
        JsonArray breaks = new JsonArray();
        JsonElement brk = values.get("eoSchShiftBreakArray");
        if (brk != null && brk.isJsonObject()) {
            for (String part : new String[]{"updatedObjects", "insertedObjects"})
                if (brk.getAsJsonObject().has(part))
                    for (JsonElement b : brk.getAsJsonObject().getAsJsonArray(part)) {
                        JsonObject copy = b.getAsJsonObject().deepCopy();
                        // a new break gets its key as a record of shiftBreaks
                        if (!copy.has("primaryKey") || copy.get("primaryKey").isJsonNull()) store.insert("shiftBreaks", copy);
                        breaks.add(copy);
                    }
            shift.add("eoSchShiftBreakArray", breaks);
        }
    }

    /** The shift record as the app's EOEmpShift reads it: with its employee's name and its position's title and color. */
    public static JsonObject shiftEntity(Store store, JsonObject shift) {
        JsonObject entity = shift.deepCopy();
        if (!entity.has("eoSchShiftBreakArray")) entity.add("eoSchShiftBreakArray", new JsonArray());
        JsonElement empPk = shift.get("eoEmpMain");
        JsonObject employee = empPk == null || empPk.isJsonNull() ? null : store.byKey("employees", empPk.getAsLong());
        if (employee != null) entity.addProperty("eoEmpMain_title", EmployeeActions.name(employee));
        JsonObject position = store.byKey("jobPositions", shift.has("eoLkJobPosition") ? shift.get("eoLkJobPosition").getAsLong() : 0);
        if (position != null) {
            entity.add("eoLkJobPosition_positionTitle", position.get("positionTitle"));
            entity.add("eoLkJobPosition_color", position.get("color"));
        }
        JsonObject site = store.byKey("sites", shift.get("eoSiteMain").getAsLong());
        if (site != null) entity.add("eoSchDayMain_eoSchWeekMain_eoSiteMain_textDescription", site.get("textDescription"));
        return RequestActions.addOffers(store, shift, entity);
    }

    // ---- day notes ----

    /** Adds a manager note or a broadcast (typeID) to the site's (headerID) day. */
    private StubServer.Reply addNote(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject site = site(caller, req.required("headerID"));
        String typeID = req.required("typeID");
        if (!MANAGER_NOTES.equals(typeID) && !BROADCAST_NOTES.equals(typeID)) throw new StubServer.ActionError("Unknown note type");
        if (MANAGER_NOTES.equals(typeID) && !managesNotes(caller)) throw new StubServer.ActionError("Not allowed", 403);
        JsonObject note = new JsonObject();
        note.add("eoSiteMain", site.get("primaryKey"));
        note.addProperty("busiDate", LocalDate.parse(req.required("busiDate")).toString());
        note.addProperty("note", req.required("note"));
        note.addProperty("typeID", typeID);
        note.add("createdBy", caller.get("primaryKey"));
        note.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.insert("dayNotes", note);
        return StubServer.Reply.data(null);
    }

    private StubServer.Reply deleteNote(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject note = store.byKey("dayNotes", Long.parseLong(req.required("headerID")));
        if (note == null) throw new StubServer.ActionError("No such note");
        site(caller, Store.text(note, "eoSiteMain"));
        if (!canDelete(caller, note)) throw new StubServer.ActionError("Not allowed", 403);
        store.delete("dayNotes", note);
        return StubServer.Reply.data(null);
    }

    private StubServer.Reply notesForDate(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject site = site(caller, req.required("headerID"));
        return StubServer.Reply.data(notes(caller, Store.key(site), LocalDate.parse(req.required("busiDate"))));
    }

    /** BNENotesData of a site's day; crew and supervisors see the broadcasts only. */
    private JsonObject notes(JsonObject caller, long sitePk, LocalDate date) {
        JsonObject data = new JsonObject();
        JsonArray manager = new JsonArray(), broadcast = new JsonArray();
        for (JsonObject note : store.find("dayNotes", n -> n.get("eoSiteMain").getAsLong() == sitePk && date.toString().equals(Store.text(n, "busiDate")))) {
            JsonObject detail = note.deepCopy();
            detail.addProperty("isActive", true);
            detail.addProperty("canDelete", canDelete(caller, note));
            detail.add("daySiteName", store.byKey("sites", sitePk).get("textDescription"));
            JsonObject author = store.byKey("custUsers", note.get("createdBy").getAsLong());
            JsonObject user = author == null ? null : store.byKey("users", author.get("userPk").getAsLong());
            if (user != null) {
                JsonObject by = new JsonObject();
                by.add("firstName", user.get("firstName"));
                by.add("lastName", user.get("lastName"));
                detail.add("createdByMap", by);
            }
            if (BROADCAST_NOTES.equals(Store.text(note, "typeID"))) broadcast.add(detail);
            else if (managesNotes(caller)) manager.add(detail);
        }
        data.add("managerNotes", manager);
        data.add("broadcastNotes", broadcast);
        data.addProperty("busiDate", date.toString());
        return data;
    }

    private boolean canDelete(JsonObject caller, JsonObject note) {
        return note.get("createdBy").getAsLong() == Store.key(caller) || managesNotes(caller);
    }

    // ---- records ----

    private static boolean managesNotes(JsonObject custUser) {
        return AccountActions.bool(custUser, "isOwner") || AccountActions.bool(custUser, "isAdmin") || AccountActions.bool(custUser, "isManager");
    }

    /** The caller, when it may edit schedules (owner, admin, manager, supervisor). */
    private JsonObject manager(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        if (!managesNotes(caller) && !AccountActions.bool(caller, "isSupervisor")) throw new StubServer.ActionError("Not allowed", 403);
        return caller;
    }

    /** A site of the caller's organization. */
    private JsonObject site(JsonObject caller, String sitePk) {
        JsonObject site = sitePk == null ? null : store.byKey("sites", Long.parseLong(sitePk));
        if (site == null || site.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
            throw new StubServer.ActionError("No such site");
        return site;
    }

    private JsonObject shift(JsonObject caller, String shiftPk) {
        JsonObject shift = store.byKey("shifts", Long.parseLong(shiftPk));
        if (shift == null) throw new StubServer.ActionError("This shift no longer exists");
        site(caller, Store.text(shift, "eoSiteMain"));
        return shift;
    }

    /** The sites the caller works at (custUser sitePks). */
    private List<JsonObject> callerSites(JsonObject caller) {
        List<JsonObject> sites = new ArrayList<>();
        if (caller.has("sitePks"))
            for (JsonElement pk : caller.getAsJsonArray("sitePks")) sites.add(store.byKey("sites", pk.getAsLong()));
        sites.sort(Comparator.comparing(s -> Store.text(s, "textDescription")));
        return sites;
    }

    private JsonObject week(long sitePk, LocalDate first) {
        JsonObject week = store.first("schWeeks", w -> w.get("eoSiteMain").getAsLong() == sitePk && first.toString().equals(Store.text(w, "busiDate")));
        if (week != null) return week;
        week = new JsonObject();
        week.addProperty("eoSiteMain", sitePk);
        week.addProperty("busiDate", first.toString());
        return store.insert("schWeeks", week);
    }

    /** The site's day record of a date, made when first asked for. */
    private JsonObject day(long sitePk, LocalDate date) {
        JsonObject day = store.first("schDays", d -> d.get("eoSiteMain").getAsLong() == sitePk && date.toString().equals(Store.text(d, "busiDate")));
        if (day != null) return day;
        day = new JsonObject();
        day.addProperty("eoSiteMain", sitePk);
        day.addProperty("busiDate", date.toString());
        day.addProperty("dayIndex", date.getDayOfWeek().getValue() % 7);
        day.addProperty("isClosedDay", false);
        return store.insert("schDays", day);
    }

    private List<JsonObject> shiftsOn(long sitePk, LocalDate date) {
        return store.find("shifts", s -> s.get("eoSiteMain").getAsLong() == sitePk && date.toString().equals(Store.text(s, "eoSchDayMain_busiDate")));
    }

    private List<JsonObject> siteEmployees(long sitePk) {
        return store.find("employees", e -> worksAt(e, sitePk) && !AccountActions.bool(e, "isPending") && !AccountActions.bool(e, "isIgnored"));
    }

    /** The week's first day (of a site's, or a customer's, organization): the organization's first weekday (weekStartOffset, 1 Monday .. 7 Sunday) on or before the date. */
    private LocalDate weekStart(JsonObject siteOrCustomer, LocalDate date) {
        JsonObject customer = siteOrCustomer.has("customerPk") ? store.byKey("customers", siteOrCustomer.get("customerPk").getAsLong()) : siteOrCustomer;
        int start = customer.has("weekStartOffset") ? customer.get("weekStartOffset").getAsInt() : 1;
        return date.minusDays((date.getDayOfWeek().getValue() - start + 7) % 7);
    }

    private JsonArray positions(JsonObject site) {
        JsonArray positions = new JsonArray();
        for (JsonObject p : store.find("jobPositions", p -> p.get("customerPk").getAsLong() == site.get("customerPk").getAsLong()))
            positions.add(p);
        return positions;
    }

    /** ZSEmpMain of an employee at a site: name, activity, positions (eoEmpPositionArray) and availability. */
    private JsonObject employeeEntity(JsonObject employee, long sitePk) {
        JsonObject entity = new JsonObject();
        for (String f : new String[]{"primaryKey", "firstName", "lastName", "payRate", "objUrl"})
            if (employee.has(f)) entity.add(f, employee.get(f));
        entity.addProperty("isActive", AccountActions.bool(employee, "isActive"));
        entity.addProperty("isActiveForSite", AccountActions.bool(employee, "isActive") && worksAt(employee, sitePk));
        entity.add("eoEmpPositionArray", employee.has("eoEmpPositionArray") ? employee.get("eoEmpPositionArray") : new JsonArray());
        // availability per weekday (96 slots); an employee without a recorded one is available all day
        JsonObject aval = new JsonObject();
        JsonObject map = employee.has("availability") ? employee.getAsJsonObject("availability").deepCopy() : new JsonObject();
        for (int d = 0; d < 7; d++) if (!map.has(String.valueOf(d))) map.addProperty(String.valueOf(d), "1".repeat(96));
        aval.add("genrelEmpAvalMap", map);
        entity.add("eoEmpAval", aval);
        return entity;
    }

    /** The shift is the employee's (eoEmpMain). */
    static boolean isFor(JsonObject shift, long employeePk) {
        JsonElement e = shift.get("eoEmpMain");
        return e != null && !e.isJsonNull() && e.getAsLong() == employeePk;
    }

    /** The employee record works at the site (sitePks). */
    private static boolean worksAt(JsonObject employee, long sitePk) {
        if (!employee.has("sitePks")) return false;
        for (JsonElement pk : employee.getAsJsonArray("sitePks")) if (pk.getAsLong() == sitePk) return true;
        return false;
    }
}
