/*
 * Carries the nodeId from the info block of a cloud drive response.
 */
package com.calvolia.cloud.entity;

import com.android.foundation.base.FNObject;

public class EOInfo extends FNObject {

    public String nodeId;
}
