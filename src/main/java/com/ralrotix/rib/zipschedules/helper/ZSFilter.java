/*
 * Keeps one shared set of schedule filter state: the categories shown on the filter page, the
 * user's department and job-position picks, and the full lists those picks come from.
 * `setEOSchWeekMain` must be called first, because `getFilterArray` and `isJobPositionInDept` both
 * read the week schedule. The two update methods record selections, `isJobPositionInDept` tests a
 * position against them, and `clearFilter` resets everything except the stored week schedule.
 */
package com.ralrotix.rib.zipschedules.helper;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.entity.EOLKDepartment;
import com.ralrotix.rib.zipschedules.entity.EOSchWeekMain;
import com.ralrotix.rib.zipschedules.entity.ZSEmpMain;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.entity.EOEmpPosition;
import com.calvolia.foundation.entity.EOLkJobPosition;

import java.util.ArrayList;
import java.util.HashMap;

public class ZSFilter{
    private static ZSFilter zslFilter;
    private boolean isSelectAllDept = false, isSelectAllJobPosition = false;
    private ArrayList<FilterPageFragment.FilterCategory> filterArray = new ArrayList<>();
    private HashMap<Long, EOLkJobPosition> selectedJobPositions =new HashMap<>();
    private ArrayList<EOLKDepartment> selectedDepartments =new ArrayList<>();
    private HashMap<Long, EOLkJobPosition> allJobPositions =new HashMap<>();
    private ArrayList<EOLKDepartment> allDepartments =new ArrayList<>();
    private EOSchWeekMain eoSchWeekMain;

    /**
     * Creates the instance on the first call, and every later call returns that same object, so
     * the filter state persists across screens.
     */
    public static ZSFilter filter()
    {
        if(zslFilter == null)
            zslFilter = new ZSFilter();
        return zslFilter;
    }

    /**
     * The built categories are cached; they are rebuilt only after `clearFilter` empties them.
     * Since the job category is always added, a build never leaves the list empty.
     */
    public ArrayList<FilterPageFragment.FilterCategory> getFilterArray() {
        if (FNObjectUtil.isNonEmpty(filterArray)) {
            return filterArray;
        }
        buildFilterData();
        return filterArray;
    }

    /**
     * Example: with no selections at all, or with both "select all" flags set, every position
     * passes. When departments are enabled and not all are selected, a position must lie in a
     * selected department, be a selected job and be held by the employee; otherwise only the job
     * selection decides.
     */
    public boolean isJobPositionInDept(ZSEmpMain e, Long jobPositionId){
        if(isSelectAllDept && isSelectAllJobPosition) return true;
        if(FNObjectUtil.isEmpty(selectedDepartments) && FNObjectUtil.isEmpty(selectedJobPositions)) return true;

        boolean isExistInDept=false;

        // The `break` leaves only the inner loop; later departments are still scanned, but the
        // result cannot go back to false.
        for(EOLKDepartment dep:selectedDepartments){
            for(EOLkJobPosition jpos:dep.eoLkJobPositionArray){
                if(jpos.primaryKey==jobPositionId) {
                    isExistInDept = true;
                    break;
                }
            }
        }
        // Choosing all departments forces membership to true, whatever the scan found.
        if(!isSelectAllDept && !isExistInDept) {
            isExistInDept=false;
        }else{
            isExistInDept=true;
        }

        boolean isExistInJop =false;
        if(isSelectAllJobPosition || (selectedJobPositions.containsKey(jobPositionId))) {
            isExistInJop = true;
        }

        if (!isSelectAllDept && eoSchWeekMain.isEnableDepartment()) {
            return isExistInDept && isExistInJop && isEmpShift(e,jobPositionId);
        }else{
            return isExistInJop;
        }
    }


    /**
     * An employee with no positions matches only job ID 0.
     */
    private boolean isEmpShift(ZSEmpMain zsEmpMain,Long jobID){
        if(FNObjectUtil.isEmpty(zsEmpMain.eoEmpPositionArray) && jobID==0){
            return true;
        }
        for(EOEmpPosition pos:zsEmpMain.eoEmpPositionArray){
            if(pos.eoLkJobPosition ==  jobID){
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the source lists that the select-all options copy from, with job positions keyed by
     * their primary key. The cached filter categories are left untouched.
     */
    public void setEOSchWeekMain(EOSchWeekMain eoSchWeekMain){
        this.eoSchWeekMain=eoSchWeekMain;
        allDepartments.clear();
        allDepartments.addAll(this.eoSchWeekMain.eoLkDepartmentArray);
        allJobPositions = FNObjectUtil.arrayToKeyValue(this.eoSchWeekMain.eoLkJobPositionArray,"primaryKey");
    }

    /**
     * When departments are enabled, the department category comes first; the job position category
     * is always added last.
     */
    private void buildFilterData(){
        filterArray.clear();

        if (eoSchWeekMain.isEnableDepartment()) {
            FilterPageFragment.FilterCategory deptCategory = new FilterPageFragment.FilterCategory();
            deptCategory.categoryName = FNStringUtil.getStringForID(R.string.dept);
            filterArray.add(deptCategory);
            deptCategory.items.addAll(eoSchWeekMain.getDepartmentForFilter());
        }
        FilterPageFragment.FilterCategory filterCategoryJob = new FilterPageFragment.FilterCategory();
        filterCategoryJob.categoryName = FNStringUtil.getStringForID(R.string.job_position);
        filterArray.add(filterCategoryJob);
        filterCategoryJob.items.addAll(eoSchWeekMain.getJobPositionForFilter());
    }

    /**
     * With select-all, the passed list is ignored and every known department is copied in.
     */
    public void updateSelectJobInDepartments(boolean isSelectAllDept, ArrayList<EOLKDepartment> selectedDepartments){
        this.selectedDepartments.clear();
        this.isSelectAllDept=isSelectAllDept;
        if(isSelectAllDept){
            this.selectedDepartments.addAll(allDepartments);
        }else{
            this.selectedDepartments.addAll(selectedDepartments);
        }
    }
    /**
     * With select-all, the passed list is ignored and every known job position is copied in.
     */
    public void updateSelectJobPosition(boolean isSelectAllJobPosition, ArrayList<EOLkJobPosition> selectedJobPositions){
        this.selectedJobPositions.clear();
        this.isSelectAllJobPosition=isSelectAllJobPosition;
        if(isSelectAllJobPosition){
            this.selectedJobPositions.putAll(allJobPositions);
        }else{
            this.selectedJobPositions=FNObjectUtil.arrayToKeyValue(selectedJobPositions,"primaryKey");
        }
    }

    /**
     * The week schedule is kept, but the select-all options copy from the emptied source lists
     * until `setEOSchWeekMain` is called again.
     */
    public void clearFilter(){
        this.filterArray.clear();
        this.selectedDepartments.clear();
        this.selectedJobPositions.clear();
        this.allJobPositions.clear();
        this.allDepartments.clear();
        this.isSelectAllDept=false;
        this.isSelectAllJobPosition=false;
    }
}
