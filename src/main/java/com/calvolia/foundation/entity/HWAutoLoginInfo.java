/*
 * Adds two nullable Long keys, franchisePK and scPK, to the base auto-login details.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.entity.AutoLoginInfo;

public class HWAutoLoginInfo extends AutoLoginInfo {

    public Long franchisePK;
    public Long scPK;
}
