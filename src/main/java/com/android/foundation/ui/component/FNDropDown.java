package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Field that shows the display text of a value chosen elsewhere (a picker opened on click) and
 * keeps the value itself.
 */
public class FNDropDown extends FNTextView {

    private Object selectedObject;

    public FNDropDown(Context context) {
        super(context);
    }

    public FNDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedObject(Object value, String displayText) {
        this.selectedObject = value;
        setText(displayText);
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /**
     * @return the selected value as the given type, or null when there is none or it is of another
     * type
     */
    public <T> T getSelectedObject(Class<T> type) {
        return type.isInstance(selectedObject) ? type.cast(selectedObject) : null;
    }

    /**
     * Clears the value and its text, so the hint shows again.
     */
    public void resetDropDown() {
        this.selectedObject = null;
        setText("");
    }
}
