/*
 * Describes one note: its text, site, creator, creation time and type. The type decides both the
 * icon and whether the note counts as a manager note. noteAddedBySiteWise fills a localized
 * template with the creator's title, an optional "@site" part and the formatted time.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCustUser;

/**
 Class for notes details.
 */
public class BNENotesDetail extends HWEntityObject{

    public boolean isActive;
    public String daySiteName;
    public String note;
    public boolean isCritical;
    public boolean isDisabled;
    public EOCustUser createdByMap;
    public String typeID;
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp createdAt;
    public boolean canDelete;

    public boolean isManagerNote() {
        // Matching ignores case, so "manager_notes" also counts, and iconId treats any other type
        // as broadcast.
        return typeID.equalsIgnoreCase("MANAGER_NOTES");
    }

    public String timeString() {
        return createdAt.toCustomerFormat();
    }

    public int iconId() {
        return isManagerNote() ? R.drawable.file : R.drawable.broadcast;
    }

    public String noteAddedBySiteWise(boolean isAtTimeOfAddShiftEnabled) {
        // When the flag is false the site slot gets an empty string, so the template still
        // receives three arguments.
        return String.format(FNStringUtil.getStringForID(R.string.note_added_by_detail), createdByMap.getTitle(), isAtTimeOfAddShiftEnabled ? "@" + daySiteName : "", timeString());
    }
}
