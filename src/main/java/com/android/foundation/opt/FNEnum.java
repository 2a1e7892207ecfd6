package com.android.foundation.opt;

import java.util.Locale;

/**
 * Shared ids: date periods, user roles, recipient groups, sign-up pages, file actions, file types
 * and shapes. Each constant's id is its name in lower case; toString() returns the id.
 */
public enum FNEnum {
    // date periods
    DAILY, WEEKLY, TWO_WEEK, MONTHLY,
    // user roles
    ADMIN, OWNER, MANAGER, SUPERVISOR, CREW,
    // message recipient groups
    ALL_RECIPIENTS, ALL_MANAGER, ALL_SUPERVISOR, ALL_CREW,
    // sign-up pages
    SIGNUP_OPTION, OWNER_SIGNUP, EMP_SIGNUP, EMP_SIGNUP_SUCCESS, EMP_MANUAL_SELECTION,
    // file actions
    UPLOAD, DOWNLOAD, DELETE,
    // file types
    IMAGE, AUDIO, VIDEO, PDF, WORD, EXCEL, PPT, TEXT, ZIP, FILE_UNKNOWN,
    // shapes
    RECT_SHAPE, ROUND_CORNER, OVAL_SHAPE, RING_SHAPE;

    private final String id;

    FNEnum() {
        id = name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * @return the constant whose id equals the text, ignoring case; null when there is none
     */
    public static FNEnum fromID(String id) {
        if (id == null)
            return null;
        for (FNEnum value : values()) {
            if (value.id.equalsIgnoreCase(id))
                return value;
        }
        return null;
    }

    @Override
    public String toString() {
        return id;
    }
}
