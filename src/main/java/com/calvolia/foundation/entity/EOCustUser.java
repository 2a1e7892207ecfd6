/*
 * Holds one customer user's profile, role flags and privacy settings, filled from JSON by Gson,
 * where annotated fields read keys that differ from their names. The accessors fall back between
 * paired fields: eoCustomer before customer, eoAltaUser before altaUser, and this object's own
 * unique ID before the one on loginMap. The role flags feed isManager and isCrew, and canAccesApp
 * combines isCrew with the main key of the application returned by hwApplication().
 */
package com.calvolia.foundation.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.util.HWUtil;

import java.util.HashMap;
import java.util.Map;

public class EOCustUser extends HWEntityObject
{
    public EOCustomer customer;
    
    public EOCustomer eoCustomer;
    
    public EOAppInstance loginMap;
    
    public String emailID;
    
    public String firstName;
    
    public String HWUniqueID;
    
    public String lastName;
    
    public EOAltaUser altaUser;
    
    public EOAltaUser eoAltaUser;
    @SerializedName("eoAltaUser_isEmailVerified")
    public boolean isEmailVerified;
    
    @SerializedName("eoAltaMobUser_country")
    public String countryCode;
    
    @SerializedName("eoAltaMobUser_isMobVerified")
    public boolean isMobVerified;
    
    public boolean isBillingAdmin;
    
    public boolean isSupervisor;
    
    public boolean isAdmin;
    
    public boolean isManager;
    
    public boolean isOwner;
    
    public boolean isOwnerOrAdmin;
    
    public boolean subscribeApp;
    
    public boolean showContactInfo;
    
    public boolean allowToViewSchedule;
    
    public long objLogoDetail;
    
    public String objLogoUrl;

    public String custRoleForUser;
    
    public String phoneNumber;

    public String title;
    
    public String objUrl;
    
    public boolean isCrew;
    
    public boolean enableEmailFlag;

    public boolean enableSmsFlag;
    
    /**
     * An explicit title wins; otherwise the title is built from the first and last name.
     */
    public String getTitle(){
    	if(isNonEmptyStr(title))
    		return title;
    	return HWUtil.formatName(firstName, lastName);
    }

    /**
     * The two logo keys are added only when objLogoDetail is positive, so with 0 they are absent,
     * not null. The other five keys are always put, even when their values are null.
     */
    public Map<String, Object> privacySettingMap()
    {
        Map<String, Object> settingMap = new HashMap<String, Object>();
        // add details only if logo exist
        if (objLogoDetail > 0)
        {
            settingMap.put("objLogoDetail", objLogoDetail);
            settingMap.put("objLogoUrl", objLogoUrl);
        }
            
        settingMap.put("showContactInfo", showContactInfo);
        settingMap.put("allowToViewSchedule", allowToViewSchedule);
        settingMap.put("phoneNumber", phoneNumber);
        settingMap.put("primaryKey", primaryKey);
        settingMap.put("emailID", emailID);
        
        return settingMap;
    }

    /**
     * Returns null only when both customer fields are null.
     */
    public EOCustomer eoCustomer()
    {
        if (eoCustomer != null)
            return eoCustomer;
        else
            return customer;
    }

    public EOAltaUser eoAltaUser()
    {
        if (eoAltaUser != null)
            return eoAltaUser;
        else
            return altaUser;
    }

    /**
     * Checks this user's own ID first, then the one on loginMap, and returns null when neither is
     * available.
     */
    public String gethwUniqueID()
    {
        if (isNonEmptyStr(HWUniqueID))
            return HWUniqueID;
        else if (null != loginMap)
            return loginMap.HWUniqueID;
        else
            return null;
    }

    public void setHWUniqueID(String key)
    {
        HWUniqueID = key;
    }

    /**
     * An owner or admin counts as a manager even when isManager is false. Because of this,
     * setManager(false) does not make this method return false.
     */
    public boolean isManager()
    {
        return isManager || isOwnerOrAdmin;
    }
    public void setManager(boolean aFlag)
    {
        this.isManager = aFlag;
    }

    /**
     * Computed from the five role flags rather than read from the isCrew field. A user with none
     * of those roles is crew.
     */
    public boolean isCrew(){
    	return !isOwner && !isManager && !isSupervisor && !isAdmin && !isBillingAdmin;
    }
    
    public boolean canAccesApp(){

    	long eoAppMainPk = hwApplication().eoAppMainPk();
    	
    	// For these two keys, crew members and supervisors are refused; for example, a supervisor
    	// gets false.
    	if(eoAppMainPk == 15L || eoAppMainPk == 19L)
    	{
    		if( isCrew() || isSupervisor)
    			return false;
    		return true;
    	}
    	// && binds tighter than ||, so key 51 needs the matching email, compared without case. The
    	// listed keys let anyone in, and any other key admits only non-crew users.
    	return eoAppMainPk == 51L && "devtester@sample.example".equalsIgnoreCase(emailID) || eoAppMainPk == 1L || eoAppMainPk == 2L || eoAppMainPk == 3L || eoAppMainPk == 11L || eoAppMainPk == 26L || eoAppMainPk == 27L || eoAppMainPk == 18L || eoAppMainPk == 13L || eoAppMainPk == 14L || eoAppMainPk == 5L || eoAppMainPk == 22L || !isCrew();
    }
}
