package com.android.foundation.ui.model;

/**
 * Section header row of a list. Adapters hand it to createHeader instead of createRow.
 */
public class FNUIEntityHeader extends FNUIEntity {

    private boolean hasSuperHeader;

    public FNUIEntityHeader() {
    }

    public void setHasSuperHeader(boolean hasSuperHeader) {
        this.hasSuperHeader = hasSuperHeader;
    }
}
