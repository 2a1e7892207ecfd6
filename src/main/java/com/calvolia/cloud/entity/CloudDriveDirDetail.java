/*
 * Describes one cloud drive directory entry; its label, also used by toString, is title when that
 * is non-empty and name otherwise.
 */
package com.calvolia.cloud.entity;

import com.android.foundation.base.FNObject;

import java.util.ArrayList;

public class CloudDriveDirDetail extends FNObject {

    public ArrayList<Object> parents = new ArrayList<Object>();
    public String title;
    public String id;
    public String name;
    public boolean isRoot;

    public String dirName() {
        return isNonEmptyStr(title) ? title : name;
    }

    @Override
    public String toString() {
        return dirName();
    }
}
