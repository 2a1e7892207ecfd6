package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

/**
 * A timezone of the lookup list: the server's id for the zone and the zone's name (e.g.
 * "America/Chicago").
 */
public class FNTimezone extends FNObject {

    public String id;
    public String tzName;
}
