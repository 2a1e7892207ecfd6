/*
 * Models one employee record: profile fields, role flags, and lists of the employee's positions,
 * job codes and sites, plus lazily built lookup tables over those lists. Its main job is turning a
 * picker's selected and deleted lists into change sets, returned in a Hashtable under
 * "insertedObject", "deletedObject" and "updatedObject". Each builder computes inserts first, then
 * updates, then deletes, because the delete step removes keys from the insert and update tables it
 * is given. Whether existing records are consulted at all depends on isNewEmployee(), which looks
 * only at primaryKey being 0.
 */
package com.calvolia.foundation.entity;

import android.util.LongSparseArray;

import com.android.foundation.base.FNTransient;
import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.bean.BNEExistingEmp;
import com.calvolia.foundation.ui.fragment.HWPickerFragment;
import com.calvolia.foundation.util.HWUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Class representing Employee Information table
 */
public class EOEmpMain extends HWEntityObject
{
    // fields
    public              String              emailID = "";
    public              int                 position;
    public              String              title;
    public              String              firstName;
    public              String              lastName;
    public              String              nickName;
    public              String              cellNumber;
    public              String              country;
    public              int                 payrollId;
    public              String              employeeId;
    public              String              managerEmailID;
    /**
     * Declared transient, so Java serialization skips it and Gson skips it too under its default
     * exclusion of transient fields.
     */
    private transient   boolean             isChecked;
    public              String              pinNumber;
    public              String              initial;
    public              String              employeeType;
    public              long                eoCustJobCode;
    public              long                payRate;
    public              boolean             isOwner;
    public              boolean             isActive;
    public              boolean             isAdmin;
    public              boolean             isAdminRights;
    public              boolean             isManager;
    /**
     * Boxed so it can be null; isSupervisor() unwraps it through FNObjectUtil.boolValue and adds a
     * fallback rule when no other role flag is set.
     */
    public              Boolean             isSupervisor;
    public              boolean             isCrew;
    public              String              empPin;
    public              String              jobCodeDescription;
    public              boolean             isAnyCertExpired;
    public              boolean             isMaxHrsPerWk;
    public              int                 maxHrsPerWk;
    public              boolean             isMinor;
    public              String              mobilePhone;
    public              String              homePhone;
    public              String              posPartnerEmpID;
    public              String              partnerEmpID;
    public              String              hiringPartnerEmpID;
    public              String              payrollPartnerEmpID;
    public              String              integrationType;
    public              String              notes;
    public              boolean             showPayRate;
    public              boolean             isShared;
    public              boolean             enableTips;
    public              int                 dayOffsetAfterPunchInForPunchMgmt;
    public              String              objUrl;
    public              String              objLogoUrl;
    public              long                objLogoDetail;
    public              long                tempId;
    public              String              contactNumber;
    public              String              partnerType;
    public              boolean             hideFromSchedule;
    /**
     * Combined with isActive inside isActive(), so an employee active overall but not at the
     * current site reads as inactive.
     */
    public              boolean             isActiveForSite;
    public boolean canUpdate;
    public boolean canUpdateEmp;
    public boolean canUpdateExtraPay;
    public boolean canResetPwd;

    public long empID;

    public String cloverEmployeeID;

    /**
     * Gson reads and writes this date through JsonDateAdapter rather than its default reflection
     * handling.
     */
    @JsonAdapter(JsonDateAdapter.class)
    public FNDate dob;

    @JsonAdapter(JsonDateAdapter.class)
    public FNDate terminationDateForSite;

    /**
     * Marked both with the language transient modifier and FNTransient, so it stays out of Gson
     * output and whatever FNTransient excludes it from.
     */
    @FNTransient
    public transient String mergeEmpEmailID;

    /**
     * Prefers the title, passed through FNUtil.unicodeToString; otherwise builds the name from the
     * trimmed first and last names, which come back as "" rather than null. toString() and
     * equals() both depend on this value.
     */
    public String getFormattedTitle()
    {
		if (this.isNonEmptyStr(this.title)) {
			return FNUtil.unicodeToString(this.title);
		}
		return HWUtil.formatName(getFirstName(), getLastName());
    }

    /**
     * The method shares its name with the public field; callers reading the field get only the
     * global flag. Example: isActive true and isActiveForSite false gives false here.
     */
    public boolean isActive() {
        return isActive && isActiveForSite;
    }

    /**
     * Returns "" instead of null when isNonEmptyStr rejects the field, so callers can concatenate
     * without null checks.
     */
    public String getFirstName() {
		if (isNonEmptyStr(this.firstName)) {
			return this.firstName.trim();
		}
		return "";
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

	public String getLastName() {
		if (this.isNonEmptyStr(this.lastName)) {
			return this.lastName.trim();
		}
		return "";
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The lookup table is built from eoEmpPositionArray on the first call while the cache is null,
     * using the "eoLkJobPosition" field name, and reused afterwards; a list swapped in later is
     * not seen by these lookups. The populate helpers all route their existence checks through
     * these cached lookups.
     */
    public EOEmpPosition eoEmpPositionForPk(long pk) {
        if (this.empPositionHash == null) {
            this.empPositionHash = FNObjectUtil.arrayToLongSparseArray(this.eoEmpPositionArray, "eoLkJobPosition");
		}
		return this.empPositionHash.get(pk);
    }

    /**
     * Looks only in activeEmpJobCodeArray, so a job code present only in allEmpJobCodeArray
     * returns null here but is found by existEOEmpJobCodeForPk.
     */
    public EOEmpJobCode eoEmpJobCodeForPk(long pk) {
        if (empJobCodeHash == null) {
            empJobCodeHash = FNObjectUtil.arrayToLongSparseArray(this.activeEmpJobCodeArray, "eoCustJobTitle");
		}
		return empJobCodeHash.get(pk);
    }

	/**
	 * Built from allEmpJobCodeArray; populateUpdateJobCode and populateInsertedJobCode use it to
	 * tell an inactive existing job code from a brand new one.
	 */
	public EOEmpJobCode existEOEmpJobCodeForPk(final long pk) {
		if (this.existEmpJobCodeHash == null) {
			this.existEmpJobCodeHash = FNObjectUtil.arrayToLongSparseArray(this.allEmpJobCodeArray, "eoCustJobTitle");
		}
		return this.existEmpJobCodeHash.get(pk);
    }

    /**
     * Covers every row in eoEmpSiteMainArray, and is the lookup for deciding insert versus update
     * of sites.
     */
    public EOEmpSiteMain eoEmpSiteMainForPk(long pk) {
        if (this.empSiteHash == null) {
            this.empSiteHash = FNObjectUtil.arrayToLongSparseArray(this.eoEmpSiteMainArray, "eoSiteMain");
		}
		return this.empSiteHash.get(pk);
    }

	/**
	 * Covers only activeEOEmpSiteMainArray, so populateDeletedEOEmpSite builds delete entries only
	 * for sites that are currently active.
	 */
	public EOEmpSiteMain activeEmpSiteForPk(final long pk) {
		if (this.activeEmpSiteHash == null) {
			this.activeEmpSiteHash = FNObjectUtil.arrayToLongSparseArray(this.activeEOEmpSiteMainArray, "eoSiteMain");
		}
		return this.activeEmpSiteHash.get(pk);
    }

    /**
     * True when the explicit flag is set, or when none of owner, manager, crew or admin is set.
     * Example: all four false and isSupervisor null gives true; isCrew true and isSupervisor null
     * gives false.
     */
    public boolean isSupervisor() {
    	return FNObjectUtil.boolValue(isSupervisor) || (!isOwner && !isManager && !isCrew && !isAdmin);
    }

    /**
     * The collection fields start as empty lists so the lookups and loops below can iterate them
     * without a null check at construction.
     */
    public List<EOEmpJobCode> activeEmpJobCodeArray = new ArrayList<>();

    public List<EOEmpJobCode> allEmpJobCodeArray = new ArrayList<>();
	public List<EOEmpSiteMain> activeEOEmpSiteMainArray = new ArrayList<>();
    public List<EOEmpPosition>   eoEmpPositionArray = new ArrayList<>();
    public List<EOEmpSiteMain>  eoEmpSiteMainArray = new ArrayList<>();
    public ArrayList<EOEmpFeeds>    empPartnerIDArray = new ArrayList<>();

    /* Caching */

    private LongSparseArray<EOEmpJobCode>      empJobCodeHash;
    private LongSparseArray<EOEmpJobCode>      existEmpJobCodeHash;
    private LongSparseArray<EOEmpPosition>   empPositionHash;
    private LongSparseArray<EOEmpSiteMain>  empSiteHash;
	private LongSparseArray<EOEmpSiteMain> activeEmpSiteHash;

    @Override
    public String toString() {
    	return getFormattedTitle();
    }

    /**
     * Computes once and stores the result in the initial field, so later changes to title or
     * firstName do not alter it. Example: empty title and firstName "maria" gives "M"; uppercasing
     * uses the default locale.
     */
    public String initial(){
        if(isEmptyStr(initial)){
            final String name = isNonEmptyStr(title) ? title : firstName;
			initial = isNonEmptyStr(name) ? name.substring(0, 1).toUpperCase() : "";
        }
        return initial;
    }

    /**
     * A case-insensitive substring match against the formatted title, emailID and, when present,
     * partnerEmpID, using Locale.US. Example: title "Ann Lee" and an argument whose toString() is
     * "lee" gives true.
     */
    @Override
    public boolean equals(Object oth) {
    	return getFormattedTitle().toLowerCase(Locale.US).contains(oth.toString().toLowerCase(Locale.US)) ||
    			this.emailID.toLowerCase(Locale.US).contains(oth.toString().toLowerCase(Locale.US)) ||
    			(this.isNonEmptyStr(partnerEmpID) && this.partnerEmpID.toLowerCase(Locale.US).contains(oth.toString().toLowerCase(Locale.US)));
    }

	/**
	 * Tips count only for crew; enableTips true on an owner still returns false.
	 */
	public boolean isEnableTips() {
		return this.enableTips && this.isCrew;
	}

    public void setEnableTips(boolean enableTips) {
        this.enableTips = enableTips;
	}

	/**
	 * Scans active sites in list order and returns the first flagged as home, or null when none
	 * is.
	 */
	public EOEmpSiteMain homeSite() {
		return this.activeEOEmpSiteMainArray.stream().filter(site -> site.isHomeSite).findFirst().orElse(null);
	}

    /**
     * Passes when there is no home site, when siteMainId is 0, or when the home site matches.
     * Example: home site eoSiteMain 5 and siteMainId 7 gives false; siteMainId 0 gives true.
     */
    public boolean isSameHomeStore(long siteMainId) {
		EOEmpSiteMain homeSite = this.homeSite();
		return homeSite == null || siteMainId == 0 || homeSite.eoSiteMain == siteMainId;
    }

    /**
     * With no termination date any punch date passes; otherwise the punch must not come after it,
     * so a punch whose date compares equal is allowed.
     */
    public boolean canAddPunch(final FNDate punchDate) {
		return this.terminationDateForSite == null || this.terminationDateForSite.compareTo(punchDate) >= 0;
    }

    /**
     * Checks run in priority order, so an owner who is also flagged manager reports OWNER, and
     * admin rights outrank manager. CREW is reached only when isSupervisor() is false, which needs
     * at least one role flag set.
     */
    public FNEnum empType(){
        if (isOwner) {
            return FNEnum.OWNER;
		} else if (isAdmin || isAdminRights) {
			return FNEnum.ADMIN;
		} else if (isManager) {
            return FNEnum.MANAGER;
		} else if (isSupervisor()) {
			return FNEnum.SUPERVISOR;
		} else {
			return FNEnum.CREW;
		}
    }

    /**
     * Always returns a new list, empty when there are no partner entries, with one UI entity per
     * entry in list order.
     */
    public ArrayList<FNUIEntity> employeeFeedList(){
        final ArrayList<FNUIEntity> uiEntity = new ArrayList<>();
		if (isEmpty(empPartnerIDArray)) {
			return uiEntity;
		}
        empPartnerIDArray.forEach(eoFile -> uiEntity.add(eoFile.getFNUIEntity()));
        return uiEntity;
    }

    /**
     * Falls back through cell, home, mobile, then contact number, returning the first non-empty
     * one, or "" when all are empty.
     */
    public String cellNumber() {
        if(isNonEmptyStr(cellNumber)){
			return cellNumber;
		} else if(isNonEmptyStr(homePhone)){
			return homePhone;
		} else if(isNonEmptyStr(mobilePhone)){
			return mobilePhone;
		} else if(isNonEmptyStr(contactNumber)){
			return contactNumber;
		}
		return "";
    }

    /**
     * With a null picker all three collections are empty. Otherwise inserts and updates come from
     * the selected list, and deletes from the deleted list strip matching keys out of both. The
     * collections stored are Hashtable.values() views backed by the working tables.
     */
    public Hashtable<String, Object> eoEmpPositionHash(HWPickerFragment.EOPicker picker) {
        final Hashtable<String, Object> objHash = new Hashtable<>();
        final Hashtable<Long, SelectedPosition> eoEmpPositionInsertHash;
        if (picker == null) {
            eoEmpPositionInsertHash = new Hashtable<>();
        } else {
            eoEmpPositionInsertHash = this.populateInsertedPosition(picker.getSelectedList(), this.isNewEmployee());
		}
        final Hashtable<Long, SelectedPosition> eoEmpPositionUpdateHash;
        if (picker == null) {
            eoEmpPositionUpdateHash = new Hashtable<>();
        } else {
            eoEmpPositionUpdateHash = this.populateUpdatePosition(picker.getSelectedList(), this.isNewEmployee());
		}
        final Hashtable<Long, SelectedPosition> eoEmpPositionDeleteHash;
        if (picker == null) {
            eoEmpPositionDeleteHash = new Hashtable<>();
        } else {
			eoEmpPositionDeleteHash = this.populateDeletedPosition(picker.getDeletedList(), this.isNewEmployee(), eoEmpPositionInsertHash, eoEmpPositionUpdateHash);
		}

        // When the employee has no base pay rate and something is being inserted, every increment
        // is forced to 0. Example: payRate 0, position 9 inserted, no updates, existing positions
        // A and B with B deleted: A is added to updates with increment 0.
        if (this.payRate == 0 && !isEmpty(eoEmpPositionInsertHash)) {
			eoEmpPositionInsertHash.values().forEach(pos -> pos.payRateIncrement = 0);
            if (!isEmpty(eoEmpPositionUpdateHash)) {
				eoEmpPositionUpdateHash.values().forEach(pos -> pos.payRateIncrement = 0);
			} else if (!isNewEmployee() && !isEmpty(eoEmpPositionArray)) {
                for (EOEmpPosition eoEmpPosition : eoEmpPositionArray) {
					if (isEmpty(eoEmpPositionDeleteHash) || !eoEmpPositionDeleteHash.containsKey(eoEmpPosition.primaryKey)) {
						final SelectedPosition eoEmpPositionElement =
								new SelectedPosition(eoEmpPosition.skillLevel, eoEmpPosition.eoLkJobPosition, eoEmpPosition.primaryKey);
                        eoEmpPositionElement.payRateIncrement = 0;
                        eoEmpPositionUpdateHash.put(eoEmpPosition.primaryKey, eoEmpPositionElement);
                    }
                }
            }
        }
        // Callers read the results by these three string keys.
        objHash.put("insertedObject", eoEmpPositionInsertHash.values());
        objHash.put("deletedObject", eoEmpPositionDeleteHash.values());
        objHash.put("updatedObject", eoEmpPositionUpdateHash.values());
        return objHash;
    }

    /**
     * Same flow as eoEmpJobCodeHash's position counterpart, except deleted job codes are not
     * returned as deletes: populateDeletedJobCode writes them into the update table as inactive
     * entries. The deletedObject collection is therefore empty, and note the update table is
     * passed before the insert table here.
     */
    public Hashtable<String, Object> eoEmpJobCodeHash(HWPickerFragment.EOPicker picker) {
        final Hashtable<String, Object> objHash = new Hashtable<>();
        final Hashtable<Long, SelectedJobCode> eoEmpJobCodeInsertHash;
        if (picker == null) {
            eoEmpJobCodeInsertHash = new Hashtable<>();
        } else {
            eoEmpJobCodeInsertHash = this.populateInsertedJobCode(picker.getSelectedList(), this.isNewEmployee());
		}
        final Hashtable<Long, SelectedJobCode> eoEmpJobCodeUpdateHash;
        if (picker == null) {
			eoEmpJobCodeUpdateHash = new Hashtable<>();
        } else {
            eoEmpJobCodeUpdateHash = this.populateUpdateJobCode(picker.getSelectedList(), this.isNewEmployee());
		}
        final Hashtable<Long, SelectedJobCode> eoEmpJobCodeDeleteHash;
        if (picker == null) {
			eoEmpJobCodeDeleteHash = new Hashtable<>();
        } else {
            eoEmpJobCodeDeleteHash = this.populateDeletedJobCode(picker.getDeletedList(), this.isNewEmployee(), eoEmpJobCodeUpdateHash, eoEmpJobCodeInsertHash);
		}

        // With payRate 0 and pending inserts, every rateIncr is zeroed, including the inactive
        // entries added for deletions. The else branch copies every active job code into updates
        // with rateIncr 0 when there were no updates yet.
        if (this.payRate == 0 && !isEmpty(eoEmpJobCodeInsertHash)) {
			eoEmpJobCodeInsertHash.values().forEach(job -> job.rateIncr = 0);
            if (!isEmpty(eoEmpJobCodeUpdateHash)) {
				eoEmpJobCodeUpdateHash.values().forEach(job -> job.rateIncr = 0);
			} else if (!isNewEmployee() && !isEmpty(this.activeEmpJobCodeArray)) {
                for (EOEmpJobCode eoEmpJobCode : this.activeEmpJobCodeArray) {
					if (isEmpty(eoEmpJobCodeDeleteHash) || !eoEmpJobCodeDeleteHash.containsKey(eoEmpJobCode.primaryKey)) {
						final SelectedJobCode eoEmpJobCodeElement =
								new SelectedJobCode(eoEmpJobCode.eoCustJobTitle, true, eoEmpJobCode.incrementedRate, eoEmpJobCode.primaryKey);
                        eoEmpJobCodeElement.rateIncr = 0;
                        eoEmpJobCodeUpdateHash.put(eoEmpJobCode.primaryKey,eoEmpJobCodeElement);
                    }
                }
            }
        }
        objHash.put("insertedObject", eoEmpJobCodeInsertHash.values());
        objHash.put("deletedObject", eoEmpJobCodeDeleteHash.values());
        objHash.put("updatedObject", eoEmpJobCodeUpdateHash.values());
        return objHash;
    }

    /**
     * Unlike eoEmpSiteMainHash, a default entry for selectedSite() is added whenever nothing was
     * inserted, whether or not the employee is new.
     */
    public Hashtable<String, Object> eoPendingEmpSiteHash(HWPickerFragment.EOPicker picker, final BNEExistingEmp existingEmp) {
        final Hashtable<String, Object> objHash = new Hashtable<>();
        final Hashtable<Long, SelectedSite> eoEmpJobCodeInsertHash;
        if (picker == null) {
			eoEmpJobCodeInsertHash = new Hashtable<>();
        } else {
            eoEmpJobCodeInsertHash = this.populateInsertedEOEmpSite(picker.getSelectedList());
		}
        final Hashtable<Long, SelectedSite> eoEmpJobCodeUpdateHash;
        if (picker == null) {
			eoEmpJobCodeUpdateHash = new Hashtable<>();
        } else {
            eoEmpJobCodeUpdateHash = this.populateUpdatedEoEmpSite(picker.getSelectedList());
		}
        final Hashtable<Long, SelectedSite> eoEmpJobCodeDeleteHash;
        if (picker == null) {
			eoEmpJobCodeDeleteHash = new Hashtable<>();
        } else {
            eoEmpJobCodeDeleteHash = this.populateDeletedEOEmpSite(picker.getDeletedList(), eoEmpJobCodeInsertHash, eoEmpJobCodeUpdateHash);
		}
		// The default site is flagged as home only when existingEmp is null or says the employee
		// is not existing. When there are inserts for an existing employee, all of their home
		// flags are cleared instead.
		if (isEmpty(eoEmpJobCodeInsertHash)) {
            eoEmpJobCodeInsertHash.put(this.selectedSite().primaryKey, new SelectedSite(this.selectedSite().primaryKey, existingEmp == null || !existingEmp.isExistingEmp(), this.selectedSite().pinNumber));
        } else if (existingEmp != null && existingEmp.isExistingEmp()) {
			eoEmpJobCodeInsertHash.values().forEach(site -> site.isHomeSite = false);
		}
        objHash.put("insertedObject", eoEmpJobCodeInsertHash.values());
        objHash.put("deletedObject", eoEmpJobCodeDeleteHash.values());
        objHash.put("updatedObject", eoEmpJobCodeUpdateHash.values());
        return objHash;
    }

    /**
     * Same insert, update and delete flow as eoPendingEmpSiteHash, but the default selectedSite()
     * entry is added only for a new employee with no inserted sites.
     */
    public Hashtable<String, Object> eoEmpSiteMainHash(HWPickerFragment.EOPicker picker, final BNEExistingEmp existingEmp) {
        final Hashtable<String, Object> objHash = new Hashtable<>();
        final Hashtable<Long, SelectedSite> eoEmpJobCodeInsertHash;
        if (picker == null) {
			eoEmpJobCodeInsertHash = new Hashtable<>();
        } else {
            eoEmpJobCodeInsertHash = this.populateInsertedEOEmpSite(picker.getSelectedList());
		}

        final Hashtable<Long, SelectedSite> eoEmpJobCodeUpdateHash;
        if (picker == null) {
			eoEmpJobCodeUpdateHash = new Hashtable<>();
        } else {
            eoEmpJobCodeUpdateHash = this.populateUpdatedEoEmpSite(picker.getSelectedList());
		}

        final Hashtable<Long, SelectedSite> eoEmpJobCodeDeleteHash;
        if (picker == null) {
			eoEmpJobCodeDeleteHash = new Hashtable<>();
        } else {
            eoEmpJobCodeDeleteHash = this.populateDeletedEOEmpSite(picker.getDeletedList(), eoEmpJobCodeInsertHash, eoEmpJobCodeUpdateHash);
		}

		// For an existing employee per existingEmp, inserted sites never claim the home flag,
		// whether or not this is a new record.
		if (this.isNewEmployee() && isEmpty(eoEmpJobCodeInsertHash)) {
            eoEmpJobCodeInsertHash.put(this.selectedSite().primaryKey, new SelectedSite(this.selectedSite().primaryKey, existingEmp == null || !existingEmp.isExistingEmp(), this.selectedSite().pinNumber));
        } else if (existingEmp != null && existingEmp.isExistingEmp()) {
			eoEmpJobCodeInsertHash.values().forEach(site -> site.isHomeSite = false);
		}

        objHash.put("insertedObject", eoEmpJobCodeInsertHash.values());
        objHash.put("deletedObject", eoEmpJobCodeDeleteHash.values());
        objHash.put("updatedObject", eoEmpJobCodeUpdateHash.values());
        return objHash;
    }

    /* Private methods */
    private Hashtable<Long,SelectedPosition> populateUpdatePosition(List<FNUIEntity> entityList, boolean isNew){
        final Hashtable<Long,SelectedPosition> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpPosition eoEmpPosition = isNew ? null : eoEmpPositionForPk(uiEntity.getPrimaryKey());
			if (eoEmpPosition == null || uiEntity.extraParam == null || eoEmpPosition.payRateIncrement == uiEntity.extraParamLongValue())
                continue;
			final SelectedPosition eoEmpPositionElement = new SelectedPosition(eoEmpPosition.skillLevel, eoEmpPosition.eoLkJobPosition, eoEmpPosition.primaryKey);
            eoEmpPositionElement.payRateIncrement = uiEntity.extraParamLongValue();
            objHash.put(eoEmpPosition.primaryKey, eoEmpPositionElement);
        }
        return objHash;
    }

    /**
     * Any selected entry not found among the employee's positions, and every entry for a new
     * employee, becomes an insert with skill level 0, the entry's key as eoLkJobPosition and no
     * primary key.
     */
    private Hashtable<Long, SelectedPosition> populateInsertedPosition(List<FNUIEntity> entityList, boolean isNew) {
        final Hashtable<Long, SelectedPosition> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpPosition eoEmpPosition = isNew ? null : eoEmpPositionForPk(uiEntity.getPrimaryKey());
			if (eoEmpPosition != null) {
				continue;
			}
            final SelectedPosition eoEmpPositionElement = new SelectedPosition(0, uiEntity.getPrimaryKey());
            eoEmpPositionElement.payRateIncrement = uiEntity.extraParamLongValue();
			objHash.put(uiEntity.primaryKey, eoEmpPositionElement);
        }
        return objHash;
    }

    /**
     * Only positions the employee already holds become deletes, and each is removed from the
     * insert and update tables so one key never lands in two result sets.
     */
    private Hashtable<Long, SelectedPosition> populateDeletedPosition(List<FNUIEntity> entityList, boolean isNew,
												   Hashtable<Long, SelectedPosition> inserted,
												   Hashtable<Long, SelectedPosition> updated) {
        final Hashtable<Long,SelectedPosition> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpPosition eoEmpPosition = isNew ? null : eoEmpPositionForPk(uiEntity.getPrimaryKey());
			if (eoEmpPosition == null) {
				continue;
			}
			objHash.put(eoEmpPosition.primaryKey, new SelectedPosition(0, eoEmpPosition.eoLkJobPosition, eoEmpPosition.primaryKey));
			inserted.remove(eoEmpPosition.primaryKey);
			updated.remove(eoEmpPosition.primaryKey);
        }
        return objHash;
    }

    /**
     * Two cases: a job code found in allEmpJobCodeArray but not among active ones becomes an
     * active update carrying the picker's rate, even when extraParam is null; an active job code
     * becomes an update only when the picker's rate differs. Example: stored 100 and picker 120
     * give an update with 120.
     */
    private Hashtable<Long,SelectedJobCode> populateUpdateJobCode(List<FNUIEntity> entityList, boolean isNew){
        final Hashtable<Long,SelectedJobCode> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpJobCode eoEmpJobCode = isNew ? null : eoEmpJobCodeForPk(uiEntity.getPrimaryKey());
			if (eoEmpJobCode == null && this.existEOEmpJobCodeForPk(uiEntity.getPrimaryKey()) != null) {
				final EOEmpJobCode existEOEmpJobCode = this.existEOEmpJobCodeForPk(uiEntity.getPrimaryKey());
				final SelectedJobCode eoEmpJobCodeElement =
						new SelectedJobCode(existEOEmpJobCode.eoCustJobTitle, true, uiEntity.extraParamLongValue(), existEOEmpJobCode.primaryKey);
				objHash.put(existEOEmpJobCode.primaryKey, eoEmpJobCodeElement);
			}
			if (eoEmpJobCode == null || uiEntity.extraParam == null ||
					eoEmpJobCode.incrementedRate == uiEntity.extraParamLongValue()) {
                continue;
			}
			final SelectedJobCode eoEmpJobCodeElement =
					new SelectedJobCode(eoEmpJobCode.eoCustJobTitle, true, uiEntity.extraParamLongValue(), eoEmpJobCode.primaryKey);
            objHash.put(eoEmpJobCode.primaryKey, eoEmpJobCodeElement);
        }
        return objHash;
    }

    /**
     * Inserts only entries found in neither the active nor the all-job-codes table, using the
     * entry's key as eoCustJobTitle with no primary key; inactive existing ones are handled as
     * updates instead.
     */
    private Hashtable<Long,SelectedJobCode> populateInsertedJobCode(List<FNUIEntity> entityList, boolean isNew){
        final Hashtable<Long, SelectedJobCode> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpJobCode eoEmpJobCode = isNew ? null : eoEmpJobCodeForPk(uiEntity.getPrimaryKey());
			if (eoEmpJobCode != null || this.existEOEmpJobCodeForPk(uiEntity.getPrimaryKey()) != null) {
				continue;
			}
            final SelectedJobCode eoEmpJobCodeElement = new SelectedJobCode(uiEntity.primaryKey,true, uiEntity.extraParamLongValue());
			objHash.put(uiEntity.primaryKey, eoEmpJobCodeElement);
		}
        return objHash;
    }

    /**
     * The returned table stays empty; the effect is through the two tables passed in.
     */
    private Hashtable<Long,SelectedJobCode> populateDeletedJobCode(List<FNUIEntity> entityList, boolean isNew,
											   Hashtable<Long,SelectedJobCode> updated,
											   Hashtable<Long,SelectedJobCode> inserted) {
        final Hashtable<Long, SelectedJobCode> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpJobCode eoEmpJobCode = isNew ? null : eoEmpJobCodeForPk(uiEntity.getPrimaryKey());
			if (eoEmpJobCode == null) {
				continue;
			}
			// removed job codes are sent as inactive updates
			updated.put(eoEmpJobCode.primaryKey, new SelectedJobCode(eoEmpJobCode.eoCustJobTitle, false, eoEmpJobCode.incrementedRate, eoEmpJobCode.primaryKey));
			inserted.remove(eoEmpJobCode.primaryKey);
        }
        return objHash;

    }

	/**
	 * Each new site takes its home flag from the entry's boolean extra parameter and its pin from
	 * getDetail4(); for a new employee every selected entry is treated as new.
	 */
	private Hashtable<Long, SelectedSite> populateInsertedEOEmpSite(final List<FNUIEntity> entityList) {
		final Hashtable<Long,SelectedSite> objHash = new Hashtable<>();
		for (FNUIEntity uiEntity : entityList) {
			final EOEmpSiteMain eoEmpSiteMain = this.isNewEmployee() ? null : this.eoEmpSiteMainForPk(uiEntity.getPrimaryKey());
			if (eoEmpSiteMain != null) {
				continue;
			}
			final SelectedSite eoEmpJobCodeElement = new SelectedSite(uiEntity.getPrimaryKey(), uiEntity.extraParamBoolValue(), uiEntity.getDetail4());
			objHash.put(uiEntity.primaryKey, eoEmpJobCodeElement);
		}
		return objHash;
	}

    /**
     * An existing site is skipped only when its home flag matches, it is active and its pin is
     * unchanged; an inactive site therefore always yields an update, with terminationReason set to
     * "". Example: active site, home false to true, same pin gives one update.
     */
    private Hashtable<Long,SelectedSite> populateUpdatedEoEmpSite(final List<FNUIEntity> entityList) {
        final Hashtable<Long,SelectedSite> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpSiteMain eoEmpSiteMain = this.isNewEmployee() ? null : this.eoEmpSiteMainForPk(uiEntity.getPrimaryKey());
			if (eoEmpSiteMain == null
					|| (eoEmpSiteMain.isHomeSite == uiEntity.extraParamBoolValue()
					&& eoEmpSiteMain.isActive
					&& !eoEmpSiteMain.isPinChanged(uiEntity.getDetail4()))) {
				continue;
			}
			final SelectedSite eoEmpJobCodeElement = new SelectedSite(eoEmpSiteMain.eoSiteMain, eoEmpSiteMain.primaryKey, uiEntity.getDetail4());
            eoEmpJobCodeElement.isHomeSite = uiEntity.extraParamBoolValue();
			if (!eoEmpSiteMain.isActive) {
				eoEmpJobCodeElement.terminationReason = "";
			}
            objHash.put(uiEntity.primaryKey, eoEmpJobCodeElement);
        }
        return objHash;
    }

    /**
     * Only currently active sites yield delete entries, but every deleted key is still removed
     * from the insert and update tables, so a deleted inactive site produces no change at all.
     */
    private Hashtable<Long,SelectedSite> populateDeletedEOEmpSite(final List<FNUIEntity> entityList,
										   Hashtable<Long, SelectedSite> inserted,
										   Hashtable<Long, SelectedSite> updated) {
		final Hashtable<Long, SelectedSite> objHash = new Hashtable<>();
        for (FNUIEntity uiEntity : entityList) {
			final EOEmpSiteMain eoEmpSiteMain = this.isNewEmployee() ? null : this.activeEmpSiteForPk(uiEntity.getPrimaryKey());
			if (eoEmpSiteMain != null) {
				objHash.put(uiEntity.primaryKey, new SelectedSite(eoEmpSiteMain.eoSiteMain, eoEmpSiteMain.primaryKey, uiEntity.getDetail4()));
			}
			inserted.remove(uiEntity.primaryKey);
			updated.remove(uiEntity.primaryKey);
        }
        return objHash;

    }

    /* Get methods */
    public boolean isNewEmployee(){
    	return primaryKey == 0L;
    }

	/**
	 * primaryKey is boxed so inserts can leave it null, while updates and deletes carry the
	 * existing row's key.
	 */
	public static class SelectedPosition
	{
		public int skillLevel;
		public long eoLkJobPosition;
		public Long primaryKey;
		public long payRateIncrement;
		public SelectedPosition(int skillLevel, long eoLkJobPosition) {
			this(skillLevel, eoLkJobPosition, null);
		}
		public SelectedPosition(int skillLevel, long eoLkJobPosition, Long primaryKey) {
			this.eoLkJobPosition = eoLkJobPosition;
			this.skillLevel = skillLevel;
			this.primaryKey = primaryKey;
		}
	}

	/**
	 * The two-argument constructor sets primaryKey, leaving eoCustJobTitle and rateIncr at 0,
	 * while the others set the job title and rate.
	 */
	public static class SelectedJobCode
	{
		public long eoCustJobTitle;
		public boolean isActive;
		public long rateIncr;
		public Long primaryKey;

		public SelectedJobCode(long primaryKey, boolean isActive) {
			this.primaryKey = primaryKey;
			this.isActive = isActive;
		}

		public SelectedJobCode(long eoCustJobTitle, boolean isActive, long rateIncr) {
			this(eoCustJobTitle, isActive, rateIncr, null);
		}

		public SelectedJobCode(long eoCustJobTitle, boolean isActive, long rateIncr, Long primaryKey) {
			this.eoCustJobTitle = eoCustJobTitle;
			this.isActive = isActive;
			this.rateIncr = rateIncr;
			this.primaryKey = primaryKey;
		}
	}

	/**
	 * The first constructor is used for new sites with an explicit home flag and a null
	 * primaryKey; the second for existing rows, where isHomeSite starts false until the caller
	 * sets it.
	 */
	public static class SelectedSite
	{
		public long eoSiteMain;
		public Long primaryKey;
		public boolean isHomeSite;
		public String terminationReason;
		public String pinNumber;

		public SelectedSite(final long eoSiteMain, final boolean isHomeSite, final String pinNumber) {
			this.eoSiteMain = eoSiteMain;
			this.isHomeSite = isHomeSite;
			this.pinNumber = pinNumber;
		}

		public SelectedSite(final long eoSiteMain, final Long primaryKey, final String pinNumber) {
			this.eoSiteMain = eoSiteMain;
			this.primaryKey = primaryKey;
			this.pinNumber = pinNumber;
		}
	}
}
