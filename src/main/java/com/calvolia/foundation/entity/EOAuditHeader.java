/*
 * Carries audit data for a record: a critical flag, the creator's key and user object, creation
 * and last-change times read and written through a JSON date-time adapter, the last modifier, and
 * a comment count.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNTimestamp;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;

public class EOAuditHeader extends HWEntityObject {
    public boolean isCritical;
    public Long createdBy;
    public EOCustUser createdByMap;
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp createdAt;
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp lastModifiedAt;
    public String lastModifiedBy;
    public int noOfComments = 0;
}
