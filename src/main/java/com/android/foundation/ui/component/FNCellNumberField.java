/*
 * A phone number field. It asks for a phone keyboard and turns null into empty text on write. On
 * read it trims the text, and it checks that trimmed value against the logged-in user's rules. It
 * can also be switched to read-only.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.android.foundation.FNApplicationHelper;

/**
 * Phone number input. Its validity follows the logged-in user's phone number rules.
 */
public class FNCellNumberField extends FNEditText {

    public FNCellNumberField(Context context) {
        super(context);
        init();
    }

    public FNCellNumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNCellNumberField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getValue() {
        // getText can be null. Trimming means " 555 " is read and checked as "555".
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setValue(String value) {
        setText(value == null ? "" : value);
    }

    public boolean isValidPhoneNumber() {
        // A logged-in user is needed here, and the check gets the trimmed value.
        return FNApplicationHelper.application().getLoggedInUser().isValidPhoneNumber(getValue());
    }

    /**
     * A read-only field shows the number but takes no input.
     */
    public void setReadOnly(boolean isReadOnly) {
        // All four are switched together: no focus stops typing, and the hidden cursor and
        // disabled long click stop selection and paste menus.
        setFocusable(!isReadOnly);
        setFocusableInTouchMode(!isReadOnly);
        setCursorVisible(!isReadOnly);
        setLongClickable(!isReadOnly);
    }
}
