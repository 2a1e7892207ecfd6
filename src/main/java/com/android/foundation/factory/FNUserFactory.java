package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNUser;

/**
 * Keeps the session's user and login response in memory. reset() forgets both.
 */
public class FNUserFactory {

    private static FNUserFactory factory;

    private volatile FNUser loggedInUser;
    private volatile Object loginResponse;

    public static synchronized FNUserFactory factory() {
        if (factory == null)
            factory = new FNUserFactory();
        return factory;
    }

    public Class<? extends FNUser> userClass() {
        return FNApplicationHelper.application().userClass();
    }

    public FNUser getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(FNUser loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public boolean isUserAvailable() {
        return loggedInUser != null;
    }

    /**
     * The stored login response as clazz, or null when none is stored or it is of another type.
     */
    public <T> T getLoginResponse(Class<T> clazz) {
        Object response = loginResponse;
        return clazz.isInstance(response) ? clazz.cast(response) : null;
    }

    public void setLoginResponse(Object loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void reset() {
        loggedInUser = null;
        loginResponse = null;
    }
}
