/*
 * Nullable Long primary keys that together describe a current selection, plus a wIndex.
 * franchisePK is serialized under the JSON key frnchGrpPk.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.base.FNObject;
import com.google.gson.annotations.SerializedName;

public class EOSelectedObject extends FNObject
{
    public Long scuPK;

    public Long sauPK;

    public Long scPK;

    public Long sccPK;

    public Long ssPK;

    public Long scaPK;

    public Long saPK;

    @SerializedName("frnchGrpPk")
    public Long franchisePK;

    public Long  smobuPK;

    public Integer wIndex;

    /**
     * A missing wIndex reads as 1, so this getter never returns null even though the field can be
     * null.
     */
    public Integer getwIndex()
    {
        return (wIndex == null) ? 1 : wIndex;
    }

    public void setwIndex(int wIndex)
    {
        this.wIndex = wIndex;
    }

    @Override
    public String toString()
    {
        return "EOSelectedObject{" +
                "scuPK=" + scuPK +
                ", sauPK=" + sauPK +
                ", scPK=" + scPK +
                ", sccPK=" + sccPK +
                ", ssPK=" + ssPK +
                ", scaPK=" + scaPK +
                ", saPK=" + saPK +
                ", smobuPK=" + smobuPK +
                ", wIndex=" + wIndex +
                '}';
    }
}
