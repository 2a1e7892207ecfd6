/*
 * Holds the request lists shown to a user, split into requests the user is awaiting and requests
 * needing the user's approval, plus an unread message count and the active employee count for the
 * chosen site. All lists start empty and only eoEmpAval starts null. requestObjectForType turns a
 * string id into a ZSUIConstants value and returns the matching list or single availability
 * record, so callers must cast the result by type.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.ralrotix.rib.zipschedules.entity.EOEmpAval;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftAccept;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.sorting.FNListSort;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class BNEMyRequests extends HWEntityObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // Variables
    //-----------------------------------------------------------------------------------------------------------------
    public ArrayList <EOEmpTimeOff> timeOffReqArray;
    public ArrayList <EOEmpShiftOffer> pendingShiftOfferArray;
    public ArrayList <EOEmpShiftAccept> shiftAcceptReqArray;
    /**
     * A single availability record rather than a list; it stays null until assigned, and
     * eoEmpAvalCountNew counts that as zero.
     */
    public EOEmpAval eoEmpAval;

    public ArrayList<EOEmpShiftAccept> acceptedShiftOfferArray;

    public ArrayList<EOEmpTimeOff> timeOffApprovalArray;

    public ArrayList<EOEmpShiftOffer> swapShiftApprovalArray;

    public ArrayList<EOEmpAval> eoEmpAvalApprovalArray;

    public int numOfUnReadMsgs;

    public int activeEmpCountForSelectedSite;

    //-------------------------------------------------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------------------------------------------------
    public BNEMyRequests()
    {
        super();

        timeOffReqArray = new ArrayList<>();
        pendingShiftOfferArray = new ArrayList<>();
        shiftAcceptReqArray = new ArrayList<>();
        timeOffApprovalArray  = new ArrayList<>();
        swapShiftApprovalArray  = new ArrayList<>();
        eoEmpAvalApprovalArray  = new ArrayList<>();
        acceptedShiftOfferArray  = new ArrayList<>();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Bean Methods
    //------------------------------------------------------------------------------------------------------------------

    public Object requestObjectForType(String id)
    {
        // The result is typed Object because the AWAIT_AVAIL case returns one EOEmpAval, possibly
        // null, while every other case returns an ArrayList.
        ZSUIConstants type = ZSUIConstants.fromID(id);
        switch (type)
        {

            case AWAIT_TIMEOFF:
                return timeOffReqArray;

            case AWAIT_SWAPT_SHIFT:
                return pendingShiftOfferArray;

            // The awaiting shift-accept case returns acceptedShiftOfferArray, whereas the needing
            // shift-accept case returns shiftAcceptReqArray.
            case AWAIT_SHIFT_ACCEPT:
                return acceptedShiftOfferArray;

            case AWAIT_AVAIL:
                return eoEmpAval;

            case NEEDING_TIMEOFF:
                // Sorts the stored list in place by startDate on each call, so its new order is
                // seen by every other holder of the same list.
                FNListSort.sort(timeOffApprovalArray, "startDate");
                return timeOffApprovalArray;

            case NEEDING_SWAP_SHIFT:
                return swapShiftApprovalArray;

            case NEEDING_SHIFT_ACCEPT:
                return shiftAcceptReqArray;

            case NEEDING_AVAIL:
                return eoEmpAvalApprovalArray;

            // Constants without a case here yield null, which callers must handle.
            default:
                return null;
        }
    }

    // return 1 if avail is added for the user else 0
    public int eoEmpAvalCountNew()
    {
        // For example, a record with primaryKey 12 gives 1, while a record with primaryKey 0 still
        // gives 0.
        return ((eoEmpAval != null && eoEmpAval.primaryKey > 0) ? 1 : 0);
    }
}
