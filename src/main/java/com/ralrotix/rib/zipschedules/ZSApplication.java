/*
 * Tells the HWApplication base which concrete classes this app uses: ZSCurrentUser as its user
 * type and BNEFiles as its file handler, both returned as class objects rather than instances.
 */
package com.ralrotix.rib.zipschedules;

import com.ralrotix.rib.zipschedules.bean.BNEFiles;
import com.ralrotix.rib.zipschedules.entity.ZSCurrentUser;
import com.android.foundation.entity.FNUser;
import com.calvolia.cloud.handler.BNEFileHandler;
import com.calvolia.foundation.HWApplication;

public class ZSApplication extends HWApplication {
    @Override
    public Class<? extends FNUser> userClass() {
        return ZSCurrentUser.class;
    }

    @Override
    public Class<? extends BNEFileHandler> fileHandler() {
        return BNEFiles.class;
    }
}
