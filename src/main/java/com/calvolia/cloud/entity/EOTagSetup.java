package com.calvolia.cloud.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * A tag defined for the site; libraries and files are tagged with its text.
 */
public class EOTagSetup extends HWEntityObject
{
    public String tagString;
}
