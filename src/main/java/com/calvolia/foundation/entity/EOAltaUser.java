/*
 * Holds a user's schema, language and email IDs; getLangID returns langID only when the
 * application allows changing language and langID is non-empty, otherwise "en".
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

public class EOAltaUser extends HWEntityObject {
    public String schemaID;
    public String langID;
    public String emailID;

    public String getLangID() {
        if (hwApplication().changeLanguageEnabled() && isNonEmptyStr(langID)) {
            return langID;
        }
        return "en";
    }
}
