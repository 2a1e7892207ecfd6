/*
 * Holds one site's record and derives from it what the screens need: joined address and city text,
 * coordinates as text, the store's TimeZone, whether geolocation punching applies, and a list row
 * built by getDetail. The SerializedName annotations map JSON keys onto fields whose names differ.
 * isGeoLocEnable and getDetail read the logged-in user from the HWApplication, so a user must be
 * logged in when they are called. equals also serves search, matching a String against the title.
 * The per-app EOSiteApp list is searched by the application's app key to read setup state.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNEntityObject;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class EOSiteMain extends FNEntityObject {

    public String  addressLine1;
    public String  addressLine2;
    public String  title;
    public String  city;
    public String  state;
    public String  zipCode;
    public float   minWage;
    public Long    phoneNumber;
    public boolean isActive;
    public String  textDescription;
    public Double siteLatitude;
    public Double siteLongitude;

    /**
     * Read from a JSON key of its own; this is a separate flag from the logged-in user's
     * allowGeoLocPunch that isGeoLocEnable() checks.
     */
    @SerializedName("eoCustConcept_eoCustomer_allowGeoLocPunch")
    public boolean eoCustomer_allowGeoLocPunch;
    public boolean  isGeoLocEnable;

    public String   pinNumber;
    public String   fullTimeZone;
    public String   id;
    public int      fax;
    public int      activeEmployeeCount;
    public int      rangeRadius;
    public boolean  enableTips;
    public boolean  showCCTips;
    public boolean  showTips;
    public boolean  isZipInvSubscribed;
    public boolean  isSelectedUserEmpExist;
    public boolean  isGetStartedCompleted;

    /**
     * Filled from the orgTime key.
     */
    @SerializedName("orgTime")
    public  int     storeOpenIndex;
    @SerializedName("OffSetMs")
    public  int     offSetMs;
    @SerializedName("OffSetHrs")
    public  int     offSetHrs;
    public String   timezone;

    //xformity
    public String xformityAuthCode;
    public String xformityConcept;
    public String xformtityServiceId;

    /**
     * Starts empty; getAppMainFromAppPk returns null whenever it has no entries.
     */
    public List<EOSiteApp> eoSiteAppArray = new ArrayList<>();
    public EOSiteLbrLaws laborLaws;

    public int closePunIfEmpClockExceedsXMins;

    public String getTextDescription() {
        return FNUtil.unicodeToString(textDescription);
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    /**
     * Returns the latitude as text, or an empty string when it is unknown, so callers can show it
     * without a null check; getSiteLongitude does the same.
     */
    public String getSiteLatitude() {
        return siteLatitude != null ? FNObjectUtil.stringValue(siteLatitude) : "";
    }

    public String getSiteLongitude() {
        return siteLongitude != null ? FNObjectUtil.stringValue(siteLongitude) : "";
    }

    /**
     * True only when the logged-in user allows geolocation punching, the site's own flag is set,
     * and both coordinates are present, so the field alone never decides it.
     */
    public boolean isGeoLocEnable() {
        return FNApplicationHelper.application(HWApplication.class).getLoggedInUser().allowGeoLocPunch && isGeoLocEnable
                && siteLatitude != null && siteLongitude != null;
    }

    /**
     * A site or employee site matches when its title or siteName equals this title ignoring case;
     * a String matches when it is a case-insensitive substring of the title, so "main" matches
     * "Main Street".
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EOEmpSiteMain) {
            return title.equalsIgnoreCase(((EOEmpSiteMain) o).siteName);
        }
        if (o instanceof EOSiteMain) {
            return title.equalsIgnoreCase(((EOSiteMain) o).title);
        }
        if (o instanceof String) {
            String str = ((String) o).toLowerCase();
            return title.toLowerCase().contains(str);
        }
        return super.equals(o);
    }

    /**
     * Converts fullTimeZone to an id with FNDateUtil before asking TimeZone, which gives GMT for
     * an id it does not recognise.
     */
    public TimeZone storeTimezone() {
        return TimeZone.getTimeZone(FNDateUtil.timeZoneId(fullTimeZone));
    }

    /**
     * Builds a selectable row: checked when the employee has an active site with this key or the
     * user has this site selected. The employee's site wins for the home flag and pin; with a null
     * empMain only the selection counts and the site's own pin is used.
     */
    public FNUIEntity getDetail(EOEmpMain empMain) {
        FNUIEntity entity = new FNUIEntity();
        entity.setPrimaryKey(primaryKey);
        entity.setDetail1(title);
        entity.setWillExplore(((HWApplication) FNApplicationHelper.application()).getLoggedInUser().isPinEnable());
        entity.setWeight(((HWApplication) FNApplicationHelper.application()).getLoggedInUser().pinLength);
        entity.setDetail3(FNStringUtil.getStringForID(R.string.icon_home));

        EOEmpSiteMain activeSite = empMain == null ? null : empMain.activeEmpSiteForPk(primaryKey);
        // the site currently selected by the logged in user
        boolean isSelectedSite = Objects.equals(FNApplicationHelper.application(HWApplication.class).getLoggedInUser().selectedObjectHash.ssPK, primaryKey);

        entity.setChecked(activeSite != null || isSelectedSite);
        entity.extraParam = activeSite != null ? activeSite.isHomeSite : isSelectedSite;
        entity.setDetail4(activeSite != null ? activeSite.pinNumber : pinNumber);
        return entity;
    }

    public String getAddress() {
        return FNObjectUtil.join(", ", addressLine1, addressLine2);
    }

    public String cityState() {
        return FNObjectUtil.join(", ", city, state);
    }

    @Override
    public String entityTextDescription() {
        return title;
    }

    /**
     * True only when all three xformity values are non-empty.
     */
    public boolean isPOSConfigured(){
        return isNonEmptyStr(xformityAuthCode) && isNonEmptyStr(xformityConcept) && isNonEmptyStr(xformtityServiceId);
    }

    public boolean isAllLevelWizardCompleted() {
        EOSiteApp appMain = getAppMain();
        return appMain != null && appMain.isGetStartedCompleted;
    }

    public EOSiteApp getAppMain(){
        return getAppMainFromAppPk(FNApplicationHelper.application().eoAppMainPk());
    }

    /**
     * Returns the first entry whose eoAppMain equals appPk, or null when none matches or the list
     * is empty.
     */
    public EOSiteApp getAppMainFromAppPk(long appPk) {
        return isNonEmpty(eoSiteAppArray)
                ?eoSiteAppArray.stream().filter(appMain -> appMain.eoAppMain == appPk).findFirst().orElse(null)
                :null;
    }

    @Override
    public Long primaryKey(){
        return primaryKey;
    }

}
