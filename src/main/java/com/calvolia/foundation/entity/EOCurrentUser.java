/*
 * Extends the base user with the signed-in account's role flags, site list, format settings, cloud
 * tokens and wizard progress, and derives from them what screens ask: which site is current, what
 * the user may access, and which formats, time zone and features apply. Site-dependent methods go
 * through selectedSite, which reads the site key from selectedObjectHash and, when none is stored,
 * picks the first site and writes its key back, so later calls see the same site. Role checks
 * build on isManager, isCrew and empType, and employeeAccessLevel turns a role into a rank where a
 * lower number means more access. Many checks also consult the running HWApplication for its app
 * key, wizard limits and shared-device state.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.EOAppVCDetail;
import com.android.foundation.entity.FNUser;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.HWConstants;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.cloud.CloudConfig;
import com.calvolia.foundation.cloud.CloudConfigDetail;
import com.calvolia.foundation.cloud.CloudEnums;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;

public class EOCurrentUser extends FNUser {
  public boolean isRegionalManager;
  public boolean isNewVTigerVersion;
  /**
   * Both default to true; isGlobalWizardCompleted and isCustAppWizardCompleted also require the
   * wizard index to be past the application's limit.
   */
  public boolean isCustWizardCompleted = true;
  public boolean isAppWizardCompleted = true;
  public boolean isChkHccapEmpPinLogin;
  public long eoEmpMainPK;
  public boolean isZipClockExists;
  public Boolean allowShowSiteSch;
  public EOCustFormat defaultFormat;
  public String intgDateFormat;
  public String intgDateTimeFormat;
  public ArrayList<BNEAccessDetail> accessDetailArray = new ArrayList<>();
  public boolean isOrdOnBoardDone;
  public boolean isInvOnBoardDone;

  private boolean isCloverIntgEnabled;

  public ArrayList<EOSiteMain> sitesForCustApp = new ArrayList<EOSiteMain>();
  public CloudConfig socialConfig;
  public EOSelectedObject selectedObjectHash;
  public String cloudStorageAccessToken;
  public String cloudTempAccessToken;
  public String refreshToken;
  public EOAppVCDetail eoAppVcDetail;
  public boolean enabledUserErrorHelpModal;
  public Integer errorHelpModalOffset;
  public boolean isZipSchExist;
  public String timeFormat;
  public String hdrDateFormat;
  public String cloudAdaptor;
  public long activeEmpCountForSelectedSite;
  public boolean allowEmpIDLogin;
  public boolean isEmpIdMand;
  public long timeoutSeconds = 60;
  public long archiveFilesCount;
  public long nonArchiveFilesCount;
  public boolean isZipSnExist;
  public boolean isChklistExists;
  public boolean isNewChklistExists;
  public int minAvailInterval = 60;
  public int pinLength;
  public int noOfSites;
  public boolean isSignupWizardCompleted;
  public boolean isFranchiseAdmin;
  public boolean isFranchiseRegionalMgr;
  public boolean useStandAloneClock;
  public ArrayList<EOFranchiseMain> eoFranchiseGrpArray = new ArrayList();
  public boolean isFranEnabled;
  /**
   * Read from and written to JSON under the key isRestEmpToAddUpdateJobCode, not under this
   * field's name.
   */
  @SerializedName("isRestEmpToAddUpdateJobCode")
  public boolean isSkipJobCodeAllowed;
  public boolean enableIncrPayForJobCode;
  public boolean enableIncrPayForPosition;
  public boolean allowGeoLocPunch;
  public boolean showMultiJobCode;
  public String userRole;
  public int numOfUnReadMsgs;
  public int unreadMsg;

  public boolean isUseStandAloneClock() {
    // A stand-alone clock counts only when the clock itself also exists; isPinEnable builds on
    // this.
    return useStandAloneClock && isZipClockExists;
  }

  public boolean isPinEnable() {
    // PIN entry is on when any one of the four clock or checklist features is present.
    return isUseStandAloneClock() || isChklistExists || isNewChklistExists || isZipSnExist;
  }

  public boolean isZipSchExist() {
    // The flag alone is not enough: the running application's key must also be 1, 2 or 22.
    return isZipSchExist && (hwApplication().eoAppMainPk() == 2 || hwApplication().eoAppMainPk() == 1 || hwApplication().eoAppMainPk()
        == 22);
  }

  public void setSitesForCustApp(ArrayList<EOSiteMain> sitesForCustApp) {
    this.sitesForCustApp = sitesForCustApp;
  }

  public int siteCount() {
    return FNObjectUtil.size(sitesForCustApp);
  }

  public EOSiteMain eoSiteMainForPk(Long ssPK) {
    return eoSiteMainForPk(ssPK, false);
  }

  public EOSiteMain eoSiteMainForPk(Long ssPK, boolean sendFirstIfNotExist) {
    // No sites or no key gives null even when sendFirstIfNotExist is set.
    if (isEmpty(sitesForCustApp) || ssPK == null)
      return null;

    // Takes the first site whose key equals ssPK; with sendFirstIfNotExist an unknown key falls
    // back to the first site, e.g. key 7 among sites 3 and 5 returns site 3.
    Optional<EOSiteMain> site = sitesForCustApp.stream().filter(s -> s.primaryKey == ssPK).findFirst();
    return site.orElse(sendFirstIfNotExist ? sitesForCustApp.get(0) : null);
  }

  public EOSiteMain selectedSite() {
    Long ssPK = null;
    if (selectedObjectHash != null)
      ssPK = selectedObjectHash.ssPK;
    // With a hash but no stored key, the first site is taken; otherwise the stored key is looked
    // up with the first-site fallback. A null hash leaves ssPK null, so the lookup returns null.
    EOSiteMain site = ssPK == null && selectedObjectHash != null && siteCount() > 0 ? sitesForCustApp.get(0)
        : eoSiteMainForPk(ssPK, true);
    // Writes the chosen key back only when none was stored, so the default sticks; site is
    // non-null with a null ssPK only when the hash exists. A stored but unknown key is not
    // overwritten.
    if (site != null && ssPK == null)
      selectedObjectHash.ssPK = site.primaryKey;
    return site;
  }

  public void addSiteIfNotExist(EOSiteMain site) {
    // New sites go to the front, so the list runs most recent first.
    if (site != null && eoSiteMainForPk(site.primaryKey) == null) {
      this.sitesForCustApp.add(0, site);
      // keep at most 10 sites, dropping the oldest
      int length = FNObjectUtil.size(this.sitesForCustApp);
      // Only one site is added per call, so dropping the last entry brings 11 back to 10.
      if (length > 10) {
        this.sitesForCustApp.remove(length - 1);
      }
    }
  }

  public boolean isSameUser(String emailID, long scuPK) {
    // Falls back to comparing employee keys when either email is empty; otherwise emails match
    // ignoring case and keys are not compared.
    if (isEmptyStr(ownerID()) || isEmptyStr(emailID))
      return eoEmpMainPK == scuPK;
    return ownerID().equalsIgnoreCase(emailID);
  }

  public boolean isSameUser(EOEmpMain eoEmpMain) {
    return eoEmpMain != null && isSameUser(eoEmpMain.emailID, eoEmpMain.primaryKey);
  }

  public boolean isSingleOrg() {
    EOLoginResponse eoLoginResponse = hwApplication().getLoginResponse();
    // False when there is no login response; true for zero or one entries.
    return eoLoginResponse != null && eoLoginResponse.custUserArray.size() <= 1;
  }

  public boolean isSingleFranchise() {
    return !isFranchiseEnabled() || FNObjectUtil.size(eoFranchiseGrpArray) <= 1;
  }

  public String unreadMsgCountString() {
    // 0 gives an empty badge, 1 to 99 their digits, and anything above 99, e.g. 150, shows as
    // "99+".
    if (unreadMsg == 0)
      return "";
    else if (unreadMsg > 99)
      return "99+";
    else
      return FNObjectUtil.stringValue(unreadMsg);
  }

  public boolean noEmpMain() {
    return selectedSite() == null || !selectedSite().isSelectedUserEmpExist;
  }

  public boolean isCloudConnected() {
    // Needs the stored access token and an adaptor name; the temporary token alone does not count.
    return isNonEmptyStr(cloudStorageAccessToken) && isNonEmptyStr(cloudAdaptor);
  }

  public String getCloudTempAccessToken() {
    return cloudTempAccessToken;
  }

  public void setCloudTempAccessToken(String newAccessToken) {
    this.cloudTempAccessToken = newAccessToken;
  }

  public void setCloudTokens(String newAccessToken, String newRefreshToken) {
    this.cloudTempAccessToken = newAccessToken;
    // The new access token becomes both the temporary and the stored token, and the stored one is
    // what isCloudConnected checks.
    this.cloudStorageAccessToken = cloudTempAccessToken;
    this.refreshToken = newRefreshToken;
  }

  public CloudConfigDetail cloudConfig() {
    // Null without an adaptor or config; an adaptor type outside the three cases also gives null.
    if (isEmptyStr(cloudAdaptor) || socialConfig == null)
      return null;
    CloudEnums cloudType = CloudEnums.fromID(cloudAdaptor);
    switch (cloudType) {
      case DROPBOX:
        return socialConfig.dropbox;
      case GOOGLE_DRIVE:
        return socialConfig.googleDrive;
      case AMAZON:
        return socialConfig.amazon;
      default:
        return null;
    }
  }

  public boolean canAccesApp() {
    long eoApp = hwApplication().eoAppMainPk();
    // For app key 15, crew and supervisors are both refused.
    if (eoApp == 15)
      return !isCrewOrSupervisor();
    // && binds tighter than ||, so the owner-ID check applies only to key 51; the listed keys
    // admit any role, and every other key admits only non-crew users.
    return eoApp == 51 && ownerID().equalsIgnoreCase("dev.account@company.example") || eoApp == 1 || eoApp == 2 || eoApp == 3
        || eoApp == 11 || eoApp == 26 || eoApp == 27 || eoApp == 18 || eoApp == 13 || eoApp == 14 || eoApp == 22 || !isCrew();
  }

  public EOSiteLbrLaws eoSiteLbrLaws(Long ssPk) {
    EOSiteMain eoSiteMain = null;
    // An explicit key is looked up without the first-site fallback, so an unknown key gives null;
    // a null key uses the selected site.
    if (ssPk != null)
      eoSiteMain = eoSiteMainForPk(ssPk);
    else
      eoSiteMain = selectedSite();
    return eoSiteMain != null ? eoSiteMain.laborLaws : null;
  }

  public BNEAccessDetail accessDetail(ArrayList<String> empAccessModuleNameList) {
    if (isNonEmpty(empAccessModuleNameList) && isNonEmpty(accessDetailArray)) {
      // Walks the module names in order and, for each, takes the first access entry with that ID
      // that is disabled; the result is the first disabled module found, or null when every listed
      // module is enabled or unknown.
      BNEAccessDetail bneAccessDetail = empAccessModuleNameList.stream()
          .map(moduleName -> accessDetailArray.stream().filter(x -> x.id.equals(moduleName) && !x.isEnable).findFirst().orElse(null))
          .filter(x -> Objects.nonNull(x)).findFirst().orElse(null);
      return bneAccessDetail;
    }
    return null;
  }

  public String empTypePosition() {
    // Any admin-type or owner flag shows the account admin label; otherwise the role string, or
    // empty.
    if (isAdmin() || isOwner() || isFranchiseAdmin || isFranchiseRegionalMgr || isRegionalManager)
      return FNStringUtil.getStringForID(R.string.account_admin);
    else if (isNonEmptyStr(userRole))
      return userRole;
    else
      return "";
  }

  public FNEnum empType() {
    // Order matters: admin-type flags win over owner, owner over manager. isManager is also true
    // for owners and the admin flags, so those users are caught by the earlier branches first.
    if (isAdmin() || isRegionalManager || isFranchiseAdmin || isFranchiseRegionalMgr)
      return FNEnum.ADMIN;
    else if (isOwner())
      return FNEnum.OWNER;
    else if (isManager())
      return FNEnum.MANAGER;
    else if (isSupervisor())
      return FNEnum.SUPERVISOR;
    else
      return FNEnum.CREW;

  }

  /**
   * Lower rank means more access: owner 1 through crew 5; any other value ranks 6.
   */
  public int employeeAccessLevel(FNEnum empType) {
    switch (empType) {
      case OWNER:
        return 1;
      case ADMIN:
        return 2;
      case MANAGER:
        return 3;
      case SUPERVISOR:
        return 4;
      case CREW:
        return 5;
      default:
        return 6;
    }
  }

  public boolean canAccess(EOEmpMain emp) {
    if (emp == null)
      return true;
    // The user may act on an employee of equal or lower rank: a manager (3) can access crew (5)
    // and other managers, but not an admin (2). A null employee is allowed.
    return employeeAccessLevel(empType()) <= employeeAccessLevel(emp.empType());
  }

  @Override
  public boolean isManager() {
    // Owners, franchise admins and both kinds of regional manager also count as managers, which
    // feeds empType and isCrew.
    return super.isManager() || isOwner() || isFranchiseAdmin || isRegionalManager || isFranchiseRegionalMgr;
  }

  @Override
  public boolean isCrew() {
    // An explicit isCrew value wins; only when it is null is crew derived as having none of the
    // other roles.
    if (isCrew != null) return isCrew;
    return !isOwner() && !isManager() && !isSupervisor() && !isAdmin() && !isRegionalManager;
  }

  public boolean isCrewOrSupervisor() {
    return isCrew() || isSupervisor();
  }

  public boolean isNotCrewOrSupervisor() {
    return !isCrewOrSupervisor();
  }

  public boolean isNotCrew() {
    return !isCrew();
  }

  public String userDateFormat() {
    // The integration format is used only when defaultFormat is empty; unlike userTimeFormat, the
    // custom value itself is not checked for emptiness.
    if (!isEmpty(defaultFormat))
      return defaultFormat.dateFormat;
    else
      return intgDateFormat;
  }

  public String userTimeFormat() {
    if (!isEmpty(defaultFormat) && isNonEmptyStr(defaultFormat.timeFormat))
      return defaultFormat.timeFormat;
    else
      return timeFormat;
  }

  public String userDateTimeFormat() {
    // Joins date and time with one space, e.g. "MM/dd/yyyy" and "hh:mm a" give "MM/dd/yyyy hh:mm
    // a".
    return userDateFormat() + " " + userTimeFormat();
  }

  public boolean isMillitaryTimeFormat() {
    String timeFmt = userTimeFormat();
    // A non-empty format not ending in "a" or "p" counts as 24-hour: "HH:mm" is true, "hh:mm a"
    // false, and an empty format false.
    return isNonEmptyStr(timeFmt) && !timeFmt.endsWith("a") && !timeFmt.endsWith("p");
  }

  @Override
  public String countryCode() {
    // getCode already maps an empty or "others" code to "US".
    if (defaultFormat != null)
      return defaultFormat.getCode();
    return "US";
  }

  @Override
  public String phoneNumberFormat() {
    if (defaultFormat != null && isNonEmptyStr(defaultFormat.phoneFormat))
      return defaultFormat.phoneFormat;
    return "XXX-XXX-XXXX";
  }

  @Override
  public int phoneNumberMinLength() {
    return 0;
  }

  @Override
  public int phoneNumberMaxLength() {
    return 18;
  }

  @Override
  public boolean isValidPhoneNumber(String number) {
    // Counts length after FNUtil.stripSeparators; an empty result is valid, otherwise 0 to 18
    // characters pass.
    String num = FNUtil.stripSeparators(number);
    return isEmptyStr(num) || num.length() >= phoneNumberMinLength() && num.length() <= phoneNumberMaxLength();
  }

  private HWApplication hwApplication() {
    return FNApplicationHelper.application(HWApplication.class);
  }

  public boolean isAddedAsEmployee() {
    // True when the user is an employee at any listed site, not just the selected one.
    for (EOSiteMain eoSiteMain : sitesForCustApp) {
      if (eoSiteMain.isSelectedUserEmpExist) return true;
    }
    return false;
  }

  public EOSiteMain homeSite() {
    // With no home site set and exactly one site, that site's key is cached into homeSitePk; with
    // several sites and no key the result is null.
    if (homeSitePk == null && siteCount() == 1)
      homeSitePk = sitesForCustApp.get(0).primaryKey;
    return eoSiteMainForPk(homeSitePk);
  }

  public boolean canConfigureApp() {
    // Owners and admins can always configure; managers need the app wizard completed or optional.
    // isCustAppWizardOptional runs only when the wizard is not complete, and can advance the
    // wizard index.
    return isOwner() || isAdmin() || ((isCustAppWizardCompleted() || isCustAppWizardOptional()) && isManager());
  }

  public boolean isGlobalWizardCompleted() {
    // Assumes selectedObjectHash is set; done only once the index is past the application's global
    // maximum.
    return isCustWizardCompleted && selectedObjectHash.getwIndex() > hwApplication().maxGlbWIndex();
  }

  public boolean isCustAppWizardCompleted() {
    return isAppWizardCompleted && selectedObjectHash.getwIndex() > hwApplication().maxCustAppWIndex();
  }

  public boolean isCustAppWizardOptional() {
    // When the index lies between the global and app limits and the app marks its wizard optional,
    // the index moves to one past the app limit, so later completion checks pass it. E.g. global
    // max 3, app max 6: index 5 becomes 7.
    if (selectedObjectHash.getwIndex() > hwApplication().maxGlbWIndex()
            && selectedObjectHash.getwIndex() <= hwApplication().maxCustAppWIndex()
            && hwApplication().isCustAppWizardOptional()) {
      selectedObjectHash.setwIndex(hwApplication().maxCustAppWIndex() + 1);
      return true;
    }
    return false;
  }

  public boolean isSharedDevice() {
    return hwApplication().isDeviceSharingEnable() && hwApplication().sharedDevice() != null;
  }

  @Override
  public String currentSiteName() {
    EOSiteMain eoSiteMain = selectedSite();
    if (eoSiteMain != null)
      return eoSiteMain.title;
    else
      return "";
  }

  public String currentSiteId() {
    EOSiteMain eoSiteMain = selectedSite();
    return eoSiteMain != null ? eoSiteMain.id : "";
  }

  @Override
  public Long currentSitePK() {
    EOSiteMain eoSiteMain = selectedSite();
    return eoSiteMain != null ? eoSiteMain.primaryKey : null;
  }

  public void resetDateTimeFormatter() {
    FNTimeUtil.reset();
  }

  public boolean isAllLevelWizardCompleted() {
    // Assumes a selected site exists.
    return selectedSite().isAllLevelWizardCompleted();
  }

  public String timeZoneString() {
    EOSiteMain site = null;
    // Crew in a schedules app use their home site's zone; everyone else uses the selected site,
    // and no site gives null.
    if (isCrew() && hwApplication().isZipSchedules())
      site = homeSite();
    else site = selectedSite();
    if (site != null)
      return site.fullTimeZone;
    else return null;
  }

  public TimeZone timeZone() {
    EOSiteMain site = null;
    if (isCrew() && hwApplication().isZipSchedules())
      site = homeSite();
    else site = selectedSite();
    if (site != null) {
      return site.storeTimezone();
    } else
      return null;
  }

  public boolean isSingleSite() {
    // True for zero or one sites.
    return siteCount() < 2;
  }

  @Override
  public String currencyCode() {
    // Custom currency text is decoded from unicode escapes; otherwise the base user's code
    // applies.
    if (!isEmpty(defaultFormat) && !isEmpty(defaultFormat.currencyFormat))
      return FNUtil.unicodeToString(defaultFormat.currencyFormat);
    else
      return super.currencyCode();
  }

  public boolean isSettingPageEnable() {
    return hwApplication().isSettingPageEnable();
  }

  public boolean isCloverEnabled() {
    return isCloverIntgEnabled;
  }

  public boolean hideEmpWizardPage() {
    // Exactly one of the two employee wizard pages is hidden, depending on the integration flag.
    return isCloverEnabled();
  }

  public boolean hideEmpCloverWizardPage() {
    return !isCloverEnabled();
  }

  public boolean isOldChecklistHACCP() {
    return hwApplication().eoAppMainPk() == HWConstants.ZIPCHECKLIST_PK || hwApplication().eoAppMainPk() == HWConstants.ZIPHACCP;
  }

  public boolean isCrewOrOldChecklist() {
    return isCrew() || isOldChecklistHACCP();
  }

  public boolean isCrewAndOldChecklist() {
    return isCrew() && isOldChecklistHACCP();
  }

  public boolean isNewChecklistHACCP() {
    return hwApplication().eoAppMainPk() == 26 || hwApplication().eoAppMainPk() == 27;
  }

  public boolean isCrewOrNewChecklist() {
    return isCrew() || isNewChecklistHACCP();
  }

  public boolean isRemovePrivacyText() {
    // Privacy text is removed unless the schedules feature is on and the user is an employee at
    // some site.
    return !isZipSchExist() || !isAddedAsEmployee();
  }

  public boolean hideProfileForPINLogin() {
    EOSharedDevice eoSharedDevice = hwApplication().sharedDevice();
    // Requires a shared device that has PIN-based login enabled.
    return eoSharedDevice != null && eoSharedDevice.enablePinBasedLogin();
  }

  public boolean isAppUpgradeAvailable() {
    return eoAppVcDetail != null;
  }

  public boolean isStopPrevVersion() {
    return isAppUpgradeAvailable() && eoAppVcDetail.isStopPrevVersion;
  }

  public String selectedFranchiseName() {
    long franchiseFk = hwApplication().franchisePK();
    // A franchise key of 0, an empty group list or a key with no matching group all give null.
    if (franchiseFk == 0 || isEmpty(eoFranchiseGrpArray))
      return null;

    EOFranchiseMain eoFranchiseMain = eoFranchiseGrpArray.stream().filter(x -> x.primaryKey == franchiseFk).findFirst().orElse(null);
    return eoFranchiseMain == null ? null : eoFranchiseMain.franchiseName;
  }

  public boolean isFranchiseEnabled() {
    // Franchising needs both the flag and at least one group.
    return isFranEnabled && isNonEmpty(eoFranchiseGrpArray);
  }

  public boolean showEmptyJobCodeWarning() {
    return !isSkipJobCodeAllowed && isZipClockExists && showMultiJobCode;
  }

  public boolean hideSiteOption() {
    return false;
  }
}
