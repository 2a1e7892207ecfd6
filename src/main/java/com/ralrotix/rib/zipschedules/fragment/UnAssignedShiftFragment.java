/*
 * Schedule screen variant that reports the UNASSIGNED_SCH type and flags itself as unassigned,
 * leaving all behaviour to ScheduleFragment.
 */
package com.ralrotix.rib.zipschedules.fragment;

import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;

public class UnAssignedShiftFragment extends ScheduleFragment {


    @Override
    protected ZSUIConstants scheduleType() {
        return ZSUIConstants.UNASSIGNED_SCH;
    }

    @Override
    protected boolean isUnassignedFragment() {
        return true;
    }
}
