package com.android.foundation.resource;

import com.android.foundation.FNApplicationHelper;

/**
 * Looks resources up by name, e.g. {@code FNResources.string.get("ok")}.
 */
public final class FNResources {

    public static final ResourceType string = new ResourceType("string");
    public static final ResourceType drawable = new ResourceType("drawable");
    public static final ResourceType id = new ResourceType("id");
    public static final ResourceType dimen = new ResourceType("dimen");

    private FNResources() {
    }

    public static final class ResourceType {
        private final String type;

        private ResourceType(String type) {
            this.type = type;
        }

        /**
         * @return the resource id for the name, or 0 when there is no such resource
         */
        public int get(String name) {
            return FNApplicationHelper.application().getResourceId(name, type);
        }
    }
}
