/*
 * Plugs into the inherited file handler but declines both hooks: each override returns null,
 * giving no entity update action id and no comment array key.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.calvolia.cloud.handler.BNEFileHandler;

public class BNEFiles extends BNEFileHandler
{
    //------------------------------------------------------------------------------------------------------------------
    // API Implementation
    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected String entityUpdateActionId()
    {
        return null;
    }


    @Override
    public String commentArrayKey()
    {
        return null;
    }


}
