/*
 * Holds one comment with its text, time and author, and formats it for display: the text is
 * decoded from unicode escapes, and the time shows only hours and minutes for comments made today.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;

public class EOCommentDetail extends HWEntityObject {
    public String commentText;
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp commentedAt;
    public Long commentedBy;
    public int commentedAtMin;
    public EOCustUser commentedByMap;

    public boolean isSameUser() {
        // Requires commentedByMap to be set; compares its key with the selected object's scuPK to
        // tell whether the current user wrote the comment.
        return commentedByMap.primaryKey == selectedObject().scuPK;
    }

    public String timeString() {
        // Comments from today show only the time; older ones use the row format.
        if (currentDate().equals(commentedAt.toFnDate())) {
            return commentedAt.timeString();
        } else {
            return commentedAt.toRowFormat();
        }
    }

    public String getCommentText() {
        return FNUtil.unicodeToString(commentText);
    }

    public FNTimestamp getCommentedAt() {
        return commentedAt;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }
}
