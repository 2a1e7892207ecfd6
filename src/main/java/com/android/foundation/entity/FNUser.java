package com.android.foundation.entity;

import com.android.foundation.base.FNObject;
import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.annotations.JsonAdapter;

/**
 * The logged-in user, as the server sends it. Apps extend it with their own fields.
 */
public class FNUser extends FNObject {

    public String ownerID;
    public String title;
    public String orgName;
    public String objUrl;
    public String phoneNumber;
    public String langId;

    public boolean isAdmin;
    public boolean isOwner;
    public boolean isManager;
    public boolean isSupervisor;
    // null when the server leaves it to the roles
    public Boolean isCrew;

    public Long homeSitePk;
    // 0 Sunday, 1 Monday ... 6 Saturday
    public int weekStartOffset = 1;

    // server time at login; starts the app clock
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp serverTime;

    // date chosen on the date headers of the app's pages; kept for the session only
    private transient FNDate selectedDate;

    /**
     * @return the login id (email) of the user
     */
    public String ownerID() {
        return ownerID;
    }

    public String getTitle() {
        return title;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isSupervisor() {
        return isSupervisor;
    }

    public boolean isCrew() {
        return isCrew != null && isCrew;
    }

    /**
     * @return the value of the user's property of that name as a boolean; false when there is no
     * such property
     */
    public boolean boolValueForKey(String key) {
        return FNObjectUtil.boolValue(FNObjectUtil.valueForKey(this, key));
    }

    public Long currentSitePK() {
        return homeSitePk;
    }

    public String currentSiteName() {
        return "";
    }

    public void setSelectedDate(FNDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * @return the chosen date (today when none is chosen) moved to the start of the period
     */
    public FNDate getSelectedDate(FNEnum periodType) {
        if (selectedDate == null)
            selectedDate = FNDateUtil.currentDate();
        return FNDateUtil.dateForIID(selectedDate, periodType);
    }

    public String currencyCode() {
        return "$";
    }

    public String countryCode() {
        return "US";
    }

    public String phoneNumberFormat() {
        return "XXX-XXX-XXXX";
    }

    public int phoneNumberMinLength() {
        return 10;
    }

    public int phoneNumberMaxLength() {
        return 10;
    }

    /**
     * An empty number is valid; otherwise its digit count must lie within the min and max length.
     */
    public boolean isValidPhoneNumber(String number) {
        String digits = number != null ? number.replaceAll("\\D", "") : "";
        return isEmptyStr(digits) || digits.length() >= phoneNumberMinLength() && digits.length() <= phoneNumberMaxLength();
    }
}
