/*
 * A library entry that pairs a category and a type with its attached EOFile. The type decides site
 * or corporate handling, with ALL counting as both, and this drives the icon, the colour, delete
 * permission and type filtering. File actions are forwarded to eoFile when it is present, and
 * equals with a String acts as a search match.
 */
package com.calvolia.cloud.entity;

import android.view.View;

import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.util.HWEnums;

import java.util.Map;

public class EOLibrary extends HWEntityObject
{
    public String description;
    public String iconName;
    public String type;
    public long eoLkLibCategory;
    public String filePath;
    public String keywords;
    public EOFile eoFile;

    public String typeIconString()
    {
        return FNStringUtil.getStringForName(isSiteCategory() ? "icon_store" : "icon_corp");
    }

    public int typeIconColor()
    {
        return FNUIUtil.getColor(isSiteCategory() ? R.color.orange : R.color.status_submitted);
    }

    /**
     * type must be non-null; an ALL type makes both isSiteCategory and isCorpCategory true.
     */
    public boolean isSiteCategory()
    {
        return type.equals(HWEnums.SITE.toString()) || type.equals(HWEnums.ALL.toString());
    }

    public boolean isCorpCategory()
    {
        return type.equals(HWEnums.CORP.toString()) || type.equals(HWEnums.ALL.toString());
    }

    /**
     * Equality with a search text is a text match: the text is searched case-insensitively in
     * description, type and file name, so type and eoFile must be non-null. Any other object is
     * equal only to itself.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof String)) return super.equals(obj);
        String q = obj.toString().toLowerCase();
        return (isNonEmptyStr(description) && description.toLowerCase().contains(q))
                || type.toLowerCase().contains(q)
                || eoFile.fileName.toLowerCase().contains(q);
    }


    /**
     * Builds a map from selected file fields plus createdAt in server format, so eoFile and its
     * createdAt must be set.
     */
    public Map<String, Object> eoFileMap()
    {
        Map<String, Object> fileDic = eoFile.objectMapForKeys("fileId~fileName~primaryKey~storageType~type");
        fileDic.put("createdAt", eoFile.createdAt.toServerFormat());
        return fileDic;
    }

    public String fileName()
    {
        return eoFile.fileName;
    }

    /**
     * Deletable only when the file allows it and the entry is site-typed, or corporate-typed and
     * the current user is an owner.
     */
    public boolean isDeleteEnable()
    {
        return eoFile != null && eoFile.isDeleteEnable() && (isSiteCategory() || (isCorpCategory() && currentUser().isOwner()));
    }

    public void setDownloadView(View view)
    {
        if (eoFile != null)
        {
            eoFile.setDownloadView(view);
        }
    }

    public boolean isFileExistOnDevice()
    {
        return eoFile != null && eoFile.isFileExistOnDevice();
    }

    public void changeDownloadView()
    {
        if (eoFile != null)
        {
            eoFile.changeDownloadView();
        }
    }

    public void deleteFile()
    {
        if (eoFile != null)
        {
            eoFile.delete();
        }
    }

    /**
     * A null or ALL filter, or an entry of type ALL, matches anything; otherwise the names must
     * match exactly, so a CORP filter rejects a "SITE" entry.
     */
    public boolean isSameType(HWEnums libType)
    {
        if(libType == null || libType == HWEnums.ALL || type.equals(HWEnums.ALL.toString()))
            return true;
        return libType.toString().equals(type);
    }
}
