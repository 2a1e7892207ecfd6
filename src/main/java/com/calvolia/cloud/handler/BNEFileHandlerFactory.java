package com.calvolia.cloud.handler;

import com.android.foundation.FNApplicationHelper;
import com.calvolia.foundation.HWApplication;

/**
 * Creates the file handler of the class the application names in HWApplication.fileHandler().
 */
public class BNEFileHandlerFactory
{
    public static BNEFileHandler fileHandler()
    {
        try
        {
            return FNApplicationHelper.application(HWApplication.class).fileHandler().newInstance();
        }
        catch (Exception e)
        {
            // A handler class without an accessible no-argument constructor cannot be used.
            throw new IllegalStateException("Cannot create the file handler", e);
        }
    }
}
