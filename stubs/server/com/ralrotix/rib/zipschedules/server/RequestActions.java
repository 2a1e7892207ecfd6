// Part of the stand-in server (see StubServer): the requests dashboard (what waits for the user, what waits on
// others) and shift offers: offer, cancel, accept, decline, approve, disapprove.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>employees [{primaryKey, customerPk, custUserPk or emailID (the user an employee is), firstName, lastName,
 * objUrl, sitePks[], isActive}];</li>
 * <li>shifts (as ScheduleActions keeps them) [{primaryKey, eoSiteMain (site), eoEmpMain (null: unassigned),
 * eoSchDayMain_busiDate (yyyy-MM-dd), startIndex, endIndex (15-minute slots, end inclusive), status, ...}];</li>
 * <li>shiftOffers [{primaryKey, eoEmpShift (the shift), eoEmpOffer (the employee it is offered to),
 * eoEmpOffer_title, status}]: PENDING (offered), ACCEPTED (taken, waiting for a manager), REJECTED (declined);</li>
 * <li>timeOffs [{primaryKey, eoEmpMain, startDate, endDate, status, ...EOEmpTimeOff}], availability [{primaryKey,
 * eoEmpMain, genrelEmpAvalMap, tempAvalabilityMap, status, isRequested}] (TimeOffActions');</li>
 * <li>messages [{toPk, isRead}] (MessageActions'): the unread count.</li>
 * </ul>
 * Written here: shiftOffers, shifts (employee and status after an approval or disapproval).
 */
class RequestActions {
    static final String PENDING = "PENDING";
    static final String ACCEPTED = "ACCEPTED";
    static final String REJECTED = "REJECTED";
    static final String DISAPPROVED = "DISAPPROVED";
    /** The list of BNEMyRequests that each request type (EOCustUser_requestsForIID's requestIID) fills. */
    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("NEEDING_ACTION_TIMEOFF", "timeOffApprovalArray");
        LISTS.put("NEEDING_ACTION_SHIFTACCEPT", "shiftAcceptReqArray");
        LISTS.put("NEEDING_ACTION_SWAPSHIFT", "swapShiftApprovalArray");
        LISTS.put("NEEDING_ACTION_AVAIL", "eoEmpAvalApprovalArray");
        LISTS.put("AWAIT_ACTION_TIMEOFF", "timeOffReqArray");
        LISTS.put("AWAIT_ACTION_SHIFTACCEPT", "acceptedShiftOfferArray");
        LISTS.put("AWAIT_ACTION_SHIFTOFFERED", "pendingShiftOfferArray");
        LISTS.put("AWAIT_ACTION_AVAIL", "eoEmpAval");
    }

    private final StubServer server;
    private final Store store;

    RequestActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("EOCustUser_requests", this::requests);
        server.register("EOCustUser_requestsForIID", this::requestsForIID);
        server.register("EOEmpShift_offerShift", this::offerShift);
        server.register("EOEmpShift_unassignEmpAndOfferShift", this::unassignAndOfferShift);
        server.register("EOEmpShift_cancelShiftOffer", this::cancelOffer);
        server.register("EOEmpShiftOffer_acceptShiftOffer", this::acceptOffer);
        server.register("EOEmpShiftOffer_rejectShiftOffer", this::rejectOffer);
        server.register("EOEmpShiftOffer_approveShiftOffer", this::approveOffer);
        server.register("EOEmpShift_disApproveShiftOffer", this::disapproveOffer);
    }

    // ---- dashboard ----

    /** BNEMyRequests of the caller at the selected site. */
    private StubServer.Reply requests(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        return StubServer.Reply.data(myRequests(custUser, sitePk(req), null));
    }

    /** BNEMyRequests with only the list of one request type (requestIID). */
    private StubServer.Reply requestsForIID(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        String list = LISTS.get(req.required("requestIID"));
        if (list == null) throw new StubServer.ActionError("Unknown request type");
        return StubServer.Reply.data(myRequests(custUser, sitePk(req), list));
    }

    /**
     * The caller's own requests that wait on others, and for one who manages the ones that wait on the caller;
     * only: fill that list alone (null: all of them).
     */
    private JsonObject myRequests(JsonObject custUser, Long sitePk, String only) {
        Set<Long> mine = myEmployees(custUser);
        boolean approver = approver(custUser);
        long customerPk = custUser.get("customerPk").getAsLong();
        JsonObject bean = new JsonObject();

        if (wants(only, "timeOffReqArray"))
            bean.add("timeOffReqArray", timeOffs(t -> mine.contains(Store.longOf(t, "eoEmpMain"))));
        if (wants(only, "pendingShiftOfferArray"))
            bean.add("pendingShiftOfferArray", offeredShifts(s -> mine.contains(Store.longOf(s, "eoEmpMain")), false));
        if (wants(only, "shiftAcceptReqArray"))
            bean.add("shiftAcceptReqArray", offersToMe(mine, PENDING));
        if (wants(only, "acceptedShiftOfferArray"))
            bean.add("acceptedShiftOfferArray", offersToMe(mine, ACCEPTED));
        JsonArray timeOffApprovals = new JsonArray();
        JsonArray swapApprovals = new JsonArray();
        if (approver) {
            timeOffApprovals = timeOffs(t -> {
                JsonObject employee = store.byKey("employees", Store.longOf(t, "eoEmpMain"));
                return employee != null && !mine.contains(Store.longOf(t, "eoEmpMain")) && worksFor(employee, customerPk, sitePk);
            });
            swapApprovals = offeredShifts(s -> customerOf(s) == customerPk && (sitePk == null || sitePk.equals(Store.longOf(s, "eoSiteMain"))), true);
        }
        if (wants(only, "timeOffApprovalArray")) bean.add("timeOffApprovalArray", timeOffApprovals);
        if (wants(only, "swapShiftApprovalArray")) bean.add("swapShiftApprovalArray", swapApprovals);
        if (wants(only, "eoEmpAval"))
            for (JsonObject aval : availabilityRequests(a -> mine.contains(Store.longOf(a, "eoEmpMain")))) bean.add("eoEmpAval", aval);
        if (wants(only, "eoEmpAvalApprovalArray")) {
            JsonArray avalApprovals = new JsonArray();
            if (approver)
                for (JsonObject aval : availabilityRequests(a -> !mine.contains(Store.longOf(a, "eoEmpMain"))
                        && worksFor(store.byKey("employees", Store.longOf(a, "eoEmpMain")), customerPk, sitePk)))
                    avalApprovals.add(aval);
            bean.add("eoEmpAvalApprovalArray", avalApprovals);
        }
        bean.addProperty("numOfUnReadMsgs", store.find("messages", m -> custUser.get("primaryKey").equals(m.get("toPk"))
                && !AccountActions.bool(m, "isRead")).size());
        bean.addProperty("activeEmpCountForSelectedSite", store.find("employees", e -> AccountActions.bool(e, "isActive")
                && !AccountActions.bool(e, "isPending") && !AccountActions.bool(e, "isIgnored") && worksFor(e, customerPk, sitePk)).size());
        return bean;
    }

    private static boolean wants(String only, String list) {
        return only == null || only.equals(list);
    }

    /** Time-off requests still pending that the filter takes. */
    private JsonArray timeOffs(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.find("timeOffs", t -> PENDING.equalsIgnoreCase(Store.text(t, "status")) && filter.test(t)))
            list.add(TimeOffActions.fill(store, t.deepCopy()));
        return list;
    }

    /** The availability requests (still pending) that the filter takes, as EOEmpAval of their employee. */
    private List<JsonObject> availabilityRequests(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject aval : store.find("availability", a -> AccountActions.bool(a, "isRequested")
                && PENDING.equalsIgnoreCase(Store.text(a, "status")) && filter.test(a))) {
            list.add(TimeOffActions.avalEntity(store.byKey("employees", Store.longOf(aval, "eoEmpMain")), aval));
        }
        return list;
    }

    /**
     * Shifts that the filter takes with open offers (with one taken at least, for the approval list), each as the
     * offer of the shift (EOEmpShiftOffer, keyed by the shift) with the ones who took it (acceptedShiftOfferArray).
     */
    private JsonArray offeredShifts(Predicate<JsonObject> filter, boolean takenOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject shift : store.find("shifts", filter::test)) {
            List<JsonObject> offers = openOffers(shift);
            long taken = offers.stream().filter(o -> ACCEPTED.equalsIgnoreCase(Store.text(o, "status"))).count();
            if (offers.isEmpty() || takenOnly && taken == 0) continue;
            list.add(shiftOffer(shift, offers));
        }
        return list;
    }

    /** The offers made to the employee in a state (EOEmpShiftAccept: the offer's key, its shift, isAccepted). */
    private JsonArray offersToMe(Set<Long> mine, String status) {
        JsonArray list = new JsonArray();
        for (JsonObject offer : store.find("shiftOffers", o -> mine.contains(Store.longOf(o, "eoEmpOffer")) && status.equalsIgnoreCase(Store.text(o, "status")))) {
            JsonObject shift = store.byKey("shifts", Store.longOf(offer, "eoEmpShift"));
            if (shift == null) continue;
            JsonObject accept = new JsonObject();
            accept.add("primaryKey", offer.get("primaryKey"));
            accept.add("eoEmpShift", ScheduleActions.shiftEntity(store, shift));
            accept.addProperty("isAccepted", ACCEPTED.equalsIgnoreCase(status));
            list.add(accept);
        }
        return list;
    }

    /** The offer of a shift as the swap lists show it: the shift's times, who offers it, who took it and the hours. */
    private JsonObject shiftOffer(JsonObject shift, List<JsonObject> offers) {
        String date = Store.text(shift, "eoSchDayMain_busiDate");
        int minutes = minutes(shift);
        Long offererPk = Store.longOf(shift, "eoEmpMain");
        JsonObject offerer = offererPk == null ? null : store.byKey("employees", offererPk);
        JsonObject shown = ScheduleActions.shiftEntity(store, shift);
        JsonObject entity = new JsonObject();
        entity.add("primaryKey", shift.get("primaryKey"));
        entity.add("eoEmpMain_title", shown.get("eoEmpMain_title"));
        entity.add("eoEmpMain_objUrl", offerer == null ? null : offerer.get("objUrl"));
        if (offererPk != null) entity.addProperty("empPk", offererPk);
        entity.add("eoLkJobPosition_positionTitle", shown.get("eoLkJobPosition_positionTitle"));
        entity.add("eoSchDayMain_busiDate", shift.get("eoSchDayMain_busiDate"));
        entity.add("startIndex", shift.get("startIndex"));
        entity.add("endIndex", shift.get("endIndex"));
        entity.addProperty("breakMnts", breakMinutes(shift));
        entity.addProperty("shiftMins", minutes);
        entity.add("eoEmpShift_shiftNotes", shift.get("shiftNotes"));
        entity.addProperty("status", PENDING);
        int weekly = offererPk == null ? 0 : weeklyMinutes(offererPk, date);
        entity.addProperty("offererWeeklyShiftMins", weekly);
        entity.addProperty("offererWeeklyEstimatedMins", weekly - minutes);
        JsonArray takers = new JsonArray();
        for (JsonObject offer : offers) {
            if (!ACCEPTED.equalsIgnoreCase(Store.text(offer, "status"))) continue;
            long takerPk = Store.longOf(offer, "eoEmpOffer");
            JsonObject taker = store.byKey("employees", takerPk);
            JsonObject accepted = new JsonObject();
            accepted.add("primaryKey", offer.get("primaryKey"));
            accepted.addProperty("eoEmpOffer", takerPk);
            accepted.add("eoEmpOffer_title", offer.get("eoEmpOffer_title"));
            accepted.add("eoEmpOffer_objUrl", taker == null ? null : taker.get("objUrl"));
            accepted.addProperty("status", ACCEPTED);
            accepted.addProperty("accepterWeeklyEstimatedMins", weeklyMinutes(takerPk, date) + minutes);
            accepted.add("overLappingTimeOffForShift", timeOffsOn(takerPk, date));
            takers.add(accepted);
        }
        entity.add("acceptedShiftOfferArray", takers);
        entity.addProperty("ttlAccepted", takers.size());
        return entity;
    }

    // ---- shift offers ----

    /** Offers the shift (headerID) to the employees of empMainPKArray and withdraws the offers of cancelShiftOfferIDArray. */
    private StubServer.Reply offerShift(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject shift = shift(req);
        checkOfferer(custUser, shift);
        return StubServer.Reply.data(offer(shift, req)).message("The shift has been offered.");
    }

    /** A manager takes the shift (headerID) from its employee and offers it. */
    private StubServer.Reply unassignAndOfferShift(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject shift = shift(req);
        checkApprover(custUser, shift);
        List<Long> empPks = longs(req.object.get("empMainPKArray"));
        if (empPks.isEmpty()) throw new StubServer.ActionError("Select the employees to offer the shift to");
        shift.add("eoEmpMain", null);
        shift.remove("eoEmpMain_title");
        return StubServer.Reply.data(offer(shift, req)).message("The shift has been unassigned and offered.");
    }

    private JsonObject offer(JsonObject shift, ActionRequest req) {
        List<Long> empPks = longs(req.object.get("empMainPKArray"));
        List<Long> cancelPks = longs(req.object.get("cancelShiftOfferIDArray"));
        if (empPks.isEmpty() && cancelPks.isEmpty()) throw new StubServer.ActionError("Select the employees to offer the shift to");
        Long ownerPk = Store.longOf(shift, "eoEmpMain");
        long customerPk = customerOf(shift);
        for (long empPk : empPks) {
            JsonObject employee = store.byKey("employees", empPk);
            if (employee == null || !worksFor(employee, customerPk, Store.longOf(shift, "eoSiteMain")) || Long.valueOf(empPk).equals(ownerPk))
                throw new StubServer.ActionError("The shift can't be offered to this employee");
        }
        for (long offerPk : cancelPks) {
            JsonObject offer = store.byKey("shiftOffers", offerPk);
            if (offer == null || !shift.get("primaryKey").equals(offer.get("eoEmpShift"))) throw new StubServer.ActionError("No such offer");
            store.delete("shiftOffers", offer);
        }
        for (long empPk : empPks) {
            if (offerTo(shift, empPk) != null) continue;
            JsonObject offer = new JsonObject();
            offer.add("eoEmpShift", shift.get("primaryKey"));
            offer.addProperty("eoEmpOffer", empPk);
            offer.addProperty("eoEmpOffer_title", EmployeeActions.name(store.byKey("employees", empPk)));
            offer.addProperty("status", PENDING);
            store.insert("shiftOffers", offer);
        }
        // A new offer replaces a disapproved one.
        if (!empPks.isEmpty()) shift.remove("status");
        return ScheduleActions.shiftEntity(store, shift);
    }

    /** Withdraws every offer of the shift (headerID). */
    private StubServer.Reply cancelOffer(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject shift = shift(req);
        checkOfferer(custUser, shift);
        if (closeOffers(shift) == 0) throw new StubServer.ActionError("This shift is not offered");
        return StubServer.Reply.data(ScheduleActions.shiftEntity(store, shift)).message("The shift offer has been cancelled.");
    }

    /**
     * The employee takes the shift offered (headerID: the offer): an unassigned shift becomes theirs at once,
     * someone's shift waits for a manager's approval.
     */
    private StubServer.Reply acceptOffer(ActionRequest req) {
        JsonObject offer = myOffer(req);
        if (!PENDING.equalsIgnoreCase(Store.text(offer, "status"))) throw new StubServer.ActionError("This offer is no longer open");
        JsonObject shift = store.byKey("shifts", Store.longOf(offer, "eoEmpShift"));
        if (Store.longOf(shift, "eoEmpMain") == null) {
            assign(shift, offer);
            return StubServer.Reply.data(true).message("The shift is yours.");
        }
        offer.addProperty("status", ACCEPTED);
        return StubServer.Reply.data(true).message("Your request for the shift has been sent to your manager.");
    }

    /** The employee declines the shift offered (headerID), or withdraws the request for it. */
    private StubServer.Reply rejectOffer(ActionRequest req) {
        JsonObject offer = myOffer(req);
        if (REJECTED.equalsIgnoreCase(Store.text(offer, "status"))) throw new StubServer.ActionError("This offer is no longer open");
        boolean wasAccepted = ACCEPTED.equalsIgnoreCase(Store.text(offer, "status"));
        offer.addProperty("status", REJECTED);
        return StubServer.Reply.data(true).message(wasAccepted ? "Your request for the shift has been cancelled." : "You have declined the shift.");
    }

    /** A manager gives the shift to the employee who took it (headerID: the taken offer); the shift's offers close. */
    private StubServer.Reply approveOffer(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject offer = store.byKey("shiftOffers", Long.parseLong(req.required("headerID")));
        if (offer == null) throw new StubServer.ActionError("No such offer");
        JsonObject shift = store.byKey("shifts", Store.longOf(offer, "eoEmpShift"));
        checkApprover(custUser, shift);
        if (!ACCEPTED.equalsIgnoreCase(Store.text(offer, "status"))) throw new StubServer.ActionError("This employee has not taken the shift");
        assign(shift, offer);
        return StubServer.Reply.data(true).message("The shift has been given to " + Store.text(offer, "eoEmpOffer_title") + ".");
    }

    /** A manager disapproves the offer of the shift (headerID): its offers close and the shift stays its employee's. */
    private StubServer.Reply disapproveOffer(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject shift = shift(req);
        checkApprover(custUser, shift);
        if (closeOffers(shift) == 0) throw new StubServer.ActionError("This shift is not offered");
        shift.addProperty("status", DISAPPROVED);
        return StubServer.Reply.data(true).message("The shift offer has been disapproved.");
    }

    private void assign(JsonObject shift, JsonObject offer) {
        shift.add("eoEmpMain", offer.get("eoEmpOffer"));
        shift.remove("eoEmpMain_title");
        shift.remove("status");
        closeOffers(shift);
    }

    private int closeOffers(JsonObject shift) {
        List<JsonObject> offers = openOffers(shift);
        offers.forEach(o -> store.delete("shiftOffers", o));
        return offers.size();
    }

    // ---- records ----

    /**
     * Adds a shift's offers to its entity (EOEmpShift): eoEmpShiftOfferArray (EOEmpShiftOffer: the key of each offer,
     * who it is offered to, its status), ttlOffered and ttlAccepted.
     */
    static JsonObject addOffers(Store store, JsonObject shift, JsonObject entity) {
        JsonArray offers = new JsonArray();
        int accepted = 0;
        for (JsonObject offer : store.find("shiftOffers", o -> shift.get("primaryKey").equals(o.get("eoEmpShift")))) {
            JsonObject o = offer.deepCopy();
            o.remove("eoEmpShift");
            o.add("empPk", offer.get("eoEmpOffer"));
            o.add("title", offer.get("eoEmpOffer_title"));
            offers.add(o);
            if (ACCEPTED.equalsIgnoreCase(Store.text(offer, "status"))) accepted++;
        }
        entity.add("eoEmpShiftOfferArray", offers);
        entity.addProperty("ttlOffered", offers.size());
        entity.addProperty("ttlAccepted", accepted);
        return entity;
    }

    /** The offers of a shift that are still open: offered or taken. */
    private List<JsonObject> openOffers(JsonObject shift) {
        return store.find("shiftOffers", o -> shift.get("primaryKey").equals(o.get("eoEmpShift"))
                && !REJECTED.equalsIgnoreCase(Store.text(o, "status")));
    }

    private JsonObject offerTo(JsonObject shift, long empPk) {
        return store.first("shiftOffers", o -> shift.get("primaryKey").equals(o.get("eoEmpShift")) && Long.valueOf(empPk).equals(Store.longOf(o, "eoEmpOffer")));
    }

    /** The offer that headerID names, which must be made to the caller. */
    private JsonObject myOffer(ActionRequest req) {
        JsonObject custUser = AuthActions.caller(store, req);
        JsonObject offer = store.byKey("shiftOffers", Long.parseLong(req.required("headerID")));
        if (offer == null || !myEmployees(custUser).contains(Store.longOf(offer, "eoEmpOffer")))
            throw new StubServer.ActionError("No such offer");
        return offer;
    }

    private JsonObject shift(ActionRequest req) {
        JsonObject shift = store.byKey("shifts", Long.parseLong(req.required("headerID")));
        if (shift == null) throw new StubServer.ActionError("No such shift");
        return shift;
    }

    /** The shift's own employee or a manager of its organization may offer it. */
    private void checkOfferer(JsonObject custUser, JsonObject shift) {
        if (!myEmployees(custUser).contains(Store.longOf(shift, "eoEmpMain"))) checkApprover(custUser, shift);
    }

    private void checkApprover(JsonObject custUser, JsonObject shift) {
        if (!approver(custUser) || customerOf(shift) != custUser.get("customerPk").getAsLong())
            throw new StubServer.ActionError("Only a manager can do this");
    }

    /** One who manages: owner, admin, manager or supervisor (not crew). */
    static boolean approver(JsonObject custUser) {
        for (String role : new String[]{"isOwner", "isAdmin", "isManager", "isSupervisor", "isFranchiseAdmin"})
            if (AccountActions.bool(custUser, role)) return true;
        return false;
    }

    /** The employee records of an organization's user: the organization's employees of the user (custUserPk) or with its email. */
    private Set<Long> myEmployees(JsonObject custUser) {
        String email = Store.text(store.byKey("users", custUser.get("userPk").getAsLong()), "emailID");
        Set<Long> keys = new HashSet<>();
        for (JsonObject e : store.find("employees", e -> custUser.get("customerPk").equals(e.get("customerPk"))
                && (e.has("custUserPk") ? custUser.get("primaryKey").equals(e.get("custUserPk"))
                : email != null && email.equalsIgnoreCase(Store.text(e, "emailID")))))
            keys.add(e.get("primaryKey").getAsLong());
        return keys;
    }

    /** The organization of a shift: its site's. */
    private long customerOf(JsonObject shift) {
        return store.byKey("sites", shift.get("eoSiteMain").getAsLong()).get("customerPk").getAsLong();
    }

    private static boolean worksFor(JsonObject employee, long customerPk, Long sitePk) {
        if (Store.longOf(employee, "customerPk") == null || Store.longOf(employee, "customerPk") != customerPk) return false;
        if (sitePk == null) return true;
        if (!employee.has("sitePks")) return false;
        for (JsonElement e : employee.getAsJsonArray("sitePks")) if (e.getAsLong() == sitePk) return true;
        return false;
    }

    /** The pending or approved time off of the employee that covers the date (their keys). */
    private JsonArray timeOffsOn(long empPk, String date) {
        JsonArray keys = new JsonArray();
        for (JsonObject t : store.find("timeOffs", t -> Long.valueOf(empPk).equals(Store.longOf(t, "eoEmpMain")))) {
            String status = Store.text(t, "status");
            if (status != null && !PENDING.equalsIgnoreCase(status) && !"APPROVED".equalsIgnoreCase(status)) continue;
            String start = day(Store.text(t, "startDate")), end = day(Store.text(t, "endDate"));
            if (start != null && start.compareTo(date) <= 0 && (end == null ? start : end).compareTo(date) >= 0) keys.add(t.get("primaryKey"));
        }
        return keys;
    }

    /** Minutes of the employee's shifts in the week (Monday to Sunday) of the date. */
    private int weeklyMinutes(long empPk, String date) {
        LocalDate monday = LocalDate.parse(date).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Set<String> week = new HashSet<>();
        for (int i = 0; i < 7; i++) week.add(monday.plusDays(i).toString());
        int total = 0;
        for (JsonObject s : store.find("shifts", s -> Long.valueOf(empPk).equals(Store.longOf(s, "eoEmpMain")) && week.contains(day(Store.text(s, "eoSchDayMain_busiDate")))))
            total += minutes(s);
        return total;
    }

    /** Paid minutes of a shift: its slots (end inclusive) less its meal breaks. */
    private static int minutes(JsonObject shift) {
        return (shift.get("endIndex").getAsInt() + 1 - shift.get("startIndex").getAsInt()) * 15 - breakMinutes(shift);
    }

    private static int breakMinutes(JsonObject shift) {
        int total = 0;
        if (shift.has("eoSchShiftBreakArray") && shift.get("eoSchShiftBreakArray").isJsonArray())
            for (JsonElement e : shift.getAsJsonArray("eoSchShiftBreakArray")) {
                JsonObject brk = e.getAsJsonObject();
                if ((!brk.has("type") || brk.get("type").getAsInt() == 0) && brk.has("breakMnts")) total += brk.get("breakMnts").getAsInt();
            }
        return total;
    }

    private static boolean overlaps(JsonObject a, JsonObject b) {
        return a.get("startIndex").getAsInt() <= b.get("endIndex").getAsInt() && b.get("startIndex").getAsInt() <= a.get("endIndex").getAsInt();
    }

    private static String day(String date) {
        return date == null || date.length() < 10 ? date : date.substring(0, 10);
    }

    private static Long sitePk(ActionRequest req) {
        return Store.longOf(req.selected, "ssPK");
    }

    private static List<Long> longs(JsonElement array) {
        List<Long> values = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) values.add(e.getAsLong());
        return values;
    }
}
