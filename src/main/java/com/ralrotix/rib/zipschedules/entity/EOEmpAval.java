/*
 * Employee availability record for one weekday, or for a whole week. It holds maps from a day key
 * to a slot string in which '1' marks an available slot and '0' an unavailable one, in current,
 * requested, status and general versions. Each map comes in two copies, and the accessors prefer
 * the eoEmpAval_-prefixed copy whenever it is non-empty. The class binds a list row, opens
 * EmpAvailabilityFragment with itself as a parcelable, turns slot strings into time-range text,
 * and caches a per-day difference between requested and current availability.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.fragment.EmpAvailabilityFragment;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.base.FNTransient;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.entity.EORequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class EOEmpAval extends EORequests {

    public Hashtable<String, String>    tempAvalabilityMap = new Hashtable<>();
    public Hashtable<String, String>    empAvalMap = new Hashtable<>();
    public Hashtable<String, String>    statusMap = new Hashtable<>();
    public Hashtable<String, String>    genrelEmpAvalMap = new Hashtable<>();

    /**
     * Prefixed copies of the four maps above; avalStatusMap, currentAvalMap, requestedAvalMap and
     * avalMap return these when they are non-empty and otherwise fall back to the unprefixed maps.
     */
    public Hashtable<String, String>    eoEmpAval_tempAvalabilityMap = new Hashtable<>();
    public Hashtable<String, String>    eoEmpAval_empAvalMap = new Hashtable<>();
    public Hashtable<String, String>    eoEmpAval_statusMap = new Hashtable<>();
    public Hashtable<String, String>    eoEmpAval_genrelEmpAvalMap = new Hashtable<>();

    public long                         eoEmpMain;
    public String                       eoEmpMain_title;
    public String                       eoEmpAval_status;
    public boolean                      eoEmpAval_isRequested;
    public long                         eoEmpAval_primaryKey;

    public boolean                      isRequested;
    public String                       objLogoUrl;
    public String                       objUrl;
    public String                       title;
    public String                       status;
    public String                       dayOfWeek;
    public String                       day;
    public boolean                      isAllDay;
    public String                       avalString;

    /**
     * Cache filled once by avalDifferenceMap(); it is not rebuilt when the requested or current
     * maps change later.
     */
    @FNTransient
    Hashtable<String, String>           avalDifferenceMap;

    /**
     * Also sets dayOfWeek to the decimal text of the key, for example key 3 gives "3".
     */
    public void setPrimaryKey(long aPrimaryKey) {
        super.primaryKey = aPrimaryKey;
        dayOfWeek = "" + primaryKey;
    }

    public void setDayOfWeek(String day) {
        dayOfWeek =  "" + primaryKey;
    }

    @Override
    public void getUIData(FNFragment fragment, View view, String actionID) {

        // The comparison ignores case; in this mode the row shows the employee image and hides the
        // status line.
        boolean awaitAvailability = actionID.equalsIgnoreCase(ZSUIConstants.NEEDING_AVAIL.toString());
        view.findViewById(R.id.column1_textView3).setVisibility(View.GONE);

        FNUserImage empImg = (FNUserImage)view.findViewById(R.id.empImg);
        if (awaitAvailability) {
            empImg.setVisibility(View.VISIBLE);
            empImg.setURL(objUrl, getEmpName());
        }
        else {
            empImg.setVisibility(View.GONE);
        }

        FNTextView tv = ((FNTextView) view.findViewById(R.id.column1_textView1));
        tv.setText(getEmpName());

        // The status line shows the raw status field, not getStatus(), so the eoEmpAval_status
        // value is not used here.
        if(!awaitAvailability) {
            tv = ((FNTextView) view.findViewById(R.id.column1_textView2));
            tv.setText(status);
            ((FNTextView) view.findViewById(R.id.column1_textView2)).setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        }
    }

    @Override
    public void onClickAction(FNFragment fragment, String actionID, String data) {

        Bundle bundle = new Bundle();
        // The target fragment receives this whole object under "eoEmpAval", plus a flag that picks
        // either the await-action screen or the approval screen.
        bundle.putParcelable("eoEmpAval", this);
        FNFragment targetView;
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.MENU_AVAL));

        // This comparison is case-sensitive, unlike the one in getUIData; any other actionID opens
        // the approval screen.
        if (actionID.equals(ZSUIConstants.AWAIT_AVAIL.toString())  ) {
            bundle.putBoolean("isAwaitActionScreen", true);
        } else {
            bundle.putBoolean("isApprovalScreen", true);
        }
        targetView = new EmpAvailabilityFragment();
        application().getActivity().updateFragment(targetView, bundle);
    }

    /**
     * A non-empty prefixed map wins; otherwise the unprefixed map is returned even if it is empty.
     */
    public Hashtable<String, String> avalStatusMap() {
        if (!isEmpty(eoEmpAval_statusMap))
            return eoEmpAval_statusMap;
        return statusMap;
    }

    public Hashtable<String, String> currentAvalMap() {
        if (!isEmpty(eoEmpAval_genrelEmpAvalMap))
            return eoEmpAval_genrelEmpAvalMap;
        return genrelEmpAvalMap;
    }

    public Hashtable<String, String> requestedAvalMap() {
        if (!isEmpty(eoEmpAval_tempAvalabilityMap))
            return eoEmpAval_tempAvalabilityMap;
        return tempAvalabilityMap;
    }

    /**
     * Returns null only when requestedAvalMap() is null. Only days with a non-empty requested
     * string get an entry, built by avalDifference against the same day in the current map with a
     * fill length of 96 and '-' as the fill character.
     */
    public Hashtable<String, String> avalDifferenceMap() {

        if(requestedAvalMap() == null)
            return null;

        if(avalDifferenceMap == null){
            avalDifferenceMap = new Hashtable<>();
            for(String objK : requestedAvalMap().keySet()){
                String dayAval = requestedAvalMap().get(objK);
                if(isNonEmptyStr(dayAval)){
                    // A day missing from the current map yields null, and avalDifference then
                    // returns the requested string unchanged.
                    String currentRotAval = currentAvalMap().get(objK);
                    String newAval = avalDifference(currentRotAval, dayAval, 96, '-');
                    avalDifferenceMap.put(objK, newAval);
                }
            }
        }

        return avalDifferenceMap;

    }

    /**
     * function used to add diff b/w requested avail & current avail
     */
    public String avalDifference(String rotAvalStr, String reqAvalStr, int nthString, char s) {

        // When either input is null, the other is returned, and when the inputs are equal the
        // current string is returned. Otherwise the result starts from the fill string, and each
        // position where the inputs differ takes the requested character. For example, current
        // "0011" and requested "0110" differ at positions 1 and 3, which become '1' and '0'.
        if(rotAvalStr == null)
            return reqAvalStr;

        if (reqAvalStr == null) {
            return rotAvalStr;
        }

        if(rotAvalStr.equals(reqAvalStr))
            return rotAvalStr;

        char newAvalStr[] = FNUtil.charToNthString(s, nthString).toCharArray();

        for (int i = 0; i < rotAvalStr.length(); i++) {
            // Comparison stops at the end of the shorter input; later positions keep the fill
            // character.
            if( i >= reqAvalStr.length())
                break;
            if (rotAvalStr.charAt(i) != reqAvalStr.charAt(i)) {
                newAvalStr[i] = reqAvalStr.charAt(i);
            }
        }

        return new String(newAvalStr);
    }


    /**
     * A null or empty request map gives false; otherwise the result is true as soon as any day has
     * a non-empty requested string.
     */
    public boolean isAnyRequestExist() {

        Hashtable<String, String> requestMap = requestedAvalMap();

        if(requestMap == null || requestMap.size() == 0 )
            return false;

        for(String avalStr : requestMap.values()){
            if(isNonEmptyStr(avalStr))
                return true;
        }

        return false;
    }

    public Hashtable<String, String> avalMap() {
        if (!isEmpty(eoEmpAval_empAvalMap))
            return eoEmpAval_empAvalMap;
        return empAvalMap;
    }

    /**
     * Prefers eoEmpMain_title whenever it is non-null, even if it is empty, whereas toString()
     * needs it to be non-empty.
     */
    public String getEmpName()    {
        if (eoEmpMain_title != null)
            return eoEmpMain_title;
        else
            return title;
    }

    public long eoEmpAvalPrimaryKey() {
        // The prefixed key is used only when it is positive; zero or a negative value falls back
        // to this object's own key.
        if (eoEmpAval_primaryKey > 0) {
            return eoEmpAval_primaryKey;
        }
        else {
            return this.primaryKey ;
        }
    }

    public String getStatus()   {
        if (eoEmpAval_status != null)
            return eoEmpAval_status;
        else
            return status;
    }

    public boolean isRequestObj() {
        return (isRequested || eoEmpAval_isRequested) ? true : false;
    }

    /**
     * Gives one range from the first to the last available slot, so gaps inside are ignored; the
     * day key is expected to be present in the current map.
     */
    public String currentAvalTimeForDay(String dayOfTheWeek) {
        Hashtable<String, String> availHT = currentAvalMap();
        return timeStringForAvalStr(availHT.get(dayOfTheWeek));
    }

    public String reqAvalTimeForDay(String dayOfTheWeek) {
        Hashtable<String, String> availHT = requestedAvalMap();
        return timeStringForAvalStr(availHT.get(dayOfTheWeek));
    }

    /**
     * Unlike currentAvalTimeForDay, this lists every separate available run for the day.
     */
    public String currentDayAvailability(String dayOfTheWeek) {
        Hashtable<String, String> availHT = currentAvalMap();
        return timeStringForAvalStrList(availHT.get(dayOfTheWeek));
    }

    public String reqAvailabilityDay(String dayOfTheWeek) {
        Hashtable<String, String> availHT = requestedAvalMap();
        return timeStringForAvalStrList(availHT.get(dayOfTheWeek));
    }

    private String timeStringForAvalStr(String aAvalStr) {

        // An all-'1' string, which includes the empty string, gives the all-day text; an all-'0'
        // string gives the unavailable text.
        if(aAvalStr.matches("[1]*")){
            return FNStringUtil.getStringForID(R.string.all_day);
        }

        if(aAvalStr.matches("[0]*"))
            return FNStringUtil.getStringForID(R.string.Unavailable_All_Day);

        // For example, in "0011100110" the first '1' is at 2 and the last at 8, so the range
        // passed is 2 to 9, with the end exclusive.
        Integer startIndex  = aAvalStr.indexOf("1");
        Integer endIndex    =  aAvalStr.lastIndexOf("1");
        return FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex+1);
    }

    private String timeStringForAvalStrList(String aAvalStr) {
        if(aAvalStr.matches("[1]*")){
            return FNStringUtil.getStringForID(R.string.all_day);
        }
        if(aAvalStr.matches("[0]*"))
            return FNStringUtil.getStringForID(R.string.Unavailable_All_Day);

        // Walks the string and emits one range for each run of consecutive '1' characters;
        // "0011100110" gives the ranges 2 to 5 and 7 to 9.
        ArrayList<String> list = new ArrayList<>();
        Integer startIndex  = null;
        Integer endIndex = null;
        int index;

        for(index = 0; index < aAvalStr.length(); index++) {

            Integer  next = index+1;
            next = (next > aAvalStr.length())? index : next;
            String str = aAvalStr.substring(index, next);

            if(str.equals("1")) {
                if(startIndex == null) {
                    startIndex = index;
                }
                // A run that reaches the last slot, index 95, has no following '0' to close it, so
                // it is closed here.
                if(startIndex != null && index == 96-1) {
                    endIndex = index;
                    list.add(FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex+1));
                }
            }
            else if(!isEmpty(startIndex)) {

                // A '0' ends the open run at the previous index; passing endIndex+1 makes the end
                // exclusive, which equals the current index.
                endIndex = index-1;
                list.add(FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex+1));
                startIndex = null;
                endIndex = null;

            }
        }

        // Arrays.toString of a one-element array holding the list gives "[[a, b]]"; removing every
        // bracket leaves "a, b".
        String finalStr = Arrays.toString(new ArrayList[]{list})
                .replaceAll("\\[|\\]", "");

        return finalStr;
    }

    /**
     * Falls back to title when eoEmpMain_title is null or empty.
     */
    public String toString(){
        if(isNonEmptyStr(eoEmpMain_title))
            return eoEmpMain_title;
        return title;
    }
}
