/*
 * Holds the action id strings sent to the server, as public constants, plus two ids that depend on
 * which application is running. setWizardIndexActionID and wizAddEmployeeActionId pick their value
 * from the application's eoAppMainPk and keep it in a static field, so later calls reuse it
 * without reading the pk again. When the pk matches none of their branches the field stays null,
 * the method returns null, and the next call tries again. HWResponseUtil reads several of these
 * ids to register messages and to choose which errors are shown.
 */
package com.calvolia.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.HWConstants;

public class HWAjaxActionIID {

    /**
     * Most values are a name part, an underscore and a method part; HWResponseUtil matches some
     * ids by exact string equality, so every value must stay character for character as it is.
     */
    public static final String 				LOGIN_WITH_EMPID				            = "EOCustomer_loginViaEmpID";
    public static final String 				LOGIN_WITH_EMP_PIN		                    = "EOCustomer_loginViaEmpPin";
    public static final String 				LOGIN_VIA_THIRD_PARTY	                    = "AjaxBean_loginViaGSI";
    /**
     * Holds the same string as EMPLOYEE_CREATE below, so code that tells actions apart by id
     * cannot distinguish the two.
     */
    public static final String 				APPROVE_PENDING_EMPLOYEE                    = "RIBAdminBean_createEmployee";
    public static final String 				CANCEL_PENDING_EMPLOYEES                    = "EOTempEmp_deleteObject";
    public static final String 				CHECK_EXITS_EMAIL			                = "RIBLoginBean_checkCustExist";
    public static final String 				AUTH_USER					                = "RIBLoginBean_authenticateUserMob";
    public static final String 				LOGOUT						                = "RIBLoginBean_logoutUserMob";
    public static final String 				AUTHENTICATE_DEVICE		                    = "AjaxBean_validateSecurityKey";
    /**
     * Contact and inbox message ids.
     */
    public static final String 				ALL_CONTACTS						        = "EOCustUser_contactArray";
    public static final String 				CONTACTS						            = "EOCustUser_contacts";
    public static final String 				INBOX_MSG				                    = "EOCustUser_messages";
    public static final String 				LOGIN_SUPPORT		                        = "AjaxBean_loginAsSupportForMob";
    public static final String              SUPPORT_SAML                                = "AjaxBean_idpLoginViaMob";
    public static final String 				MARK_ALL_READ			    	            = "EOCustUser_markAllAsRead";
    public static final String 				DELETE_MSG			                        = "EOCustUser_deleteMessages";
    public static final String 				DELETE_ALL_MSG		        	            = "EOCustUser_deleteAllMessage";
    public static final String 				MARK_AS_READ				    	        = "EOCustUser_markAsRead";
    /**
     * Differs from MARK_AS_READ in the part before the underscore, not in the method part.
     */
    public static final String 				MARK_AS_READ_OnClick				    	= "EOMessage_markAsRead";
    public static final String 				SEND_MESSAGE		                        = "EOMessage_sendAltaMsg";
    /**
     * Note ids; adding and updating a note use different name parts.
     */
    public static final String 				ADD_NOTE					            	= "EOSiteDay_addNotes";
    public static final String 				UPDATE_NOTE					            	= "EOSiteDay_updateObject";
    public static final String 				DELETE_NOTE					            	= "EOSiteDayNoteDetail_deleteObject";
    public static final String 				SEARCH_SITES			                    = "EOCustUser_searchSite";
    public static final String 				CUSTOMER_DATA_FOR_PHONE	                    = "HWLoginBean_authenticateMobLogin";
    public static final String 				CUSTOMER_DATA_FOR_EMAIL	                    = "HWLoginBean_authenticateEmailLogin";
    public static final String 				APP_URL					                    = "AjaxBean_customerData";
    /**
     * Together with SERVER_TIME and SITE_LASTACCESSEDAT, one of the three ids for which
     * HWResponseUtil.showMessageOnError returns false.
     */
    public static final String 				APP_VALIDITY		                        = "EOSiteMain_checkValidityForApp";
    public static final String 				APP_INSTANCE		                        = "AjaxBean_getAppInstance";
    public static final String 				SITE_NOTES						            = "EOSiteMain_notesForDate";
    public static final String 				SITE_LASTACCESSEDAT		                    = "EOSiteMain_setLastAccessedAtTime";
    /**
     * LOAD_LANG_ITEMS and EMP_TOOLS equal their own constant names, and LOAD_HELP_DATA has no
     * underscore at all, unlike the other ids.
     */
    public static final String              LOAD_LANG_ITEMS				                =	"LOAD_LANG_ITEMS";
    /**
     * HWResponseUtil registers both image ids with message id 0.
     */
    public static final String 				IMAGE_CREATE				    	        = "EOImgDetail_createEO";
    public static final String 				IMAGE_UPDATE				    	        = "EOImgDetail_updateImage";
    public static final String 				FAQ_DATA  					                = "AdminAjaxBean_loadMobFAQJson";
    public static final String 				PAGE_DATA  					                = "FNPageLoadBean_getData";
    public static final String 				ENTITY_DATA  					            = "FNPageLoadBean_entityData";
    public static final String 				SEND_SUPPORT_REQ  			                = "AjaxBean_sendMobSupportReq";
    public static final String 				LOAD_HELP_DATA					            = "loadHelpData";
    /**
     * Sign-up and onboarding ids.
     */
    public static final String 				SIGNUP					                    = "HWLoginBean_signup";
    public static final String 				SIGNUP_EMP			                        = "HWLoginBean_requestToAddEmployee";
    public static final String 				ON_BOARDING_SAVE_ACCOUNT                    = "HWLoginBean_saveAccount";
    /**
     * Email and phone each have a token id and a login id.
     */
    public static final String 				EMAIL_ACCESS_TOKEN				    	    	= "AjaxBean_emailAccessToken";
    public static final String 				EMAIL_LOGIN_SSO				    	        	= "AjaxBean_emailMobLogin";
    public static final String 				PHONE_ACCESS_TOKEN				    	    	= "AjaxBean_phoneAccessToken";
    public static final String 				PHONE_LOGIN_SSO			    	    	        = "AjaxBean_phoneMobLogin";
    public static final String 				SSO_LOGOUT			    	    	            = "AjaxBean_logout";
    public static final String 				EMPLOYEE_INVITE				    	        	= "EOCustUser_empInviteLink";
    /**
     * OTP and password ids.
     */
    public static final String 				GENERATE_SINGUP_OTP				    	    	= "RIBLoginBean_signupOTP";
    public static final String 				VARIFIED_SINGUP_OTP				    	       	= "RIBLoginBean_signupOTPverfy";
    public static final String 				FORGET_PASS_VERIFICATION	 	            	= "AjaxBean_getVerification";
    public static final String 				UPDATE_NEW_PASSWORD				    	    	= "AjaxBean_updateNewPassword";
    public static final String 				PROFILE_GENERATE_OTP		    	            = "RIBLoginBean_gnrateOTP";
    public static final String 				VARIFIED_PROFILE_OTP	    	                = "RIBLoginBean_getVrifying";
    public static final String 				CHANGE_PASSWORD		    	                    = "RIBLoginBean_changePassword";
    public static final String              GENERATE_OTP                                    = "AjaxBean_generateOTP";
    /**
     * Employee lookup and update ids.
     */
    public static final String 				EMP_LOOK_UP_DATA					            = "FNPageLoadBean_lookUpDataForIDs";
    public static final String 				EMP_DATA_ID					                    = "EOEmpMain_Search_MBL_001";
    public static final String 				EOEMPMAIN_UPDATEIMAGE	                        = "EOEmpMain_updateImg";
    public static final String 				EMPLOYEE_UPDATE                                 = "EOEmpMain_updateEmployee";
    /**
     * Same string as APPROVE_PENDING_EMPLOYEE.
     */
    public static final String 				EMPLOYEE_CREATE                                 = "RIBAdminBean_createEmployee";
    public static final String 				CUSTUSER_UPDATEIMG			                    = "EOCustUser_updateImage";
    public static final String 				CUSTUSER_UPDATE			        	            = "EOCustUser_updateCustUser";
    public static final String 				NOTES_FOR_CREW						            = "EOCustUser_notesForDate";
    public static final String 				RESEND_PASSCODE			    	                = "AjaxBean_resendPassCode";
    public static final String 				GET_SUGGESTED_EMP			    	            = "EOSiteMain_suggestedEmps";
    public static final String 				PENDING_EMPLOYEES		    	            	= "EOSiteMain_prtEmpForSiteMob";
    public static final String 				APPLY_COUPON		    	                	= "RIBDiscBean_validateCpn";
    public static final String 				IGNORE_PENDING_EMP			    	            = "EOPrtEmpSite_updateObject";
    /**
     * Appears in both HWResponseUtil lists: registered with 0 and excluded from error messages.
     */
    public static final String              SERVER_TIME                                 	= "RIBClockBean_serverTime";
    public static final String              UPDATE_LANGUAGE                                 = "EOAltaUser_updateLangMob";
    public static final String 				USER_DEVICES                                    = "RIBAdminBean_devicesForUser";
    public static final String 				REMOVE_DEVICE                                   = "RIBAdminBean_removeDevice";
    public static final String 				ADD_CLOVER_EMPLOYEE                             = "HWSignUpBean_addEmployees";
    /**
     * Differs from the constant above only by the Mob suffix on the method part.
     */
    public static final String 				ADD_CLOVER_EMPLOYEE_MOB                         = "HWSignUpBean_addEmployeesMob";
    public static final String 				RESET_PASSWORD                                  = "AjaxBean_resetPassword";
    public static final String 				IMPORT_EMPLOYEES                                = "RIBWizardBean_importEmployees";
    public static final String 				GET_CLOVER_EMPLOYEE                             = "HWSignUpBean_addCloverEmployees";
    public static final String 				EXPORT_TO_LOGGER                                = "AjaxBean_addLogs";
    public static final String              FIND_MANAGER_URL                                = "AjaxBean_findHWManagerUrl";
    public static final String 				ADD_POSITIONS                                   = "RIBZipSchWizBean_addPositions";
    public static final String 				UPDATE_WEEKINFO                                 = "RIBWizardBean_updateCustomerAndAddSite";
    public static final String 				GET_SITE_LIST                                   = "RIBAdminBean_siteList";
    public static final String 				RESET_EMP_PWD                                   = "HWSupportBean_resetPwdViaMgr";
    /**
     * Ticket ids come in pairs; each V2_ constant repeats its partner's value with V2 placed
     * before the name part.
     */
    public static final String 				CREATE_TICKET                                   = "VtigerAjaxBean_createTicketForSelectedUserAndEoAppMainID";
    public static final String 				V2_CREATE_TICKET_REQUEST                        = "V2VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID";
    /**
     * Holds the same string as V2_CREATE_TICKET_REQUEST, so both send the same action.
     */
    public static final String 				CREATE_HTTP_500_TICKET                          = "V2VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID";
    public static final String 				GET_TICKET                                      = "VtigerAjaxBean_ticketDataForMobOwner";
    public static final String              V2_GET_TICKET                                   = "V2VtigerAjaxBean_ticketDataForMobOwner";
    public static final String 				GET_TICKET_ATTACHMENTS                          = "VtigerAjaxBean_getMobAttachmentsForTicketId";
    public static final String 				V2_GET_TICKET_ATTACHMENTS                       = "V2VtigerAjaxBean_getMobAttachmentsForTicketId";
    public static final String 				DOWNLOAD_ATTACHMENTS                            = "VtigerAjaxBean_getMobFileDetailForId";
    public static final String 				V2_DOWNLOAD_ATTACHMENTS                         = "V2VtigerAjaxBean_getMobFileDetailForId";
    public static final String 				CREATE_TICKET_RECORDS                           = "VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment";
    public static final String 				V2_CREATE_TICKET_RECORDS                        = "V2VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment";
    /**
     * File upload and download ids.
     */
    public static final String 				UPLOAD_FILE                          		    = "HWCloudFileActionBean_uploadFile";
    public static final String 				DOWNLOAD_FILE                                   = "HWCloudFileActionBean_downloadFile";
    public static final String 				LINK_PARTNER_EMP                                = "RIBAdminBean_linkPartnerEmployee";
    public static final String 				GET_GLB_COUNTRIES                               = "RIBWizardBean_getGlbCountries";
    public static final String 			    EMP_TOOLS                                           = "EMP_TOOLS";
    public static final String 				PROFILE_PAGE_ID                                 = "PROFILE_SETT_Mobile_SecGrp";
    /**
     * Cache for setWizardIndexActionID; package-private and null until first resolved, so it
     * should be read through the method.
     */
    static String setWizardIndexActionId;
    /**
     * Cache for wizAddEmployeeActionId, with the same null-until-resolved rule.
     */
    static String wizAddEmployeeActionId;

    /**
     * Registered by HWResponseUtil with message id 0.
     */
    public static final String       updateSite = "EOSiteMain_updateObject";


    // Action ids depend on the application's eoAppMainPk and are resolved once, then cached.
    public static String setWizardIndexActionID() {

        // isEmptyStr rather than a null check means only a non-empty id is reused; a value left
        // unset by an unmatched pk makes every call redo the lookup.
        if (FNObjectUtil.isEmptyStr(setWizardIndexActionId)) {
            long eoAppMainPk = FNApplicationHelper.application().eoAppMainPk();

            // Checks run in order and the first match wins; e.g. a pk equal to ZIPCLOCK_PK yields
            // "RIBZipClkWizBean_setWizardIndex", and the checklist branch maps four pk constants
            // onto one id.
            if (eoAppMainPk == HWConstants.ZIPSCH_PK) {
                setWizardIndexActionId = "RIBZipSchWizBean_setWizardIndex";
            } else if (eoAppMainPk == HWConstants.ZIPCLOCK_PK || eoAppMainPk == HWConstants.ZIPTIMEKEEPING_PK) {
                setWizardIndexActionId = "RIBZipClkWizBean_setWizardIndex";
            } else if (eoAppMainPk == HWConstants.ZIPCHECKLIST_PK || eoAppMainPk == HWConstants.ZIPHACCP || eoAppMainPk == HWConstants.ZIP_CHECKLIST_NEW_PK || eoAppMainPk == HWConstants.ZIP_HACCP_NEW_PK) {
                setWizardIndexActionId = "RIBCheckListWizBean_setWizardIndex";
            } else if (eoAppMainPk == HWConstants.ZIPORDERING_PK || eoAppMainPk == HWConstants.ZIPSUPPLYCHAIN_PK) {
                setWizardIndexActionId = "RIBZipSupWizBean_setWizardIndex";
            } else if (eoAppMainPk == HWConstants.ZIPSHIFTBOOK_PK) {
                setWizardIndexActionId = "RIBShiftBookWizBean_setWizardIndex";
            }
        }

        // Null when the pk matches none of the five branches.
        return setWizardIndexActionId;
    }

    /**
     * Same caching as setWizardIndexActionID but with three branches; the checklist and ordering
     * pks have no branch here, so for them this returns null.
     */
    public static String wizAddEmployeeActionId() {

        if (FNObjectUtil.isEmptyStr(wizAddEmployeeActionId)) {
            long eoAppMainPk = FNApplicationHelper.application().eoAppMainPk();

            if (eoAppMainPk == HWConstants.ZIPSCH_PK) {
                wizAddEmployeeActionId = "RIBZipSchWizBean_addEmployees";
            } else if (eoAppMainPk == HWConstants.ZIPCLOCK_PK || eoAppMainPk == HWConstants.ZIPTIMEKEEPING_PK) {
                wizAddEmployeeActionId = "RIBZipClkWizBean_addEmployees";
            } else if (eoAppMainPk == HWConstants.ZIPSHIFTBOOK_PK) {
                wizAddEmployeeActionId = "RIBShiftBookWizBean_addEmployees";
            }
        }

        return wizAddEmployeeActionId;
    }

}
