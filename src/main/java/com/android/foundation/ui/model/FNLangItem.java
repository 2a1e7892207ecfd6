package com.android.foundation.ui.model;

import java.util.Locale;

/**
 * A language the user can choose: its code (e.g. "es"), the name of its icon drawable, and
 * whether it is offered.
 */
public class FNLangItem {

    public String langId;
    public String langIcon;
    public boolean isActive;

    /**
     * The language's name in that language, capitalised, e.g. "Español" for "es".
     */
    public String displayLanguage() {
        Locale locale = new Locale(langId);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? langId : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
