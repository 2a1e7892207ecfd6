/*
 * Carries the notes for one business day, split into manager and broadcast lists, along with day
 * flags for closed days and time-off display. The two visibility checks compare a date with the
 * current date and look at the current user's role.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.time.FNDate;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class BNENotesData extends HWEntityObject{

    public BNENotesData dayNotes;

    public ArrayList<BNENotesDetail>managerNotes = new ArrayList<BNENotesDetail>();
    public ArrayList<BNENotesDetail>broadcastNotes = new ArrayList<BNENotesDetail>();
    public boolean isTimeOffDisallowed;
    @JsonAdapter(JsonDateAdapter.class)
    public FNDate busiDate;
    public boolean showClosedDay;
    public boolean isClosedDay;
    public boolean showTimeOff;
    public boolean broadcastNotesDisabled;

    //Methods
    public boolean isAddBroadcastVisible(FNDate busiDate)
    {
        // A date on or after the current date shows the add-broadcast control; the parameter
        // shadows the busiDate field, so the field is not read here.
        return busiDate.before(currentDate()) == false;
    }

    public boolean isAddManagerNoteVisible() {
        return !currentUser().isCrewOrSupervisor();
    }
}
