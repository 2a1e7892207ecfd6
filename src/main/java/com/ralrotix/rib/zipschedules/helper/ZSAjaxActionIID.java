/*
 * Holds the server action identifiers as string constants. The time-off helper passes each one
 * both as the request's action ID and as the key that `application().actionURLs` resolves to a
 * URL, and it also stores them as button tags that it compares back with `equals` and
 * `equalsIgnoreCase`. Editing a value therefore changes which server action is reached and which
 * click branch matches.
 */
package com.ralrotix.rib.zipschedules.helper;

public class ZSAjaxActionIID {

    public static final String SCHEDULE_DATA = "RIBSchBean_scheduleForWeekOfSite";
    public static final String SITE_SCHEDULE_DATA = "EOCustUser_siteScheduleData";
    public static final String REQUESTS_DATA = "EOCustUser_requests";
    public static final String REQUEST_DATA_WITH_IID = "EOCustUser_requestsForIID";
    public static final String MY_SCHEDULE = "RIBSchBean_sessionUserScheduleData";
    public static final String GET_TIMEOFF_FOR_COUNT = "EOEmpMain_getTimeOffCountForMob";
    /**
     * The time-off helper requests this when the count row is tapped, and it expects a
     * `BNETimeOffDetails` result.
     */
    public static final String GET_TIMEOFF_DETAILS = "EOEmpTimeOff_getTimeOffDetailForBusiDate";
    public static final String PUBLISH_ALL_SHIFT = "RIBSchBean_publishShift";
    public static final String REQUEST_AVAIL_MOB = "EOEmpMain_requestAvailibiltyMob";
    public static final String GET_AVAILABILITY_EMP = "EOEmpMain_availabilityMob";
    public static final String APPROVE_AVAIL = "EOEmpAval_approveAval";
    public static final String DISAPPROVE_AVAL = "EOEmpAval_disApproveAval";
    public static final String CANCEL_ALL_AVAL_REQUEST = "EOEmpAval_cancelAvailibiltyAllReq";
    /**
     * Shares the method suffix with `GET_TIMEOFF_DETAILS` but has a different prefix, so it is a
     * separate action key.
     */
    public static final String Get_TIMEOFF_EMPMAIN = "EOEmpMain_getTimeOffDetailForBusiDate";
    public static final String GET_ALLEMPLOYEE_TIMEOFF = "RIBSchBean_employeesTimeOff";
    public static final String GET_HOMESITE_EMP = "EOSiteMain_homeSiteEmpArray";
    public static final String SHIFT_CREATE = "RIBSchBean_addMultiShift";
    public static final String SHIFT_EDIT = "RIBSchBean_manipulateShifts";

    public static final String SHIFT_UPDATE = "EOEmpShift_updateShiftObject";
    public static final String UNASSIGN_OFFER_SHIFT = "EOEmpShift_unassignEmpAndOfferShift";
    public static final String ELIGIBLE_EMP = "EOEmpShift_eligibleEmpForShiftOffer";
    public static final String deleteShift = "EOEmpShift_deleteShiftObject";

    public static final String OFFER_SHIFT = "EOEmpShift_offerShift";
    public static final String APPROVE_SHIFTOFFER = "EOEmpShiftOffer_approveShiftOffer";
    public static final String REJECT_SHIFTOFFER = "EOEmpShiftOffer_rejectShiftOffer";
    public static final String CANCEL_SHIFTOFFER = "EOEmpShift_cancelShiftOffer";
    public static final String DISAPPROVE_SHIFTOFFER = "EOEmpShift_disApproveShiftOffer";
    public static final String ACCEPT_SHIFTOFFER = "EOEmpShiftOffer_acceptShiftOffer";
    /**
     * The four time-off actions below this group are compared as tags on the approve and cancel
     * buttons, so their values must differ from each other.
     */
    public static final String APPROVE_TIMEOFF = "EOEmpTimeOff_approveTimeOff";
    public static final String UPDATE_TIME_OFF = "EOEmpTimeOff_updateTimeOff";
    public static final String DISAPPROVE_TIMEOFF = "EOEmpTimeOff_disApproveTimeOff";
    public static final String CANCEL_TIMEOFF = "EOEmpTimeOff_cancelTimeOff";
    public static final String GET_SWAP_DETAILS = "EOEmpShift_getShiftAccExtraDetailMob";
    public static final String UPDATE_EMP_AVAILABITY = "EOEmpAval_updateAvalablity";
    public static final String GET_TIMEOFF = "EOCustUser_getTimeOff";
    /**
     * Its value ends differently from `GET_TIMEOFF`, so it is a separate action key.
     */
    public static final String CREATE_TIMEOFF = "EOCustUser_createTimeOff";//add timeOff
    public static final String NOTIF_DATA_ID = "PROFILE_SETT_APPPREF_SECGRP";

}
