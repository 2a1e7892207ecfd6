package com.android.foundation.ui.model;

import com.android.foundation.ui.base.FNFragment;

/**
 * One page of a menu, a wizard or the login pager, as read from the JSON assets. The page itself is
 * the fragment class named by className.
 */
public class FNMenuComp {

    public String id;
    public String title;
    public String headerTitle;
    public String subTitle;
    public String className;
    public String fwIconID;
    public String infoText1;
    public String infoText2;
    public int displayOrder;
    public boolean isActive = true;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getInfoText1() {
        return infoText1;
    }

    public String getInfoText2() {
        return infoText2;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The display order without its sign, e.g. -3 gives 3.
     */
    public int absDisplayOrder() {
        return Math.abs(displayOrder);
    }

    public String fwIconID() {
        return fwIconID;
    }

    /**
     * A new instance of the page fragment; it knows this page through its menuComp field.
     */
    public FNFragment fragmentInstance() {
        try {
            FNFragment fragment = (FNFragment) Class.forName(className).getDeclaredConstructor().newInstance();
            fragment.menuComp = this;
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("Page " + id + " names no fragment class: " + className, e);
        }
    }
}
