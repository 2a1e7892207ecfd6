/*
 * Wraps a single BNERequest in the bneMyRequestData field; nothing is initialised here, so the
 * field is null until assigned.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.calvolia.foundation.HWObject;

public class BNEPendingRequest extends HWObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public BNERequest bneMyRequestData;
}
