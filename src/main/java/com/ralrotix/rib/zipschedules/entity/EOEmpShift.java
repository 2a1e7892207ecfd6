/*
 * One employee shift on a schedule day. Its times are slot indices that are multiplied by 15 to
 * give minutes from the business date, and it also holds meal breaks, shift offers and pay minute
 * totals. It derives durations, timestamps in the store's time zone, overlap and break-validity
 * checks, and offer status text. Offers are looked up through a lazily built sparse array keyed on
 * each offer's eoEmpOffer value.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.graphics.Color;
import android.util.LongSparseArray;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNTransient;
import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.entity.EOEmpMain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class EOEmpShift extends HWEntityObject {

    public long                             eoSchDayMain;
    public String                           status;
    @SerializedName("eoEmpMain_objUrl")
    public String                           empPicUrl;
    public Long                             eoEmpMain;
    public String                           eoEmpMain_title;
    @SerializedName("eoSchDayMain_eoSchWeekMain_eoSiteMain_textDescription")
    public String                           siteName;

    /**
     * Serialized under "orgTime" in JSON.
     */
    @SerializedName("orgTime")
    public Integer                          storeOpenIndex;

    public long                             eoLkJobPosition;
    public String                           eoLkJobPosition_color;
    public String                           eoLkJobPosition_positionTitle;

    @SerializedName("eoSchDayMain_dayIndex")
    public int                              dayIndex;

    @JsonAdapter(JsonDateAdapter.class)
    public FNDate                           eoSchDayMain_busiDate;
    public String                           shiftNotes = "";

    public boolean                          isPosted;
    /**
     * Slot indices; the end index can be 96 or more for a shift that runs past midnight, which
     * isOverLapping relies on.
     */
    public int                              startIndex, endIndex;
    public Long                             norMnts;
    public Long                             otMnts;
    public Long                             dtMnts;
    public EOSchDayMain                     previousDay;
    public EOSchDayMain                     nextDay;

    public ArrayList<EOEmpShiftOffer>       eoEmpShiftOfferArray = new ArrayList<>();
    public Set<EOShiftBreak>                eoSchShiftBreakArray = new HashSet<>();
    public double                           payRate;
    public boolean                          isOverNightShift;
    public boolean                          isSharedShift;
    public int                              ttlOffered;
    public int                              ttlAccepted;

    /**
     * Built once on the first lookup and not refreshed, so offers added to eoEmpShiftOfferArray
     * afterwards are not found.
     */
    @FNTransient
    private LongSparseArray<EOEmpShiftOffer>  empShiftOfferOnEmpPk;

    public EOEmpShiftOffer getEOEmpShiftOffer(long empPK) {
        if (empShiftOfferOnEmpPk == null) {
            empShiftOfferOnEmpPk = FNObjectUtil.arrayToLongSparseArray(eoEmpShiftOfferArray, "eoEmpOffer");
        }

        // Returns null when no offer has that eoEmpOffer value.
        return empShiftOfferOnEmpPk.get(empPK);
    }

    public void setEoEmpMainVal(EOEmpMain empDetails) {
        this.eoEmpMain = empDetails.primaryKey;
         this.eoEmpMain_title = empDetails.getFormattedTitle();
    }

    /**
     * An empty or null employee title means the shift is shown as unassigned.
     */
    public String shiftTitle(){
        if(isEmptyStr(eoEmpMain_title))
            return FNStringUtil.getStringForID(R.string.UNASSIGNED_SHIFT_TITLE);
        return eoEmpMainTitle();
    }

    public String eoEmpMainTitle(){

        return FNUtil.unicodeToString(eoEmpMain_title);
    }

    public String shiftTiming(){
        return FNTimeUtil.getTimeRangeFromMnts(startMinutes(), endMinutes());
    }

    public String getPositionTitle()
    {
        // A title made only of whitespace also counts as having no position.
        if(eoLkJobPosition_positionTitle == null || eoLkJobPosition_positionTitle.trim().length() == 0)
            return FNStringUtil.getStringForID(R.string.No_Position);
        return FNUtil.unicodeToString(eoLkJobPosition_positionTitle);
    }

    public int getPositionColor()
    {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        if (eoLkJobPosition_color != null )
            return Color.parseColor(eoLkJobPosition_color);
        else
            return FNUIUtil.getColor(R.color.status_submitted);
    }

    public String getStatus() {
        return status;
    }

    public String breakDuration(){
        return FNTimeUtil.getDurationString(calculatedBrkMinutes());
    }

    public String shiftDuration(){
        return FNTimeUtil.getDurationString(shiftMinutes());
    }

    public int shiftMinutes(){
        return shiftMinutes(true);
    }

    public int shiftMinutes(boolean removeBreaks) {
        // For example, start index 36 (540 minutes), getEndIndex() of 72 (1080 minutes) and one
        // 30-minute meal break give 1080 - 540 - 30 = 510.
        return  (endMinutes() - startMinutes() - (removeBreaks ? calculatedBrkMinutes() : 0));
    }

    public int calculatedBrkMinutes() {
        if(isEmpty(eoSchShiftBreakArray))
            return 0;

        int mnts = 0;
        for (EOShiftBreak brk : eoSchShiftBreakArray) {
            // Only meal breaks with a positive end time are counted; other break types do not
            // reduce the shift length.
            if (brk.type == ZSUIConstants.MEAL_TYPE_BREAK && brk.endTime> 0)
                mnts += brk.breakMnts;
        }
        return mnts;
    }

    public int startMinutes() {
        // Each index is 15 minutes, so index 36 gives 540.
        return startIndex * 15;
    }

    public int endMinutes() {
        // Goes through getEndIndex(), so the resource increment is added before the value is
        // converted to minutes.
        return getEndIndex() * 15;
    }

    public boolean isOverLapping(int start, int end, boolean isOvernight) {
        // For an overnight query with an end index of 96 or more, only the part after midnight is
        // compared, from slot 0 to endIndex - 96; for example, end index 100 gives slots 0 to 4.
        int sIdx = (isOvernight && this.endIndex >= 96) ? 0 : this.startIndex;
        int eIdx = (isOvernight && this.endIndex >= 96) ? this.endIndex - 96 : this.endIndex;
        // Bounds are inclusive, so shifts that only touch count as overlapping; for example, slots
        // 8 to 16 against 16 to 20 returns true. The raw endIndex is used here, without the
        // resource increment.
        return (sIdx <= start && eIdx >= start) || (sIdx <= end && eIdx >= end) || (sIdx >= start && eIdx <= end);
    }

    public FNDate schDayFnBusiDate() {
        return eoSchDayMain_busiDate;
    }

    public void setSchDayFnBusiDate(FNDate fnBusiDate) {
        eoSchDayMain_busiDate = fnBusiDate;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getStartIndex()  {
        return startIndex;
    }

    public int getEndIndex()  {
        // The increment comes from an integer resource and is added on every call; the stored
        // endIndex itself is never changed.
        return endIndex + FNApplicationHelper.application().getResources().getInteger(com.calvolia.foundation.R.integer.end_index_increment);
    }

    public String offerStatus(boolean forIconStatus){
        // Offer text appears only when offers exist and the shift day is today or later. The icon
        // form is "offered"; the text form fills acceptedBy with "accepted/offered", for example
        // "2/5".
        if(ttlOffered > 0 && !schDayFnBusiDate().before(currentDate()))
            return forIconStatus? FNStringUtil.getStringForID(com.calvolia.foundation.R.string.offered)
                    :String.format(FNStringUtil.getStringForID(R.string.acceptedBy), ttlAccepted + "/"+ttlOffered);
        else if(!forIconStatus && isNonEmptyStr(status) && status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString()))
            return FNStringUtil.getStringForID(R.string.offerDisapproved);
        else
            return "";
    }

    public FNTimestamp startTime() {
        // Offsets the business date by startMinutes() in the selected site's store time zone;
        // endTime below does the same with endMinutes().
        return new FNTimestamp(schDayFnBusiDate().getTime()).offSetMinutesWithZoneRetainFields(DateTimeZone.forTimeZone(selectedSite().storeTimezone()),startMinutes());
    }

    public FNTimestamp endTime() {
        return new FNTimestamp(schDayFnBusiDate().getTime()).offSetMinutesWithZoneRetainFields(DateTimeZone.forTimeZone(selectedSite().storeTimezone()),endMinutes());
    }

    public boolean isOvernight() {
        return FNUtil.isOverNightShift(endIndex);
    }

    public boolean isOfferDisapproved() {
        return isNonEmptyStr(status) && status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString());
    }

    public void setShiftNotes(String notesStr){
        // Only a real change to the notes clears isPosted, so setting the same text again leaves
        // the posted flag alone.
        if(!shiftNotes.equals(notesStr)) {
            shiftNotes = notesStr;
            isPosted = false;
        }
    }

    public String shiftMnts(){
        // Gives the same value as shiftDuration().
        return FNTimeUtil.getDurationString(endMinutes()-startMinutes()-calculatedBrkMinutes());
    }

    /**
     * Break times are compared with the shift's minutes, so they are in minutes from the start of
     * the business day. A break is invalid if it has zero length, lies outside the shift, or
     * overlaps another break.
     */
    public boolean isBrkInvalid(){

        if(isEmpty(eoSchShiftBreakArray))
            return false;

        Iterator itr = eoSchShiftBreakArray.iterator();

        while(itr.hasNext()){
            EOShiftBreak brk = (EOShiftBreak)itr.next();
            if(brk.startTime == brk.endTime)
                return true;

            if(startMinutes() > brk.startTime || endMinutes() < brk.endTime){
                return true;
            }

            Iterator iter = eoSchShiftBreakArray.iterator();
            while (iter.hasNext()){
                EOShiftBreak brkObj = (EOShiftBreak)iter.next();
                // Skips the break itself by comparing hash codes, so two distinct breaks with
                // equal hash codes are not compared with each other.
                if(brkObj.hashCode() == brk.hashCode())
                    continue;
                // For example, breaks 600–630 and 615–645 overlap: 615 < 630 and 645 >= 630, so
                // the method returns true.
                if(brkObj.startTime < brk.endTime && brkObj.endTime >= brk.endTime
                        || brkObj.startTime < brk.startTime && brkObj.endTime > brk.startTime){
                    return true;
                }
            }
        }
        return false;
    }

}
