package com.android.foundation.base;

/**
 * Base class of server entities: objects with a primary key.
 */
public class FNEntityObject extends FNObject {

    /**
     * 0 for an entity that the server has not stored yet.
     */
    public long primaryKey;

    /**
     * Whether the user has selected this entity in a list; not sent to the server.
     */
    private transient boolean isSelected;

    public Object primaryKey() {
        return primaryKey;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Text that describes the entity to the user; subclasses return their title.
     */
    public String entityTextDescription() {
        return String.valueOf(primaryKey);
    }

    @Override
    public String toString() {
        return entityTextDescription();
    }
}
