/*
 * Gives the inherited content provider base class its provider name: the fixed package string
 * returned below.
 */
package com.ralrotix.rib.zipschedules.helper;

import com.calvolia.foundation.provider.HWContentProvider;

public class  ZSContentProvider extends HWContentProvider {

    @Override
    protected String providerName() {
        return "com.ralrotix.rib.zipschedules.activities";
    }
}
