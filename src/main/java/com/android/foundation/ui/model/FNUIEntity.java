package com.android.foundation.ui.model;

import com.android.foundation.base.FNObject;

/**
 * Generic row model for lists and pickers: a key, a title, up to four detail texts, a checked
 * state and the object the row stands for.
 */
public class FNUIEntity extends FNObject {

    public Long primaryKey;
    public Object tag;
    public Object extraParam;

    private String title;
    private String detail1, detail2, detail3, detail4;
    private boolean checked;
    private Object rowObject;
    private long parentPK;
    private String parentTitle;
    private int weight;
    private boolean willExplore;
    private String objectType;
    private boolean adjViewDisabled;

    public FNUIEntity() {
    }

    public long getPrimaryKey() {
        // An unset key reads as 0.
        return primaryKey != null ? primaryKey : 0L;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail1() {
        return detail1;
    }

    public void setDetail1(String detail1) {
        this.detail1 = detail1;
    }

    public String getDetail2() {
        return detail2;
    }

    public void setDetail2(String detail2) {
        this.detail2 = detail2;
    }

    public String getDetail3() {
        return detail3;
    }

    public void setDetail3(String detail3) {
        this.detail3 = detail3;
    }

    public String getDetail4() {
        return detail4;
    }

    public void setDetail4(String detail4) {
        this.detail4 = detail4;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getRowObject() {
        return rowObject;
    }

    public void setRowObject(Object rowObject) {
        this.rowObject = rowObject;
    }

    public long getParentPK() {
        return parentPK;
    }

    public void setParentPK(long parentPK) {
        this.parentPK = parentPK;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isWillExplore() {
        return willExplore;
    }

    public void setWillExplore(boolean willExplore) {
        this.willExplore = willExplore;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public boolean isAdjViewDisabled() {
        return adjViewDisabled;
    }

    public void setAdjViewDisabled(boolean adjViewDisabled) {
        this.adjViewDisabled = adjViewDisabled;
    }

    public boolean extraParamBoolValue() {
        // Only a Boolean true (or the text "true") counts as true.
        return extraParam instanceof Boolean ? (Boolean) extraParam : Boolean.parseBoolean(String.valueOf(extraParam));
    }

    public long extraParamLongValue() {
        // A number is read as long; anything else, including null, reads as 0.
        return extraParam instanceof Number ? ((Number) extraParam).longValue() : 0L;
    }

    /**
     * Rows are the same when they carry the same key. A null row never matches.
     */
    public boolean isEqual(FNUIEntity other) {
        return other != null && getPrimaryKey() == other.getPrimaryKey();
    }

    /**
     * Shallow copy: the copy shares tag, extraParam and rowObject with this row.
     */
    @Override
    public FNUIEntity clone() {
        try {
            return (FNUIEntity) super.clone();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text that list search matches against: title and details.
     */
    public String searchText() {
        StringBuilder text = new StringBuilder();
        for (String value : new String[]{title, detail1, detail2, detail3, detail4}) {
            if (value != null)
                text.append(value).append(' ');
        }
        return text.toString();
    }
}
