/*
 * A product entry that can be turned into a selectable UI row. getDetail fills in primaryKey and
 * appName and checks the row when this product equals the selected one. equals compares only
 * primaryKey for EOProductInfo arguments, so separate objects with the same key count as the same
 * product.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.HWEntityObject;

public class EOProductInfo extends HWEntityObject
{
    public String appName;

    public String id;

    public String vtigerID;

    public FNUIEntity getDetail(final EOProductInfo selectedProduct)
    {
        FNUIEntity detail = new FNUIEntity();

        detail.setPrimaryKey(primaryKey);
        detail.setDetail1(appName);
        // A null selection fails the instanceof test in equals and is handled by the parent
        // equals.
        detail.setChecked(this.equals(selectedProduct));

        return detail;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object instanceof EOProductInfo)
        {
            return ((EOProductInfo) object).primaryKey == primaryKey;
        }

        return super.equals(object);
    }
}
