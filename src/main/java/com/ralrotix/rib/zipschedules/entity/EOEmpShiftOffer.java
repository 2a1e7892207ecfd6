/*
 * Holds an offered or swap-requested shift that is filled from JSON and drawn as a request row.
 * Its time span is kept as inclusive 15-minute slot indexes, startIndex through endIndex. The
 * minute, duration and time-range helpers all derive their values from those two numbers.
 * getUIData chooses row content by request type, and onClickAction routes to a swap-approval page
 * or an offer page depending on the page id.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.helper.ShiftOfferReqActionHelper;
import com.ralrotix.rib.zipschedules.helper.SwapShiftReqActionHelper;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.entity.EORequests;

import java.util.ArrayList;
import java.util.Locale;

public class EOEmpShiftOffer extends EORequests {

    public long eoEmpOffer;
    /**
     * Gson reads this field from the JSON key named in the annotation, not from the field name.
     * The same holds for the other annotated fields below.
     */
    @SerializedName("eoLkJobPosition_positionTitle")
    public String eoLkJobPositionTitle;
    public int shiftMins;
    /**
     * Each acceptance of this offer is kept here, and getEOAcceptedShift finds one by primary key.
     */
    public ArrayList<EOAcceptedShift> acceptedShiftOfferArray = new ArrayList<EOAcceptedShift>();
    public String emailID;
    public boolean isChecked;

    @SerializedName("eoEmpMain_title")
    public String eoEmpMainTitle;

    @SerializedName("eoEmpOffer_title")
    public String eoEmpOfferTitle;
    @SerializedName("eoEmpMain_objUrl")
    public String empObjUrl;

    public long empPk;
    public int breakMnts;
    public int ttlAccepted;
    public int startIndex;
    public int endIndex;
    public String status;
    public String objUrl;
    public int position;
    public int noOfMinsScheduledForEmp;
    public String eoEmpShift_shiftNotes;
    public String title;
    public int isOfferAccepted;
    public int offererWeeklyEstimatedMins;
    public int offererWeeklyShiftMins;
    @JsonAdapter(JsonDateAdapter.class)
    public FNDate eoSchDayMain_busiDate;


    @Override
    public void getUIData(FNFragment fn, View rootView, String requestType) {

        FNUserImage empImgView = (FNUserImage) rootView.findViewById(R.id.empImg);
        FNTextView column1TextView1 = (FNTextView) rootView.findViewById(R.id.column1_textView1);
        FNTextView column1TextView2 = (FNTextView) rootView.findViewById(R.id.column1_textView2);
        FNTextView column1TextView3 = (FNTextView) rootView.findViewById(R.id.column1_textView3);

        FNFontViewField overnightShiftIcon = (FNFontViewField) rootView.findViewById(R.id.overnightShiftIcon);
        column1TextView2.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        column1TextView3.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);

        // Whether the shift is overnight is judged from endIndex alone, through FNUtil.
        overnightShiftIcon.setVisibility(FNUtil.isOverNightShift(endIndex)?View.VISIBLE:View.GONE);
        column1TextView3.setVisibility(View.GONE);

        // If there is no position, the first line shows the No_Position string. If there is no
        // employee, the second line shows UNASSIGNED_SHIFT.
        String noPositonTitle = positionTitle() + "\n"
                + empName();


        column1TextView1.setText(timingRangeString());
        column1TextView2.setText(noPositonTitle);

        // requestType is compared with the constant's toString, so it must not be null. The
        // employee image appears only on the NEEDING_SWAP_SHIFT page.
        if (requestType.equals(ZSUIConstants.NEEDING_SWAP_SHIFT.toString())) {
            empImgView.setVisibility(View.VISIBLE);
            empImgView.setURL(empObjUrl, empName());
        } else {
            empImgView.setVisibility(View.GONE);
        }

    }

    public String empName() {
        // A null or empty employee title shows the localized UNASSIGNED_SHIFT text instead.
        return isNonEmptyStr(eoEmpMainTitle) ? eoEmpMainTitle : FNStringUtil.getStringForID(R.string.UNASSIGNED_SHIFT);
    }

    /**
     * This is a linear scan that returns the first acceptance whose primaryKey equals pk, or null
     * if there is none.
     */
    public EOAcceptedShift getEOAcceptedShift(long pk) {
        for (EOAcceptedShift eoAcceptedShift : acceptedShiftOfferArray) {
            if (eoAcceptedShift.primaryKey == pk) {
                return eoAcceptedShift;
            }
        }
        return null;
    }

    public FNDate schDayFnBusiDate() {
        return eoSchDayMain_busiDate;
    }

    public String positionTitle() {
        // Only a null title falls back to No_Position. An empty string is returned as it is.
        return (eoLkJobPositionTitle == null) ? FNStringUtil.getStringForID(R.string.No_Position) : eoLkJobPositionTitle;
    }


    public String timingRangeString() {
        // endIndex is an inclusive slot, so one is added to get the exclusive end. For example,
        // start 36 and end 39 cover slots 36 through 39, which is minutes 540 to 600.
        return FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex + 1);
    }

    @Override
    public void onClickAction(FNFragment fn, String id, String additionalID) {
        ZSUIConstants pageID = ZSUIConstants.fromID(id);
        // Page ids other than the two handled cases do nothing when tapped.
        switch (pageID) {
            case NEEDING_SWAP_SHIFT:
                SwapShiftReqActionHelper swapShiftReqActionHelper = new SwapShiftReqActionHelper();
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.Shift_Approval));
                bundle.putParcelable("requestObject", this);
                bundle.putString("requestTypeIID", id);
                application().getActivity().updateFragment(swapShiftReqActionHelper, bundle);
                break;
            case AWAIT_SWAPT_SHIFT:
                ShiftOfferReqActionHelper shiftOfferReqActionHelper = new ShiftOfferReqActionHelper();
                bundle = new Bundle();
                bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.Shift_Offered));
                bundle.putParcelable("requestObject", this);
                bundle.putString("requestTypeIID", id);
                application().getActivity().updateFragment(shiftOfferReqActionHelper, bundle);
                break;
            default:
                break;
        }
    }

    public String imageUrl() {
        // The request's own objUrl is preferred, and the employee picture URL is used when objUrl
        // is null or empty.
        return isNonEmptyStr(objUrl) ? objUrl : empObjUrl;
    }


    /**
     * status must be non-null, and it is compared case-insensitively. A return of 0 means no icon,
     * for any status other than accepted or rejected.
     */
    public int getImgForStatus() {
        if (status.equalsIgnoreCase(ZSUIConstants.ACCEPTED.toString())) {
            return com.android.foundation.R.string.icon_thumbs_up;
        }
        if (status.equalsIgnoreCase(ZSUIConstants.REJECTED.toString())) {
            return com.android.foundation.R.string.icon_thumbs_down;
        }
        return 0;
    }

    @Override
    public String toString() {
        return eoEmpMainTitle;
    }

    @Override
    public boolean equals(Object obj) {
        // This is a search match, not an identity check. It is true when the other object's
        // toString, lower-cased in Locale.US, occurs inside title or emailID. For example, "crew"
        // matches the title "Night Crew".
        return (title != null && title.toLowerCase(Locale.US).contains(obj.toString().toLowerCase(Locale.US)))
                || (!isEmpty(emailID) && emailID.toLowerCase(Locale.US).contains(obj.toString().toLowerCase(Locale.US)));

    }

    public String projHours(EOEmpShift eoEmpShift) {
        // Adds the given shift's minutes to the minutes already scheduled for the employee, then
        // formats the total as a duration.
        return FNTimeUtil.getDurationString(noOfMinsScheduledForEmp + eoEmpShift.shiftMinutes());
    }

    public String shiftDuration() {
        return FNTimeUtil.getDurationString(shiftMinutes());
    }

    public int shiftMinutes() {
        return shiftMinutes(true);
    }

    public int shiftMinutes(boolean incBreak) {
        // The break is subtracted only when incBreak is true. For example, start 36, end 39 and a
        // break of 30 give 600 - 540 - 30 = 30 minutes, or 60 without the break.
        return endMinutes() - startMinutes() - ((incBreak) ? breakMnts : 0);
    }

    public int startMinutes() {
        return startIndex * 15;
    }

    public int endMinutes() {
        return (endIndex + 1) * 15;
    }

    public String getTitle() {
        // Falls back in this order: the employee title, then title, then the localized
        // UNASSIGNED_SHIFT text. Each level is skipped when it is null or empty.
        return isNonEmptyStr(eoEmpMainTitle) ? eoEmpMainTitle : (isNonEmptyStr(title)) ? title : FNStringUtil.getStringForID(R.string.UNASSIGNED_SHIFT);
    }

}
