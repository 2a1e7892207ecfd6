/*
 * Carries only an unread message count, an int that defaults to zero until set.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.calvolia.foundation.HWObject;

public class BNERequest extends HWObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public int numOfUnReadMsgs;
}
