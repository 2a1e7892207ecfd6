package com.calvolia.cloud.entity;

import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.util.HWEnums;

/**
 * A library sub-category. type is the text of HWEnums CORP, SITE or ALL; a category of type ALL
 * serves both corporate and site libraries.
 */
public class EOLibCategory extends HWEntityObject
{
    public String textDescription;
    public boolean isActive;
    public String type;

    public boolean isCorpCategory()
    {
        return HWEnums.CORP.toString().equals(type) || HWEnums.ALL.toString().equals(type);
    }

    public boolean isSiteCategory()
    {
        return HWEnums.SITE.toString().equals(type) || HWEnums.ALL.toString().equals(type);
    }

    public boolean isSameType(HWEnums libType)
    {
        // A null or ALL filter matches every category, and a category of type ALL matches every
        // filter.
        if (libType == null || libType == HWEnums.ALL || HWEnums.ALL.toString().equals(type))
            return true;
        return libType.toString().equals(type);
    }
}
