/*
 * Holds the deserialized login result: auth data, service endpoints and keys, and the customer
 * users tied to the login. Several lookups pick an EOCustUser. custUserForCustomer matches by
 * customer primaryKey, while eoCustUser prefers the first array entry unless there are several and
 * a positive key is given. Both fall back to the single custUser field when the array is empty.
 * The routeUrl string selects the post-login route and is read through getRouteUrl, so null
 * compares as empty. Other accessors combine the response's own values with the application's
 * selected object and defaults.
 */
package com.calvolia.foundation.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

/**
 * This class represents the EOLoginResponse received from login operation
 */
public class EOLoginResponse extends HWObject
{
    public String                authCode;
    public String                expMgmtAPIKey;
    public String                expMgmtUrl;
    public String                remoteLoggerApiKey;
    public String                remoteLoggerUrl;
    public boolean               isLoginDisabled;
    public String                loggerEndTime;
    public String                alertDashboardApiKey;
    public String                alertDashboardUrl;
    public String                HWUniqueID;
    public EOCustUser            custUser;
    public EOSelectedObject      selectedObjectHash;
    public long                  siteAppID;

    // getting redirect URL from API
    @SerializedName("instanceUrl")
    public String                redirectUrl;

    public ArrayList<EOCustUser> custUserArray = new ArrayList<>();

    public String                routeUrl;

    /**
     * Private, so callers go through charCountForPlaceSearch(), where zero or a negative value
     * means the application default is used.
     */
    private int charCountForPlaceSearch;

    public String token;

    public boolean isRegisteredAtSSO;

    public int daysToPswdExpire;

    public boolean showPswdExpiryMsg;

    public boolean isIDPEnabled;

    public String getRouteUrl()
    {
        return routeUrl == null ? "" : routeUrl;
    }

    public EOCustUser custUserForCustomer(final Long customerKey)
    {
        // An empty array or a null key returns the single custUser; otherwise a key with no
        // matching user yields null, not custUser.
        if (isEmpty(custUserArray) || customerKey == null)
            return custUser;

        return custUserArray.stream().filter(userObject -> userObject.eoCustomer().primaryKey == customerKey)
                .findFirst().orElse(null);
    }

    /* Returns an Organization Name of the selected Customer */
    public String orgName()
    {
        EOCustUser user = custUserForCustomer(hwApplication().selectedObject().scPK);
        if (user != null)
        {
            return user.eoCustomer().getOrgName();
        }
        return null;
    }

    /* Returns the redirect url for the selected customer, falling back to the response's redirect url */
    public String redirectUrl()
    {
        EOSelectedObject selectedObject = hwApplication().selectedObject();
        // A missing selection leaves scPK null, which skips the per-customer lookup and leads to
        // the response-level URL.
        Long scPK = selectedObject != null ? selectedObject.scPK : null;

        EOCustUser custUser = scPK != null ? custUserForCustomer(scPK) : null;
        if (custUser != null && custUser.loginMap != null)
        {
            return custUser.loginMap.redirectUrl;
        }

        return redirectUrl;
    }


    public String emailID()
    {
        if(!isEmpty(custUserArray))
        {
            return custUserArray.get(0).emailID;
        }

        return null;
    }

    public EOAltaUser eoAltaUser(final Long customerPK)
    {
        EOCustUser custUser = eoCustUser(customerPK);

        return custUser != null ? custUser.eoAltaUser() : null;
    }

    public EOCustUser eoCustUser(final Long customerPK)
    {
        if(isEmpty(custUserArray))
        {
            return custUser;
        }

        // With one user, or without a positive key, the first user wins, e.g. key 0 with two users
        // returns custUserArray.get(0).
        if(custUserArray.size() >1  && customerPK != null && customerPK >0)
        {
            return custUserForCustomer(customerPK);
        }

        return custUserArray.get(0);
    }

    public boolean isSecondLevelAuthEnabled()
    {
        // The route values "secondLevelAuth", "changePassword" and "expiredPassword" are matched
        // ignoring case; any other route, or none, makes all three checks false.
        return isNonEmptyStr(getRouteUrl()) && getRouteUrl().equalsIgnoreCase("secondLevelAuth");
    }

    public int charCountForPlaceSearch()
    {
        if(charCountForPlaceSearch > 0)
            return charCountForPlaceSearch;

        return hwApplication().defaultCharCountForPlaceSearch();
    }

    public boolean isResetPasswordPage()
    {
        return isNonEmptyStr(getRouteUrl()) && getRouteUrl().equalsIgnoreCase("changePassword");
    }

    public boolean isPasswordExpiry()
    {
        return isNonEmptyStr(getRouteUrl()) && getRouteUrl().equalsIgnoreCase("expiredPassword");
    }

    public String hwUniqueId()
    {
        // The response-level ID takes precedence; otherwise the ID of the user for the
        // application's selected customer key is used, or null if there is none.
        if(isNonEmptyStr(HWUniqueID))
        {
            return HWUniqueID;
        }

        EOCustUser user = eoCustUser(hwApplication().scPK());

        return user != null ? user.HWUniqueID : null;
    }
}
