package com.android.foundation.ui.model;

import android.os.Bundle;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the main menu or of the settings menu, as read from the menu assets. An entry either
 * runs actionId on the main activity (a direct action) or opens its pages as tabs.
 */
public class FNMenuItem {

    public String id;
    public String title;
    public String actionId;
    public String headerClassName;
    public String fwIconID;
    public int defaultIndex;
    public boolean isPrimary;
    public List<FNMenuComp> activeComponentArray = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String fwIconID() {
        return fwIconID;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public boolean isDirectAction() {
        return FNObjectUtil.isNonEmptyStr(actionId);
    }

    /**
     * Arguments of the page that shows this entry. A null index opens the entry's default tab.
     */
    public Bundle getPageBundle(Integer pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("menu_id", id);
        bundle.putString("headerTxt", title);
        bundle.putInt("selectedPageIndex", pageIndex != null ? pageIndex : defaultIndex);
        return bundle;
    }

    /**
     * A new header fragment of the class the entry names, or null when it names none.
     */
    public FNFragment headerFragmentInstance() {
        if (FNObjectUtil.isEmptyStr(headerClassName))
            return null;
        try {
            return (FNFragment) Class.forName(headerClassName).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Menu " + id + " names no header class: " + headerClassName, e);
        }
    }
}
