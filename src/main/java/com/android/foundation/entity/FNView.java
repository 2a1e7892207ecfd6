package com.android.foundation.entity;

import android.view.View;

import com.android.foundation.FNApplicationHelper;

/**
 * Names the view an HTTP request comes from: the view's resource name and the page it is on.
 */
public class FNView {

    public String componentId;
    public String className;

    /**
     * @param view the view the user acted on, on the current page
     */
    public FNView(View view) {
        this(view != null ? FNApplicationHelper.application().resourceNameById(view.getId()) : null,
                FNApplicationHelper.application().getLastPageID());
    }

    public FNView(String componentId, String className) {
        this.componentId = componentId;
        this.className = className;
    }
}
