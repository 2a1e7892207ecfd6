/*
 * A franchise entity whose equals has two roles. A String argument is a case-insensitive substring
 * search on franchiseName. Another EOFranchiseMain matches when the primaryKeys are equal, and any
 * other argument defers to the parent.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

public class EOFranchiseMain extends HWEntityObject
{
    public String eoFranCustomer_objUrl;

    public String franchiseName;

    @Override
    public boolean equals(Object object)
    {
        if(object instanceof String)
        {
            String searchText = ((String) object).toLowerCase();
            return franchiseName.toLowerCase().contains(searchText);
        }

        if(object instanceof EOFranchiseMain)
        {
            EOFranchiseMain franchise = (EOFranchiseMain) object;
            return this.primaryKey == franchise.primaryKey;
        }

        return super.equals(object);
    }
}
