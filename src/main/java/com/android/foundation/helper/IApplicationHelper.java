package com.android.foundation.helper;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNTimeUtil;

/**
 * Access to the running application and to its clock for the classes that implement it.
 */
public interface IApplicationHelper {

    default FNApplication application() {
        return FNApplicationHelper.application();
    }

    default <T extends FNApplication> T myApplication(Class<T> clazz) {
        return FNApplicationHelper.application(clazz);
    }

    /**
     * @return today by the app clock (server time once it is known)
     */
    default FNDate currentDate() {
        return FNDateUtil.currentDate();
    }

    /**
     * @return now by the app clock (server time once it is known)
     */
    default FNTimestamp currentTime() {
        return FNTimeUtil.currentTime();
    }
}
