/*
 * Holds one schedule week and the lookup tables built over it, for three screens chosen through
 * init: the employee week schedule, unassigned shifts and the multi-site schedule. init clears
 * every transient table, then sorts the loaded arrays and indexes them by day index, position key
 * and employee key. In the week schedule, each shift is stamped with its day's date and attached
 * to its employee. Shifts that cross in from the days just before and after the week are attached
 * the same way. Later lookups rebuild a table on demand when it is empty.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.bean.BNEPendingRequest;
import com.ralrotix.rib.zipschedules.bean.BNEScheduleData;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.base.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.entity.EOEmpPosition;
import com.calvolia.foundation.entity.EOLkJobPosition;

import java.util.ArrayList;
import java.util.Hashtable;

public class EOSchWeekMain extends HWEntityObject {
    /**
     * Day index to day, built from eoSchDayMainArray; rebuilt on lookup whenever it is empty.
     */
    @FNTransient
    private SparseArray<EOSchDayMain> eoSchDayMainHashOnDayIndex;
    @FNTransient
    FNDate fnBusiDate;
    public ArrayList<EOSchDayMain> eoSchDayMainArray = new ArrayList<EOSchDayMain>();
    public ArrayList<EOTimeOffDayMain> eoEmpTimeOffArray = new ArrayList<EOTimeOffDayMain>();
    public ArrayList<EOStandardShift> eoStandardShiftArray = new ArrayList<EOStandardShift>();
    public ArrayList<EOLkJobPosition> eoLkAllJobPositionArray = new ArrayList<EOLkJobPosition>();
    public ArrayList<EOLkJobPosition> eoLkJobPositionArray = new ArrayList<EOLkJobPosition>();
    public ArrayList<ZSEmpMain> eoEmpMainArray = new ArrayList<ZSEmpMain>();
    public ArrayList<BNEScheduleData> scheduleData = new ArrayList<BNEScheduleData>();
    /**
     * Primary keys of employee shifts not yet posted whose day is today or later; filled by
     * buildEOEmpShift.
     */
    public ArrayList<Long> unpublishedEmpShifts = new ArrayList<Long>();
    public ArrayList<Long> unpublishedOpenShifts = new ArrayList<Long>();
    public ArrayList<EOEmpShift> eoEmpShiftArray = new ArrayList<EOEmpShift>();
    public ArrayList<EOEmpShift> eoEmpSharedShiftArray = new ArrayList<EOEmpShift>();
    /**
     * Optional days bordering the week; initSchedule gives them their dates and their shifts that
     * cross days are attached to employees.
     */
    public EOSchDayMain previousDay;
    public EOSchDayMain nextDay;
    public String busiDate;
    public int activeEmployeeCount;

    /**
     * Cached by the first call to positionArray and never reset, not even by init.
     */
    ArrayList<EOLkJobPosition> positionArrayForSchedule = null;
    @FNTransient
    private LongSparseArray<EOLkJobPosition> eoLKPositionHashOnPk = null;
    @FNTransient
    private Hashtable<Object, ZSEmpMain> employeeHashOnPk = null;
    @FNTransient
    private Hashtable<Integer, ArrayList<EOEmpShift>> unassignedShiftHash = null;
    /**
     * Day index to that day's time off; a later entry with the same day index replaces an earlier
     * one.
     */
    @FNTransient
    public Hashtable<Integer, EOTimeOffDayMain> timeOffHashForDayIndex;

    private int numOfUnReadMsgs;
    private BNEPendingRequest pendingRequest;

    @FNTransient
    private Hashtable<String, BNEScheduleData> siteScheduleHash;

    public ArrayList<EOLKDepartment> eoLkDepartmentArray = new ArrayList<EOLKDepartment>();

    private boolean enableDepartment;

    /**
     * Must run before the lookups are used: reset replaces all transient tables, so calling init
     * again rebuilds them from the current arrays.
     */
    public void init(ZSUIConstants screenType) {
        reset();
        switch (screenType) {
            case SCHEDULE:
                initSchedule();
                break;
            case UNASSIGNED_SCH:
                initUnassignedSch();
                break;
            case SITE_SCHEDULE:
                initSiteSch();
                break;
        }
    }

    private void reset() {
        unpublishedEmpShifts = new ArrayList<Long>();
        unpublishedOpenShifts = new ArrayList<Long>();
        eoLKPositionHashOnPk = new LongSparseArray<>();
        employeeHashOnPk = new Hashtable<Object, ZSEmpMain>();
        eoSchDayMainHashOnDayIndex = new SparseArray<>();
        timeOffHashForDayIndex = new Hashtable<Integer, EOTimeOffDayMain>();
        unassignedShiftHash = new Hashtable<Integer, ArrayList<EOEmpShift>>();
        siteScheduleHash = new Hashtable<String, BNEScheduleData>();
    }

    /**
     * Marks only the loaded employee shifts as posted; shared shifts and the unpublished key lists
     * are left as they are.
     */
    public void publishAllShift() {
        for (EOEmpShift eoEmpShift : eoEmpShiftArray) {
            if (!eoEmpShift.isPosted)
                eoEmpShift.isPosted = true;
        }
    }

    private void initUnassignedSch() {
        FNListSort.sort(eoSchDayMainArray, "getFnBusiDate");
        buildEOLkJobPositionHash();
        buildEOSchDayMainHashOnDayIndex();
        buildUnassignedShiftHash();
    }

    /**
     * Order matters: days are sorted by date first, so index 0 and the last index are the first
     * and last day. Both hashes must exist before buildEOEmpShift and buildOtherWeekShifts look up
     * days and employees. A set previousDay or nextDay needs at least one loaded day.
     */
    private void initSchedule() {
        FNListSort.sort(eoSchDayMainArray, "getFnBusiDate");
        buildEOLkJobPositionHash();
        if (previousDay != null) {
            EOSchDayMain eoSchDayMain = eoSchDayMainArray.get(0);
            // The bordering day takes the index of the week's own edge day, and its date is set
            // one day outside the week, e.g. first day 2024-03-04 gives previousDay 2024-03-03.
            previousDay.dayIndex = eoSchDayMain.dayIndex;
            previousDay.busiDate = eoSchDayMain.getFnBusiDate().offSetDay(-1).toServerFormat();
            previousDay.init(false);
        }

        if (nextDay != null) {
            EOSchDayMain eoSchDayMain = eoSchDayMainArray.get(eoSchDayMainArray.size() - 1);
            nextDay.dayIndex = eoSchDayMain.dayIndex;
            nextDay.busiDate = eoSchDayMain.getFnBusiDate().offSetDay(1).toServerFormat();
            nextDay.init(true);
        }
        buildEOSchDayMainHashOnDayIndex();
        buildEOEmpMainHash();
        buildEOEmpShift();
        buildTimeOffHash();
        buildOtherWeekShifts();
        FNListSort.sort(eoEmpMainArray, "formattedTitle");
    }

    /**
     * Sites are sorted by name, and each site's employees go into the shared employee table under
     * site-prefixed keys.
     */
    private void initSiteSch() {
        FNListSort.sort(scheduleData, "siteName");
        for (BNEScheduleData eoScheduleData : scheduleData) {
            eoScheduleData.init();
            siteScheduleHash.put(eoScheduleData.siteName, eoScheduleData);
            buildEOEmpMainHash(eoScheduleData.eoEmpMainArray, eoScheduleData.siteName);
        }
    }

    private void buildEOLkJobPositionHash() {
        eoLKPositionHashOnPk = FNObjectUtil.arrayToLongSparseArray(eoLkAllJobPositionArray, "primaryKey");
    }

    /**
     * With a site name the key becomes name + "_" + pk, so site "North" and pk 12 give "North_12",
     * which keeps the same employee at two sites apart. Without one, the raw key is used. The
     * first employee stored under a key wins; duplicates are ignored.
     */
    private void buildEOEmpMainHash(ArrayList<ZSEmpMain> arrayList, String siteName) {
        for (ZSEmpMain zsEmpMain : arrayList) {
            Object primaryKey = zsEmpMain.primaryKey;
            if (isNonEmptyStr(siteName)) {
                primaryKey = siteName + "_" + zsEmpMain.primaryKey;
            }

            if (!employeeHashOnPk.containsKey(primaryKey)) {
                employeeHashOnPk.put(primaryKey, zsEmpMain);
            }
        }
    }

    private void buildEOEmpMainHash() {
        buildEOEmpMainHash(eoEmpMainArray, null);
    }

    /**
     * Cross-day shifts get the bordering day's date, not a date inside the week; shifts whose
     * employee is not in the table are dropped.
     */
    private void buildOtherWeekShifts() {
        if (previousDay != null) {
            ArrayList<EOEmpShift> acrossDayShiftsForDayIndex = previousDay.acrossDayShifts;

            for (EOEmpShift eoEmpShift : acrossDayShiftsForDayIndex) {
                eoEmpShift.setSchDayFnBusiDate(previousDay.getFnBusiDate());
                ZSEmpMain eoEmpMainForPk = eoEmpMainForPk(eoEmpShift.eoEmpMain);

                if (eoEmpMainForPk != null)
                    eoEmpMainForPk.addOtherWeekShift(eoEmpShift);
            }
        }

        if (nextDay != null) {
            ArrayList<EOEmpShift> acrossDayShiftsForDayIndex = nextDay.acrossDayShifts;

            for (EOEmpShift eoEmpShift : acrossDayShiftsForDayIndex) {
                eoEmpShift.setSchDayFnBusiDate(nextDay.getFnBusiDate());
                ZSEmpMain eoEmpMainForPk = eoEmpMainForPk(eoEmpShift.eoEmpMain);

                if (eoEmpMainForPk != null)
                    eoEmpMainForPk.addOtherWeekShift(eoEmpShift);
            }
        }
    }

    /**
     * Shifts with no employee are skipped here and handled by buildUnassignedShiftHash. Every
     * remaining shift's day index and employee key must resolve through the hashes.
     */
    private void buildEOEmpShift() {
        for (EOEmpShift eoEmpShift : eoEmpShiftArray) {
            if (eoEmpShift.eoEmpMain == null)
                continue;

            eoEmpShift.setSchDayFnBusiDate(this.eoSchDayMainForDayIndex(eoEmpShift.dayIndex).getFnBusiDate());
            // A shift counts as unpublished only if it is not posted and its day is not before the
            // current date, so past unposted shifts are left out.
            if (!eoEmpShift.isPosted && !eoEmpShift.schDayFnBusiDate().before(this.currentDate()))
                unpublishedEmpShifts.add(eoEmpShift.primaryKey);
            ZSEmpMain empMain = this.eoEmpMainForPk(eoEmpShift.eoEmpMain);
            empMain.addEOEmpShift(eoEmpShift);
        }

        // Shared shifts are flagged and attached to their employee but never added to the
        // unpublished list.
        for (EOEmpShift eoEmpShift : eoEmpSharedShiftArray) {
            if (eoEmpShift.eoEmpMain == null)
                continue;

            eoEmpShift.setSchDayFnBusiDate(this.eoSchDayMainForDayIndex(eoEmpShift.dayIndex).getFnBusiDate());
            eoEmpShift.isSharedShift = true;
            ZSEmpMain empMain = this.eoEmpMainForPk(eoEmpShift.eoEmpMain);
            empMain.addEOEmpShift(eoEmpShift);
        }
    }

    private void buildEOSchDayMainHashOnDayIndex() {
        eoSchDayMainHashOnDayIndex = FNObjectUtil.arrayToSparseArray(eoSchDayMainArray, "dayIndex");
    }

    private void buildTimeOffHash() {
        for (EOTimeOffDayMain eoTimeOffDayMain : eoEmpTimeOffArray) {
            timeOffHashForDayIndex.put(eoTimeOffDayMain.getDayIndex(), eoTimeOffDayMain);
        }
    }

    /**
     * Groups shifts with no employee by day index, creating each day's list on first use and
     * stamping each shift with its day's date.
     */
    private void buildUnassignedShiftHash() {
        for (EOEmpShift eoEmpShift : eoEmpShiftArray) {
            if (eoEmpShift.eoEmpMain != null)
                continue;

            if (unassignedShiftHash.get(eoEmpShift.dayIndex) == null)
                unassignedShiftHash.put(eoEmpShift.dayIndex, new ArrayList<EOEmpShift>());
            EOSchDayMain eoSchDayMain = this.eoSchDayMainForDayIndex(eoEmpShift.dayIndex);
            eoEmpShift.setSchDayFnBusiDate(eoSchDayMain.getFnBusiDate());
            unassignedShiftHash.get(eoEmpShift.dayIndex).add(eoEmpShift);
        }
    }

    /**
     * Never returns null: a key with no match gets a new placeholder from noPosition.
     */
    public EOLkJobPosition eoLkJobPositionForPk(long primaryKey) {
        if (isEmpty(eoLKPositionHashOnPk))
            this.buildEOLkJobPositionHash();
        EOLkJobPosition EOLkJobPosition = eoLKPositionHashOnPk.get(primaryKey);
        if (EOLkJobPosition != null)
            return EOLkJobPosition;
        return noPosition();
    }

    public String positionTitle(long primaryKey) {
        EOLkJobPosition eoLkJobPosition = eoLkJobPositionForPk(primaryKey);
        return eoLkJobPosition != null ? eoLkJobPosition.positionTitle : FNStringUtil.getStringForID(R.string.No_Position);
    }

    public String positionTitle(EOLkJobPosition eoLkJobPosition) {
        return eoLkJobPosition != null ? eoLkJobPosition.positionTitle : FNStringUtil.getStringForID(R.string.No_Position);
    }

    /**
     * Keys must match how the table was filled: raw primary keys for the week schedule, "site_pk"
     * strings for site schedules.
     */
    public ZSEmpMain eoEmpMainForPk(Object primaryKey) {
        return employeeHashOnPk.get(primaryKey);
    }

    /**
     * An empty table is rebuilt on every call, so a week with no days rebuilds each time; a
     * missing index returns null.
     */
    public EOSchDayMain eoSchDayMainForDayIndex(int dayIndex) {
        if (isEmpty(eoSchDayMainHashOnDayIndex))
            buildEOSchDayMainHashOnDayIndex();

        return eoSchDayMainHashOnDayIndex.get(dayIndex);
    }

    public EOTimeOffDayMain eoEmpTimeOffForDayIndex(int dayIndex) {
        if (isEmpty(timeOffHashForDayIndex))
            buildTimeOffHash();

        return timeOffHashForDayIndex.get(dayIndex);
    }

    /**
     * Returns the stored list itself when the day has entries, otherwise a new empty list, so
     * callers can iterate without a null check.
     */
    public ArrayList<EOEmpShift> unassignedShiftArrayForDayIndex(int dayIndex) {
        if (isEmpty(unassignedShiftHash))
            buildUnassignedShiftHash();

        return unassignedShiftHash.containsKey(dayIndex) ? unassignedShiftHash.get(dayIndex)
                : new ArrayList<EOEmpShift>();
    }

    /**
     * Zero is not cached: with no active employees the loop runs again on every call, and any
     * value already above zero is returned unchanged.
     */
    public int getActiveEmpCount() {
        if (activeEmployeeCount > 0)
            return activeEmployeeCount;

        for (ZSEmpMain eoEmpMain : eoEmpMainArray) {
            if (eoEmpMain.isActive())
                activeEmployeeCount++;
        }

        return activeEmployeeCount;
    }

    /**
     * The flag only affects the first call; later calls return that same list whatever flag is
     * passed.
     */
    public ArrayList<EOLkJobPosition> positionArray(boolean flag) {
        if (positionArrayForSchedule == null) {
            positionArrayForSchedule = new ArrayList<EOLkJobPosition>();
            if (flag)
                positionArrayForSchedule.add(noPosition());
            positionArrayForSchedule.addAll(eoLkJobPositionArray);
        }
        return positionArrayForSchedule;
    }

    /**
     * Builds a new object on each call, so placeholders cannot be matched by identity; its color
     * is read through the string lookup for a color resource.
     */
    public EOLkJobPosition noPosition() {
        EOLkJobPosition EOLkJobPosition = new EOLkJobPosition();
        EOLkJobPosition.positionTitle = FNStringUtil.getStringForID(R.string.No_Position);
        EOLkJobPosition.color = FNStringUtil.getStringForID(R.color.status_submitted);
        return EOLkJobPosition;
    }

    /**
     * Rows come in this order: the no-position row, then for a given employee an assigned header
     * with assigned positions and an unassigned header, then the unassigned positions. With no
     * employee, every position lands in the unassigned group and no headers are added. A selection
     * whose primary key is 0 checks the no-position row.
     */
    public ArrayList<FNUIEntity> positionUiEntityList(EOEmpMain eoEmpMain, EOLkJobPosition selectedLkJobPosition) {
        ArrayList<FNUIEntity> uiEntities = new ArrayList<FNUIEntity>();
        FNUIEntity element = noPosition().getDetail(null);
        if (selectedLkJobPosition != null && selectedLkJobPosition.primaryKey == 0L) {
            element.setChecked(true);
        }
        uiEntities.add(element);
        ArrayList<FNUIEntity> assignedPosition = new ArrayList<FNUIEntity>();
        ArrayList<FNUIEntity> notAssignedPosition = new ArrayList<FNUIEntity>();
        for (EOLkJobPosition eoLkJobPosition : eoLkJobPositionArray) {
            EOEmpPosition eoEmpPosition = eoEmpMain != null ? eoEmpMain.eoEmpPositionForPk(eoLkJobPosition.primaryKey) : null;
            FNUIEntity uiElement = eoLkJobPosition.getDetail(null);
            if (selectedLkJobPosition != null && selectedLkJobPosition.primaryKey == eoLkJobPosition.primaryKey) {
                uiElement.setChecked(true);
            }
            if (eoEmpPosition == null) {
                notAssignedPosition.add(uiElement);
            } else {
                assignedPosition.add(uiElement);
            }
        }

        if (eoEmpMain != null) {
            if (isNonEmpty(assignedPosition)) {
                FNUIEntityHeader headerElement = new FNUIEntityHeader();
                headerElement.setDetail1(FNStringUtil.getStringForID(R.string.assigned_position));
                uiEntities.add(headerElement);
                uiEntities.addAll(assignedPosition);
            }
            if (isNonEmpty(notAssignedPosition)) {
                FNUIEntityHeader headerElement = new FNUIEntityHeader();
                headerElement.setDetail1(FNStringUtil.getStringForID(R.string.unassigned_positions));
                uiEntities.add(headerElement);
            }
        }
        uiEntities.addAll(notAssignedPosition);
        return uiEntities;
    }

    /**
     * Parsed once and cached, so a later change to busiDate is not reflected.
     */
    public FNDate getFnBusidate() {
        if (fnBusiDate == null) {
            fnBusiDate = FNDateUtil.getDate(busiDate);
        }
        return fnBusiDate;
    }

    public boolean isOverLappingTimeOff(EOEmpShift eoEmpShift) {
        return isOverLappingTimeOff(eoEmpShift.schDayFnBusiDate(), eoEmpShift.eoEmpMain, eoEmpShift.dayIndex, eoEmpShift.startIndex, eoEmpShift.endIndex);
    }

    /**
     * First checks the shift's own day, then, for a shift ending past slot 96, the spill-over
     * slots of the following day. Example: dayIndex 6, weekStartOffset 0 and endIndex 100 give
     * next index 0, which equals the offset and becomes 7, meaning outside the week. With no entry
     * for 7, nextDay's time off is checked for slots 0 to 4.
     */
    public boolean isOverLappingTimeOff(FNDate fnBusiDate, long eoEmpMainFk, int dayIndex, int startIndex, int endIndex) {
        EOTimeOffDayMain eoEmpTimeOff = eoEmpTimeOffForDayIndex(dayIndex);
        ArrayList<EOEmpTimeOff> timeOffAry = eoEmpTimeOff != null ? eoEmpTimeOff.timeOffArrayForEmpPk(eoEmpMainFk)
                : new ArrayList<EOEmpTimeOff>();

        for (EOEmpTimeOff eoEmpTimeOff2 : timeOffAry) {
            if (eoEmpTimeOff2.isOverLapping(fnBusiDate, startIndex, endIndex)) {
                return true;
            }
        }

        // 96 fifteen-minute slots make up one day; beyond that the shift spills into the next day
        if (endIndex < 96)
            return false;

        // Index 6 wraps to 0; reaching the week's start offset means the next day belongs to the
        // following week.
        int nextDayIndex = dayIndex + 1 > 6 ? 0 : dayIndex + 1;
        if (nextDayIndex == currentUser().weekStartOffset)
            nextDayIndex = 7;

        EOTimeOffDayMain nextDayTimeOff = eoEmpTimeOffForDayIndex(nextDayIndex);

        ArrayList<EOEmpTimeOff> nextDayTimeOffAry = nextDayTimeOff == null && nextDayIndex > 6 && nextDay != null ? nextDay.eoEmpTimeOffForPk(eoEmpMainFk)
                : nextDayTimeOff != null ? nextDayTimeOff.timeOffArrayForEmpPk(eoEmpMainFk)
                : new ArrayList<EOEmpTimeOff>();

        for (EOEmpTimeOff eoEmpTimeOff2 : nextDayTimeOffAry) {
            if (eoEmpTimeOff2.isOverLapping(fnBusiDate.offSetDay(1), 0, endIndex - 96))
                return true;
        }

        return false;
    }

    /**
     * True as soon as any employee of the chosen site, or of the whole week for an empty site
     * name, has a filtered shift that day.
     */
    public boolean isShiftExistForDay(int dayIndex, String siteName) {
        for (ZSEmpMain eoEmpMain : empMainArray(siteName)) {
            if (isNonEmpty(eoEmpMain.filteredShiftArrayForDayIndex(dayIndex)))
                return true;
        }

        return false;
    }

    /**
     * Sorts the chosen list in place by formattedTitle on every call and returns that list itself,
     * not a copy. A non-empty site name must be a key in siteScheduleHash.
     */
    public ArrayList<ZSEmpMain> empMainArray(String siteName) {
        if (isEmpty(siteScheduleHash))
            initSiteSch();

        FNListSort.sort(isNonEmptyStr(siteName) ? siteScheduleHash.get(siteName).eoEmpMainArray : eoEmpMainArray, "formattedTitle");

        if (isNonEmptyStr(siteName)) {
            return siteScheduleHash.get(siteName).eoEmpMainArray;
        } else {
            return eoEmpMainArray;
        }

    }

    /**
     * Keeps only the sites whose day schedule array is non-empty; a null scheduleData gives an
     * empty list.
     */
    public ArrayList<BNEScheduleData> siteScheduleData() {
        ArrayList<BNEScheduleData> scheduleDataForMultiSite = new ArrayList<>();

        if (scheduleData != null) {
            for (BNEScheduleData eoScheduleData : scheduleData) {
                if (isNonEmpty(eoScheduleData.daySchArray)) {
                    scheduleDataForMultiSite.add(eoScheduleData);
                }
            }
        }

        return scheduleDataForMultiSite;
    }

    /**
     * Prefers the count carried by the pending request's data and falls back to the stored field.
     */
    public int noOfUnReadMsgCount() {
        if (isNonEmpty(pendingRequest) && isNonEmpty(pendingRequest.bneMyRequestData)) {
            return pendingRequest.bneMyRequestData.numOfUnReadMsgs;
        }
        return numOfUnReadMsgs;
    }

    /**
     * Builds a checked "select all" header; callers pass parent key 1 for departments and 2 for
     * job positions.
     */
    private static FNUIEntityHeader getUIHeaderEntity(int pk) {
        FNUIEntityHeader entity = new FNUIEntityHeader();
        entity.setTitle(FNStringUtil.getStringForID(com.calvolia.foundation.R.string.select_all));
        entity.setParentPK(pk);
        entity.setChecked(true);
        return entity;
    }

    /**
     * Builds the department filter as a header followed by every department row, all checked; with
     * no departments the list is empty.
     */
    public ArrayList<FNUIEntity> getDepartmentForFilter() {
        ArrayList<FNUIEntity> timeOffTypes = new ArrayList<FNUIEntity>();

        if (isNonEmpty(eoLkDepartmentArray)) {
            FNUIEntityHeader eoHeader = getUIHeaderEntity(1);
            timeOffTypes.add(eoHeader);
            for (EOLKDepartment eoLKDepartment : eoLkDepartmentArray) {
                FNUIEntity eoUIDetail = new FNUIEntity();
                eoUIDetail.setDetail1(eoLKDepartment.departmentName);
                eoUIDetail.tag = eoLKDepartment;
                eoUIDetail.setChecked(true);
                timeOffTypes.add(eoUIDetail);
            }
        }
        return timeOffTypes;
    }

    /**
     * Builds the job position filter the same way, using the position title as the row text.
     */
    public ArrayList<FNUIEntity> getJobPositionForFilter() {
        ArrayList<FNUIEntity> timeOffTypes = new ArrayList<FNUIEntity>();

        if (isNonEmpty(eoLkJobPositionArray)) {
            FNUIEntityHeader eoHeader = getUIHeaderEntity(2);
            timeOffTypes.add(eoHeader);
            for (EOLkJobPosition eoLKDepartment : eoLkJobPositionArray) {
                FNUIEntity eoUIDetail = new FNUIEntity();
                eoUIDetail.setDetail1(eoLKDepartment.positionTitle);
                eoUIDetail.tag = eoLKDepartment;
                eoUIDetail.setChecked(true);
                timeOffTypes.add(eoUIDetail);
            }
        }
        return timeOffTypes;
    }

    /**
     * Counts the filter rows plus their headers: with departments off, positions + 1; with them
     * on, positions + departments + 2, e.g. 5 positions and 3 departments give 10.
     */
    public int getDeptAndJobPositionSize() {
        int size = FNObjectUtil.size(eoLkJobPositionArray);
        if (!isEnableDepartment()) {
            size = size + 1;
            return size;
        }
        return size + eoLkDepartmentArray.size() + 2;

    }

    /**
     * The department flag alone is not enough; at least one department must be loaded.
     */
    public boolean isEnableDepartment() {
        return enableDepartment && isNonEmpty(eoLkDepartmentArray);
    }
}
