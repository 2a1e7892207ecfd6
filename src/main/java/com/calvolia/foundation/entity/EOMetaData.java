/*
 * Lookup metadata loaded together: job positions, customer job codes, job titles and sites. Each
 * list gets a LongSparseArray index keyed by primaryKey, built from the list the first time its
 * getter finds it null. init builds the job code and job position indexes eagerly, while the job
 * title index is built only on demand. An index is built once, so later changes to a list are not
 * seen through it. employeeTypeList turns the job codes into sorted, checkable UI rows.
 */
package com.calvolia.foundation.entity;

import android.util.LongSparseArray;

import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOMetaData extends HWEntityObject
{
    @SerializedName("EOLkJobPosition_LK")
    public ArrayList<EOLkJobPosition> eoLkJobPositionList = new ArrayList<>();

    @SerializedName("EOCustJobCode_LK")
    public ArrayList<EOCustJobCode> eoCustJobCode = new ArrayList<>();

    @SerializedName("EOCustApp_sitesWithWizDone")
    public ArrayList<EOSiteMain>    siteArray = new ArrayList<>();

    @SerializedName("EOCustJobTitle_LK")
    public ArrayList<EOCustJobTitle> eoCustJobTitleList = new ArrayList<>();

    /**
     * A null value means the index has not been built yet; each getter builds its index on first
     * access.
     */
    private LongSparseArray<EOCustJobCode>   eoCustJobCodeHash = null;

    private LongSparseArray<EOLkJobPosition> eoLkJobPositionHash = null;

    private LongSparseArray<EOCustJobTitle> eoCustJobTitleHash = null;

    @Override
    public void init()
    {
        // building job code hash
        buildCustJobCodeHash();

        buildLkJobTitleHash();

    }

    private LongSparseArray<EOCustJobCode> buildCustJobCodeHash()
    {
        eoCustJobCodeHash = FNObjectUtil.arrayToLongSparseArray(eoCustJobCode, "primaryKey");

        return getEoCustJobCodeHash();
    }

    public EOCustJobCode eoCustJobCodeForPk(final long pkCustJobTitle)
    {
        // Returns null for a key with no job code, as LongSparseArray.get does.
        return getEoCustJobCodeHash().get(pkCustJobTitle);
    }


    private LongSparseArray<EOLkJobPosition> buildLkJobTitleHash()
    {
        eoLkJobPositionHash = FNObjectUtil.arrayToLongSparseArray(eoLkJobPositionList, "primaryKey");

        return getEoLkJobPositionHash();
    }

    private LongSparseArray<EOCustJobTitle> buildCustJobTitleHash()
    {
        eoCustJobTitleHash = FNObjectUtil.arrayToLongSparseArray(eoCustJobTitleList, "primaryKey");

        return getEOCustJobTitleHash();
    }

    public EOLkJobPosition eoLkJobPositionForPk(long pkLkJobPsn)
    {
        return getEoLkJobPositionHash().get(pkLkJobPsn);
    }

    /**
     * Checks the entry equal to the selection. If none matches, the second entry in detail1 order
     * is checked, or the only one when there is just one job code.
     */
    public ArrayList<FNUIEntity> employeeTypeList(FNUIEntity selectedEmployeeType)
    {
        ArrayList<FNUIEntity> uiList = new ArrayList<>();
        boolean hasSelected = false;

        // Each job code becomes a UI row that is checked when it equals the selection; hasSelected
        // latches true at the first match and stays true.
        for (EOCustJobCode employeeType: eoCustJobCode)
        {
            FNUIEntity uiEntity = employeeType.getMBDODADataDetail();
            uiEntity.setChecked(uiEntity.isEqual(selectedEmployeeType));

            if (!hasSelected)
            {
                hasSelected = uiEntity.isChecked();
            }

            uiList.add(uiEntity);
        }

        // Sorting comes before the fallback, so the fallback index refers to detail1 order rather
        // than server order.
        FNListSort.sort(uiList, "detail1");

        if (!hasSelected)
        {
            // With rows sorted as A, B, C the index is min(1, 2) = 1, so B is checked; with a
            // single row it is min(1, 0) = 0.
            uiList.get(Math.min(1, uiList.size() - 1)).setChecked(true);
        }

        return uiList;
    }


    public LongSparseArray<EOCustJobCode> getEoCustJobCodeHash()
    {
        if(eoCustJobCodeHash == null)
        {
            buildCustJobCodeHash();
        }

        return eoCustJobCodeHash;
    }

    public LongSparseArray<EOLkJobPosition> getEoLkJobPositionHash()
    {
        if(eoLkJobPositionHash == null)
        {
            buildLkJobTitleHash();
        }

        return eoLkJobPositionHash;
    }

    public LongSparseArray<EOCustJobTitle> getEOCustJobTitleHash()
    {
        if(eoCustJobTitleHash == null)
        {
            buildCustJobTitleHash();
        }

        return eoCustJobTitleHash;
    }
}
