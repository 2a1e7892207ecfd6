package com.android.foundation.entity;

import android.os.Bundle;

import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.helper.INotification;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * A push notification: the page it leads to (pageID), the action that reloads its data
 * (actionID with headerPK) and the customer and site it belongs to.
 */
public class EONotification extends FNObject implements INotification {

    public String actionID;
    public String pageID;
    public long headerPK;
    public long customerPK;
    public long eoSiteMainPk;
    public long chatPk;

    /**
     * @return the id of the notification
     */
    public long primaryKey() {
        return headerPK;
    }

    /**
     * Hook for subclasses to fill in pageID and headerPK from their own fields.
     */
    public void resolveNotification() {
    }

    /**
     * The page for pageID comes from the notification navigation asset (string
     * notification_navigation_file_name), a JSON object of pageID to a fragment class name or to
     * a menu tab written "menuID/tabID"; a menu tab opens as that menu's page (FNFragmentLoader)
     * at that tab.
     *
     * @param bundle arguments of the page; this notification is added as "notification"
     * @return a new instance of the page, or null when pageID has no page or its menu isn't the user's
     */
    public FNFragment getLandingPage(Bundle bundle) {
        resolveNotification();
        if (isEmptyStr(pageID))
            return null;
        Map<String, String> pages = FNFileUtil.assetFileToObject(FNStringUtil.getStringForID(R.string.notification_navigation_file_name),
                new TypeToken<Map<String, String>>() {
                }.getType());
        String pageClass = pages != null ? pages.get(pageID) : null;
        if (isEmptyStr(pageClass))
            return null;
        String[] menuTab = pageClass.split("/");
        if (menuTab.length == 2) {
            FNMenuItem menuItem = FNMenuFactory.factory().menuOrSettingForId(menuTab[0]);
            if (menuItem == null)
                return null;
            int tabIndex = 0;
            for (int i = 0; i < menuItem.activeComponentArray.size(); i++) {
                if (menuTab[1].equals(menuItem.activeComponentArray.get(i).getId()))
                    tabIndex = i;
            }
            bundle.putAll(menuItem.getPageBundle(tabIndex));
            bundle.putParcelable("notification", this);
            return new FNFragmentLoader();
        }
        try {
            FNFragment page = (FNFragment) Class.forName(pageClass).newInstance();
            bundle.putParcelable("notification", this);
            return page;
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }
}
